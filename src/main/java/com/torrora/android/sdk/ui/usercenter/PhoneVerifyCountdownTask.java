/*
 * TimerTask that passes each timer run to the unbind-phone page's tick, which counts down and
 * updates the code button.
 */
package com.torrora.android.sdk.ui.usercenter;

import java.util.TimerTask;

/**
 * 验证码按钮的倒计时：每秒减一，到 0 时恢复按钮
 */
public final class PhoneVerifyCountdownTask extends TimerTask {
    private final PhoneVerifyFragment fragment;

    public PhoneVerifyCountdownTask(PhoneVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.tick();
    }
}
