/*
 * Dialog click listener that cancels the payment through the pay activity only for the negative
 * button; positive and neutral clicks do nothing.
 */
package com.torrora.android.sdk.activity;

import android.content.DialogInterface;

/**
 * 取消付款的监听器
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {

    private QGPayActivity activity;

    CancelDialogListener(QGPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:// 点击否定按钮时取消付款
                QGPayActivity.cancelPayment(activity);
                break;
        }
    }
}
