/*
 * Shared base for the service binders: each one owns a TaskController on the same context, sends
 * key/value requests to the server through ApiClient, and reports results as broadcasts limited to
 * the app's own package. Success is judged only by a true "result" field, and the broadcast
 * overloads differ in the extras they carry.
 */
package com.torrora.android.sdk.service.binder;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;

import com.torrora.android.sdk.net.ApiClient;
import com.torrora.android.sdk.net.RequestParams;

import org.json.JSONObject;

/**
 * 服务绑定对象的共用部分：任务控制器、服务器请求与结果广播
 */
public class SdkBinder extends Binder {
    final Context context;
    public final TaskController controller;

    SdkBinder(Context context) {
        this.context = context;
        this.controller = new TaskController(context);
    }

    /**
     * A null response, meaning no reply, counts as failure, and optBoolean gives false when
     * "result" is missing or is not a boolean.
     */
    static boolean succeeded(JSONObject response) {
        return response != null && response.optBoolean("result");
    }

    /** 以键值对为参数请求服务器 */
    JSONObject request(String path, String... extras) {
        return ApiClient.getInstance().request(path, RequestParams.build(context, RequestParams.of(extras)));
    }

    /** 广播结果："result"，或服务器的错误 "error_data"（无应答时为 null） */
    public void broadcast(String action, JSONObject response) {
        // setPackage limits delivery to receivers in this app's package.
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        if (succeeded(response)) {
            intent.putExtra("result", true);
        } else {
            // The error extra is null both when there is no reply and when the reply has no
            // "error" field, so receivers cannot tell these two cases apart.
            intent.putExtra("error_data", response == null ? null : response.optString("error", null));
        }
        context.sendBroadcast(intent);
    }

    /** 广播数据 "data" */
    public void broadcast(String action, String data) {
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()).putExtra("data", data));
    }

    /** 成功时广播服务器的应答为数据，否则广播错误 */
    void broadcastData(String action, JSONObject response) {
        if (succeeded(response)) {
            broadcast(action, response.toString());
        } else {
            broadcast(action, response);
        }
    }
}
