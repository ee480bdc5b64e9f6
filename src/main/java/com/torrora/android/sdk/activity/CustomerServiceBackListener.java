/*
 * Click listener that turns any click on its view into the customer service activity's
 * onBackPressed call.
 */
package com.torrora.android.sdk.activity;

import android.view.View;

final class CustomerServiceBackListener implements View.OnClickListener {
  private QGCustomerServiceActivity activity;

  CustomerServiceBackListener(QGCustomerServiceActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.onBackPressed();
  }
}
