package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

/** Stand-in for Xiaomi's game center: the answer to a login. */
public interface OnLoginProcessListener {
    void finishLoginProcess(int code, MiAccountInfo account);
}
