/*
 * Fetches the user's profile and, when the call succeeds and a session exists, replaces the
 * session's user info with a new object built from the reply's "data". It broadcasts
 * GET_USERINFO_ERROR only when the call fails or no session is set, and sends no broadcast on
 * success.
 */
package com.torrora.android.sdk.service.binder;

import com.torrora.android.sdk.bean.QGUserInfo;
import com.torrora.android.sdk.model.LoginSession;
import com.torrora.android.sdk.service.holder.SdkHolder;

import org.json.JSONObject;

/**
 * 获取用户资料并存入会话
 */
public final class UserInfoTask implements Runnable {
    private final UserActionService service;

    public UserInfoTask(UserActionService service) {
        this.service = service;
    }

    @Override
    public void run() {
        JSONObject response = service.request("/v1/user/getUserInfo");
        LoginSession session = SdkHolder.getInstance().session;
        if (SdkBinder.succeeded(response) && session != null) {
            JSONObject data = response.optJSONObject("data");
            session.userInfo = new QGUserInfo(data.optString("mobile"), data.optInt("gender"), data.optString("nick_name"));
        } else {
            service.broadcast("com.torrora.android.sdk.GET_USERINFO_ERROR", response);
        }
    }
}
