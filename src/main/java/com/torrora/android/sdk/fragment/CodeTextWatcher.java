/*
 * Keeps the code field's clear button in step with its content after each edit. Unlike
 * CodeFocusListener it ignores focus, so text set while the field is unfocused still shows the
 * button.
 */
package com.torrora.android.sdk.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 有内容时显示清除按钮
 */
final class CodeTextWatcher implements TextWatcher {
    private final PhoneLoginFragment fragment;

    CodeTextWatcher(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.clearCodeButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
