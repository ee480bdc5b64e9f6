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
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new PhoneLoginFragment()).commit();
    }

    @Override
    public void onBackPressed() {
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
                        if (currentFragment == null) {
                            return;
                        }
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
                    JSONObject info = data.optJSONObject("account_info");
                    AccountInfo accountInfo = new AccountInfo();
                    accountInfo.logoUrl = info.optString("logo_url");
                    accountInfo.showCustomerCenter = info.optBoolean("show_customer_center");
                    SdkHolder.getInstance().config.accountInfo = accountInfo;
                    SharedPrefs phoneStorage = new SharedPrefs(QGMainActivity.this, "phone_login");
                    phoneStorage.edit();
                    phoneStorage.putString("phone_account", account);
                    phoneStorage.commit();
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
            request("/v1/user/sendCode", RequestParams.of("phone", account, "type", loginType), new Answer() {
                @Override
                public void onSuccess(JSONObject data) {
                    new PhoneLoginHost((PhoneLoginFragment) currentFragment).startCountdown();
                }
            });
        }

        @Override
        public void onAgreementClick() {
            ((PhoneLoginFragment) currentFragment).showAgreementDialog();
        }
    }

    /** 资源 id */
    public static final class Layouts {
        public static final int userCenter = R.layout.qg_activity_user_center;
    }

    public static final class Strings {
        public static final int passwordModified = R.string.qg_uc_password_modified;
        public static final int phoneBound = R.string.qg_uc_phone_bound;
        public static final int phoneUnbound = R.string.qg_uc_phone_unbound;
        public static final int genderUpdated = R.string.qg_uc_gender_updated;
        public static final int nickNameUpdated = R.string.qg_uc_nick_name_updated;
        public static final int resultSuffix = R.string.qg_uc_result_suffix;
        public static final int codeSent = R.string.qg_uc_code_sent;
        public static final int sendingCode = R.string.qg_uc_sending_code;
        public static final int requestFailed = R.string.qg_uc_request_failed;
        public static final int confirmLoading = R.string.qg_uc_confirm_loading;
    }

    public static final class layout {
        public static final int qg_activity_customer_service = R.layout.qg_activity_customer_service;
        public static final int phone_login = R.layout.phone_login;
    }

    public static final class id {
        public static final int qg_title_bar = R.id.qg_title_bar;
        public static final int qg_tab_faq = R.id.qg_tab_faq;
        public static final int qg_tab_my_problem = R.id.qg_tab_my_problem;
        public static final int qg_tab_guest = R.id.qg_tab_guest;
        public static final int qg_view_pager = R.id.qg_view_pager;
        public static final int title_bar = R.id.title_bar;
        public static final int phone_input = R.id.phone_input;
        public static final int code_input = R.id.code_input;
        public static final int clear_phone = R.id.clear_phone;
        public static final int clear_code = R.id.clear_code;
        public static final int send_code_button = R.id.send_code_button;
        public static final int login_button = R.id.login_button;
        public static final int agree_checkbox = R.id.agree_checkbox;
        public static final int agreement_text = R.id.agreement_text;
        public static final int switch_login_layout = R.id.switch_login_layout;
    }

    public static final class string {
        public static final int qg_customer_service = R.string.qg_customer_service;
        public static final int qg_dialog_tag_prefix = R.string.qg_dialog_tag_prefix;
        public static final int qg_dialog_tag_suffix = R.string.qg_dialog_tag_suffix;
        public static final int phone_login_title = R.string.phone_login_title;
        public static final int phone_empty = R.string.phone_empty;
        public static final int phone_invalid = R.string.phone_invalid;
        public static final int user_agreement = R.string.user_agreement;
    }

    public static final class drawable {
        public static final int qg_ic_back = R.drawable.qg_ic_back;
        public static final int title_button = R.drawable.title_button;
        public static final int button_normal = R.drawable.button_normal;
        public static final int button_disabled = R.drawable.button_disabled;
    }

    public static final class color {
        public static final int button_text = R.color.button_text;
        public static final int link_text = R.color.link_text;
    }
}
