// Stand-in for the Cocos2d-x engine's Lua bridge (no Lua VM here): it keeps each Lua function
// handle's reference count and logs each call with the thread it came on.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Cocos2dxLuaJavaBridge {
    private static final String TAG = "Cocos2dxLuaJavaBridge";
    private static final Map<Integer, Integer> sRefCounts = new HashMap<Integer, Integer>();

    public static synchronized int retainLuaFunction(int luaFunctionId) {
        Integer count = sRefCounts.get(luaFunctionId);
        int next = (count == null ? 1 : count) + 1;
        sRefCounts.put(luaFunctionId, next);
        return next;
    }

    public static synchronized int releaseLuaFunction(int luaFunctionId) {
        Integer count = sRefCounts.get(luaFunctionId);
        int next = (count == null ? 1 : count) - 1;
        sRefCounts.put(luaFunctionId, next);
        Log.d(TAG, "release " + luaFunctionId + " refs " + next);
        return next;
    }

    public static synchronized int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.d(TAG, "call " + luaFunctionId + " \"" + value + "\" on " + Thread.currentThread().getName());
        return 0;
    }
}
