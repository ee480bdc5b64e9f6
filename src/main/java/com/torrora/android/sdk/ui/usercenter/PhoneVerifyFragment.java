/*
 * Phone-unbinding page that shows the bound number from the "mobile" argument, takes a code, and
 * routes clicks on its code and unbind buttons to a listener from the hosting activity.
 */
package com.torrora.android.sdk.ui.usercenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torrora.android.sdk.activity.QGUserCenterActivity;

/**
 * 解绑手机：向已绑定的手机发送验证码
 */
public final class PhoneVerifyFragment extends CodePage {
    private PhoneVerifyListener listener;
    private EditText codeInput;
    private Button unbindButton;

    public static PhoneVerifyFragment newInstance(String mobileNumber) {
        PhoneVerifyFragment fragment = new PhoneVerifyFragment();
        Bundle args = new Bundle();
        args.putString("mobile", mobileNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This page takes its listener from the activity's PhoneBindChangeListener, while the bind
        // page takes PhoneVerifyChangeListener.
        listener = ((QGUserCenterActivity) activity).new PhoneBindChangeListener();
    }

    @Override
    protected void initView(View view) {
        titleBar.setTitle("解绑手机");
        text("已绑定手机：" + getArguments().getString("mobile"));
        codeInput = input("请输入验证码", InputType.TYPE_CLASS_NUMBER);
        codeButton = button("获取验证码");
        unbindButton = button("解绑");
    }

    @Override
    public void onClick(View v) {
        if (v == codeButton) {
            // No phone number is passed here, unlike on the bind page.
            listener.onRequestCode();
        } else if (v == unbindButton) {
            // The trimmed code goes to the listener even when it is empty; no check is made here.
            listener.onUnbind(codeInput.getText().toString().trim());
        }
    }

    public interface PhoneVerifyListener {
        void onRequestCode();

        void onUnbind(String code);
    }
}
