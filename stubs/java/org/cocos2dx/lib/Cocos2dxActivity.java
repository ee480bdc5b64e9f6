// Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt here): no GL view,
// it only keeps the running activity for getContext(), as the engine's activity does.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class Cocos2dxActivity extends Activity {
    private static Context sContext = null;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        Log.d("Cocos2dxActivity", "engine stand-in created " + getClass().getName());
    }
}
