/*
 * Problem-report form built in code, with a multi-line description, an optional contact field and
 * a submit button. Submitting trims both fields and refuses an empty description with a toast.
 * Otherwise both values go to sendProblem on the userInfoService of the hosting
 * QGCustomerServiceActivity. reload empties both fields.
 */
package com.torrora.android.sdk.login.customer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torrora.android.sdk.activity.QGCustomerServiceActivity;

/**
 * 提交问题的表单，经客户服务提交
 */
public final class AuthProblemFragment extends Fragment implements View.OnClickListener {
    private EditText contentInput;
    private EditText contactInput;

    /** 问题表单的侦听者 */
    public interface Listener {
    }

    public static AuthProblemFragment newInstance() {
        return new AuthProblemFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout form = new LinearLayout(getActivity());
        form.setOrientation(LinearLayout.VERTICAL);
        contentInput = new EditText(getActivity());
        contentInput.setHint("请描述您遇到的问题");
        contentInput.setMinLines(4);
        form.addView(contentInput);
        contactInput = new EditText(getActivity());
        contactInput.setHint("联系方式（选填）");
        form.addView(contactInput);
        Button submit = new Button(getActivity());
        submit.setText("提交");
        submit.setOnClickListener(this);
        form.addView(submit);
        return form;
    }

    /**
     * Only the submit button has this listener, so the clicked view is not checked.
     */
    @Override
    public void onClick(View v) {
        // Whitespace-only input becomes empty after trim, so a description of only spaces shows
        // the hint instead of sending anything.
        String content = contentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getActivity(), "请描述您遇到的问题", Toast.LENGTH_SHORT).show();
        } else {
            ((QGCustomerServiceActivity) getActivity()).userInfoService.sendProblem(content,
                    contactInput.getText().toString().trim());
        }
    }

    /** 清空表单 */
    public void reload() {
        // onCreateView must have run first; both fields are null before that.
        contentInput.setText("");
        contactInput.setText("");
    }
}
