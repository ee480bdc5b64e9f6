/*
 * Singleton HTTP client for the SDK server. init reads the base address once from the app's
 * manifest meta-data, and RequestParams.build calls it before every request. request URL-encodes
 * the map as a form body and POSTs it to the base address plus path with 10-second timeouts. It
 * then reads the whole reply and parses it as a JSON object. An error status, bad JSON, a missing
 * address or any other exception is logged and turned into null.
 */
package com.torrora.android.sdk.net;

import android.content.Context;
import android.content.pm.PackageManager;

import com.torrora.android.sdk.utils.QGLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * SDK 服务器的 HTTP 客户端：以表单 POST 请求，返回服务器的 JSON，无应答时返回 null
 */
public final class ApiClient {
    private static final ApiClient instance = new ApiClient();
    /** 服务器地址，取自 manifest 的 meta-data "com.torrora.android.sdk.API_URL" */
    private String baseUrl;

    public static ApiClient getInstance() {
        return instance;
    }

    /**
     * Synchronized together with the null check, so concurrent first requests read the manifest
     * only once; later calls return at once.
     */
    static synchronized void init(Context context) {
        if (instance.baseUrl == null) {
            try {
                instance.baseUrl = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData.getString("com.torrora.android.sdk.API_URL");
            } catch (PackageManager.NameNotFoundException e) {
                QGLog.e("qkgame.ApiClient", "no server address: " + e.getMessage());
            }
        }
    }

    public JSONObject request(String path, Map<?, ?> parameter) {
        try {
            StringBuilder body = new StringBuilder();
            if (parameter != null) {
                for (Map.Entry<?, ?> entry : parameter.entrySet()) {
                    // The separator goes before every pair except the first. Example: {phone=138,
                    // code=1 2} gives phone=138&code=1+2, in the map's iteration order.
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    // String.valueOf turns a null key or value into the text null instead of
                    // throwing.
                    body.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Enabling output makes HttpURLConnection send the request as a POST.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The body is written even when it is empty; closing the stream before reading
            // completes the request.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buf = new byte[4096];
                int len;
                while ((len = in.read(buf)) != -1) {
                    bytes.write(buf, 0, len);
                }
            }
            // The whole body is decoded as UTF-8. A reply that is not a JSON object throws here,
            // and the method returns null.
            return new JSONObject(bytes.toString("UTF-8"));
        } catch (Exception e) {
            QGLog.e("qkgame.ApiClient", path + " failed: " + e);
            return null;
        }
    }
}
