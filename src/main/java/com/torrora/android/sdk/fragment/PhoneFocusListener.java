/*
 * Shows the phone field's clear button only while that field has focus and contains text; losing
 * focus hides it whatever the content.
 */
package com.torrora.android.sdk.fragment;

import android.view.View;

/**
 * 输入框有焦点且有内容时显示清除按钮
 */
final class PhoneFocusListener implements View.OnFocusChangeListener {
    private final PhoneLoginFragment fragment;

    PhoneFocusListener(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        boolean show = hasFocus && fragment.phoneInput.length() > 0;
        fragment.clearPhoneButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
