/*
 * Runnable posted after a successful payment that finishes the order activity reached through the
 * payment callback.
 */
package com.torrora.android.sdk.activity;

final class PaySuccessFinishTask implements Runnable {

    private OrderPayCallback payCallback;

    PaySuccessFinishTask(OrderPayCallback payCallback) {
        this.payCallback = payCallback;
    }

    @Override
    public void run() {
        payCallback.activity.finish();
    }
}
