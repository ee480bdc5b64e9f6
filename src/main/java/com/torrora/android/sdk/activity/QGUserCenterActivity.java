/*
 * Activity that hosts the user center screens: it swaps account, phone, gender, nickname,
 * password, feedback and security fragments into the content view, binds the SDK service to reach
 * a UserActionService, and listens for result broadcasts. The listener classes show a loading
 * dialog and hand work to that service. Each registered broadcast is turned by UpdateReceiver into
 * a Message for handleMessage, which hides the loader and shows a result dialog or an error on
 * currentFragment. The activity closes at once when there is no login session or account.
 */
package com.torrora.android.sdk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.fragment.ActionDialog;
import com.torrora.android.sdk.fragment.BaseFragment;
import com.torrora.android.sdk.fragment.ConfirmDialog;
import com.torrora.android.sdk.fragment.LoadingDialog;
import com.torrora.android.sdk.ui.usercenter.AccountFragment;
import com.torrora.android.sdk.ui.usercenter.BindPhoneFragment;
import com.torrora.android.sdk.ui.usercenter.FeedbackFragment;
import com.torrora.android.sdk.ui.usercenter.GenderFragment;
import com.torrora.android.sdk.ui.usercenter.NickNameFragment;
import com.torrora.android.sdk.ui.usercenter.PasswordFragment;
import com.torrora.android.sdk.ui.usercenter.PhoneVerifyFragment;
import com.torrora.android.sdk.ui.usercenter.SecurityFragment;
import com.torrora.android.sdk.ui.usercenter.UserCenterFragment;
import com.torrora.android.sdk.bean.QGUserInfo;
import com.torrora.android.sdk.model.AccountInfo;
import com.torrora.android.sdk.model.LoginSession;
import com.torrora.android.sdk.service.QuickGameSdkService;
import com.torrora.android.sdk.service.binder.ModifyPasswordTask;
import com.torrora.android.sdk.service.binder.PhoneBindTask;
import com.torrora.android.sdk.service.binder.PhoneUnbindTask;
import com.torrora.android.sdk.service.binder.UserActionService;
import com.torrora.android.sdk.service.holder.SdkHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class QGUserCenterActivity extends FragmentActivity implements Handler.Callback {
  /**
   * Set to null after unregistering in onDestroy, which uses it to decide whether there is
   * anything to unregister.
   */
  private UpdateReceiver receiver;
  /**
   * Only the most recent loading dialog is tracked, because showLoading replaces this reference
   * each time, so hideLoading dismisses just the latest one.
   */
  private LoadingDialog loadingDialog;
  /**
   * Built during construction on the main thread, so handleMessage runs on the main looper for the
   * messages UpdateReceiver sends.
   */
  Handler handler = new Handler(this);
  Handler resultHandler = new UserCenterHandler(this);
  /**
   * The fragment most recently placed in the content view by this class; showError and the result
   * branches send their messages to it, so it must be set before any result arrives.
   */
  public BaseFragment currentFragment;
  /**
   * Holds the ConfirmDialog placed by openConfirm, which is put into the content view like an
   * ordinary fragment.
   */
  public BaseFragment sdkDialog;
  FragmentManager fragmentManager;
  private ServiceConnection serviceConnection = new UserCenterServiceConnection(this);
  /**
   * True only when bindService succeeded, so onDestroy unbinds only a real binding.
   */
  private boolean serviceBound;
  /**
   * Used by the menu and listener classes below, which need it non-null, that is, a connected
   * service, when they run.
   */
  UserActionService userService;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.qg_activity_user_center);

    // The receiver is registered before the session checks, so even after an early finish it is
    // registered and onDestroy can remove it.
    if (receiver == null) {
      receiver = new UpdateReceiver();
      IntentFilter filter = new IntentFilter();
      filter.addAction("com.torrora.android.sdk.MODIYF_PASSWORD");
      filter.addAction("com.torrora.android.sdk.PHONE_VERIFY");
      filter.addAction("com.torrora.android.sdk.UPDATE_USER");
      filter.addAction("com.torrora.android.sdk.UPDATE_USER_ERROR");
      filter.addAction("com.torrora.android.sdk.PHONE_BIND");
      filter.addAction("com.torrora.android.sdk.PHONE_UNBIND");

      registerReceiver(receiver, filter);
    }
    fragmentManager = getSupportFragmentManager();
    LoginSession loginSession = SdkHolder.getInstance().session;

    // A missing session or account closes the activity before the service is bound, so
    // serviceBound stays false and onDestroy skips unbinding.
    if (loginSession == null) {
      finish();
      return;
    }

    if (loginSession.account == null) {
      finish();
      return;
    }

    String action = getIntent().getAction();
    // Opened directly for binding a phone number
    if (!TextUtils.isEmpty(action) && "com.torrora.android.sdk.BIND_PHONE".equals(action)) {
      // Replaced without a back stack entry, so pressing back from the bind screen leaves the
      // activity.
      currentFragment = BindPhoneFragment.newInstance();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.replace(android.R.id.content, currentFragment);
      transaction.commit();
    } else {
      showMainFragment();
    }

    // BIND_AUTO_CREATE starts the service if needed, and the connection callback arrives later, so
    // userService stays null until then.
    final Intent i = new Intent(this, QuickGameSdkService.class);
    i.setAction("com.torrora.android.sdk.USER_SERVICE");
    serviceBound = bindService(i, serviceConnection, BIND_AUTO_CREATE);
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    if (serviceBound) {
      unbindService(serviceConnection);
    }
    if (receiver != null) {
      unregisterReceiver(receiver);
      receiver = null;
    }

    super.onDestroy();
  }

  /**
   * Replaces the content with a fresh UserCenterFragment for the session's account and adds no
   * back stack entry; it reads the session directly, so a session must exist.
   */
  public final void showMainFragment() {
    currentFragment =
            UserCenterFragment.newInstance(SdkHolder.getInstance().session.account);
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.replace(android.R.id.content, currentFragment);
    transaction.commit();
  }

  public final UserCenterFragment.UserCenterMenu createMenuListener() {
    return new MenuNavigator();
  }

  /**
   * what picks the operation and arg1 the outcome, as set by UpdateReceiver: 1 means the bundle
   * had a result key, 2 an error_data string in obj, and 3 a data JSON string in obj. Every branch
   * hides the loading dialog first, and returning true marks the message as handled.
   */
  @Override
  public boolean handleMessage(Message msg) {
    switch (msg.what) {
      // what 4 comes from the user-update error broadcast; showError falls back to the generic
      // text when obj is null or empty.
      case 4:
        hideLoading();
        showError((String) msg.obj);
        break;
      // what 5 is the password change: arg1 1 shows a success dialog built with
      // UserCenterReloadCallback, arg1 2 shows the error, and any other arg1 only hides the
      // loader.
      case 5:
        hideLoading();
        switch (msg.arg1) {
          case 1:
            UserCenterReloadCallback callback = new UserCenterReloadCallback(this);
            String message = getString(R.string.qg_uc_password_modified) + getString(R.string.qg_uc_result_suffix);
            callback.show(fragmentManager, message);
            break;
          case 2:
            showError((String) msg.obj);
            break;
        }
        break;
      // what 6 is the phone bind, with the same arg1 pattern and a BindPhoneCallback dialog on
      // success.
      case 6:
        hideLoading();
        switch (msg.arg1) {
          case 1:
            BindPhoneCallback callback = new BindPhoneCallback(this);
            String message = getString(R.string.qg_uc_phone_bound) + getString(R.string.qg_uc_result_suffix);
            callback.show(fragmentManager, message);
            break;
          case 2:
            showError((String) msg.obj);
            break;
        }
        break;
      // what 7 is the phone unbind, with the same arg1 pattern and a UserCenterBackCallback dialog
      // on success.
      case 7:
        hideLoading();
        switch (msg.arg1) {
          case 1:
            UserCenterBackCallback callback = new UserCenterBackCallback(this);
            String message = getString(R.string.qg_uc_phone_unbound) + getString(R.string.qg_uc_result_suffix);
            callback.show(fragmentManager, message);
            break;
          case 2:
            showError((String) msg.obj);
            break;
        }
        break;
      // what 8 is the verification code request; only arg1 2 and 3 are handled. On an error the
      // countdown is stopped on whichever phone fragment is current.
      case 8:
        hideLoading();
        switch (msg.arg1) {
          case 2:
            showError((String) msg.obj);
            if (currentFragment instanceof BindPhoneFragment) {
              ((BindPhoneFragment) currentFragment).setCounting(false);
            }
            if (currentFragment instanceof PhoneVerifyFragment) {
              ((PhoneVerifyFragment) currentFragment).setCounting(false);
            }
            break;
          // arg1 3 carries the server's JSON: when result is true, the code-sent dialog matching
          // the current fragment is shown; when it is false, the error string is shown and the
          // countdown is stopped.
          case 3:
            try {
              JSONObject obj = new JSONObject((String) msg.obj);
              if (obj.getBoolean("result")) {
                if (currentFragment instanceof BindPhoneFragment) {
                  FirstCodeCountdownCallback callback = new FirstCodeCountdownCallback(this);
                  String message = getString(R.string.qg_uc_code_sent);
                  callback.show(fragmentManager, message);
                }
                if (currentFragment instanceof PhoneVerifyFragment) {
                  SecondCodeCountdownCallback callback = new SecondCodeCountdownCallback(this);
                  String message = getString(R.string.qg_uc_code_sent);
                  callback.show(fragmentManager, message);
                }
              } else {
                showError(obj.getString("error"));
                if (currentFragment instanceof BindPhoneFragment) {
                  ((BindPhoneFragment) currentFragment).setCounting(false);
                }
                if (currentFragment instanceof PhoneVerifyFragment) {
                  ((PhoneVerifyFragment) currentFragment).setCounting(false);
                }
              }
            } catch (JSONException e) {
              // Malformed JSON only shows the generic failure text.
              e.printStackTrace();
              showError(null);
            }
            break;
        }
        break;
      // what 3 is a successful user update; the gender text is used when the gender screen is
      // current, and any other screen gets the nickname text.
      case 3:
        hideLoading();
        ActionDialog dialog = new UserCenterRefreshCallback(this);
        if (currentFragment instanceof GenderFragment) {
          String text = getString(R.string.qg_uc_gender_updated) + getString(R.string.qg_uc_result_suffix);
          dialog.show(fragmentManager, text);
        } else {
          String text = getString(R.string.qg_uc_nick_name_updated) + getString(R.string.qg_uc_result_suffix);
          dialog.show(fragmentManager, text);
        }
        break;
      // what 21 shows the generic request failure text on the current fragment.
      case 21:
        hideLoading();
        String text = getString(R.string.qg_uc_request_failed);
        currentFragment.showMessage(text);
        break;
      // Any other code, including 0 from an action UpdateReceiver does not recognize, only hides
      // the loader.
      default:
        hideLoading();
        break;
    }
    return true;
  }

  /**
   * A null or empty error falls back to the generic request failure string; currentFragment must
   * be non-null.
   */
  private void showError(String error) {
    String msg = TextUtils.isEmpty(error) ? getString(R.string.qg_uc_request_failed) : error;
    currentFragment.showMessage(msg);
  }

  /**
   * Each open method replaces the content view with a new sub screen, records it in
   * currentFragment and adds a back stack entry, so back returns to the previous screen.
   */
  final class MenuNavigator implements UserCenterFragment.UserCenterMenu {
    @Override
    public final void openAccount() {
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      currentFragment = AccountFragment.newInstance();
      transaction.replace(android.R.id.content, currentFragment);
      transaction.addToBackStack(null);
      transaction.commit();
    }

    @Override
    public final void openPhone() {
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      QGUserInfo userInfo = SdkHolder.getInstance().session.userInfo;
      String mobileNumber = userInfo.getMobileNumber();
      // With no saved mobile number the bind screen opens; otherwise the verify screen is opened
      // with the saved number.
      if (TextUtils.isEmpty(mobileNumber)) {
        currentFragment = BindPhoneFragment.newInstance();
      } else {
        currentFragment = PhoneVerifyFragment.newInstance(mobileNumber);
      }
      transaction.replace(android.R.id.content, currentFragment);
      transaction.addToBackStack(null);
      transaction.commit();
    }

    @Override
    public final void openGender() {
      // The edit screens are seeded with the session's current gender or nickname.
      QGUserInfo userInfo = SdkHolder.getInstance().session.userInfo;
      int sex = userInfo.getGender();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      currentFragment = GenderFragment.newInstance(sex);
      transaction.replace(android.R.id.content, currentFragment);
      transaction.addToBackStack(null);
      transaction.commit();
    }

    @Override
    public final void openNickName() {
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      QGUserInfo userInfo = SdkHolder.getInstance().session.userInfo;
      String nickName = userInfo.getNickName();
      currentFragment = NickNameFragment.newInstance(nickName);
      transaction.replace(android.R.id.content, currentFragment);
      transaction.addToBackStack(null);
      transaction.commit();
    }

    @Override
    public final void openCustomerCenter() {
      // Opens the customer center only when the config has account info with showCustomerCenter
      // set, passing isGuest as false; otherwise the tap does nothing.
      AccountInfo accountInfo = SdkHolder.getInstance().config.accountInfo;
      if (accountInfo != null) {
        if (accountInfo.showCustomerCenter) {
          Intent intent = new Intent(QGUserCenterActivity.this, QGCutomerCenterActivity.class);
          intent.putExtra("isGuest", false);
          startActivity(intent);
        }
      }
    }

    @Override
    public final void logout() {
      // Logs out through the bound service and then closes the activity; userService must be
      // connected.
      userService.controller.logout(true);
      finish();
    }

    @Override
    public final void openPassword() {
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      currentFragment = PasswordFragment.newInstance();
      transaction.replace(android.R.id.content, currentFragment);
      transaction.addToBackStack(null);
      transaction.commit();
    }

    @Override
    public final void openFeedback() {
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      currentFragment = FeedbackFragment.newInstance();
      transaction.replace(android.R.id.content, currentFragment);
      transaction.addToBackStack(null);
      transaction.commit();
    }

    @Override
    public final void openSecurity() {
      FragmentTransaction transaction =
              fragmentManager.beginTransaction();
      currentFragment = SecurityFragment.newInstance();
      transaction.replace(android.R.id.content, currentFragment);
      transaction.addToBackStack(null);
      transaction.commit();
    }

    @Override
    public final void showMain() {
      showMainFragment();
    }

    @Override
    public final void openConfirm() {
      // The confirm dialog replaces the content view without a back stack entry and is kept in
      // sdkDialog, while currentFragment stays unchanged.
      ConfirmDialog dialog = ConfirmDialog.newInstance(11);
      sdkDialog = dialog;
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.replace(android.R.id.content, sdkDialog);
      transaction.commit();
    }
  }

  /**
   * A new dialog is created on every call, and a null message reaches show as an empty string.
   */
  public final void showLoading(String message) {
    loadingDialog = LoadingDialog.newInstance();
    if (TextUtils.isEmpty(message)) {
      loadingDialog.show(fragmentManager, "");
    } else {
      loadingDialog.show(fragmentManager, message);
    }
  }

  /**
   * Dismisses only a dialog that is actually showing; dismissAllowingStateLoss lets this run even
   * after the activity state has been saved.
   */
  public final void hideLoading() {
    if (loadingDialog != null) {
      if (loadingDialog.getDialog() != null && loadingDialog.getDialog().isShowing()) {
        loadingDialog.dismissAllowingStateLoss();
      }
    }
  }


  /**
   * Maps each registered action to a message code for handleMessage: password change 5, phone
   * verify 8, bind 6, unbind 7, user update 3 and update error 4.
   */
  final class UpdateReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent i) {
      String action = i.getAction();
      if (!TextUtils.isEmpty(action)) {
        Bundle bundle = i.getExtras();
        Message msg = handler.obtainMessage();
        if ("com.torrora.android.sdk.MODIYF_PASSWORD".equals(action)) {
          msg.what = 5;
        }
        if ("com.torrora.android.sdk.PHONE_VERIFY".equals(action)) {
          msg.what = 8;
        }
        if ("com.torrora.android.sdk.PHONE_BIND".equals(action)) {
          msg.what = 6;
        }
        if ("com.torrora.android.sdk.PHONE_UNBIND".equals(action)) {
          msg.what = 7;
        }

        // A successful user update sends what 3 without copying any extras.
        if ("com.torrora.android.sdk.UPDATE_USER".equals(action)) {
          msg.what = 3;
          msg.sendToTarget();
        } else {
          if ("com.torrora.android.sdk.UPDATE_USER_ERROR".equals(action)) {
            msg.what = 4;
          }
          // what stays 0 only for an unmatched action, which is sent with no extras and falls to
          // the default branch; matched actions must carry extras, because the bundle is read
          // without a null check.
          if (msg.what != 0) {
            // Copy the result, error or data of the broadcast into the message
            if (bundle.containsKey("result")) {
              msg.arg1 = 1;
            }
            // The checks run in order and later ones overwrite earlier ones, so data wins over
            // error_data, which wins over result: a bundle with both result and error_data yields
            // arg1 2.
            if (bundle.containsKey("error_data")) {
              msg.arg1 = 2;
              msg.obj = bundle.getString("error_data");
            }
            if (bundle.containsKey("data")) {
              msg.arg1 = 3;
              msg.obj = bundle.getString("data");
            }
          }
          msg.sendToTarget();
        }
      }
    }
  }

  /**
   * Shows the loader, then queues a ModifyPasswordTask with the old and new passwords on the
   * service's controller; the loader stays up until handleMessage hides it.
   */
  public final class AccountChangeListener implements AccountFragment.AccountListener {
    @Override
    public final void onSubmit(String oldPass, String newPass) {
      showLoading("");
      UserActionService service = userService;
      ModifyPasswordTask task = new ModifyPasswordTask(service, oldPass, newPass);
      service.controller.execute(task);
    }
  }

  /**
   * Sends the chosen gender together with the session's current nickname, so only the gender
   * changes.
   */
  public final class GenderChangeListener implements GenderFragment.GenderListener {
    @Override
    public final void onGenderSelected(int gender) {
      showLoading("");
      QGUserInfo userInfo = SdkHolder.getInstance().session.userInfo;
      UserActionService service = userService;
      String nickName = userInfo.getNickName();
      service.updateUser(gender, nickName);
    }
  }

  /**
   * Counterpart of the gender listener: the new nickname is sent with the session's current
   * gender.
   */
  public final class NickNameChangeListener implements NickNameFragment.NickNameListener {
    @Override
    public final void onNickNameChanged(String name) {
      showLoading("");
      QGUserInfo userInfo = SdkHolder.getInstance().session.userInfo;
      UserActionService service = userService;
      Integer gender = userInfo.getGender();
      service.updateUser(gender, name);
    }
  }

  /**
   * Listener for BindPhoneFragment: a code request passes the entered number with "2" as the
   * second argument, and onBind queues a PhoneBindTask with the number and code.
   */
  public final class PhoneVerifyChangeListener implements BindPhoneFragment.BindPhoneListener {
    @Override
    public final void onRequestCode(String phone) {
      userService.requestVerifyCode(phone, "2");
      showLoading(getString(R.string.qg_uc_sending_code));
    }

    @Override
    public final void onBind(String phone, String code) {
      showLoading("");
      UserActionService service = userService;
      PhoneBindTask task = new PhoneBindTask(service, phone, code);
      service.controller.execute(task);
    }
  }

  /**
   * Listener for PhoneVerifyFragment: the code is requested for the session's saved number with
   * "3" as the second argument and no loading dialog, and onUnbind queues a PhoneUnbindTask with
   * the code.
   */
  public final class PhoneBindChangeListener implements PhoneVerifyFragment.PhoneVerifyListener {
    @Override
    public final void onRequestCode() {
      QGUserInfo userInfo = SdkHolder.getInstance().session.userInfo;
      userService.requestVerifyCode(userInfo.getMobileNumber(), "3");
    }

    @Override
    public final void onUnbind(String code) {
      showLoading("");
      UserActionService service = userService;
      PhoneUnbindTask task = new PhoneUnbindTask(service, code);
      service.controller.execute(task);
    }
  }

  public final class ConfirmDialogHandler implements ConfirmDialog.DialogActionListener {
    /**
     * Reference to the outer activity, reachable from this handler object, which onConfirm passes
     * to AgreementFetchTask.
     */
    final QGUserCenterActivity activity = QGUserCenterActivity.this;

    @Override
    public final void onConfirm() {
      showLoading(getString(R.string.qg_uc_confirm_loading));
      // The task runs off the main thread, so any screen update it makes has to go back through a
      // handler or runOnUiThread.
      Thread t = new Thread(new AgreementFetchTask(this));
      t.start();
    }

    @Override
    public final void onCancel() {
      // Cancelling only hides a loader that may still be showing.
      hideLoading();
    }
  }
}
