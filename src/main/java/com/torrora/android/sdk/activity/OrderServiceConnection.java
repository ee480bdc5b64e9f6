/*
 * Service connection for the order screen that gives the activity the bound service's binder. The
 * activity's orderBinder field holds it while connected and is cleared when the service goes away.
 */
package com.torrora.android.sdk.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.torrora.android.sdk.service.binder.OrderBinder;

final class OrderServiceConnection implements ServiceConnection {

    private QGOrderActivity activity;

    OrderServiceConnection(QGOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast assumes the bound service returns an OrderBinder, or this throws
        // ClassCastException.
        activity.orderBinder = (OrderBinder) iBinder;
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // After a disconnect, orderBinder is null until the service connects again.
        activity.orderBinder = null;
    }
}
