package com.xiaomi.gamecenter.sdk;

/** Stand-in for Xiaomi's game center: the answer to a payment. */
public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
