/*
 * Hosts the phone-number login flow. onCreate puts a PhoneLoginFragment into the content area, and
 * the nested PhoneLoginListener turns its callbacks into server calls. Every call goes through
 * request(), which runs ApiClient on a worker thread and posts the reply back through a
 * main-thread Handler. From there it either passes the reply's data object to the success callback
 * or shows the error on the current page. A successful login stores the session and account
 * settings in SdkHolder, saves the phone number and posts CheckAccountActivateTask.
 * continueAfterActivate is the exit point that returns RESULT_OK.
 */
package com.torrora.android.sdk.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.fragment.BaseFragment;
import com.torrora.android.sdk.fragment.PhoneLoginFragment;
import com.torrora.android.sdk.fragment.PhoneLoginHost;
import com.torrora.android.sdk.model.AccountInfo;
import com.torrora.android.sdk.model.LoginSession;
import com.torrora.android.sdk.net.ApiClient;
import com.torrora.android.sdk.net.RequestParams;
import com.torrora.android.sdk.service.holder.SdkHolder;
import com.torrora.android.sdk.utils.SharedPrefs;

import java.util.Map;

import org.json.JSONObject;

/**
 * 手机号登录
 */
public class QGMainActivity extends FragmentActivity {
    /** 当前显示的页面 */
    public BaseFragment currentFragment;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted here run
     * on the UI thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // replace rather than add, so only one login page sits in android.R.id.content.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new PhoneLoginFragment()).commit();
    }

    @Override
    public void onBackPressed() {
        // The current page gets the first chance at the back key; the exit confirmation appears
        // only when onBack returns false or there is no page.
        if (currentFragment != null && currentFragment.onBack()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage("确定退出登录？")
                .setPositiveButton("确定", new MainExitListener(this))
                .setNegativeButton("取消", null)
                .show();
    }

    /** 账号激活检查之后：登录完成，关闭登录页 */
    final void continueAfterActivate() {
        // The result must be set before finish() for the caller to receive RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    /** 在后台请求服务器，应答（无应答时为 null）交回主线程 */
    private void request(final String path, final Map<String, String> extras, final Answer answer) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject response = ApiClient.getInstance().request(path,
                        RequestParams.build(QGMainActivity.this, extras));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The page may be gone by the time the reply arrives; the reply is then
                        // dropped instead of calling into a null page.
                        if (currentFragment == null) {
                            return;
                        }
                        // A reply succeeds only when its boolean "result" is true. A missing or
                        // false field shows the server's "error" text, and no reply at all shows
                        // the network-failure message.
                        if (response != null && response.optBoolean("result")) {
                            answer.onSuccess(response.optJSONObject("data"));
                        } else {
                            currentFragment.showMessage(response == null ? "网络请求失败，请稍后重试"
                                    : response.optString("error"));
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Receives the data object of a successful reply; always invoked on the main thread.
     */
    private interface Answer {
        void onSuccess(JSONObject data);
    }

    public class PhoneLoginListener implements PhoneLoginFragment.LoginCallback {

        @Override
        public void onSubmitLogin(final String account, String verifyCode) {
            request("/v1/user/phoneLogin", RequestParams.of("phone", account, "code", verifyCode), new Answer() {
                @Override
                public void onSuccess(JSONObject data) {
                    LoginSession session = new LoginSession();
                    session.account = data.optString("account");
                    session.userData = new QGUserData(data.optString("uid"), data.optString("token"));
                    SdkHolder.getInstance().session = session;
                    // The login reply must carry account_info. optJSONObject returns null when it
                    // is absent, and the next line would then throw on the main thread.
                    JSONObject info = data.optJSONObject("account_info");
                    AccountInfo accountInfo = new AccountInfo();
                    accountInfo.logoUrl = info.optString("logo_url");
                    accountInfo.showCustomerCenter = info.optBoolean("show_customer_center");
                    SdkHolder.getInstance().config.accountInfo = accountInfo;
                    // Remembers the phone number just used, under key "phone_account" in the
                    // "phone_login" store.
                    SharedPrefs phoneStorage = new SharedPrefs(QGMainActivity.this, "phone_login");
                    phoneStorage.edit();
                    phoneStorage.putString("phone_account", account);
                    phoneStorage.commit();
                    // Posted rather than run directly, so the activation check starts after this
                    // callback has returned.
                    handler.post(new CheckAccountActivateTask(QGMainActivity.this));
                }
            });
        }

        /** 没有其他登录方式：离开登录页 */
        @Override
        public void onSwitchLoginClick() {
            finish();
        }

        @Override
        public void onRequestVerifyCode(String account, String loginType) {
            // loginType goes to the server as "type" together with the phone number.
            request("/v1/user/sendCode", RequestParams.of("phone", account, "type", loginType), new Answer() {
                @Override
                public void onSuccess(JSONObject data) {
                    // A fresh countdown task is made for each successful send; startCountdown
                    // cancels any earlier timer on the page.
                    new PhoneLoginHost((PhoneLoginFragment) currentFragment).startCountdown();
                }
            });
        }

        @Override
        public void onAgreementClick() {
            ((PhoneLoginFragment) currentFragment).showAgreementDialog();
        }
    }
}
