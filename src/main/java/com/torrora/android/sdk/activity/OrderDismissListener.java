/*
 * Dismiss listener for an order dialog. Whenever the dialog closes, it reports payment success
 * through the activity's payment callback, whatever caused the dismissal.
 */
package com.torrora.android.sdk.activity;

import android.content.DialogInterface;

import com.torrora.android.sdk.callback.PaymentCallback;

final class OrderDismissListener implements DialogInterface.OnDismissListener {

    private QGOrderActivity activity;
    private final String tag;

    OrderDismissListener(QGOrderActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        PaymentCallback payCallback = activity.payCallback;
        activity.payModel.selectedType.get();
        // payCallback must be set on the activity before the dialog can close, or this throws.
        payCallback.onSuccess();
    }
}
