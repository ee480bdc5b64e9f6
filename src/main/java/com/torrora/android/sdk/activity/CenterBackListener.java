/*
 * Click listener whose click triggers the customer center activity's onBackPressed, as the system
 * back key would.
 */
package com.torrora.android.sdk.activity;

import android.view.View;

final class CenterBackListener implements View.OnClickListener {
  private QGCutomerCenterActivity activity;

  CenterBackListener(QGCutomerCenterActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.onBackPressed();
  }
}
