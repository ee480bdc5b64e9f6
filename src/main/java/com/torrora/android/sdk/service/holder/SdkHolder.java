/*
 * Eagerly created singleton whose public session field the binder tasks read and update, and which
 * TaskController.logout sets to null.
 */
package com.torrora.android.sdk.service.holder;

import com.torrora.android.sdk.model.LoginSession;
import com.torrora.android.sdk.model.UserSession;

/**
 * SDK 运行时状态：当前登录会话与服务器下发的账号配置
 */
public final class SdkHolder {
    private static final SdkHolder instance = new SdkHolder();
    /** 当前登录会话，未登录时为 null */
    public LoginSession session;
    /** 账号配置 */
    public final UserSession config = new UserSession();

    public static SdkHolder getInstance() {
        return instance;
    }
}
