/*
 * User-center page with a text, a confirm button and a close button. onAttach takes a
 * ConfirmDialogHandler from the hosting QGUserCenterActivity, so the page only works inside that
 * activity. Confirm hands off to the listener, and the fetched text comes back through setContent,
 * which also hides the activity's loading indicator. Close and the title back button both go
 * through onTitleBack, which tells the listener before the base class navigates.
 */
package com.torrora.android.sdk.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torrora.android.sdk.activity.QGUserCenterActivity;
import com.torrora.android.sdk.ui.usercenter.UserCenterPage;

/**
 * 确认页：确定后由侦听者取回内容并以 setContent 显示，关闭回到用户中心主页
 */
public class ConfirmDialog extends UserCenterPage {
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
        // An inner-class instance bound to the activity; the cast throws if the page is attached
        // to any other activity.
        listener = ((QGUserCenterActivity) activity).new ConfirmDialogHandler();
    }

    @Override
    protected void initView(View view) {
        // Type 11 titles the page as the user agreement; any other value gets the generic confirm
        // title.
        titleBar.setTitle(getArguments().getInt("type") == 11 ? "用户协议" : "确认");
        contentText = text("查看用户协议？");
        confirmButton = button("确定");
        // The close button is not kept, because onClick treats every view other than confirmButton
        // as close.
        button("关闭");
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            listener.onConfirm();
        } else {
            onTitleBack();
        }
    }

    /** 关闭：结束加载提示，回到用户中心主页 */
    @Override
    protected void onTitleBack() {
        listener.onCancel();
        super.onTitleBack();
    }

    /** 显示取回的内容，结束加载提示 */
    public void setContent(String content) {
        contentText.setText(content);
        // Content can arrive after the page has left its activity; the text is still set but
        // hiding the loading indicator is skipped.
        if (getActivity() != null) {
            ((QGUserCenterActivity) getActivity()).hideLoading();
        }
    }

    public interface DialogActionListener {
        void onConfirm();

        void onCancel();
    }
}
