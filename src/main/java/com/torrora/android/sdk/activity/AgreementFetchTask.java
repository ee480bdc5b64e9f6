/*
 * Implements a Runnable that fetches the agreement text through ChannelHelper.getAgreement and
 * posts the outcome to the activity's result handler. The message carries the content string from
 * the response's data object when the result flag is true. It is sent on success, on a false
 * result and when an exception is thrown.
 */
package com.torrora.android.sdk.activity;

import android.os.Message;

import com.torrora.android.sdk.net.RequestParams;

import org.json.JSONObject;

/**
 * 获取 ❲协议内容❳ 的任务
 */
final class AgreementFetchTask implements Runnable {

    private QGUserCenterActivity.ConfirmDialogHandler target;

    AgreementFetchTask(QGUserCenterActivity.ConfirmDialogHandler target) {
        this.target = target;
    }

    @Override
    public final void run() {
        Message message = target.activity.resultHandler.obtainMessage();
        // This is the default payload, so a false result flag or any exception delivers "ERROR"
        // instead of agreement text.
        message.obj = "ERROR";
        try {
            JSONObject jsonObject = QGCustomerServiceActivity.ChannelHelper.getAgreement(RequestParams.build(target.activity, null));
            if (jsonObject.getBoolean("result")) {
                message.obj = jsonObject.getJSONObject("data").optString("agreement");
            }
            if (jsonObject.getBoolean("result")) {
                message.obj = jsonObject.getJSONObject("data").getString("content");// 协议内容
                target.activity.resultHandler.sendMessage(message);
            } else {
                target.activity.resultHandler.sendMessage(message);
            }
        } catch (Exception e) {
            target.activity.resultHandler.sendMessage(message);
        }
    }

}
