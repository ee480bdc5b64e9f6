/*
 * Runnable posted after a failed payment that finishes the order activity reached through the
 * payment callback.
 */
package com.torrora.android.sdk.activity;

final class PayFailFinishTask implements Runnable {

    private OrderPayCallback payCallback;

    PayFailFinishTask(OrderPayCallback payCallback) {
        this.payCallback = payCallback;
    }

    @Override
    public void run() {
        payCallback.activity.finish();
    }
}
