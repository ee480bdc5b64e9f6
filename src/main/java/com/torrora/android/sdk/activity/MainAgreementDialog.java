/*
 * Dialog action that, on confirm, marks the main activity's current fragment as agreed and then
 * confirms it; that fragment must be an AgreementDialog for the casts to succeed.
 */
package com.torrora.android.sdk.activity;

import com.torrora.android.sdk.fragment.ActionDialog;
import com.torrora.android.sdk.fragment.AgreementDialog;

final class MainAgreementDialog extends ActionDialog {
  private QGMainActivity activity;

  MainAgreementDialog(QGMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onConfirm() {
    ((AgreementDialog) activity.currentFragment).setAgreed(true);
    ((AgreementDialog) activity.currentFragment).confirm();
  }
}
