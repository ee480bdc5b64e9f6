/*
 * Confirm action for a user-center dialog: when the activity was started with the bind-phone
 * action, it broadcasts the form notice and finishes; otherwise it returns to the main fragment.
 */
package com.torrora.android.sdk.activity;

import android.content.Intent;

import com.torrora.android.sdk.fragment.ActionDialog;

/**
 * 绑定手机的回调：由绑定手机入口打开时发出通知并关闭页面，否则返回主页
 */
final class BindPhoneCallback extends ActionDialog {

    private QGUserCenterActivity activity;

    BindPhoneCallback(QGUserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        if ("com.torrora.android.sdk.BIND_PHONE".equals(activity.getIntent().getAction())) {
            activity.sendBroadcast(new Intent("com.torrora.android.sdk.PHONE_BIND_FORM_NOTICE"));
            activity.finish();
        } else {
            activity.showMainFragment();
        }
    }
}
