/*
 * Handler that parses each message's JSON string and, when its result flag is true, loads
 * data.gift_url into the customer center's web view.
 */
package com.torrora.android.sdk.activity;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

final class CenterGiftHandler extends Handler {
  private QGCutomerCenterActivity activity;

  CenterGiftHandler(QGCutomerCenterActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    try {
      String content = (String) msg.obj;
      JSONObject object = new JSONObject(content);
      boolean result = object.getBoolean("result");
      if (result) {
        String url = object.getJSONObject("data").getString("gift_url");
        activity.webView.loadUrl(url);
      }
    } catch (Exception e) {
      activity.finish();
    }
  }
}
