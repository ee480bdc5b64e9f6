/*
 * Drives the user-center activity, signed in, through password change, phone unbind and rebind,
 * gender and nickname, and the plain pages. The remaining tests cover the agreement, the customer
 * centre, logout, and the BIND_PHONE entry action. open signs in, registers the user-service
 * action, starts the activity with an optional intent action, and waits until the user info has
 * loaded from the server. Controls are found by their visible text or hint through view, and click
 * idles after each tap. Verification codes are read back from the server by phone and type: "3"
 * for unbinding, "2" for binding.
 */
package com.torrora.android.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.call;
import static support.TestSupport.confirm;
import static support.TestSupport.hostBinds;
import static support.TestSupport.idle;
import static support.TestSupport.server;
import static support.TestSupport.signIn;
import static support.TestSupport.view;
import static support.TestSupport.waitFor;
import static support.TestSupport.waitForText;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.bean.QGUserInfo;
import com.torrora.android.sdk.service.holder.SdkHolder;
import com.torrora.android.sdk.ui.usercenter.BindPhoneFragment;
import com.torrora.android.sdk.ui.usercenter.PhoneVerifyFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    QGUserCenterActivity activity;

    void open(String phone, String action) throws Exception {
        server();
        signIn(phone);
        hostBinds("com.torrora.android.sdk.USER_SERVICE");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QGUserCenterActivity.class).setAction(action);
        activity = Robolectric.buildActivity(QGUserCenterActivity.class, intent).setup().get();
        // Pages depend on the loaded user info, such as the bound phone number, so tests must not
        // start before it arrives.
        waitFor(() -> SdkHolder.getInstance().session.userInfo != null);
    }

    void click(String text) {
        view(activity, text).performClick();
        idle();
    }

    void type(String hint, String text) {
        view(activity, hint).setText(text);
    }

    /** Requests a code on the current page; the sent-dialog starts the countdown, which ticks. */
    void requestCode() throws Exception {
        TextView button = view(activity, "获取验证码");
        click("获取验证码");
        confirm(activity, "验证码已发送");
        // requestCode needs the server to accept the request, because the countdown starts only
        // after the sent dialog is confirmed. While it runs the button is disabled and reads, for
        // example, "59秒后重新获取".
        assertFalse(button.isEnabled());
        waitFor(() -> button.getText().toString().matches("\\d+秒后重新获取"));
    }

    @Test
    public void passwordThenUnbindAndBindPhone() throws Exception {
        open("13600000001", null);
        assertTrue(view(activity, "账号：13600000001") != null);
        click("修改密码");
        type("原密码（未设置过则不填）", "wrong");
        type("新密码（至少 6 位）", "secret1");
        click("确定");
        waitForText(activity, "原密码错误");
        // An empty old password is accepted, matching the hint that it may be left blank if none
        // was set before.
        type("原密码（未设置过则不填）", "");
        click("确定");
        confirm(activity, "密码修改成功");

        click("手机绑定");
        // With a phone bound, the phone entry opens the verification page for unbinding. Once
        // unbound, the same entry opens the binding page instead.
        assertTrue(activity.currentFragment instanceof PhoneVerifyFragment);
        requestCode();
        type("请输入验证码", "000000");
        click("解绑");
        waitForText(activity, "验证码错误");
        type("请输入验证码", server().codeFor("13600000001", "3"));
        click("解绑");
        confirm(activity, "手机解绑成功");
        // After an unbind the mobile number is the empty string, not null.
        assertEquals("", SdkHolder.getInstance().session.userInfo.getMobileNumber());

        click("手机绑定");
        assertTrue(activity.currentFragment instanceof BindPhoneFragment);
        type("请输入手机号码", "13600000002");
        requestCode();
        type("请输入验证码", server().codeFor("13600000002", "2"));
        click("绑定");
        confirm(activity, "手机绑定成功");
        assertEquals("13600000002", SdkHolder.getInstance().session.userInfo.getMobileNumber());
        // A completed bind returns to the user-center main page.
        assertTrue(view(activity, "用户中心") != null);
    }

    @Test
    public void genderAndNickName() throws Exception {
        open("13600000003", null);
        click("性别");
        click("保存");
        // Saving without choosing a gender is rejected. Choosing "女" is stored as gender 2.
        waitForText(activity, "请选择性别");
        click("女");
        click("保存");
        confirm(activity, "性别修改成功");
        click("昵称");
        // A nickname of only a space is rejected as empty.
        type("请输入昵称", " ");
        click("保存");
        waitForText(activity, "昵称不能为空");
        type("请输入昵称", "小雨");
        click("保存");
        confirm(activity, "昵称修改成功");
        QGUserInfo info = SdkHolder.getInstance().session.userInfo;
        assertEquals(2, info.getGender());
        assertEquals("小雨", info.getNickName());
    }

    @Test
    public void plainPagesAgreementCustomerCenterAndLogout() throws Exception {
        open("13600000004", null);
        for (String page : new String[] {"密码说明", "账号安全", "意见反馈"}) {
            click(page);
            assertTrue(view(activity, "用户中心") == null);
            ((ViewGroup) view(activity, page).getParent().getParent()).getChildAt(0).performClick();
            idle();
            assertTrue(view(activity, "用户中心") != null);
        }

        click("用户协议");
        // Confirming loads the agreement text from the server into the page, and closing returns
        // to the main page.
        click("确定");
        waitForText(activity, "用户协议：注册和使用本游戏账号，即表示您同意遵守本协议。");
        click("关闭");
        assertTrue(view(activity, "用户中心") != null);
        click("用户协议");
        synchronized (server()) { // the text arrives after the page is closed
            click("确定");
            click("关闭");
        }
        // This gives the late agreement reply time to arrive, and idle runs its callbacks after
        // the page has closed.
        Thread.sleep(300);
        idle();

        click("客服中心");
        Intent center = shadowOf(activity).getNextStartedActivity();
        // Robolectric only records the started intent, so the customer-centre activity is built
        // from it by hand. Its web view then loads the gift page from the local server.
        QGCutomerCenterActivity centerActivity = Robolectric.buildActivity(QGCutomerCenterActivity.class, center).setup().get();
        waitFor(() -> "http://127.0.0.1:18765/gift".equals(shadowOf(centerActivity.webView).getLastLoadedUrl()));
        ((ViewGroup) view(centerActivity, "客服中心").getParent().getParent()).getChildAt(0).performClick();
        assertTrue(centerActivity.isFinishing());

        // The user data is captured before logout so that the old uid and token can be tried
        // afterwards.
        QGUserData signedIn = SdkHolder.getInstance().session.userData;
        click("退出登录");
        assertNull(SdkHolder.getInstance().session);
        assertTrue(activity.isFinishing());
        // The server ends the session asynchronously, so this polls until the old token is
        // refused.
        waitFor(() -> "请先登录".equals(call("/v1/user/getUserInfo",
                "uid", signedIn.getUid(), "token", signedIn.getToken()).optString("error")));
    }

    @Test
    public void bindPhoneActionOpensBindingAndEndsWithANotice() throws Exception {
        open("13600000005", "com.torrora.android.sdk.BIND_PHONE");
        // The BIND_PHONE action opens the binding page directly, without the main page.
        assertTrue(activity.currentFragment instanceof BindPhoneFragment);
        type("请输入手机号码", "136000");
        click("获取验证码");
        waitForText(activity, "手机号码格式不正确");
        type("请输入手机号码", "13600000006");
        requestCode();
        type("请输入验证码", server().codeFor("13600000006", "2"));
        click("绑定");
        confirm(activity, "手机绑定成功");
        // Under this action a successful bind finishes the activity, and the last broadcast sent
        // is PHONE_BIND_FORM_NOTICE.
        assertTrue(activity.isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.torrora.android.sdk.PHONE_BIND_FORM_NOTICE", sent.get(sent.size() - 1).getAction());
    }
}
