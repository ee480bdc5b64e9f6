/*
 * Builds the parameter map for every server call. It holds the channel id, the device ANDROID_ID
 * and, when a logged-in session exists, uid and token, with the call's own extras laid on top. It
 * also makes sure ApiClient has its server address before any request goes out.
 */
package com.torrora.android.sdk.net;

import android.content.Context;
import android.provider.Settings;

import com.torrora.android.sdk.activity.QGCustomerServiceActivity;
import com.torrora.android.sdk.model.LoginSession;
import com.torrora.android.sdk.service.holder.SdkHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * 每个请求共有的参数：渠道、设备与登录用户，再加上请求自己的参数
 */
public final class RequestParams {
    public static Map<String, String> build(Context context, Map<String, String> extras) {
        ApiClient.init(context);
        Map<String, String> params = new HashMap<String, String>();
        params.put("channel_id", String.valueOf(QGCustomerServiceActivity.ChannelHelper.readChannelId(context)));
        // String.valueOf keeps a null ANDROID_ID as the text null.
        params.put("device_id", String.valueOf(Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID)));
        LoginSession session = SdkHolder.getInstance().session;
        if (session != null && session.userData != null) {
            params.put("uid", session.userData.getUid());
            params.put("token", session.userData.getToken());
        }
        if (extras != null) {
            // Extras go in last, so a key such as uid in extras overrides the session value.
            params.putAll(extras);
        }
        return params;
    }

    /** 请求自己的参数：依次为键、值 */
    public static Map<String, String> of(String... keyValues) {
        Map<String, String> params = new HashMap<String, String>();
        // Arguments are read two at a time and an odd trailing key is dropped. Example:
        // of("phone","1","code") gives {phone=1}.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }
}
