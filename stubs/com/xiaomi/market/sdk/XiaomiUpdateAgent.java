package com.xiaomi.market.sdk;

import android.app.Activity;

/** Stand-in for Xiaomi's store update agent, which can't be had here: keeps the last check asked for. */
public class XiaomiUpdateAgent {
    public static String checkedPackage;
    public static boolean autoUpdate;

    public static void update(Activity activity, boolean auto) {
        checkedPackage = activity.getPackageName();
        autoUpdate = auto;
    }
}
