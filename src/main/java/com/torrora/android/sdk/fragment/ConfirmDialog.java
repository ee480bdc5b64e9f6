package com.torrora.android.sdk.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrora.android.sdk.activity.QGMainActivity;
import com.torrora.android.sdk.activity.QGUserCenterActivity;
import com.torrora.android.sdk.view.QGTitleBar;

/**
 * 确认页：确定后由侦听者取回内容并以 setContent 显示，取消回到用户中心主页
 */
public class ConfirmDialog extends BaseFragment {
    private DialogActionListener listener;
    private TextView contentText;
    private Button confirmButton;

    /**
     * @param type 11：用户协议
     */
    public static ConfirmDialog newInstance(int type) {
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = ((QGUserCenterActivity) activity).new ConfirmDialogHandler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = new LinearLayout(getActivity());
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(0xFFFFFFFF);
        initView(view);
        return view;
    }

    @Override
    protected void initView(View view) {
        LinearLayout page = (LinearLayout) view;
        titleBar = new QGTitleBar(getActivity(), null);
        titleBar.setTitle(getArguments().getInt("type") == 11 ? "用户协议" : "确认");
        titleBar.setBackButton(QGMainActivity.drawable.qg_ic_back, this);
        page.addView(titleBar);
        contentText = new TextView(getActivity());
        contentText.setText("查看用户协议？");
        contentText.setTextColor(0xFF212121);
        page.addView(contentText);
        confirmButton = new Button(getActivity());
        confirmButton.setText("确定");
        confirmButton.setOnClickListener(this);
        page.addView(confirmButton);
        Button cancelButton = new Button(getActivity());
        cancelButton.setText("关闭");
        cancelButton.setOnClickListener(this);
        page.addView(cancelButton);
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            listener.onConfirm();
        } else {
            listener.onCancel();
            ((QGUserCenterActivity) getActivity()).showMainFragment();
        }
    }

    /** 显示取回的内容，结束加载提示 */
    public void setContent(String content) {
        contentText.setText(content);
        ((QGUserCenterActivity) getActivity()).hideLoading();
    }

    public interface DialogActionListener {
        void onConfirm();

        void onCancel();
    }
}
