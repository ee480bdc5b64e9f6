/*
 * Background job that binds a phone number with its verification code, then broadcasts the server
 * reply under the phone-bind action.
 */
package com.torrora.android.sdk.service.binder;

import com.torrora.android.sdk.model.LoginSession;
import com.torrora.android.sdk.service.holder.SdkHolder;

import org.json.JSONObject;

/**
 * 绑定手机的任务
 */
public final class PhoneBindTask implements Runnable {
    private final UserActionService service;
    private final String phone;
    private final String code;

    public PhoneBindTask(UserActionService service, String phone, String code) {
        this.service = service;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public void run() {
        JSONObject response = service.request("/v1/user/bindPhone", "phone", phone, "code", code);
        LoginSession session = SdkHolder.getInstance().session;
        // The cached profile changes only when the server reports success and a session with a
        // loaded profile exists. The change happens before the broadcast, so receivers that read
        // the session see the new number.
        if (SdkBinder.succeeded(response) && session != null && session.userInfo != null) {
            session.userInfo.setMobileNumber(phone);
        }
        service.broadcast("com.torrora.android.sdk.PHONE_BIND", response);
    }
}
