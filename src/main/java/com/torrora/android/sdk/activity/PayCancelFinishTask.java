/*
 * Runnable posted after a cancelled payment that finishes the order activity reached through the
 * payment callback.
 */
package com.torrora.android.sdk.activity;

final class PayCancelFinishTask implements Runnable {

    private OrderPayCallback payCallback;

    PayCancelFinishTask(OrderPayCallback payCallback) {
        this.payCallback = payCallback;
    }

    @Override
    public void run() {
        payCallback.activity.finish();
    }
}
