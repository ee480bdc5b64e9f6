/*
 * Runnable that asks the main activity held by a MainCallback to refresh itself when a handler
 * runs it.
 */
package com.torrora.android.sdk.activity;

final class OrderRefreshTask implements Runnable {

    private QGMainActivity.MainCallback holder;

    OrderRefreshTask(QGMainActivity.MainCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.mainActivity.refresh();
    }
}
