/*
 * Base for user-center pages: onCreateView builds a vertical layout with a title bar, lets the
 * subclass add content through initView, and returns the layout. The text, input and button
 * helpers append views in call order, so the order of calls in initView is the order on screen.
 * Every button made by the helper reports its clicks to this fragment's onClick.
 */
package com.torrora.android.sdk.ui.usercenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.activity.QGUserCenterActivity;
import com.torrora.android.sdk.fragment.BaseFragment;
import com.torrora.android.sdk.view.QGTitleBar;

/**
 * 用户中心的页面：标题栏（返回用户中心主页）与纵向排列的内容
 */
public abstract class UserCenterPage extends BaseFragment {
    /**
     * Set in onCreateView; the helpers may only be called after that, as they are from initView.
     */
    LinearLayout page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        page = new LinearLayout(getActivity());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(0xFFFFFFFF);
        titleBar = new QGTitleBar(getActivity(), null);
        titleBar.setBackButton(R.drawable.qg_ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleBack();
            }
        });
        page.addView(titleBar);
        // initView runs after the title bar is added, so subclass content always sits below it.
        initView(page);
        return page;
    }

    /** 标题栏的返回：回到用户中心主页 */
    protected void onTitleBack() {
        ((QGUserCenterActivity) getActivity()).createMenuListener().showMain();
    }

    protected TextView text(String content) {
        TextView view = new TextView(getActivity());
        view.setText(content);
        view.setTextColor(0xFF212121);
        page.addView(view);
        return view;
    }

    EditText input(String hint, int inputType) {
        EditText view = new EditText(getActivity());
        view.setHint(hint);
        view.setInputType(inputType);
        page.addView(view);
        return view;
    }

    protected Button button(String label) {
        Button view = new Button(getActivity());
        view.setText(label);
        view.setOnClickListener(this);
        page.addView(view);
        return view;
    }

    /**
     * Does nothing by default, so pages without buttons need no override.
     */
    @Override
    public void onClick(View v) {
    }
}
