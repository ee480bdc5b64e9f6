/*
 * Confirm action that restarts the one-second resend countdown on the phone-verify fragment shown
 * by the user-center activity, beginning at 60.
 */
package com.torrora.android.sdk.activity;

import com.torrora.android.sdk.fragment.ActionDialog;
import com.torrora.android.sdk.ui.usercenter.PhoneVerifyCountdownTask;
import com.torrora.android.sdk.ui.usercenter.PhoneVerifyFragment;

import java.util.Timer;

/**
 * 启动 60 秒倒计时的回调动作
 */
final class SecondCodeCountdownCallback extends ActionDialog {

    private QGUserCenterActivity activity;

    SecondCodeCountdownCallback(QGUserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
            // 启动发送倒计时
            ((PhoneVerifyFragment) activity.currentFragment).setCounting(true);
            PhoneVerifyFragment phoneVerifyFragment = (PhoneVerifyFragment) activity.currentFragment;
            // Any running timer is cancelled first, so confirming twice does not leave two tasks
            // decrementing the same countdown.
            if (phoneVerifyFragment.timer != null) {
                phoneVerifyFragment.timer.cancel();
                phoneVerifyFragment.timer = null;
            }
            phoneVerifyFragment.countdown = 60;
            phoneVerifyFragment.timer = new Timer(true);
            PhoneVerifyCountdownTask task = new PhoneVerifyCountdownTask(phoneVerifyFragment);
            // The timer is a daemon timer whose first tick comes after one second and then once
            // per second.
            phoneVerifyFragment.timer.scheduleAtFixedRate(task, 1000, 1000);
    }
}
