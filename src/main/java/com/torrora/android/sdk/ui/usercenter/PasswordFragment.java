/*
 * Static page with a title and one line of text on password rules; nothing on it checks or changes
 * a password.
 */
package com.torrora.android.sdk.ui.usercenter;

import android.view.View;

/**
 * 密码说明
 */
public final class PasswordFragment extends UserCenterPage {

    public static PasswordFragment newInstance() {
        return new PasswordFragment();
    }

    @Override
    protected void initView(View view) {
        titleBar.setTitle("密码说明");
        text("密码由 6 位以上的字母或数字组成，请定期修改，不要告诉他人。");
    }
}
