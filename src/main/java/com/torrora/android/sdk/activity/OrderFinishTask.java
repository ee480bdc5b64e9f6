/*
 * Runnable that finishes the order activity when a handler runs it.
 */
package com.torrora.android.sdk.activity;

final class OrderFinishTask implements Runnable {

    private QGOrderActivity activity;

    OrderFinishTask(QGOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
