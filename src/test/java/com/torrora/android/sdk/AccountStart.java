/*
 * Starts the local SDK server, then builds the main login, user-center and customer-service
 * activities in turn and dumps each one's visible text through show and print. show drains pending
 * main-thread work with idle before walking the window's view tree, so text set by queued
 * callbacks is included. The user-center and customer-service screens are built only after
 * hostBinds registers the matching service action. The customer-service dump waits until the FAQ
 * list has arrived, because it loads asynchronously.
 */
package com.torrora.android.sdk;

import static support.TestSupport.hostBinds;
import static support.TestSupport.idle;
import static support.TestSupport.server;
import static support.TestSupport.signIn;
import static support.TestSupport.waitFor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrora.android.sdk.activity.QGCustomerServiceActivity;
import com.torrora.android.sdk.activity.QGMainActivity;
import com.torrora.android.sdk.activity.QGUserCenterActivity;
import com.torrora.android.sdk.login.faq.FaqData;
import com.torrora.android.sdk.service.holder.SdkHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start of the account SDK: the server stand-in, then the phone login, the user center and
 * the customer service under Robolectric, printing what each screen shows. Run with: mvn -q test -Dtest=AccountStart
 */
@RunWith(RobolectricTestRunner.class)
public class AccountStart {
    static void show(Activity activity) {
        idle();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first walk of the view tree. An invisible view returns before its children are
     * visited, so a whole GONE or INVISIBLE subtree is skipped.
     */
    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint in parentheses instead, so an empty phone field with
            // hint "请输入手机号码" prints "(请输入手机号码)". Newlines are flattened so each view stays on one
            // output line, e.g. "59秒后\n重新获取" becomes "59秒后 重新获取".
            String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
            System.out.println("  " + view.getClass().getSimpleName() + ": " + shown.replace("\n", " "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void start() throws Exception {
        server();
        show(Robolectric.buildActivity(QGMainActivity.class).setup().get());
        // signIn returns the login activity, and its isFinishing value is printed to show whether
        // the screen closed itself after a successful login.
        QGMainActivity login = signIn("13912345678");
        show(login);
        System.out.println("signed in: account " + SdkHolder.getInstance().session.account + ", uid "
                + SdkHolder.getInstance().session.userData.getUid() + ", screen finished " + login.isFinishing());
        hostBinds("com.torrora.android.sdk.USER_SERVICE");
        show(Robolectric.buildActivity(QGUserCenterActivity.class).setup().get());
        hostBinds("com.torrora.android.sdk.CUSTOMER_SERVICE");
        QGCustomerServiceActivity service = Robolectric.buildActivity(QGCustomerServiceActivity.class).setup().get();
        // FAQ entries reach FaqData from the server off the main thread, so the dump would
        // otherwise catch an empty list.
        waitFor(() -> !FaqData.getList().isEmpty());
        show(service);
    }
}
