// Stand-in for the sign-in SDK's user calls (sign-in is not rebuilt here): login signs in a new
// user with its own id and token, once init has run; logout signs out; each reports to its notifier.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final User instance = new User();
    UserInfo current;

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        if (!Sdk.getInstance().inited) {
            QuickSDK.getInstance().loginNotifier.onFailed("not initialised", "");
            return;
        }
        String uid = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000000L));
        current = new UserInfo(uid, "player" + uid, UUID.randomUUID().toString());
        Log.d(Sdk.TAG, "login " + uid);
        QuickSDK.getInstance().loginNotifier.onSuccess(current);
    }

    public void logout(Activity activity) {
        if (current == null) {
            QuickSDK.getInstance().logoutNotifier.onFailed("not logged in", "");
            return;
        }
        Log.d(Sdk.TAG, "logout " + current.getUID());
        current = null;
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean created) {
        Log.d(Sdk.TAG, "role " + roleInfo + (created ? ", new" : ""));
    }
}
