/*
 * Runnable that finishes the order activity held by an OrderCallback, so the finish can be posted
 * to a handler.
 */
package com.torrora.android.sdk.activity;

final class OrderActivityFinishTask implements Runnable {

    private QGOrderActivity.OrderCallback holder;

    OrderActivityFinishTask(QGOrderActivity.OrderCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.orderActivity.finish();
    }
}
