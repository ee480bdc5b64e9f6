/*
 * When run, toasts the hint to enter an 11-digit phone number on the login page.
 */
package com.torrora.android.sdk.fragment;

/**
 * 手机号不足 11 位的提示
 */
final class PhoneLengthTipTask implements Runnable {
    private final PhoneLoginFragment fragment;

    PhoneLengthTipTask(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showToast("请输入 11 位手机号码");
    }
}
