/*
 * Bound service that returns a UserServiceBinder for the CUSTOMER_SERVICE action and a
 * UserActionService for any other action, including none.
 */
package com.torrora.android.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.torrora.android.sdk.service.binder.UserActionService;
import com.torrora.android.sdk.service.binder.UserServiceBinder;

/**
 * SDK 的服务：按绑定的 action 返回客户服务（CUSTOMER_SERVICE）或用户中心（USER_SERVICE）的服务对象
 */
public class QuickGameSdkService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // The constant comes first, so a null action compares false instead of throwing.
        if ("com.torrora.android.sdk.CUSTOMER_SERVICE".equals(intent.getAction())) {
            return new UserServiceBinder(this);
        }
        return new UserActionService(this);
    }
}
