/*
 * Dialog button listener that clears the main activity's current fragment reference and finishes
 * the activity, whichever button was pressed.
 */
package com.torrora.android.sdk.activity;

import android.content.DialogInterface;

final class MainExitListener implements DialogInterface.OnClickListener {
  private QGMainActivity activity;

  MainExitListener(QGMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activity.currentFragment = null;
    activity.finish();
  }

}
