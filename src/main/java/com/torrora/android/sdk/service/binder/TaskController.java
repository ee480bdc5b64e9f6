/*
 * Runs server work on one background thread in the order it is submitted, and ends the login
 * session. Because the executor is single-threaded, tasks queued through execute never overlap, so
 * a later task sees whatever an earlier one wrote to the shared session.
 */
package com.torrora.android.sdk.service.binder;

import android.content.Context;

import com.torrora.android.sdk.net.ApiClient;
import com.torrora.android.sdk.net.RequestParams;
import com.torrora.android.sdk.service.holder.SdkHolder;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程依次执行服务器任务，并负责结束登录会话
 */
public final class TaskController {
    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    TaskController(Context context) {
        this.context = context;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    /**
     * 结束当前会话
     *
     * @param notifyServer 是否通知服务器注销凭证
     */
    public void logout(boolean notifyServer) {
        if (notifyServer) {
            final Map<String, String> params = RequestParams.build(context, null);
            execute(new Runnable() {
                @Override
                public void run() {
                    ApiClient.getInstance().request("/v1/user/logout", params);
                }
            });
        }
        // The session is cleared at once, on the caller's thread, without waiting for the queued
        // logout request to run.
        SdkHolder.getInstance().session = null;
    }
}
