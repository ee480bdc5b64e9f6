/*
 * Main Cocos2d-x Lua activity. After calling the superclass, it forwards each lifecycle callback,
 * new intents and activity results to the SDK class. On creation it also sets up the Lua-Java
 * bridge and starts the push service. It intercepts the back key and offers helpers to open or
 * download a URL.
 */
package org.cocos2dx.lua;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.luajavabridge.Luajavabridge;
import org.cocos2dx.lua.luajavabridge.PushService;

public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SexySDK.onCreate(this);
		SexySDK.setContext(this);
		Luajavabridge.init(this);
		startService(new Intent(this, PushService.class));
	}

	@Override
	protected void onStart() {
		super.onStart();
		SexySDK.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SexySDK.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SexySDK.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SexySDK.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		SexySDK.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SexySDK.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SexySDK.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SexySDK.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is consumed here and handed to the SDK's exit handling, so the default
			// finish never happens for this key.
			SexySDK.onExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void openUrl(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public void downloadUrl(String url) {
		DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		// The download is queued with the system download manager using default request settings,
		// and the method returns without waiting for it.
		manager.enqueue(new DownloadManager.Request(Uri.parse(url)));
	}
}
