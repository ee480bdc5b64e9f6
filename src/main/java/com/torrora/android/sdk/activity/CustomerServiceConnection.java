/*
 * Service connection that stores the bound UserServiceBinder on the customer service activity,
 * refreshes it when user data is already present, then runs a UserServiceCallback on the binder's
 * controller; disconnection clears the reference, so later callers see null.
 */
package com.torrora.android.sdk.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.torrora.android.sdk.service.binder.UserServiceBinder;
import com.torrora.android.sdk.service.binder.UserServiceCallback;

final class CustomerServiceConnection implements ServiceConnection {
  private QGCustomerServiceActivity activity;

  CustomerServiceConnection(QGCustomerServiceActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder service) {
    activity.userInfoService = (UserServiceBinder) service;
    if (activity.userData != null) {
      activity.userInfoService.refresh();
    }
    activity.userInfoService.controller.execute(new UserServiceCallback(activity.userInfoService));
  }

  @Override
  public final void onServiceDisconnected(ComponentName name) {
    activity.userInfoService = null;
  }

}
