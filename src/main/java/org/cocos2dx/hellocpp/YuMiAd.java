/*
 * Holds one lazily created instance whose init and setup calls only set one-shot flags, while its
 * lifecycle hooks and spot-ad methods do nothing. onActBackPressed always returns false, leaving
 * back-press handling to the caller. showVideoAd returns true only while rewardIsReady is set.
 */
package org.cocos2dx.hellocpp;

import android.app.Activity;

public class YuMiAd {
    private String TAG = "RewardedYuMiAd";
    
    private boolean rewardIsReady;
    private String rewardStr;
    private static YuMiAd m_rewardedAd;

	public static YuMiAd getInstance(){
		if (m_rewardedAd == null) {
			m_rewardedAd = new YuMiAd();
		}
		return m_rewardedAd;
	}

	boolean init = false;

    public void initYuMiAd(Activity activity, String appid, String api) {
    	if(init){
    		return;
    	}    	
    	init = true;
    }

    public boolean onActBackPressed(Activity act){
		return false;
	}

    public void onActDestory(Activity act){

    }

    public void onActPause(Activity act)
	{
	}

	public void onActStop(Activity act)
	{		
	}

	boolean initVideo = false;
    public void setupVideoAd(final Activity act) {
    	if(initVideo){
    		return;
    	}
    	initVideo = true;
    }

    boolean showVideoAd(Activity act){
		if(!rewardIsReady){
            return false;
        }

        // A true return consumes the flag, so a second call returns false until it is set again.
        rewardIsReady = false;
        return true;
	}

	public void setupSpotAd(Activity act){

	}

	public void showSpotAd(Activity act){

	}
}
