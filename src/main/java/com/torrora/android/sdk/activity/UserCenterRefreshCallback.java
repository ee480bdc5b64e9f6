/*
 * Confirm action that returns the user-center activity to its main fragment; it has no other
 * effect.
 */
package com.torrora.android.sdk.activity;

import com.torrora.android.sdk.fragment.ActionDialog;

/**
 * 返回用户中心主页的回调
 */
final class UserCenterRefreshCallback extends ActionDialog {

    private QGUserCenterActivity activity;

    UserCenterRefreshCallback(QGUserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        activity.showMainFragment();
    }
}
