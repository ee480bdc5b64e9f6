// Stand-in for the custom-service plug-in's colours (the plug-in is not served here).
package com.qk.plugin.customservice.utils;

public class ColorUtil {
    public static final String RED = "#E53935";
}
