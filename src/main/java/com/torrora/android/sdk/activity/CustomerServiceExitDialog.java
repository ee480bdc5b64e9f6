/*
 * Dialog action that, on confirm, refreshes the user service, reloads the auth-problem fragment
 * and selects tab index 2; userInfoService must already be bound.
 */
package com.torrora.android.sdk.activity;

import com.torrora.android.sdk.fragment.ActionDialog;

final class CustomerServiceExitDialog extends ActionDialog {
  private QGCustomerServiceActivity activity;

  CustomerServiceExitDialog(QGCustomerServiceActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onConfirm() {
    activity.userInfoService.refresh();
    activity.authProblemFragment.reload();
    activity.selectTab(2);
  }

}
