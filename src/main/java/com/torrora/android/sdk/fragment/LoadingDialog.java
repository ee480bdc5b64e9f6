/*
 * Progress dialog fragment whose message is the tag passed to show(), or a default loading text
 * when that tag is null or empty.
 */
package com.torrora.android.sdk.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

/**
 * 加载提示对话框，显示时的 tag 为提示文字
 */
public class LoadingDialog extends DialogFragment {

    public static LoadingDialog newInstance() {
        return new LoadingDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(TextUtils.isEmpty(getTag()) ? "加载中…" : getTag());
        return dialog;
    }

    /**
     * 支持包 r7 的 DialogFragment 没有此方法：关闭对话框后，onDismiss 以允许丢失状态的方式移除碎片
     */
    public void dismissAllowingStateLoss() {
        // getDialog() is null before onCreateDialog runs, so the check avoids a crash when
        // dismissing too early.
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }
}
