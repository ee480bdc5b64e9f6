/*
 * Any editor action on the phone field moves focus to the code field. Returning true consumes the
 * action, so the keyboard's default handling is skipped.
 */
package com.torrora.android.sdk.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 手机号输入完成后转到验证码
 */
final class PhoneEditorActionListener implements TextView.OnEditorActionListener {
    private final PhoneLoginFragment fragment;

    PhoneEditorActionListener(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        fragment.codeInput.requestFocus();
        return true;
    }
}
