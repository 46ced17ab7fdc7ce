package com.xiaomi.gamecenter.sdk.entry;

/** Stand-in for Xiaomi's game center: a logged-in account. */
public class MiAccountInfo {
    private final String mUid;

    public MiAccountInfo(String uid) {
        mUid = uid;
    }
}
