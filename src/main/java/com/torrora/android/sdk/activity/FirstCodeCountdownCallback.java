/*
 * Confirm action that restarts the one-second resend countdown on the bind-phone fragment shown by
 * the user-center activity, beginning at 60.
 */
package com.torrora.android.sdk.activity;

import com.torrora.android.sdk.fragment.ActionDialog;
import com.torrora.android.sdk.ui.usercenter.BindPhoneCountdownTask;
import com.torrora.android.sdk.ui.usercenter.BindPhoneFragment;

import java.util.Timer;

/**
 * 启动 60 秒倒计时的回调动作
 */
final class FirstCodeCountdownCallback extends ActionDialog {

    private QGUserCenterActivity activity;

    FirstCodeCountdownCallback(QGUserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        ((BindPhoneFragment) activity.currentFragment).setCounting(true);
        BindPhoneFragment bindPhoneFragment = (BindPhoneFragment) activity.currentFragment;
        // Any running timer is cancelled first, so confirming twice does not leave two tasks
        // decrementing the same countdown.
        if (bindPhoneFragment.timer != null) {
            bindPhoneFragment.timer.cancel();
            bindPhoneFragment.timer = null;
        }
        bindPhoneFragment.countdown = 60;
        bindPhoneFragment.timer = new Timer(true);
        BindPhoneCountdownTask task = new BindPhoneCountdownTask(bindPhoneFragment);
        // The first tick comes after one second and then once per second, so reaching zero from 60
        // takes about sixty ticks.
        bindPhoneFragment.timer.scheduleAtFixedRate(task, 1000L, 1000L);
    }
}
