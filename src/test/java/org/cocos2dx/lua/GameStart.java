package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start: launches AppActivity under Robolectric and prints the log of what it did.
 * Run with: mvn -q test -Dtest=GameStart
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        System.out.println("service started: " + shadowOf(activity.getApplication()).getNextStartedService());
        SexySDK.setNotifyCallBack(1);
        SexySDK.login();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("started " + activity.getComponentName() + ", logged in as " + SexySDK.get_user_name());
        Thread.sleep(200);
    }
}
