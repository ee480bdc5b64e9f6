/*
 * Handler that writes each message's obj, cast to String, into the activity's current dialog when
 * that dialog is a ConfirmDialog; with a null or other dialog, the message is dropped.
 */
package com.torrora.android.sdk.activity;

import android.os.Handler;
import android.os.Message;

import com.torrora.android.sdk.fragment.ConfirmDialog;

/**
 * 把消息中的文本交给当前显示的确认对话框
 */
final class UserCenterHandler extends Handler {

    private QGUserCenterActivity activity;

    UserCenterHandler(QGUserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (activity.sdkDialog instanceof ConfirmDialog) {
            ((ConfirmDialog) activity.sdkDialog).setContent((String) msg.obj);
        }
    }
}
