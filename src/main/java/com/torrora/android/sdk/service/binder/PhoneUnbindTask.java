/*
 * Runnable that asks the server to unbind the phone with the given code, clears the mobile number
 * in the current session's user info when the call succeeds, and then broadcasts the outcome
 * either way.
 */
package com.torrora.android.sdk.service.binder;

import com.torrora.android.sdk.model.LoginSession;
import com.torrora.android.sdk.service.holder.SdkHolder;

import org.json.JSONObject;

/**
 * 解绑手机的任务
 */
public final class PhoneUnbindTask implements Runnable {
    private final UserActionService service;
    private final String code;

    public PhoneUnbindTask(UserActionService service, String code) {
        this.service = service;
        this.code = code;
    }

    @Override
    public void run() {
        JSONObject response = service.request("/v1/user/unbindPhone", "code", code);
        LoginSession session = SdkHolder.getInstance().session;
        if (SdkBinder.succeeded(response) && session != null && session.userInfo != null) {
            session.userInfo.setMobileNumber("");
        }
        service.broadcast("com.torrora.android.sdk.PHONE_UNBIND", response);
    }
}
