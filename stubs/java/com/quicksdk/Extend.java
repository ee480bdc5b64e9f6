// Stand-in for the sign-in SDK's extension calls (the SDK is not served here): it supports the user
// center (102), the toolbar (103 show, 104 hide), and reads the channel's
// config from the manifest's meta-data.
package com.quicksdk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class Extend {
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public boolean isFunctionSupported(int funcType) {
        return funcType == 102 || funcType == 103 || funcType == 104;
    }

    public void callFunction(Activity activity, int funcType) {
        switch (funcType) {
            case 102:
                Log.d(Sdk.TAG, "user center opened");
                break;
            case 103:
                Log.d(Sdk.TAG, "toolbar shown");
                break;
            case 104:
                Log.d(Sdk.TAG, "toolbar hidden");
                break;
            default:
                Log.d(Sdk.TAG, "function " + funcType + " not supported");
        }
    }

    public int getChannelType() {
        String type = getExtrasConfig("ChannelType");
        return type == null ? 0 : Integer.parseInt(type);
    }

    public String getExtrasConfig(String key) {
        try {
            Bundle metaData = Sdk.getInstance().context.getPackageManager().getApplicationInfo(
                    Sdk.getInstance().context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
