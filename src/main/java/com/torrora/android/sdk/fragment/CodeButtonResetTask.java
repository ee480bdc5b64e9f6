/*
 * Runnable that updates the phone login fragment's send-code button on each countdown tick. When
 * countdownSeconds is -1, it restores the normal clickable button and stops the timer. Otherwise
 * it shows the current seconds highlighted inside the given text.
 */
package com.torrora.android.sdk.fragment;

import com.torrora.android.sdk.R;

final class CodeButtonResetTask implements Runnable {

    private PhoneLoginHost owner;
    private final String text;

    CodeButtonResetTask(PhoneLoginHost host, String text) {
        owner = host;
        this.text = text;
    }

    @Override
    public void run() {
        // -1 marks the end of the countdown. This branch matches setVerifyButtonEnabled(false) and
        // also cancels the timer.
        if (owner.fragment.countdownSeconds == -1) {
            owner.fragment.sendCodeButton.setBackgroundResource(R.drawable.button_normal);
            owner.fragment.sendCodeButton.setText("获取\n验证码");
            owner.fragment.sendCodeButton.setTextColor(owner.fragment.getResources().getColor(R.color.button_text));
            owner.fragment.sendCodeButton.setClickable(true);
            owner.fragment.countdownTimer.cancel();
        } else {
            // For example, with text "Retry in 45s" and 45 seconds left, characters 9 to 11 are
            // coloured.
            owner.fragment.sendCodeButton.setText(owner.fragment.highlightCount(text,
                    String.valueOf(owner.fragment.countdownSeconds)));
        }
    }
}
