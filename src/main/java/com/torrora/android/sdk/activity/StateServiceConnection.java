/*
 * Service connection for the order-state screen whose callbacks do nothing, so the binder from the
 * service is never stored.
 */
package com.torrora.android.sdk.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class StateServiceConnection implements ServiceConnection {

    private QGOrderStateActivity activity;

    StateServiceConnection(QGOrderStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        //do nothing
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        //do nothing
    }
}
