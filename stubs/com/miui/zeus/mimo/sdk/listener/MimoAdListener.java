package com.miui.zeus.mimo.sdk.listener;

/** Stand-in for Xiaomi's ad SDK: what an ad worker reports. */
public interface MimoAdListener {
    void onStimulateSuccess();

    void onAdPresent();

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String message);

    void onAdLoaded(int count);
}
