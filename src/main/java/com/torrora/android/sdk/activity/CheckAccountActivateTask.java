/*
 * Runnable that logs the account-activation check and then hands control back to the main activity
 * so it continues with the flow that follows activation.
 */
package com.torrora.android.sdk.activity;

import android.util.Log;

final class CheckAccountActivateTask implements Runnable {

    private QGMainActivity activity;

    CheckAccountActivateTask(QGMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.d("qkgame.verify:", "checkAccountActivate default");
        activity.continueAfterActivate();
    }
}
