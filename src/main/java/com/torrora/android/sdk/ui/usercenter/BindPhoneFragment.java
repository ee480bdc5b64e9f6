/*
 * Phone-binding page with phone and code inputs and two buttons. Clicks are told apart by view
 * identity and routed to a listener from the hosting activity, either to request a code or to
 * bind. The code button is stored in the inherited CodePage field so the countdown logic can drive
 * it.
 */
package com.torrora.android.sdk.ui.usercenter;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torrora.android.sdk.activity.QGUserCenterActivity;

/**
 * 绑定手机：手机号、验证码
 */
public final class BindPhoneFragment extends CodePage {
    private BindPhoneListener listener;
    private EditText phoneInput;
    private EditText codeInput;
    private Button bindButton;

    public static BindPhoneFragment newInstance() {
        return new BindPhoneFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = ((QGUserCenterActivity) activity).new PhoneVerifyChangeListener();
    }

    @Override
    protected void initView(View view) {
        titleBar.setTitle("绑定手机");
        phoneInput = input("请输入手机号码", InputType.TYPE_CLASS_PHONE);
        codeInput = input("请输入验证码", InputType.TYPE_CLASS_NUMBER);
        codeButton = button("获取验证码");
        bindButton = button("绑定");
    }

    @Override
    public void onClick(View v) {
        // The phone is read and trimmed for either button, so the code request and the bind use
        // the same phone text.
        String phone = phoneInput.getText().toString().trim();
        if (v == codeButton) {
            listener.onRequestCode(phone);
        } else if (v == bindButton) {
            listener.onBind(phone, codeInput.getText().toString().trim());
        }
    }

    public interface BindPhoneListener {
        void onRequestCode(String phone);

        void onBind(String phone, String code);
    }
}
