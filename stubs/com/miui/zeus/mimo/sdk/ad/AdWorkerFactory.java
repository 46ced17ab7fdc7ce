package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

/**
 * Stand-in for Xiaomi's ad SDK, which can't be had here. A worker loads at once (adsPerLoad ads),
 * is ready until shown, and shows a plain view: a banner's stays in its container, any other ad
 * is closed again from the main looper.
 */
public class AdWorkerFactory {
    public static int adsPerLoad = 1;

    public static IAdWorker getAdWorker(final Context context, final ViewGroup container,
                                        final MimoAdListener listener, final AdType type) {
        return new IAdWorker() {
            private boolean ready;

            @Override
            public void load(String adId) {
                // load never fails and never calls onAdFailed in this stub, unlike Xiaomi's ad
                // SDK, whose load can fail and report it through onAdFailed.
                ready = true;
                listener.onAdLoaded(adsPerLoad);
            }

            @Override
            public void loadAndShow(String adId) {
                load(adId);
                show();
            }

            @Override
            public boolean isReady() {
                return ready;
            }

            @Override
            public void show() {
                ready = false;
                final View view = updateAdView(null, 0);
                if (container != null) {
                    container.addView(view);
                }
                listener.onAdPresent();
                if (type != AdType.AD_BANNER) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (container != null) {
                                container.removeView(view);
                            }
                            listener.onAdDismissed();
                        }
                    });
                }
            }

            @Override
            public View updateAdView(View convertView, int index) {
                TextView view = new TextView(context);
                view.setText("AD " + type + " " + index);
                view.setTextColor(Color.BLACK);
                view.setBackgroundColor(Color.YELLOW);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick();
                        if (type == AdType.AD_STIMULATE_DOWNLOAD) {
                            listener.onStimulateSuccess();
                        }
                    }
                });
                return view;
            }
        };
    }
}
