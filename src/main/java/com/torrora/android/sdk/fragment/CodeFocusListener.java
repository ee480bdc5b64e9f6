/*
 * Shows the clear button for the verification-code field only while that field has focus and holds
 * text, and hides it as soon as focus leaves.
 */
package com.torrora.android.sdk.fragment;

import android.view.View;

/**
 * 输入框有焦点且有内容时显示清除按钮
 */
final class CodeFocusListener implements View.OnFocusChangeListener {
    private final PhoneLoginFragment fragment;

    CodeFocusListener(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        boolean show = hasFocus && fragment.codeInput.length() > 0;
        fragment.clearCodeButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
