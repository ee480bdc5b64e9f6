/*
 * Dialog action that, on confirm, shows an AgreementDialog built from the stored content on the
 * main activity and switches on its agree and refuse buttons.
 */
package com.torrora.android.sdk.activity;

import com.torrora.android.sdk.fragment.ActionDialog;
import com.torrora.android.sdk.fragment.AgreementDialog;

final class MainProtocolDialog extends ActionDialog {
  private final String content;
  private QGMainActivity activity;

  MainProtocolDialog(QGMainActivity activity, String content) {
    this.activity = activity;
    this.content = content;
  }

  @Override
  public final void onConfirm() {
    AgreementDialog dialog = AgreementDialog.newInstance(content);
    activity.showFragment(dialog);
    dialog.showAgreeButton = true;
    dialog.showRefuseButton = true;
  }
}
