/*
 * Nickname page: the current name, passed in the "nick_name" argument, pre-fills one text input,
 * and the save button sends the trimmed text to a listener from the hosting activity.
 */
package com.torrora.android.sdk.ui.usercenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.torrora.android.sdk.activity.QGUserCenterActivity;

/**
 * 修改昵称
 */
public final class NickNameFragment extends UserCenterPage {
    private NickNameListener listener;
    private EditText nameInput;

    public static NickNameFragment newInstance(String nickName) {
        NickNameFragment fragment = new NickNameFragment();
        Bundle args = new Bundle();
        args.putString("nick_name", nickName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The page must be attached to QGUserCenterActivity for this cast to succeed.
        listener = ((QGUserCenterActivity) activity).new NickNameChangeListener();
    }

    @Override
    protected void initView(View view) {
        titleBar.setTitle("昵称");
        nameInput = input("请输入昵称", InputType.TYPE_CLASS_TEXT);
        nameInput.setText(getArguments().getString("nick_name"));
        button("保存");
    }

    @Override
    public void onClick(View v) {
        // No check is made here, so an empty or all-space entry reaches the listener as an empty
        // string.
        listener.onNickNameChanged(nameInput.getText().toString().trim());
    }

    public interface NickNameListener {
        void onNickNameChanged(String name);
    }
}
