/*
 * Filled from the login reply's account_info object in QGMainActivity.
 */
package com.torrora.android.sdk.model;

/**
 * 账号界面的配置：标题栏 logo 与是否显示客服中心
 */
public final class AccountInfo {
    public String logoUrl;
    public boolean showCustomerCenter;
}
