/*
 * Gender page: the starting value arrives in the "sex" argument and is shown by two radio buttons
 * in one group. The save button passes 1 for male or 2 for female to a listener from the hosting
 * activity.
 */
package com.torrora.android.sdk.ui.usercenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torrora.android.sdk.activity.QGUserCenterActivity;

/**
 * 修改性别：1 男，2 女
 */
public final class GenderFragment extends UserCenterPage {
    private GenderListener listener;
    private RadioButton male;
    private RadioButton female;

    public static GenderFragment newInstance(int sex) {
        GenderFragment fragment = new GenderFragment();
        Bundle args = new Bundle();
        args.putInt("sex", sex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = ((QGUserCenterActivity) activity).new GenderChangeListener();
    }

    @Override
    protected void initView(View view) {
        titleBar.setTitle("性别");
        RadioGroup group = new RadioGroup(getActivity());
        male = new RadioButton(getActivity());
        male.setText("男");
        group.addView(male);
        female = new RadioButton(getActivity());
        female.setText("女");
        group.addView(female);
        page.addView(group);
        // Any value other than 1 or 2 leaves both buttons unchecked, so the user has to choose
        // before saving.
        int sex = getArguments().getInt("sex");
        male.setChecked(sex == 1);
        female.setChecked(sex == 2);
        button("保存");
    }

    @Override
    public void onClick(View v) {
        // With neither button checked a message is shown instead. Since both buttons share one
        // RadioGroup, at most one is checked, so not male here means female.
        if (male.isChecked() || female.isChecked()) {
            listener.onGenderSelected(male.isChecked() ? 1 : 2);
        } else {
            showMessage("请选择性别");
        }
    }

    public interface GenderListener {
        void onGenderSelected(int gender);
    }
}
