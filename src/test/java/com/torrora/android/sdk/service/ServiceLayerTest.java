/*
 * Calls the service layer directly through the user-service binder from hostBinds, with no screens
 * involved. One test checks that logout ends the session both in SdkHolder and at the server: a
 * later user-info task broadcasts an error, and the old uid and token are refused. The other test
 * covers ChannelHelper's channel-id storage on external storage and its server calls: agreement,
 * real-name check, SMS code and phone login. It also checks that call returns null for an unknown
 * path.
 */
package com.torrora.android.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static support.TestSupport.broadcast;
import static support.TestSupport.call;
import static support.TestSupport.hostBinds;
import static support.TestSupport.logs;
import static support.TestSupport.server;
import static support.TestSupport.signIn;

import android.os.Environment;

import com.torrora.android.sdk.activity.QGCustomerServiceActivity.ChannelHelper;
import com.torrora.android.sdk.net.RequestParams;
import com.torrora.android.sdk.service.binder.UserActionService;
import com.torrora.android.sdk.service.binder.UserInfoTask;
import com.torrora.android.sdk.service.holder.SdkHolder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ServiceLayerTest {
    private UserActionService service;

    @Before
    public void start() throws Exception {
        server();
        service = (UserActionService) hostBinds("com.torrora.android.sdk.USER_SERVICE");
    }

    @Test
    public void logoutEndsTheSessionAtTheServerToo() throws Exception {
        signIn("13800000003");
        // The request parameters are built while signed in, so they carry the uid and token that
        // logout should invalidate.
        Map<String, String> before = RequestParams.build(RuntimeEnvironment.getApplication(), null);
        service.controller.logout(true);
        assertNull(SdkHolder.getInstance().session);
        service.controller.execute(new UserInfoTask(service));
        // With no session, UserInfoTask reports through the GET_USERINFO_ERROR broadcast, carrying
        // the server's error text.
        assertEquals("error_data=请先登录", broadcast("GET_USERINFO_ERROR"));
        JSONObject stale = call("/v1/user/getUserInfo", "uid", before.get("uid"), "token", before.get("token"));
        assertEquals("请先登录", stale.getString("error"));
    }

    @Test
    public void channelHelperAndServerCalls() throws Exception {
        // Before any write, the channel id reads "default" and nothing is found on external
        // storage.
        assertEquals("default", ChannelHelper.readChannelId(RuntimeEnvironment.getApplication()));
        assertNull(ChannelHelper.readChannelIdFromSdCard(RuntimeEnvironment.getApplication()));
        ChannelHelper.channelId = "default";
        ChannelHelper.writeChannelIdToSdCard(RuntimeEnvironment.getApplication());
        // Writing "default" leaves nothing readable on external storage.
        assertNull(ChannelHelper.readChannelIdFromSdCard(RuntimeEnvironment.getApplication()));
        ChannelHelper.channelId = "1001";
        ChannelHelper.writeChannelIdToSdCard(RuntimeEnvironment.getApplication());
        // The two log lines are the whole log for the tag. The "1001" write before mounting logs
        // "not find sd card" and stores nothing.
        assertEquals(List.of("getChannelId-->write to package  channelId is default",
                "getChannelId-->write to local not find sd card"), logs("qkgame.ChannelUtil"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ChannelHelper.writeChannelIdToSdCard(RuntimeEnvironment.getApplication());
        // Once storage is mounted, the same write stores "1001" and it reads back.
        assertEquals("1001", ChannelHelper.readChannelIdFromSdCard(RuntimeEnvironment.getApplication()));

        Map<String, String> params = RequestParams.build(RuntimeEnvironment.getApplication(), null);
        assertEquals("用户协议：注册和使用本游戏账号，即表示您同意遵守本协议。",
                ChannelHelper.getAgreement(params).getJSONObject("data").getString("content"));
        params.put("real_name", "张三");
        params.put("id_card", "11010519491231002X");
        // An 18-character id card passes, while "1101" is rejected for its format.
        assertTrue(ChannelHelper.checkRealName(params).getBoolean("result"));
        params.put("id_card", "1101");
        assertEquals("身份证号码格式不正确", ChannelHelper.checkRealName(params).getString("error"));
        params.put("phone", "13700000004");
        params.put("type", "1");
        assertTrue(ChannelHelper.sendSmsCode(params).getBoolean("result"));
        assertTrue(server().codeFor("13700000004", "1").matches("\\d{6}"));
        // A wrong code makes phoneLogin answer with result false rather than fail the call.
        assertFalse(call("/v1/user/phoneLogin", "phone", "13700000004", "code", "wrong").getBoolean("result"));
        assertNull(call("/v1/no/such/path"));
    }
}
