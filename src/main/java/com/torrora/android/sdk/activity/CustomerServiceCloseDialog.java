/*
 * Dialog action that, once confirmed, reloads the customer service activity's auth-problem
 * fragment and then switches to tab index 1.
 */
package com.torrora.android.sdk.activity;

import com.torrora.android.sdk.fragment.ActionDialog;

final class CustomerServiceCloseDialog extends ActionDialog {
  private QGCustomerServiceActivity activity;

  CustomerServiceCloseDialog(QGCustomerServiceActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onConfirm() {
    activity.authProblemFragment.reload();
    activity.selectTab(1);
  }
}
