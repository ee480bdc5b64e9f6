/*
 * Agreement dialog that opens at once with a loading message. It fetches the text on a background
 * thread and swaps it in on the UI thread of the login page's activity. The tag used when showing
 * it becomes the title.
 */
package com.torrora.android.sdk.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.torrora.android.sdk.activity.QGCustomerServiceActivity;
import com.torrora.android.sdk.net.RequestParams;

import org.json.JSONObject;

/**
 * 用户协议：显示时的 tag 为标题，内容取自服务器
 */
public class AgreementDialog extends DialogFragment {
    private final PhoneLoginFragment fragment;

    public AgreementDialog(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(getTag())
                .setMessage("加载中…")
                .setPositiveButton("确定", null)
                .create();
        // Taken here while the dialog is still attached, because getActivity() can return null
        // later on the worker thread.
        final Context context = getActivity().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject response = QGCustomerServiceActivity.ChannelHelper.getAgreement(RequestParams.build(context, null));
                // On success the data object must carry "content"; any failure or missing reply
                // shows the load-failed text instead.
                final String content = response != null && response.optBoolean("result")
                        ? response.optJSONObject("data").optString("content") : "协议加载失败，请稍后重试";
                // If the login page has left its activity there is no UI thread to post to, so the
                // loaded text is dropped.
                if (fragment.getActivity() == null) {
                    return;
                }
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.setMessage(content);
                    }
                });
            }
        }).start();
        return dialog;
    }
}
