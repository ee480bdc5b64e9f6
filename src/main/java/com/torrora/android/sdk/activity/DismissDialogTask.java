/*
 * Runnable that closes the main activity's loading dialog if it is on screen and then shows the
 * SessionInfo singleton fragment in its place.
 */
package com.torrora.android.sdk.activity;

import com.torrora.android.sdk.fragment.SessionInfo;

final class DismissDialogTask implements Runnable {

    private QGMainActivity activity;

    DismissDialogTask(QGMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // All three checks are needed because the dialog fragment may exist without a built
        // dialog, or the dialog may already be hidden.
        if (null != activity.loadingDialog && null != activity.loadingDialog.getDialog()
                && activity.loadingDialog.getDialog().isShowing()) {
            // The state-loss variant still dismisses after the activity has saved its state, where
            // a plain dismiss would throw.
            activity.loadingDialog.dismissAllowingStateLoss();
        }
        SessionInfo sessionInfo = SessionInfo.getInstance();
        activity.showFragment(sessionInfo);
    }
}
