/*
 * Base for pages that have a verification-code button. setCounting locks the button or restores it
 * and cancels the timer. tick runs off the UI thread, lowers the countdown, and posts the button
 * update to the page's view.
 */
package com.torrora.android.sdk.ui.usercenter;

import android.view.View;
import android.widget.Button;

import java.util.Timer;

/**
 * 带验证码按钮与 60 秒倒计时的页面
 */
public abstract class CodePage extends UserCenterPage {
    public Timer timer;
    public int countdown;
    Button codeButton;

    /** 倒计时中按钮不可点击，否则恢复为“获取验证码” */
    public void setCounting(boolean counting) {
        codeButton.setEnabled(!counting);
        if (counting) {
            codeButton.setText("已发送");
        } else {
            codeButton.setText("获取验证码");
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /** 每秒一次，由倒计时任务在计时线程调用 */
    void tick() {
        // Example: with countdown at 2, the first tick shows "1秒后重新获取", and the next tick reaches
        // 0 and calls setCounting(false).
        countdown--;
        View view = getView();
        // When the page has no view, the decrement still happens but no update is posted.
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (countdown > 0) {
                        codeButton.setText(countdown + "秒后重新获取");
                    } else {
                        setCounting(false);
                    }
                }
            });
        }
    }
}
