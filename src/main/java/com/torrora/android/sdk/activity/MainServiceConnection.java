/*
 * Service connection that stores the bound MainServiceBinder on the main activity and copies the
 * SDK state from the binder's static getter. It then queues message code 10 on the main handler.
 * Disconnection clears the binder reference.
 */
package com.torrora.android.sdk.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;

import com.torrora.android.sdk.service.binder.MainServiceBinder;

final class MainServiceConnection implements ServiceConnection {
  private QGMainActivity activity;

  MainServiceConnection(QGMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder service) {
    activity.mainService = (MainServiceBinder) service;
    activity.sdkState = MainServiceBinder.getSdkState();
    Message msg = activity.mainHandler.obtainMessage();
    msg.what = 10;
    activity.mainHandler.sendMessage(msg);
  }

  @Override
  public final void onServiceDisconnected(ComponentName name) {
    activity.mainService = null;
  }

}
