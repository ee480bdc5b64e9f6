/*
 * Counts down one second at a time for the verify-code button. startCountdown sets the page's
 * count to 60, shows it at once and schedules this task every second on a daemon Timer stored in
 * the page, cancelling any earlier timer. Each tick decrements the shared count and posts the new
 * text to the UI thread.
 */
package com.torrora.android.sdk.fragment;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 获取验证码按钮的 60 秒倒计时
 */
public final class PhoneLoginHost extends TimerTask {
    final PhoneLoginFragment fragment;

    public PhoneLoginHost(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    /** 禁用按钮并开始倒计时 */
    public void startCountdown() {
        fragment.setVerifyButtonEnabled(true);
        fragment.countdownSeconds = 60;
        new CodeButtonResetTask(this, countText()).run();
        if (fragment.countdownTimer != null) {
            fragment.countdownTimer.cancel();
        }
        fragment.countdownTimer = new Timer(true);
        fragment.countdownTimer.scheduleAtFixedRate(this, 1000L, 1000L);
    }

    @Override
    public void run() {
        fragment.countdownSeconds--;
        if (fragment.getActivity() != null) {
            // With no activity the UI update is skipped, but the count has already been
            // decremented.
            fragment.getActivity().runOnUiThread(new CodeButtonResetTask(this, countText()));
        }
    }

    private String countText() {
        return fragment.countdownSeconds + "秒后\n重新获取";
    }
}
