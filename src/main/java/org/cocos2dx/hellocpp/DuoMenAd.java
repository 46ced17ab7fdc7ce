/*
 * Lazily created singleton that holds ad state flags. play_video returns true only when
 * rewardIsReady is set, and clears it, so one ready state allows a single play. initDoumenAd only
 * records the first call, and check, destoryAd and play_cache have empty bodies.
 */
package org.cocos2dx.hellocpp;

import android.app.Activity;

public class DuoMenAd {
    private static DuoMenAd m_rewardedAd = null;
    private String TAG = "RewardedDuoMenAd";
    private String rewardStr;
    private boolean rewardIsReady;
    boolean init = false;
    boolean initVideo = false;
    public static DuoMenAd getInstance() {
        if (m_rewardedAd == null)
            m_rewardedAd = new DuoMenAd();

        return m_rewardedAd;
    }

    public void initDoumenAd(Activity activity){
        if (init )
            return;
        init = true;
    }

    public void check(Activity activity){

    }
    public void destoryAd(Activity activity)
    {
    }

    public void play_cache(Activity activity){
    }

    public boolean play_video(Activity activity){
        if (!rewardIsReady)
            return false;
        rewardIsReady = false;
        return true;
    }
}
