package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

/**
 * Stand-in for Xiaomi's game center (login and pay), which can't be had here. A login answers 0
 * with an account; a payment answers payAnswer, which is not paid unless a test sets it.
 */
public class MiCommplatform {
    public static final int UNPAID = -18004;
    public static int payAnswer = UNPAID;
    private static MiCommplatform sInstance;
    private MiAppInfo mAppInfo;
    private MiBuyInfo mLastBuy;

    public static void Init(Activity activity, MiAppInfo appInfo) {
        getInstance().mAppInfo = appInfo;
    }

    public static MiCommplatform getInstance() {
        if (sInstance == null) {
            sInstance = new MiCommplatform();
        }
        return sInstance;
    }

    public MiAppInfo getAppInfo() {
        return mAppInfo;
    }

    public MiBuyInfo getLastBuy() {
        return mLastBuy;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        listener.finishLoginProcess(0, new MiAccountInfo(activity.getPackageName()));
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        mLastBuy = buyInfo;
        listener.finishPayProcess(payAnswer);
    }
}
