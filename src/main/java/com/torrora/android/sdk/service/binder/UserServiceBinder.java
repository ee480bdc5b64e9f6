/*
 * Customer-service binder that queues problem-list refreshes and problem submissions on the
 * controller thread and reports each result through a broadcast.
 */
package com.torrora.android.sdk.service.binder;

import android.content.Context;

import com.torrora.android.sdk.model.LoginSession;
import com.torrora.android.sdk.service.holder.SdkHolder;

/**
 * 客户服务：我的问题与提交问题
 */
public final class UserServiceBinder extends SdkBinder {

    public UserServiceBinder(Context context) {
        super(context);
    }

    /** 重新获取我的问题 */
    public void refresh() {
        controller.execute(new Runnable() {
            @Override
            public void run() {
                // On success the whole reply is broadcast as text under "data".
                broadcastData("com.torrora.android.sdk.MY_PROBLEM", request("/v1/problem/list"));
            }
        });
    }

    /** 提交问题：登录用户的结果为 AUTH_PROBLEM，游客的为 GUEST_PROBLEM */
    public void sendProblem(final String content, final String contact) {
        controller.execute(new Runnable() {
            @Override
            public void run() {
                LoginSession session = SdkHolder.getInstance().session;
                // The action is chosen when the task runs, not when sendProblem is called: a
                // session with userData gives AUTH_PROBLEM, while no session, or a session without
                // userData, gives GUEST_PROBLEM.
                String action = session != null && session.userData != null
                        ? "com.torrora.android.sdk.AUTH_PROBLEM" : "com.torrora.android.sdk.GUEST_PROBLEM";
                broadcast(action, request("/v1/problem/submit", "content", content, "contact", contact));
            }
        });
    }
}
