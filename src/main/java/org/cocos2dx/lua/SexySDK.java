/*
 * Connects a Cocos2d-x Lua game to a channel SDK (Sdk, User, Payment, Extend), a customer-service
 * plugin and three analytics trackers, all through static state. The host activity forwards its
 * lifecycle here, and onCreate stores the activity, registers the SDK notifiers and creates the
 * SDKHandler. Game-side calls such as login, purchase_item and uploadUerDataEx only post Messages,
 * and SDKHandler later runs the matching SDK call on the thread that ran onCreate. SDK results
 * come back through the notifiers, update the stored user fields and reach Lua as status strings
 * via callLuaCBFun on the GL thread. onCreate must come first, and setContext must come before any
 * analytics init.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.qk.plugin.customservice.CustomServiceBean;
import com.qk.plugin.customservice.QKCustomService;
import com.qk.plugin.customservice.utils.ColorUtil;
import com.qq.e.track.GDTTracker;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.reyun.sdk.TrackingIO;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class SexySDK {

	/**
	 * Activity passed to every SDK call and dialog; null until onCreate, so lifecycle forwards
	 * made earlier hand null to the SDK.
	 */
	protected static Activity s_mainActivity = null;
	/**
	 * Created in onCreate; every method that posts a Message dereferences it, so those methods
	 * require onCreate to have run.
	 */
	protected static SDKHandler s_handler = null;
	
	/**
	 * User fields filled by onLoginSuccess and reset to "" by onLoginOutSuccess; is_login,
	 * getLoginUrlString and the customer-service bean read them.
	 */
	protected static String s_userName = "";
	protected static String s_token = "";
	protected static String s_userID = "";
	/**
	 * Lua function handle set by setNotifyCallBack; -1 means no listener, and callLuaCBFun drops
	 * every event while it holds -1.
	 */
	protected static int s_luaCallbackFun = -1;
	/**
	 * One shared role object, overwritten field by field in uploadUerDataEx and sent with every
	 * payment and role upload.
	 */
	protected static GameRoleInfo s_roleInfo = new GameRoleInfo();
	protected static boolean s_bInit = false;
	/**
	 * Product code and key go to Sdk.init; the code is also copied into the customer-service bean.
	 */
	protected static String s_productKey = "YOUR_PRODUCT_KEY";
	protected static String s_productCode = "YOUR_PRODUCT_CODE";
	// Data analysis.
	protected static Context s_context = null;
	/**
	 * Each flag becomes true only once its tracker's init passes its guard; the statistics methods
	 * check the flags, so events sent before init are dropped.
	 */
	protected static String s_tdAppID = "";
	protected static boolean s_tdInited = false;
	protected static String s_tioAppID = "";
	protected static boolean s_tioInited = false;
	protected static boolean s_gdtInited = false;	

	/// CallBack interface
	
	public static void onCreate(Activity activity){
		Sdk.getInstance().onCreate(activity);
		// Assigned before init() because init ends by passing s_mainActivity to Sdk.init.
		s_mainActivity = activity;
		init();
		s_bInit = true;
		// The no-argument Handler binds to the looper of the calling thread, so queued SDK work
		// runs on the thread that called onCreate.
		s_handler = new SDKHandler();
	}
	
	public static void onStart(){
		Sdk.getInstance().onStart(s_mainActivity);
	}

	public static void onRestart(){
		Sdk.getInstance().onRestart(s_mainActivity);
	}
	
	public static void onPause(){
		Sdk.getInstance().onPause(s_mainActivity);
	}
	
	public static void onResume(){
		Sdk.getInstance().onResume(s_mainActivity);
		// The customer-service plugin receives resume, stop and destroy, but not start, restart or
		// pause.
		QKCustomService.getInstance().onResume(s_mainActivity);
	}
	
	public static void onStop(){
		Sdk.getInstance().onStop(s_mainActivity);
		QKCustomService.getInstance().onStop(s_mainActivity);
	}
	
	public static void onDestroy(){
		Sdk.getInstance().onDestroy(s_mainActivity);
		QKCustomService.getInstance().onDestroy(s_mainActivity);
	}
	
	public static void onNewIntent(Intent intent){
		Sdk.getInstance().onNewIntent(intent);
	}
	
	public static void onActivityResult(int requestCode, int resultCode,
			Intent data){
		Sdk.getInstance().onActivityResult(s_mainActivity, requestCode, resultCode, data);
	}
	
	public static void showFloatMenu() {
		QKCustomService.getInstance().showFloatMenu(s_mainActivity);
	}
	
	public static void closeFloatMenu() {
		QKCustomService.getInstance().closeFloatMenu(s_mainActivity);
	}

	protected static void init()
	{
		// Every notifier is registered before the Sdk.init call at the end, so callbacks raised by
		// init already have listeners.
		QuickSDK.getInstance().setIsLandScape(true)
		.setInitNotifier(new InitNotifier() {

			public void onSuccess() {

				logMsg("初始化成功"); 
			}

			public void onFailed(String message, String trace) {
				logMsg("初始化失败:" + message);
			}
		}).setLoginNotifier(new LoginNotifier() {

			public void onSuccess(UserInfo userInfo) {
				onLoginSuccess(userInfo);
			}

			public void onFailed(String message,
					String trace) {
				// Failure and cancel send the same "login_failed" string, so Lua cannot tell them
				// apart.
				callLuaCBFun("login_failed");
				logMsg("登陆失败:" + message);

			}

			public void onCancel() {
				callLuaCBFun("login_failed");
				logMsg("取消登陆");

			}
		}).setLogoutNotifier(new LogoutNotifier() {

			public void onSuccess() {
				onLoginOutSuccess();
			}

			public void onFailed(String message, String trace) {
				logMsg("退出登陆失败:" + message);
			}
		}).setSwitchAccountNotifier(new SwitchAccountNotifier() {
			
			// A switched account reuses the login path, so the stored user is replaced and Lua
			// gets "login_success".
			public void onSuccess(UserInfo userInfo){
				onLoginSuccess(userInfo);
			}

            // Neither case reports to Lua, and the previously stored user stays in place.
            public void onFailed(String message,String trace){
                //切换账号失败
            }

            public void onCancel(){
            	//取消切换
            }

        }).setPayNotifier(new PayNotifier() {

			public void onSuccess(String sdkOrderID,
					String cpOrderID, String extrasParams) {
				// Lua receives only the status string; the SDK and game order IDs go to the log
				// alone.
				callLuaCBFun("pay_success");
				logMsg("支付成功，sdkOrderID:" + sdkOrderID + ",cpOrderID:"
						+ cpOrderID);

			}

			

			public void onCancel(String cpOrderID) {
				callLuaCBFun("pay_cancelled");
				logMsg("支付取消，cpOrderID:" + cpOrderID);
			}

			public void onFailed(String cpOrderID, String message, String trace) {
				callLuaCBFun("pay_failed");
				logMsg("支付失败:pay failed,cpOrderID:" + cpOrderID + ",message:"
						+ message);

			}

		}).setExitNotifier(new ExitNotifier() {

			public void onSuccess() {
				// Finishes the activity, then ends the whole process with status 0.
				s_mainActivity.finish();
				System.exit(0);

			}

			public void onFailed(String message,
					String trace) {
				logMsg("退出失败：" + message);

			}
		});
		
		Sdk.getInstance().init(s_mainActivity, s_productCode, s_productKey);
	}
	
	/**
	 * Left empty: SDK_INIT does no further work because init already ran inside onCreate.
	 */
	protected static void onInit() {

	}

	protected static void onLoginSuccess(final UserInfo userInfo) {
		// A null userInfo is ignored, with no state change and no Lua callback.
		if (userInfo != null) {
			s_userName = userInfo.getUserName();
			s_token = userInfo.getToken();
			s_userID = userInfo.getUID();

			// The toolbar is shown before Lua is told, so Lua's handler runs with the toolbar
			// already requested.
			onShowToolbar(true);
			callLuaCBFun("login_success");
			logMsg("登陆成功 UserID:  " + s_userID + " UserName:  " + s_userName);

		}
		
	}
	
	/**
	 * Clears the user fields, hides the toolbar and then tells Lua "logout_success".
	 */
	protected static void onLoginOutSuccess() {
		s_userName = "";
		s_token = "";
		s_userID = "";
		onShowToolbar(false);
		callLuaCBFun("logout_success");
		logMsg("退出登陆成功");
	}
	
	protected static void onLogin() {
		User.getInstance().login(s_mainActivity);
	}
	
	protected static void onLogout() {
		User.getInstance().logout(s_mainActivity);
	}
	
	protected static void onShowToolbar(boolean bShow){
		// 103: show toolbar, 104: hide toolbar
		if (bShow) {
			Extend.getInstance().callFunction(s_mainActivity,
					103);
		} else {
			Extend.getInstance().callFunction(s_mainActivity,
					104);
		}
	}
	
	protected static void onPay(OrderInfo orderInfo) {
		Payment.getInstance().pay(s_mainActivity, orderInfo, s_roleInfo);
	}
	
	/**
	 * Switching goes through extend function 107 only when the channel reports it supported;
	 * otherwise a fresh login is started.
	 */
	protected static void onSwitchAccount() {
		//渠道支持切换，调用SDK切换方法
        if(Extend.getInstance().isFunctionSupported(107)){
            Extend.getInstance().callFunction(s_mainActivity,107);
        }else{
        	//渠道不支持，游戏自身需要提供切换的处理（开发者本人处理）
        	User.getInstance().login(s_mainActivity);
        }
	}
	
	protected static void onExit() {
		// If the channel draws its own exit dialog, exit is called at once; otherwise the game's
		// confirmation dialog calls it only on the positive button. Both routes end in
		// ExitNotifier, which kills the process on success.
		if (QuickSDK.getInstance().isShowExitDialog()) {
			Sdk.getInstance().exit(s_mainActivity);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(s_mainActivity);
			builder.setMessage("确定退出游戏?").setCancelable(false)
					.setTitle("提示")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int id) {

									Sdk.getInstance().exit(s_mainActivity);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();

		}
	}
	
	private  static void logMsg(String strMsg) {
		Log.d("Quick SDK Message", strMsg);
	}
	
	/**
	 * created is passed through to setGameRoleInfo. The customer-service bean is built from
	 * s_roleInfo at run time, so the role fields must already be set, and uploadUerDataEx sets
	 * them before posting this work.
	 */
	private static void doUploadRoleInfo(boolean created)
    {
        User.getInstance().setGameRoleInfo(s_mainActivity, s_roleInfo, created);
        
        // launch custom service with current user and role data
        QKCustomService.getInstance().launch(s_mainActivity, getCustomServiceBean());
    }
	

	/**
	 * Called from SDK callback threads. The check is repeated inside the Runnable because
	 * setNotifyCallBack may clear the handle before the GL thread runs it. Retain and release
	 * bracket the call, so the handle's count is the same afterwards.
	 */
	public static void callLuaCBFun(final String message) {
		if (s_luaCallbackFun != -1) {
			Cocos2dxHelper.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					if (s_luaCallbackFun == -1) { // Lua cleared the callback after this call was posted
						return;
					}
					Cocos2dxLuaJavaBridge.retainLuaFunction(s_luaCallbackFun);
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
							s_luaCallbackFun, message);
					Cocos2dxLuaJavaBridge.releaseLuaFunction(s_luaCallbackFun);
				}
			});
		}
	}

	protected static void openUserCenter() {
		// 102: user center
		if (Extend.getInstance().isFunctionSupported(
				102)) {
			Extend.getInstance().callFunction(s_mainActivity,
					102);
		}
	} 
        
	
	/// call cpp
	public static int get_platform(){
		// Channel type number as reported by the Extend module.
		return Extend.getInstance().getChannelType();
	}
	
	public static void initSDK(){
		// The game-side entry points only enqueue a message code; SDKHandler.handleMessage
		// performs the actual SDK call later.
		Message msg = new Message();
		msg.what = SDKHandler.SDK_INIT;
		s_handler.sendMessage(msg);
	}
	
	public static void login(){
		Message msg = new Message();
		msg.what = SDKHandler.SDK_LOGIN;
		s_handler.sendMessage(msg);
	}
	
	public static void logout(){
		Message msg = new Message();
		msg.what = SDKHandler.SDK_LOGOUT;
		s_handler.sendMessage(msg);
	}
	
	public static String getPackageChannelName() {
		// ChannelID from the SDK extras config is the channel name given to the trackers; when
		// getConfigData falls back to its "" literal, "0" is returned instead.
		String channelName = getConfigData("ChannelID");
		if (channelName == "") {
			channelName = "0";
		}

		return channelName;
	}
	
	public static String getConfigData(String key) {
		// Null and empty values are both normalised to "", so callers never receive null.
		String value = Extend.getInstance().getExtrasConfig(key);
		if (value == null || value.length() == 0) {

			value = "";
		}

		return value;
	}
	
	public static void purchase_item(String orderID,String goodsName, String quantifier, String desc, 
			int count, float price, float amount,
			String goodsID, String callbackUrl, String extras) {
		
		// The order is built on the calling thread and handed over in msg.obj; SDKHandler casts it
		// back for onPay, which adds the shared role info.
		OrderInfo orderInfo = new OrderInfo();  
		orderInfo.setCpOrderID(orderID);    
		orderInfo.setGoodsName(goodsName);  
		orderInfo.setQuantifier(quantifier); 
		orderInfo.setGoodsDesc(desc); 
		orderInfo.setCount(count);  
		orderInfo.setPrice(price);  
		orderInfo.setAmount(amount);
		orderInfo.setGoodsID(goodsID);
		orderInfo.setCallbackUrl(callbackUrl); //订单回调地址  
		orderInfo.setExtrasParams(extras);  
		
		Message msg = new Message();
		msg.what = SDKHandler.SDK_PAY;
		msg.obj = orderInfo;
		s_handler.sendMessage(msg);
		
	}
	
	public static boolean is_login() {
		return s_token != "";
	}
	
	public static void game_login() {
	}
	
	public static void game_logout() {
	}
	
	public static boolean uerCenterSupported() {
		return Extend.getInstance().isFunctionSupported(
				102);
	}
	
	public static void open_user_center() {
		Message msg = new Message();
		msg.what = SDKHandler.SDK_USERCENTER;
		s_handler.sendMessage(msg);
	}

	public static void setNotifyCallBack(int callback) {

		// The old handle is released before it is replaced; passing -1 releases the old one and
		// leaves events disabled.
		if(s_luaCallbackFun != -1){
			Cocos2dxLuaJavaBridge.releaseLuaFunction(s_luaCallbackFun);
		}
		
		s_luaCallbackFun = callback;
	}
	
	public static String getLoginUrlString(String extra) {
		// Example: uid "42" and token "abc" give "/login_quick_ard?uid=42&token=abc".
		String loginInfo = "/login_quick_ard?";
		loginInfo += "uid=" + s_userID + "&token=" + s_token;
		return loginInfo;
	}
	
	public static String get_user_name() {
		return s_userName;
	}
	
	public static String getUserID() {
		return s_userID;
	}
	
	public static void openURL(String strUrl) {
	}
	
	public static void pausedGame() {
	}

	public static void uploadUerData(String serverID, String serverName, String roleName, String roleID, String level,
			String vip, String balance, String party, boolean created) { 
		// Delegates with a fixed creation-time string in place of a caller value.
		uploadUerDataEx(serverID, serverName, roleName, roleID, level, vip, balance, party, created, "1473141432");
	}

	public static void uploadUerDataEx(String serverID, String serverName, String roleName, String roleID, String level,
			String vip, String balance, String party, boolean created, String createTime) { 
		
		Log.d("uploadUerDataEx role created time:", createTime);
		// Role fields are written at once on the calling thread, while the upload and the
		// customer-service launch are queued; created is boxed into a Boolean for msg.obj.
		s_roleInfo.setServerID(serverID);
        s_roleInfo.setServerName(serverName);
        s_roleInfo.setGameRoleName(roleName);
        s_roleInfo.setGameRoleID(roleID);
        s_roleInfo.setGameUserLevel(level);
        s_roleInfo.setVipLevel(vip);
        s_roleInfo.setGameBalance(balance);
        s_roleInfo.setPartyName(party);		
        s_roleInfo.setRoleCreateTime(createTime);
		
        Message msg = new Message();
		msg.what = SDKHandler.SDK_UPLOADUSERINFO;
		msg.obj = created;
		s_handler.sendMessage(msg);
	}
	
	public static void showCustomService() {
		QKCustomService.getInstance().show(s_mainActivity);
	}
	
	/**
	 * Combines the current login fields with the last uploaded role; the main colour and the push
	 * token "0" are constants.
	 */
	private static CustomServiceBean getCustomServiceBean() {
		CustomServiceBean customServiceBean = new CustomServiceBean();
		customServiceBean.setUid(s_userID);
		customServiceBean.setUsername(s_userName);
		customServiceBean.setRoleBalance(s_roleInfo.getGameBalance());
		customServiceBean.setRoleId(s_roleInfo.getGameRoleID());
		customServiceBean.setRoleName(s_roleInfo.getGameRoleName());
		customServiceBean.setRolePartyName(s_roleInfo.getPartyName());
		customServiceBean.setRoleServerName(s_roleInfo.getServerName());
		customServiceBean.setProductCode(s_productCode);
		customServiceBean.setVipLevel(s_roleInfo.getVipLevel());
		customServiceBean.setMainColor(ColorUtil.RED);
		customServiceBean.setXgPushToken("0"); 
		
		return customServiceBean;
	}
	

	
	public static void setContext(Context context) {
		s_context = context;
	}
	
	public static void initTalkingData(String appID) {
		// Needs setContext first and a non-empty appID; otherwise nothing happens and the flag
		// stays false. The channel name is reported alongside the app ID.
		if (s_context!=null && !"".equals(appID)) {
			s_tdAppID = appID;
			s_tdInited = true;
			TalkingDataAppCpa.init(s_context, s_tdAppID, getPackageChannelName());
		}
	}
	
	public static void initTrackingIO(String appID) {
		if (s_context!=null && !"".equals(appID)) {
			s_tioAppID = appID;
			s_tioInited = true;
			// Same guard and channel name as initTalkingData, applied to TrackingIO.
			TrackingIO.initWithKeyAndChannelId(s_context, s_tioAppID, getPackageChannelName());
		}
	}
	
	public static void initGDTTrack() {
		if (s_context != null) {
			s_gdtInited = true;
			// Initialises GDT with a fixed channel string and then records an app activation at
			// once.
			GDTTracker.init(s_context, "UNIONANDROID");
			GDTTracker.activateApp(s_context);
		}
	}
	
	/**
	 * Registration goes to every initialised tracker except GDT.
	 */
	public static void statisticsRegist(String roleid) {
		
		if(s_tdInited) {
			TalkingDataAppCpa.onRegister(roleid);
		}
		
		if(s_tioInited) {
			TrackingIO.setRegisterWithAccountID(roleid);
		}
	}
	
	/**
	 * Only TalkingData receives role creation.
	 */
	public static void statisticsCreatRole(String roleid) {
		if(s_tdInited) {
			TalkingDataAppCpa.onCreateRole(roleid);
		}
	}
	
	public static void statisticsLogin(String roleid) {
		if(s_tdInited) {
			TalkingDataAppCpa.onLogin(roleid);
		}
		
		if(s_tioInited) {
			TrackingIO.setLoginSuccessBusiness(roleid);
		}
	}
	
	/**
	 * price is an int that both trackers receive in "CNY"; GDT logs it as the value of a cost
	 * event. Example: price 6 sends 6 to every initialised tracker.
	 */
	public static void statisticsRechange(String roleid, String orderID, int price) {
		if(s_tdInited) {
			TalkingDataAppCpa.onPay(roleid, orderID, price, "CNY");
		}
		
		if (s_tioInited) {
			TrackingIO.setPayment(orderID, roleid, "CNY", price);
		}
		
		if (s_gdtInited) {
			GDTTracker.logEvent(s_context, "MOBILEAPP_COST", price);
		}
	}
	
	
	/**
	 * Turns posted message codes into SexySDK actions; a code outside the switch is ignored.
	 */
	static class SDKHandler extends Handler {

		public static final int SDK_INIT = 1;
		public static final int SDK_LOGIN = 2;
		public static final int SDK_LOGOUT = 3;
		public static final int SDK_PAY = 4;
		public static final int SDK_USERCENTER = 5;
		public static final int SDK_UPLOADUSERINFO = 6;

		public SDKHandler() {
		}

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_INIT: {
				SexySDK.onInit();
				break;
			}
			case SDK_LOGIN: {
				SexySDK.onLogin();
				break;
			}
			case SDK_LOGOUT: {
				SexySDK.onLogout();
				break;
			}
			case SDK_PAY: {
				// SDK_PAY messages must carry an OrderInfo in obj, or this cast throws
				// ClassCastException.
				SexySDK.onPay((OrderInfo)msg.obj);
				break;
			}
			case SDK_USERCENTER: {
				SexySDK.openUserCenter();
				break;
			}
			case SDK_UPLOADUSERINFO: {
				// Unboxes the Boolean set in uploadUerDataEx; a missing or null obj would throw
				// here.
				SexySDK.doUploadRoleInfo((Boolean)msg.obj);
				break;
			}
			}
		}
	}
	
}
