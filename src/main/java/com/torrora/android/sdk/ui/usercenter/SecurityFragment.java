/*
 * Static account-security page with a title and one line about what binding a phone makes
 * possible.
 */
package com.torrora.android.sdk.ui.usercenter;

import android.view.View;

/**
 * 账号安全
 */
public final class SecurityFragment extends UserCenterPage {

    public static SecurityFragment newInstance() {
        return new SecurityFragment();
    }

    @Override
    protected void initView(View view) {
        titleBar.setTitle("账号安全");
        text("绑定手机后，可用手机验证码登录与找回账号。");
    }
}
