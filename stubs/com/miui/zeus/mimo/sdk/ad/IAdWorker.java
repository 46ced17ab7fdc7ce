package com.miui.zeus.mimo.sdk.ad;

import android.view.View;

/** Stand-in for Xiaomi's ad SDK: one ad slot. */
public interface IAdWorker {
    void load(String adId);

    void loadAndShow(String adId);

    boolean isReady();

    void show();

    View updateAdView(View convertView, int index);
}
