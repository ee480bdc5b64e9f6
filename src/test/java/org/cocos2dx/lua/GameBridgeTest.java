/*
 * Tests the game-side bridge in AppActivity and SexySDK by reading the log lines that the SDK, the
 * Lua bridge, the custom service and the tracking libraries write under their own tags. start
 * builds the activity and registers a new Lua callback id for each test. signOut resets payment
 * and logs out, so tests do not leak login or paid state into each other. luaHears waits for a
 * message delivered on the GL thread to the current id. The tests cover lifecycle forwarding,
 * callback registration, login and logout, purchase outcomes, role upload, the user centre and
 * config, trackers, and the back-key exit dialog.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.idle;
import static support.TestSupport.logs;
import static support.TestSupport.waitFor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.quicksdk.Payment;

import org.cocos2dx.lua.luajavabridge.PushService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {
    private static final String SDK = "QuickSDK stand-in";
    private static final String LUA = "Cocos2dxLuaJavaBridge";
    private ActivityController<AppActivity> controller;
    private AppActivity activity;
    /**
     * This id is static and incremented in every setup, so each test's id differs from all earlier
     * ones and luaHears never matches a callback meant for a previous test.
     */
    private static int callback = 20;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        SexySDK.setNotifyCallBack(++callback);
    }

    @After
    public void signOut() {
        Payment.getInstance().setPaid(false);
        if (SexySDK.is_login()) {
            SexySDK.logout();
            idle();
        }
    }

    /** Waits until Lua has been told the message on the GL thread. */
    private void luaHears(String message) throws Exception {
        // With id 21 and message "hello", the expected line is: call 21 "hello" on GLThread.
        String expected = "call " + callback + " \"" + message + "\" on GLThread";
        waitFor(() -> logs(LUA).contains(expected));
    }

    @Test
    public void startInitialisesTheSdkAndForwardsTheLifecycle() {
        // Startup initialises the SDK with the product code, landscape orientation and true, and
        // starts PushService.
        assertTrue(logs(SDK).contains("init YOUR_PRODUCT_CODE landscape true"));
        Intent push = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(PushService.class.getName(), push.getComponent().getClassName());
        // Each Activity lifecycle step is forwarded to the SDK, and a new intent is logged with
        // its action.
        controller.pause().stop().restart().start().resume().newIntent(new Intent("game.NEW"));
        controller.pause().stop().destroy();
        List<String> sdk = logs(SDK);
        for (String call : new String[] {"onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart", "onDestroy"}) {
            assertTrue(call, sdk.contains(call));
        }
        assertTrue(sdk.contains("onNewIntent Intent { act=game.NEW }"));
        assertTrue(logs("CustomService stand-in").containsAll(List.of("onResume", "onStop", "onDestroy")));
    }

    @Test
    public void luaCallbacksRunOnTheGlThreadOnlyWhileRegistered() throws Exception {
        SexySDK.callLuaCBFun("hello");
        luaHears("hello");
        // Once a message is delivered, one reference to the callback remains. Unregistering with
        // -1 releases it to zero, and messages sent while unregistered are dropped.
        waitFor(() -> logs(LUA).contains("release " + callback + " refs 1"));
        SexySDK.setNotifyCallBack(-1);
        assertTrue(logs(LUA).contains("release " + callback + " refs 0"));
        SexySDK.callLuaCBFun("unheard");
        SexySDK.setNotifyCallBack(++callback);
        SexySDK.callLuaCBFun("heard");
        luaHears("heard");
        assertFalse(logs(LUA).toString().contains("unheard"));
    }

    @Test
    public void loginThenLogout() throws Exception {
        assertFalse(SexySDK.is_login());
        SexySDK.login();
        idle();
        luaHears("login_success");
        assertTrue(SexySDK.is_login());
        String uid = SexySDK.getUserID();
        assertEquals("player" + uid, SexySDK.get_user_name());
        // The login URL carries the uid and a 36-character token of hex digits and dashes.
        assertTrue(SexySDK.getLoginUrlString("").matches("/login_quick_ard\\?uid=" + uid + "&token=[-0-9a-f]{36}"));
        assertTrue(logs(SDK).contains("toolbar shown"));

        SexySDK.logout();
        idle();
        luaHears("logout_success");
        assertFalse(SexySDK.is_login());
        assertEquals("", SexySDK.get_user_name());
        // After logout the name is empty and the URL keeps its keys with empty values.
        assertEquals("/login_quick_ard?uid=&token=", SexySDK.getLoginUrlString(""));
        assertTrue(logs(SDK).contains("toolbar hidden"));
        SexySDK.logout();
        idle();
        // A second logout fails at the SDK with "not logged in" instead of reaching Lua as a
        // success.
        assertTrue(logs("Quick SDK Message").contains("退出登陆失败:not logged in"));
    }

    @Test
    public void purchaseAnswersUnpaidUnlessPaidAndFailsWithoutUser() throws Exception {
        SexySDK.purchase_item("o1", "gems", "个", "60 gems", 1, 6f, 6f, "g1", "http://cb", "x");
        idle();
        // Purchasing without a login fails. When logged in but unpaid, Lua hears pay_cancelled,
        // and setPaid(true) turns the answer into pay_success.
        luaHears("pay_failed");
        SexySDK.login();
        SexySDK.uploadUerData("s1", "Server 1", "Hero", "r9", "10", "2", "100", "Guild", true);
        SexySDK.purchase_item("o2", "gems", "个", "60 gems", 1, 6f, 6f, "g1", "http://cb", "x");
        idle();
        luaHears("pay_cancelled");
        // The payment log ties the order to the role uploaded just before it.
        assertTrue(logs(SDK).contains("pay o2 1 个 gems (g1, 60 gems) price 6.0 amount 6.0 callback http://cb for "
                + "Hero (r9) level 10 vip 2 balance 100 party Guild on Server 1 (s1) created 1473141432"));
        Payment.getInstance().setPaid(true);
        SexySDK.purchase_item("o3", "gems", "个", "60 gems", 1, 6f, 6f, "g1", "http://cb", "x");
        idle();
        luaHears("pay_success");
    }

    @Test
    public void roleUploadRelaunchesCustomServiceWithUserAndRole() {
        SexySDK.login();
        idle();
        SexySDK.uploadUerDataEx("s2", "Server 2", "Mage", "r7", "30", "5", "900", "Order", false, "1700000000");
        idle();
        // The extended upload logs the creation time it was given and relaunches the custom
        // service with the user, the role, the product code, a colour and the push token.
        assertTrue(logs(SDK).contains("role Mage (r7) level 30 vip 5 balance 900 party Order on Server 2 (s2) created 1700000000"));
        assertTrue(logs("CustomService stand-in").contains("launch user " + SexySDK.getUserID() + " "
                + SexySDK.get_user_name() + ", role Mage (r7) vip 5 balance 900 party Order on Server 2, product "
                + "YOUR_PRODUCT_CODE, colour #E53935, push token 0"));
        SexySDK.showCustomService();
        SexySDK.showFloatMenu();
        SexySDK.closeFloatMenu();
        assertTrue(logs("CustomService stand-in").containsAll(List.of("float menu shown", "float menu closed")));
        // The show call is logged third from last, ahead of the two float-menu lines.
        assertTrue(logs("CustomService stand-in").get(logs("CustomService stand-in").size() - 3).startsWith("show for user "));
    }

    @Test
    public void userCenterAndConfig() {
        assertTrue(SexySDK.uerCenterSupported());
        SexySDK.open_user_center();
        idle();
        assertTrue(logs(SDK).contains("user center opened"));
        assertEquals(0, SexySDK.get_platform());
        // ChannelID reads "1001" and an unknown key gives the empty string.
        assertEquals("1001", SexySDK.getConfigData("ChannelID"));
        assertEquals("1001", SexySDK.getPackageChannelName());
        assertEquals("", SexySDK.getConfigData("NoSuchKey"));
    }

    @Test
    public void statisticsReachOnlyInitialisedTrackers() {
        SexySDK.statisticsRegist("a1");
        SexySDK.statisticsRechange("a1", "o1", 6);
        // Calls made before a tracker is initialised are not logged. initTalkingData with an empty
        // id also leaves TalkingData uninitialised.
        SexySDK.initTalkingData("");
        SexySDK.statisticsLogin("a1");
        assertTrue(logs("TalkingData stand-in").isEmpty());
        assertTrue(logs("TrackingIO stand-in").isEmpty());
        assertTrue(logs("GDTTracker stand-in").isEmpty());

        SexySDK.initTalkingData("td");
        SexySDK.initTrackingIO("tio");
        SexySDK.initGDTTrack();
        SexySDK.statisticsRegist("a1");
        SexySDK.statisticsCreatRole("a1");
        SexySDK.statisticsLogin("a1");
        SexySDK.statisticsRechange("a1", "o1", 6);
        assertEquals(List.of("init td channel 1001", "onRegister a1", "onCreateRole a1", "onLogin a1", "onPay a1 o1 6 CNY"),
                logs("TalkingData stand-in"));
        // TrackingIO records no entry for role creation, while GDT logs an activation and the
        // payment as a cost event.
        assertEquals(List.of("init tio channel 1001", "register a1", "login a1", "payment o1 a1 6.0 CNY"),
                logs("TrackingIO stand-in"));
        assertEquals(List.of("init UNIONANDROID", "activateApp", "logEvent MOBILEAPP_COST 6"), logs("GDTTracker stand-in"));
    }

    @Test
    public void backKeyAsksBeforeExit() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定退出游戏?", shadowOf(dialog).getMessage().toString());
        // The exit question cannot be cancelled by back or outside touch. Its negative button
        // closes it and the game keeps running.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
