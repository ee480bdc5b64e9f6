/*
 * Customer-service screen with a title bar, three tab buttons and a ViewPager whose pages 0, 1 and
 * 2 hold the FAQ, auth-problem and my-problem fragments. The third page and the guest tab exist
 * only when the login session has user data. Broadcasts for four actions are turned by
 * ProblemReceiver into Handler messages (what 1 to 4 by action, arg1 for the kind, obj for the
 * text), and handleMessage applies them to the fragments, dialogs or title bar. The pager is built
 * only when message 5, posted at the end of onCreate, is handled. The receiver and the service
 * binding are set up in onStart and released in onStop.
 */
package com.torrora.android.sdk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.fragment.LoadingDialog;
import com.torrora.android.sdk.login.customer.AuthProblemFragment;
import com.torrora.android.sdk.login.customer.FaqFragment;
import com.torrora.android.sdk.login.customer.MyProblemFragment;
import com.torrora.android.sdk.login.faq.FaqData;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.model.LoginSession;
import com.torrora.android.sdk.net.ApiClient;
import com.torrora.android.sdk.service.QuickGameSdkService;
import com.torrora.android.sdk.service.binder.UserServiceBinder;
import com.torrora.android.sdk.service.holder.SdkHolder;
import com.torrora.android.sdk.utils.QGLog;
import com.torrora.android.sdk.view.QGTitleBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户服务 Activity
 */
public class QGCustomerServiceActivity extends FragmentActivity
        implements Handler.Callback, View.OnClickListener {

    private Context context;
    /** 标题栏 */
    private QGTitleBar titleBar;
    /** 选项卡 */
    private Button faqTab, myProblemTab;
    /**
     * The pager adapter hides or shows this tab each time it reports its page count.
     */
    Button guestTab;
    /** 页面适配器：负责各分页之间的切换 */
    private ProblemPagerAdapter pagerAdapter;
    /** Fragment支持包的管理器 */
    FragmentManager fragmentManager;
    /** 当前登录用户的数据 */
    QGUserData userData;
    /** 侦听服务器返回信息的广播接收器 */
    private ProblemReceiver problemReceiver;
    FaqFragment faqFragment;// 常见问题的分页碎片
    MyProblemFragment myProblemFragment;// 我的问题的分页碎片
    /** ❲用户信息❳的服务连接 */
    private ServiceConnection serviceConnection = new CustomerServiceConnection(this);
    /**
     * Records what bindService returned, so onStop only unbinds a connection that was actually
     * bound.
     */
    private boolean serviceBound;
    public UserServiceBinder userInfoService;
    /** 页面状态变换的信息处理器 */
    Handler handler = new Handler(this);
    /** 加载提示对话框 */
    LoadingDialog loadingDialog;
    /** 分页的视窗 */
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qg_activity_customer_service);
        // Registered here and again in onStart; registerProblemReceiver does nothing while a
        // receiver is held, so only one is registered at a time.
        registerProblemReceiver();// 注册广播接收器
        context = this;// 上下文
        fragmentManager = getSupportFragmentManager();// 获取 Fragment 管理器

        titleBar = (QGTitleBar) findViewById(R.id.qg_title_bar);// 加入 标题栏
        titleBar.setTitle(R.string.qg_customer_service);
        titleBar.setBackButton(R.drawable.qg_ic_back, new CustomerServiceBackListener(this));// 设置标题栏的左按钮
        titleBar.refresh();

        faqTab = (Button) findViewById(R.id.qg_tab_faq);
        myProblemTab = (Button) findViewById(R.id.qg_tab_my_problem);
        guestTab = (Button) findViewById(R.id.qg_tab_guest);
        faqTab.setOnClickListener(this);
        myProblemTab.setOnClickListener(this);
        guestTab.setOnClickListener(this);
        // All three fragments are created up front because the pager adapter returns these same
        // instances instead of building new ones.
        faqFragment = FaqFragment.newInstance();// 创建【常见问题】碎片
        authProblemFragment = AuthProblemFragment.newInstance();// 创建【客服认证】碎片
        myProblemFragment = MyProblemFragment.newInstance();// 创建【我的问题】碎片

        new ChannelHelper(this);
        LoginSession loginSession = SdkHolder.getInstance().session;
        // userData stays null without a session or its user data, and that null makes the adapter
        // report two pages and hide the guest tab.
        userData = loginSession != null && loginSession.userData != null ?
                loginSession.userData : null;
        // Pager setup is deferred to handleMessage case 5, which runs on this activity's looper
        // after onCreate returns; selectTab dereferences viewPager and needs that step done first.
        handler.sendEmptyMessage(5);// 触发初始化分页
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restores the receiver after onStop has unregistered it and cleared the field.
        registerProblemReceiver();
        Intent intent = new Intent(this, QuickGameSdkService.class);
        intent.setAction("com.torrora.android.sdk.CUSTOMER_SERVICE");
        serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        if (serviceBound) {
            unbindService(serviceConnection);
        }

        // The field is cleared so that the next registerProblemReceiver call creates and registers
        // a fresh receiver.
        if (problemReceiver != null) {
            unregisterReceiver(problemReceiver);
            problemReceiver = null;
        }
        super.onStop();
    }

    /**
     * 选择客户服务的选项卡并切换到对应分页
     *
     * @param index 分页序号 0，1，2
     */
    void selectTab(int index) {
        // The soft keyboard is hidden when switching to any page except index 1.
        if (index != 1) {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager.isActive()) {// 隐藏软键盘
                manager.hideSoftInputFromWindow(faqTab.getApplicationWindowToken(), 0);
            }
        }

        // Each branch selects exactly one button and moves the pager with smooth scrolling; any
        // index other than 1 or 2, including negative values, falls to page 0.
        switch (index) {
            case 1:
                faqTab.setSelected(false);
                myProblemTab.setSelected(true);
                guestTab.setSelected(false);
                viewPager.setCurrentItem(1, true);
                break;

            case 2:
                faqTab.setSelected(false);
                myProblemTab.setSelected(false);
                guestTab.setSelected(true);
                viewPager.setCurrentItem(2, true);
                break;

            default:
                faqTab.setSelected(true);
                myProblemTab.setSelected(false);
                guestTab.setSelected(false);
                viewPager.setCurrentItem(0, true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The FAQ, guest and my-problem buttons map to pages 0, 2 and 1 respectively.
        final int viewId = v.getId();
        if (viewId == faqTab.getId()) {
            selectTab(0);
        }
        if (viewId == guestTab.getId()) {
            selectTab(2);
        }
        if (viewId == myProblemTab.getId()) {
            selectTab(1);
        }
    }

    /**
     * The receiver listens for the four actions that ProblemReceiver maps to message codes 1 to 4.
     */
    private void registerProblemReceiver() {
        if (problemReceiver == null) {
            problemReceiver = new ProblemReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.torrora.android.sdk.FAQ_LIST");
            intentFilter.addAction("com.torrora.android.sdk.AUTH_PROBLEM");
            intentFilter.addAction("com.torrora.android.sdk.GUEST_PROBLEM");
            intentFilter.addAction("com.torrora.android.sdk.MY_PROBLEM");
            registerReceiver(problemReceiver, intentFilter);
        }
    }

    /**
     * 关闭"加载"对话框
     */
    private void dismissLoadingDialog() {
        // The dialog is dismissed only when it is actually showing; dismissAllowingStateLoss
        // avoids the exception that a plain dismiss raises after the state has been saved.
        if (loadingDialog != null && loadingDialog.getDialog() != null && loadingDialog.getDialog().isShowing()) {
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    AuthProblemFragment authProblemFragment;// 客服认证的分页碎片

    @Override
    public boolean handleMessage(Message m) {
        // m.what selects the source: 1 FAQ, 2 auth, 3 guest, 4 my problems, 5 pager setup. Cases 1
        // to 4 first close the loading dialog, and an arg1 with no matching branch does nothing
        // more.
        switch (m.what) {
            case 1://常见问题
                dismissLoadingDialog();
                switch (m.arg1) {
                    case 2:// 错误信息
                        showMessage((String) m.obj);
                        break;
                    case 3:// 常见问题列表数据
                        String data = (String) m.obj;
                        // A null or empty payload leaves the current FAQ list untouched.
                        if (!(TextUtils.isEmpty(data))) {
                            // The shared list is cleared before parsing, so a JSON error partway
                            // through leaves only the items parsed so far, and the adapter is
                            // still notified. For example, {"data":[{"title":"A","content":"B"}]}
                            // yields one item with id "0", title "A" and content "B".
                            FaqData.getList().clear();
                            try {
                                JSONArray array = new JSONObject(data).getJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    FaqData.add(new FaqData.Item(String.valueOf(i), object.getString("title"), object.getString("content")));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            faqFragment.adapter.notifyDataSetChanged();
                        }
                        break;
                }
                break;

            // Here arg1 1 opens the exit dialog and arg1 2 shows the error text; a data payload
            // (arg1 3) has no branch and is dropped.
            case 2://客服认证
                dismissLoadingDialog();
                switch (m.arg1) {
                    case 2:// 错误信息
                        dismissLoadingDialog();
                        showMessage((String) m.obj);
                        break;

                    case 1:
                        CustomerServiceExitDialog exitDialog = new CustomerServiceExitDialog(this);
                        exitDialog.show(fragmentManager, getString(R.string.qg_dialog_tag_prefix)
                                + getString(R.string.qg_dialog_tag_suffix));
                        break;
                }
                break;

            // Here arg1 1 opens the close dialog and arg1 2 shows the error text.
            case 3://游客功能
                dismissLoadingDialog();
                switch (m.arg1) {
                    case 1:
                        new CustomerServiceCloseDialog(this).show(fragmentManager, getString(R.string.qg_dialog_tag_prefix)
                                + getString(R.string.qg_dialog_tag_suffix));
                        break;

                    case 2:
                        showMessage((String) m.obj);
                        break;
                }
                break;
            case 4:// ❲我的问题❳
                dismissLoadingDialog();
                switch (m.arg1) {
                    case 2:// 错误信息
                        showMessage((String) m.obj);
                        break;

                    case 3:
                        String data = (String) m.obj;// 我的问题数据
                        // The data is set before refresh so that the refresh works on the new
                        // payload.
                        myProblemFragment.setData(data);
                        myProblemFragment.refresh();
                        break;
                }
                break;
            case 5:// 初始化分页
                // The view pager is looked up here, so viewPager stays null until this message has
                // been handled.
                viewPager = (ViewPager) findViewById(R.id.qg_view_pager);// 设置分页碎片的视窗
                pagerAdapter = new ProblemPagerAdapter(getSupportFragmentManager());// 设置页面适配器
                viewPager.setAdapter(pagerAdapter);// 将❲页面适配器❳加入到❲视窗❳里面
                viewPager.setOnPageChangeListener(new CustomerServicePageListener(this));// 设置滑动监听器
                selectTab(0);// 选择客户服务的选项卡
                break;
        }
        // Returning true marks every message as handled, including unknown codes, so the Handler's
        // own handleMessage is not called.
        return true;
    }

    /**
     * Holds static helpers that read and write the channel id, plus three API wrappers; each
     * wrapper sends the given parameter map to one fixed path through the shared ApiClient and
     * returns the JSON response.
     */
    public static class ChannelHelper implements AuthProblemFragment.Listener {

        private QGCustomerServiceActivity activity;

        private ChannelHelper(QGCustomerServiceActivity activity) {
            this.activity = activity;
        }

        /**
         * Shared process-wide; writeChannelIdToSdCard writes only this value, so it must be set
         * before that call.
         */
        public static String channelId;

        /**
         * 从 assets 文件加读取渠道ID
         *
         * @return 渠道ID
         */
        public static String readChannelId(Context context) {
            // Reads the asset in 100-byte chunks decoded as UTF-8. It returns null when the asset
            // is missing, unreadable or empty; otherwise it returns the raw text, including
            // placeholder values such as "default" or "0".
            String ret = null;
            InputStream fis;
            try {
                fis = context.getAssets().open("quickgame_sdk/channel_id.txt");
                StringBuffer sb = new StringBuffer();
                byte[] buf = new byte[100];
                int len;
                while ((len = fis.read(buf)) != -1) {
                    sb.append(new String(buf, 0, len, "utf-8"));
                }
                fis.close();
                if (sb.length() != 0) {
                    ret = sb.toString();
                }

                if ("default".equals(ret) || "null".equals(ret) || "".equals(ret) || "0".equals(ret)) {
                    return ret;
                } else if (!TextUtils.isEmpty(ret)) {
                    return ret;
                }

            } catch (IOException e) {
                QGLog.e("qkgame.ChannelUtil", "getChannelId-->read config" + e.getMessage());
            }
            return ret;
        }

        /**
         * 从 sdcard 读取 渠道id
         *
         * @param context 当前包环境
         * @return 渠道id
         */
        public static String readChannelIdFromSdCard(Context context) {
            // Returns the text of quickgame/<package name>/cid.qg on mounted external storage. It
            // returns null when storage is not mounted, a directory or the file is missing, the
            // file is empty, or reading fails.
            String ret = null;
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                File dir = new File(Environment.getExternalStorageDirectory(), "quickgame");
                if (dir.exists()) {
                    dir = new File(dir, context.getPackageName());
                    if (dir.exists()) {
                        File file = new File(dir, "cid.qg");
                        if (file.exists()) {
                            if (file.length() != 0) {
                                try {
                                    FileInputStream fis = new FileInputStream(file);
                                    byte[] buf = new byte[100];
                                    StringBuffer sb = new StringBuffer();
                                    int len;
                                    while ((len = fis.read(buf)) != -1) {
                                        sb.append(new String(buf, 0, len, "utf-8"));
                                    }
                                    fis.close();
                                    ret = sb.toString();
                                } catch (Exception e) {
                                    QGLog.e("qkgame.ChannelUtil", "getChannelId-->read package" + e.getMessage());
                                }
                            }
                        }
                    }
                }
            }
            return ret;
        }

        /**
         * 把渠道id写入 sdcard
         *
         * @param context 当前apk环境
         */
        public static void writeChannelIdToSdCard(Context context) {
            // A null, empty or "default" id is logged and nothing is written.
            if (TextUtils.isEmpty(channelId)) {
                QGLog.e("qkgame.ChannelUtil", "getChannelId-->write to package channelId is null");
                return;
            } else if ("default".equals(channelId)) {
                QGLog.e("qkgame.ChannelUtil", "getChannelId-->write to package  channelId is default");
                return;
            }
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                try {
                    File dir = new File(Environment.getExternalStorageDirectory(), "quickgame");
                    // Both directory levels are created on demand, so a first write works on empty
                    // storage.
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    dir = new File(dir, context.getPackageName());
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File file = new File(dir, "cid.qg");
                    // An existing file is deleted and recreated before it is opened for writing.
                    if (file.exists()) {
                        file.delete();
                        file.createNewFile();
                    }
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(channelId.getBytes());
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    QGLog.e("qkgame.ChannelUtil", "getChannelId-->write to local" + e.getMessage());
                }
            } else {
                QGLog.e("qkgame.ChannelUtil", "getChannelId-->write to local not find sd card");
            }

        }

        public static JSONObject getAgreement(Map parameter) {
            return ApiClient.getInstance().request("/v1/system/getAgreement", parameter);
        }

        public static JSONObject checkRealName(Map parameter) {
            return ApiClient.getInstance().request("/v1/auth/checkRealName", parameter);
        }

        public static JSONObject sendSmsCode(Map parameter) {
            return ApiClient.getInstance().request("/v1/user/sendCode", parameter);
        }

    }

    /**
     * 提供分页的个数与各分页碎片
     *
     * @see #selectTab(int)
     */
    final class ProblemPagerAdapter extends FragmentStatePagerAdapter {

        private QGCustomerServiceActivity activity;

        public ProblemPagerAdapter(FragmentManager fm) {
            super(fm);
            this.activity = QGCustomerServiceActivity.this;
        }

        /**
         * 没有用户数据时隐藏第三个选项卡，只显示两个分页
         */
        @Override
        public final int getCount() {
            // Example: without user data the count is 2, so only pages 0 and 1 exist and the guest
            // tab is gone; with user data the count is 3.
            if (activity.userData == null) {
                activity.guestTab.setVisibility(View.GONE);
                return 2;
            } else {
                activity.guestTab.setVisibility(View.VISIBLE);
                return 3;
            }
        }

        /**
         * 三个页面：0，常见问题；1，客服认证；2，我的问题
         */
        @Override
        public final Fragment getItem(int position) {
            // Any position outside 0 to 2 returns null.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = activity.faqFragment;
                    break;
                case 1:
                    fragment = activity.authProblemFragment;
                    break;
                case 2:
                    fragment = activity.myProblemFragment;
                    break;
            }
            return fragment;
        }
    }

    /**
     * 接收客户服务请求结果的广播
     */
    final class ProblemReceiver extends BroadcastReceiver {

        private QGCustomerServiceActivity activity;

        private ProblemReceiver() {
            this.activity = QGCustomerServiceActivity.this;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            // A message is obtained from the activity's handler, so sendToTarget below delivers it
            // to handleMessage.
            Message message = activity.handler.obtainMessage();

            // 按广播类型设置消息，arg1：1 有结果，2 错误信息，3 数据
            if ("com.torrora.android.sdk.FAQ_LIST".equals(action)) {
                // The key checks run in the order result, error_data, data, so a later key wins.
                // An intent with both error_data and data becomes arg1 3 carrying the data string,
                // and one with none of the keys leaves arg1 at 0.
                message.what = 1;
                if (bundle.containsKey("result")) {
                    message.arg1 = 1;
                }
                if (bundle.containsKey("error_data")) {
                    message.arg1 = 2;
                    message.obj = bundle.getString("error_data");
                }
                if (bundle.containsKey("data")) {
                    message.arg1 = 3;
                    message.obj = bundle.getString("data");
                }
            }
            if ("com.torrora.android.sdk.AUTH_PROBLEM".equals(action)) {
                message.what = 2;
                if (bundle.containsKey("result")) {
                    message.arg1 = 1;
                }
                if (bundle.containsKey("error_data")) {
                    message.arg1 = 2;
                    message.obj = bundle.getString("error_data");
                }
                if (bundle.containsKey("data")) {
                    message.arg1 = 3;
                    message.obj = bundle.getString("data");
                }
            }
            if ("com.torrora.android.sdk.GUEST_PROBLEM".equals(action)) {
                message.what = 3;
                if (bundle.containsKey("result")) {
                    message.arg1 = 1;
                }
                if (bundle.containsKey("error_data")) {
                    message.arg1 = 2;
                    message.obj = bundle.getString("error_data");
                }
                if (bundle.containsKey("data")) {
                    message.arg1 = 3;
                    message.obj = bundle.getString("data");
                }
            }
            if ("com.torrora.android.sdk.MY_PROBLEM".equals(action)) {
                message.what = 4;
                if (bundle.containsKey("result")) {
                    message.arg1 = 1;
                }
                if (bundle.containsKey("error_data")) {
                    message.arg1 = 2;
                    message.obj = bundle.getString("error_data");
                }
                if (bundle.containsKey("data")) {
                    message.arg1 = 3;
                    message.obj = bundle.getString("data");
                }
            }
            // An action that matches none of the four checks still sends a message with what 0,
            // which handleMessage ignores.
            message.sendToTarget();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does nothing until onCreate has found the title bar.
     */
    public final void showMessage(String message) {
        if (titleBar != null) {
            titleBar.showMessage(message);
        }
    }
}
