/*
 * WebView client for the web payment page. It refuses pages with certificate errors and watches
 * each navigation for the activity's success and fail URLs to report the payment result. Any other
 * URL is loaded back into the activity's own WebView.
 */
package com.torrora.android.sdk.activity;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PayWebViewClient extends WebViewClient {
    private QGPayActivity activity;

    PayWebViewClient(QGPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Cancelling stops the load entirely instead of continuing past the certificate problem.
        sslErrorHandler.cancel();
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (url != null) {
            // Matching is a substring test, and success is checked first, so a URL that contains
            // both markers is reported as success.
            if (url.contains(activity.successUrl)) {
                activity.onPaySuccess();
            } else if (url.contains(activity.failUrl)) {
                activity.onPayFail();
            } else {
                activity.webView.loadUrl(url);
            }
        }
        // Returning true in every case means the WebView never handles a navigation by itself, and
        // a null URL is simply dropped.
        return true;
    }
}
