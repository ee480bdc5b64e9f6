/*
 * Runnable that requests the FAQ list through the given binder, then broadcasts the whole reply as
 * data on success or an error otherwise.
 */
package com.torrora.android.sdk.service.binder;

/**
 * 获取常见问题列表的任务
 */
public final class UserServiceCallback implements Runnable {
    private final UserServiceBinder service;

    public UserServiceCallback(UserServiceBinder service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.broadcastData("com.torrora.android.sdk.FAQ_LIST", service.request("/v1/problem/faq"));
    }
}
