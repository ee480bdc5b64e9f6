/*
 * Base for one-button alert dialogs. The tag passed when showing the dialog becomes its message,
 * and the positive button calls the subclass's onConfirm.
 */
package com.torrora.android.sdk.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 结果对话框：显示时的 tag 为提示文字，点击确定执行 onConfirm()
 */
public abstract class ActionDialog extends DialogFragment {

    public abstract void onConfirm();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getTag())
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onConfirm();
                    }
                })
                .create();
    }
}
