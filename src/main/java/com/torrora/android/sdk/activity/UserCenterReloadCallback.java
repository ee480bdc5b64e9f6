/*
 * Confirm action that returns the user-center activity to its main fragment; it has no other
 * effect.
 */
package com.torrora.android.sdk.activity;

import com.torrora.android.sdk.fragment.ActionDialog;

/**
 * 返回用户中心主页的回调
 */
final class UserCenterReloadCallback extends ActionDialog {

    private QGUserCenterActivity activity;

    UserCenterReloadCallback(QGUserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        activity.showMainFragment();
    }
}
