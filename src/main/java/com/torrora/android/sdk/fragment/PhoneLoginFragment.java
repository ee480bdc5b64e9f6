/*
 * Phone-number login screen, also used for phone binding when loginType is 5. It prefills the last
 * stored phone number, checks input locally, and passes send-code, login, switch and agreement
 * actions to the host QGMainActivity through a LoginCallback. Send-code and login requests go
 * through that callback. The send-code button's countdown is driven from outside through
 * countdownTimer and countdownSeconds, which CodeButtonResetTask reads on each tick. The callback
 * exists only between onAttach and onDetach.
 */
package com.torrora.android.sdk.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.activity.QGMainActivity;
import com.torrora.android.sdk.model.AccountInfo;
import com.torrora.android.sdk.model.UserSession;
import com.torrora.android.sdk.service.holder.SdkHolder;
import com.torrora.android.sdk.utils.SharedPrefs;
import com.torrora.android.sdk.view.QGTitleBar;

import java.util.Timer;

public final class PhoneLoginFragment extends BaseFragment {

    /**
     * Single shared instance, so field values such as loginType stay set across repeated displays
     * of the screen.
     */
    private static PhoneLoginFragment instance;
    /**
     * Cancelled and cleared in onDestroyView so that no tick touches views that no longer exist.
     */
    Timer countdownTimer;
    /**
     * Seconds left in the send-code countdown. -1 tells CodeButtonResetTask to restore the button.
     */
    int countdownSeconds;
    EditText phoneInput;
    EditText codeInput;
    Button sendCodeButton;
    ImageView clearPhoneButton;
    ImageView clearCodeButton;
    /**
     * Sent with each code request as a string. The value 5 also switches the title to the binding
     * variant.
     */
    public int loginType = 1;
    private Button loginButton;
    private CheckBox agreeCheckBox;
    private TextView agreementText;
    private RelativeLayout switchLoginLayout;
    private SharedPrefs phoneStorage;
    private LoginCallback callback;
    /**
     * Accepts exactly 11 digits starting with 1. For example, "10000000000" matches, while
     * "1000000000" and "100000000000" do not.
     */
    private String phonePattern = "^((1[0-9]))\\d{9}$";

    public static PhoneLoginFragment getInstance() {
        // Creates the instance lazily on the first call and returns it on every later call.
        if (null == instance) {
            instance = new PhoneLoginFragment();
        }
        return instance;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a QGMainActivity, because the cast throws otherwise. The callback is an
        // inner-class instance bound to that activity.
        QGMainActivity mainActivity = (QGMainActivity) activity;
        callback = mainActivity.new PhoneLoginListener();
    }

    @Override
    public void onDetach() {
        callback = null;
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened here, before onCreateView runs, because initView reads the saved phone number
        // from this store.
        phoneStorage = new SharedPrefs(getActivity(), "phone_login");
    }

    @Override
    public void onResume() {
        ((QGMainActivity) getActivity()).currentFragment = this;
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.phone_login, null);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    protected void initView(View view) {
        titleBar = (QGTitleBar) view.findViewById(R.id.title_bar);
        if (loginType == 5) {
            titleBar.setTitle("手机号绑定");
        } else {
            titleBar.setTitle(R.string.phone_login_title);
        }


        // The logo is shown only when there is a session with account info and a non-empty logo
        // URL. Every other case hides it.
        UserSession userSession = SdkHolder.getInstance().config;
        if (userSession == null || userSession.accountInfo == null) {
            titleBar.hideLogo();
        } else {
            AccountInfo accountInfo = userSession.accountInfo;
            if (!TextUtils.isEmpty(accountInfo.logoUrl)) {
                titleBar.setLogo(accountInfo.logoUrl);
            } else {
                titleBar.hideLogo();
            }
        }

        titleBar.setBackButton(R.drawable.title_button,
                new TitleButtonClickListener(this));
        titleBar.hideRightButton();
        if (!TextUtils.isEmpty(this.subTitle)) {
            titleBar.setSubTitle(this.subTitle);
        }

        phoneInput = (EditText) view.findViewById(R.id.phone_input);
        // Prefills the number stored under "phone_account". When none is stored, the field is left
        // as inflated.
        String phone = phoneStorage.getString("phone_account", null);
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setText(phone);
        }
        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
        phoneInput.setOnFocusChangeListener(new PhoneFocusListener(this));
        phoneInput.setOnEditorActionListener(new PhoneEditorActionListener(this));

        codeInput = (EditText) view.findViewById(R.id.code_input);
        codeInput.addTextChangedListener(new CodeTextWatcher(this));
        codeInput.setOnFocusChangeListener(new CodeFocusListener(this));
        codeInput.setOnEditorActionListener(new CodeEditorActionListener(this));

        clearPhoneButton = (ImageView) view.findViewById(R.id.clear_phone);
        clearPhoneButton.setOnClickListener(this);
        // The clear-phone button starts hidden even when a number was prefilled. The clear-code
        // button's visibility is left as inflated.
        clearPhoneButton.setVisibility(View.GONE);

        clearCodeButton = (ImageView) view.findViewById(R.id.clear_code);
        clearCodeButton.setOnClickListener(this);

        sendCodeButton = (Button) view.findViewById(R.id.send_code_button);
        sendCodeButton.setOnClickListener(this);

        loginButton = (Button) view.findViewById(R.id.login_button);
        loginButton.setOnClickListener(this);

        agreeCheckBox = (CheckBox) view.findViewById(R.id.agree_checkbox);

        agreementText = (TextView) view.findViewById(R.id.agreement_text);
        agreementText.setOnClickListener(this);

        switchLoginLayout = (RelativeLayout) view.findViewById(R.id.switch_login_layout);
        switchLoginLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The first four targets form one else-if chain. The switch-login and agreement checks are
        // separate ifs, so they are tested on every click.
        if (viewId == clearPhoneButton.getId()) {
            phoneInput.setText("");
        } else if (viewId == clearCodeButton.getId()) {
            codeInput.setText("");
        } else if (viewId == sendCodeButton.getId()) {
            requestVerifyCode();
        } else if (viewId == loginButton.getId()) {
            submitLogin();
        }

        if (viewId == switchLoginLayout.getId()) {
            callback.onSwitchLoginClick();
        }

        if (viewId == agreementText.getId()) {
            callback.onAgreementClick();
        }
    }

    public void submitLogin() {
        // The agreement box is checked before the inputs, so an unchecked box hides any
        // empty-field error.
        if (!agreeCheckBox.isChecked()) {
            showToast("请阅读并同意用户协议！");
        } else {
            String account = phoneInput.getText().toString();
            String code = codeInput.getText().toString();
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(code)) {
                callback.onSubmitLogin(account, code);
            } else {
                // Only the first missing field is reported, with the phone number before the code.
                if (TextUtils.isEmpty(account)) {
                    showToast("手机号码不能为空！");
                } else if (TextUtils.isEmpty(code)) {
                    showToast("验证码不能为空！");
                }
            }
        }
    }

    public void requestVerifyCode() {
        final String target = phoneInput.getText().toString();
        // Checks run in order: empty, too short, then pattern. A number longer than 11 digits
        // passes the length check and is rejected by the pattern.
        if (TextUtils.isEmpty(target)) {
            showToast(getString(R.string.phone_empty));
        } else if (target.length() < 11) {
            // Numbers under 11 characters get their tip from PhoneLengthTipTask, posted to the UI
            // thread, instead of a direct toast.
            getActivity().runOnUiThread(
                    new PhoneLengthTipTask(this));
        } else if (!target.matches(phonePattern)) {
            showToast(getString(R.string.phone_invalid));
        } else {
            // loginType is sent as text, for example "1" for the default value.
            callback.onRequestVerifyCode(target, loginType+"");
            Log.e("qgdev","gainVerifyNumber;"+loginType);
            clearPhoneButton.setVisibility(View.GONE);
        }
    }

    //重置获取验证码按钮
    public void setVerifyButtonEnabled(boolean isTimer) {
        // true means a countdown is running, so the button is disabled and drawn greyed. false
        // restores the default label, colour and clickability.
        if (isTimer) {
            sendCodeButton.setClickable(false);
            sendCodeButton.setBackgroundResource(R.drawable.button_disabled);
            sendCodeButton.setTextColor(Color.BLACK);
        } else {
            sendCodeButton.setBackgroundResource(R.drawable.button_normal);
            sendCodeButton.setText("获取\n验证码");
            sendCodeButton.setTextColor(getResources().getColor(R.color.button_text));
            sendCodeButton.setClickable(true);
        }
    }

    // Colours the first occurrence of the countdown number inside the button text
    SpannableStringBuilder highlightCount(String text, String count) {
        // Only the first occurrence is coloured. For "Retry in 45s" with count "45", start is 9
        // and end is 11. If count is absent, the plain text is returned without a span.
        int start = text.indexOf(count);
        SpannableStringBuilder builder;
        if (start < 0) {
            builder = new SpannableStringBuilder(text);
        } else {
            int end = count.length() + start;
            SpannableStringBuilder source = new SpannableStringBuilder(text);
            source.clearSpans();
            // Replaces the range with the same digits, so the text does not change. Only the span
            // set next adds the colour.
            builder = source.replace(start, end, count);
            AgreementSpan span = new AgreementSpan();
            builder.setSpan(span, start, count.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public void showAgreementDialog() {
        AgreementDialog dialog = new AgreementDialog(this);
        // The agreement string resource doubles as the dialog's fragment tag.
        dialog.show(getFragmentManager(), getString(R.string.user_agreement));
    }

    @Override
    public boolean onBack() {
        return false;
    }

    /**
     * The host's actions for this screen. onAttach fills it with QGMainActivity's
     * PhoneLoginListener.
     */
    public interface LoginCallback {
        void onSubmitLogin(String account, String verifyCode);

        void onSwitchLoginClick();

        void onRequestVerifyCode(String account,String loginType);

        void onAgreementClick();
    }

    /**
     * Span used by highlightCount to colour the countdown digits. Its click handler is empty, so
     * it only changes appearance.
     */
    final class AgreementSpan extends ClickableSpan {
        private PhoneLoginFragment owner;

        AgreementSpan() {
            this.owner = PhoneLoginFragment.this;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws the span in the link_text colour from this fragment's resources.
            ds.setColor(owner.getResources().getColor(R.color.link_text));

        }

        @Override
        public void onClick(View widget) {
        }
    }
}
