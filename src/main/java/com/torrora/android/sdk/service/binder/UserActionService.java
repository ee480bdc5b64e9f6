/*
 * User-center binder whose methods return at once and queue their work on the shared controller
 * thread. updateUser sends the new gender and nickname. Only when the call succeeds and a session
 * with user info exists does it copy both values into that info and broadcast UPDATE_USER;
 * otherwise it broadcasts UPDATE_USER_ERROR. requestVerifyCode asks the server to send a code,
 * then broadcasts the reply as data on success or an error otherwise.
 */
package com.torrora.android.sdk.service.binder;

import android.content.Context;

import com.torrora.android.sdk.bean.QGUserInfo;
import com.torrora.android.sdk.model.LoginSession;
import com.torrora.android.sdk.service.holder.SdkHolder;

import org.json.JSONObject;

/**
 * 用户中心的服务：修改资料、验证码与用户任务
 */
public final class UserActionService extends SdkBinder {

    public UserActionService(Context context) {
        super(context);
    }

    public void updateUser(final Integer gender, final String nickName) {
        controller.execute(new Runnable() {
            @Override
            public void run() {
                // String.valueOf turns a null gender into the text "null" before it is sent.
                JSONObject response = request("/v1/user/updateUser", "gender", String.valueOf(gender),
                        "nick_name", nickName);
                LoginSession session = SdkHolder.getInstance().session;
                if (succeeded(response) && session != null && session.userInfo != null) {
                    QGUserInfo userInfo = session.userInfo;
                    userInfo.setGender(gender);
                    userInfo.setNickName(nickName);
                    broadcast("com.torrora.android.sdk.UPDATE_USER", response);
                } else {
                    broadcast("com.torrora.android.sdk.UPDATE_USER_ERROR", response);
                }
            }
        });
    }

    /**
     * @param type 2 绑定手机，3 解绑手机
     */
    public void requestVerifyCode(final String phone, final String type) {
        controller.execute(new Runnable() {
            @Override
            public void run() {
                broadcastData("com.torrora.android.sdk.PHONE_VERIFY",
                        request("/v1/user/sendCode", "phone", phone, "type", type));
            }
        });
    }
}
