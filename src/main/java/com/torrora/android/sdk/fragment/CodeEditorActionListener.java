/*
 * Any editor action on the code field submits the login. Returning true marks the action handled,
 * so the keyboard's default action does not run.
 */
package com.torrora.android.sdk.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 验证码输入完成后登录
 */
final class CodeEditorActionListener implements TextView.OnEditorActionListener {
    private final PhoneLoginFragment fragment;

    CodeEditorActionListener(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        fragment.submitLogin();
        return true;
    }
}
