/*
 * Single-field holder for the account settings object.
 */
package com.torrora.android.sdk.model;

/**
 * 服务器下发的账号配置
 */
public final class UserSession {
    public AccountInfo accountInfo;
}
