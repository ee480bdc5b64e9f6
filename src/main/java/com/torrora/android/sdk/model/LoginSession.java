package com.torrora.android.sdk.model;

import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.bean.QGUserInfo;

/**
 * 登录会话
 */
public final class LoginSession {
    /** 登录账号 */
    public String account;
    /** 用户资料，请求到之前为 null */
    public QGUserInfo userInfo;
    /** 登录用户的凭证 */
    public QGUserData userData;
}
