/*
 * Confirm action that sends the user-center activity back to its main fragment and does nothing
 * else.
 */
package com.torrora.android.sdk.activity;

import com.torrora.android.sdk.fragment.ActionDialog;

/**
 * 返回用户中心主页的回调
 */
final class UserCenterBackCallback extends ActionDialog {

    private QGUserCenterActivity activity;

    UserCenterBackCallback(QGUserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        // 显示"❲用户中心主页❳"
        activity.showMainFragment();
    }
}
