/*
 * Password-change page with two password inputs and a confirm button; a click hands both raw texts
 * to a listener obtained from the hosting user-center activity.
 */
package com.torrora.android.sdk.ui.usercenter;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.torrora.android.sdk.activity.QGUserCenterActivity;

/**
 * 修改密码：原密码与新密码
 */
public final class AccountFragment extends UserCenterPage {
    private AccountListener listener;
    private EditText oldInput;
    private EditText newInput;

    public static AccountFragment newInstance() {
        return new AccountFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this page must be attached to QGUserCenterActivity, and the inner-class
        // listener is created against that activity instance.
        listener = ((QGUserCenterActivity) activity).new AccountChangeListener();
    }

    @Override
    protected void initView(View view) {
        titleBar.setTitle("修改密码");
        int password = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        oldInput = input("原密码（未设置过则不填）", password);
        newInput = input("新密码（至少 6 位）", password);
        button("确定");
    }

    @Override
    public void onClick(View v) {
        // The texts are passed untrimmed, so leading or trailing spaces count as password
        // characters.
        listener.onSubmit(oldInput.getText().toString(), newInput.getText().toString());
    }

    public interface AccountListener {
        void onSubmit(String oldPass, String newPass);
    }
}
