/*
 * Connects the user-center activity to its service. On connect it stores the binder, cast to
 * UserActionService, on the activity. When a session exists but has no user info yet, it either
 * queues a user-info task on the service's controller (when user data exists) or broadcasts the
 * user-info error action. On disconnect it clears the reference, so later callers see null.
 */
package com.torrora.android.sdk.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.torrora.android.sdk.model.LoginSession;
import com.torrora.android.sdk.service.binder.UserActionService;
import com.torrora.android.sdk.service.binder.UserInfoTask;
import com.torrora.android.sdk.service.holder.SdkHolder;

import org.json.JSONObject;

final class UserCenterServiceConnection implements ServiceConnection {

    private QGUserCenterActivity activity;

    UserCenterServiceConnection(QGUserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        activity.userService = (UserActionService) service;
        LoginSession loginSession = SdkHolder.getInstance().session;
        // With no session, or with user info already present, nothing is requested.
        if (loginSession != null && loginSession.userInfo == null) {
            // 尚无用户信息时，已登录则请求用户信息，否则广播错误
            UserActionService userService = activity.userService;
            if (loginSession.userData != null) {
                UserInfoTask task = new UserInfoTask(userService);
                userService.controller.execute(task);
            } else {
                userService.broadcast("com.torrora.android.sdk.GET_USERINFO_ERROR", (JSONObject) null);
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.userService = null;
    }
}
