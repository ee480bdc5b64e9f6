/*
 * Customer-center screen. It builds a title bar over a WebView in code, then fetches the gift page
 * address from the server on a background thread. The reply is handed to giftHandler as a message,
 * so the network call stays off the main thread.
 */
package com.torrora.android.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.net.ApiClient;
import com.torrora.android.sdk.net.RequestParams;
import com.torrora.android.sdk.view.QGTitleBar;

/**
 * 客服中心：显示服务器给出的礼包页面
 */
public class QGCutomerCenterActivity extends Activity {
    WebView webView;
    private final Handler giftHandler = new CenterGiftHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        QGTitleBar titleBar = new QGTitleBar(this, null);
        titleBar.setTitle(R.string.qg_customer_service);
        titleBar.setBackButton(R.drawable.qg_ic_back, new CenterBackListener(this));
        page.addView(titleBar);
        webView = new WebView(this);
        // Height 0 with weight 1 makes the WebView take all the vertical space left under the
        // title bar.
        page.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(page);

        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = giftHandler.obtainMessage();
                // String.valueOf turns a null reply from a failed request into the text "null"
                // instead of throwing, so the handler always receives a string.
                message.obj = String.valueOf(ApiClient.getInstance().request("/v1/system/getGiftUrl",
                        RequestParams.build(QGCutomerCenterActivity.this, null)));
                giftHandler.sendMessage(message);
            }
        }).start();
    }
}
