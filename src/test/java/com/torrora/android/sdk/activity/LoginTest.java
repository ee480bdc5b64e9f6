/*
 * Exercises the phone-login activity against the local server. The checks cover the order of input
 * validation, the code-button countdown across a pause and resume, the agreement and code checks
 * before login, and saving the phone number for the next visit. The last test covers the exit
 * dialog, including a server reply that arrives after the screen has finished. open builds a fresh
 * activity for each test and clears the session. click always idles afterwards so that posted
 * main-thread work runs before the assertions.
 */
package com.torrora.android.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.idle;
import static support.TestSupport.server;
import static support.TestSupport.signIn;
import static support.TestSupport.waitFor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.service.holder.SdkHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The controller is kept so that a test can drive lifecycle steps on the same activity.
     */
    ActivityController<QGMainActivity> screen;
    QGMainActivity activity;

    @Before
    public void open() throws Exception {
        server();
        SdkHolder.getInstance().session = null;
        screen = Robolectric.buildActivity(QGMainActivity.class).setup();
        activity = screen.get();
    }

    void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void phoneIsCheckedBeforeACodeIsSentAndTheButtonCountsDown() throws Exception {
        // The checks run in a fixed order: empty input, then length (7 digits fails), then format.
        // "23800000010" has the right length but fails the format check.
        click(R.id.send_code_button);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(R.id.phone_input, "1380000");
        click(R.id.send_code_button);
        assertEquals("请输入 11 位手机号码", ShadowToast.getTextOfLatestToast());
        type(R.id.phone_input, "23800000010");
        click(R.id.send_code_button);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());

        type(R.id.phone_input, "13800000010");
        click(R.id.send_code_button);
        Button button = (Button) activity.findViewById(R.id.send_code_button);
        // After a valid request the button shows a countdown starting at 59 seconds and cannot be
        // clicked until it ends.
        waitFor(() -> button.getText().toString().equals("59秒后\n重新获取"));
        assertFalse(button.isClickable());
        // Type "1" is the login code, and the server stored a six-digit code for this number.
        assertTrue(server().codeFor("13800000010", "1").matches("\\d{6}"));
        screen.pause().stop().restart().resume(); // the user leaves the app for a moment and comes back
        // The countdown must keep ticking after the activity is stopped and resumed, rather than
        // freezing at 59.
        waitFor(() -> !button.getText().toString().startsWith("59秒后"));
    }

    @Test
    public void loginNeedsTheAgreementAndTheRightCode() throws Exception {
        type(R.id.phone_input, "13800000011");
        type(R.id.code_input, "123456");
        click(R.id.login_button);
        // The agreement is checked before the code, so an unchecked box wins over a wrong code.
        assertEquals("请阅读并同意用户协议！", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.agree_checkbox).performClick();
        click(R.id.login_button);
        ViewGroup titleBar = (ViewGroup) activity.findViewById(R.id.title_bar);
        // A wrong code is reported in the title bar's second child, with no session created and
        // the screen left open.
        waitFor(() -> ((TextView) titleBar.getChildAt(1)).getText().toString().equals("验证码错误"));
        assertNull(SdkHolder.getInstance().session);
        assertFalse(activity.isFinishing());

        QGMainActivity signedIn = signIn("13800000012");
        assertEquals("13800000012", SdkHolder.getInstance().session.account);
        assertTrue(SdkHolder.getInstance().config.accountInfo.showCustomerCenter);
        // A successful login saves the phone number under "phone_account" in the "phone_login"
        // preferences. A later login screen pre-fills its phone field from there.
        assertEquals("13800000012", signedIn.getSharedPreferences("phone_login", Context.MODE_PRIVATE)
                .getString("phone_account", null));
        QGMainActivity again = Robolectric.buildActivity(QGMainActivity.class).setup().get();
        assertEquals("13800000012", ((EditText) again.findViewById(R.id.phone_input)).getText().toString());
    }

    @Test
    public void agreementIsShownAndBackAsksBeforeLeaving() throws Exception {
        click(R.id.agreement_text);
        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog shows its title at once, while the agreement text arrives from the server
        // afterwards.
        assertEquals("《用户协议》", shadowOf(agreement).getTitle().toString());
        waitFor(() -> shadowOf(agreement).getMessage().toString().startsWith("用户协议：注册和使用"));
        agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        activity.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出登录？", shadowOf(exit).getMessage().toString());
        // The negative button of the exit question keeps the user on the login screen.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        type(R.id.phone_input, "13800000013");
        SdkServer server = server();
        synchronized (server) { // the server answers the code request only after the user has left
            click(R.id.send_code_button);
            activity.onBackPressed();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        assertTrue(activity.isFinishing());
        // Leaving clears currentFragment, so the reply that arrives later finds no fragment on the
        // finished screen.
        assertNull(activity.currentFragment);
        // The request itself did reach the server. The sleep and idle then give its late reply
        // time to be delivered and its main-thread callbacks time to run on the finished screen.
        waitFor(() -> server.codeFor("13800000013", "1") != null);
        Thread.sleep(300);
        idle();
    }
}
