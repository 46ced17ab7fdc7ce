/*
 * Runs banner, interstitial and download-incentive video ads through one lazily created instance,
 * and reports their results to the game through static Cocos2dxUser calls. A banner is fetched and
 * shown in one step. An interstitial is loaded over the activity's decor view; m_interLoaded
 * blocks duplicate loads, and showInter displays the ad and then starts the next load through
 * reloadInter, which needs m_act to be set. A reward for an interstitial is granted only when it
 * is dismissed, and only if showInter armed m_reward. A video load records its ad count in
 * mAdSize, and showVideo then adds up to two ad views to container1 and container2, which callers
 * must assign first.
 */
package org.cocos2dx.hellocpp;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;
import com.yybbaas.mitijiyi.xm.mi.R;

import org.cocos2dx.lib.Cocos2dxUser;

public class XiaoMiAd {

	/**
	 * Stays null until loadInter runs; showInter calls isReady on it, so a load must come first or
	 * the show attempt is silently skipped by the catch.
	 */
	IAdWorker mInterstitialAd = null;
	public static final String TAG = "AD-BannerActivity";
	IAdWorker mBannerAd;
	IAdWorker mVideoAd;
	/**
	 * Created on the first getInstance call, with no locking.
	 */
	private static XiaoMiAd m_xiaomiAd;
	/**
	 * Activity that reloadInter loads with; set by initXiaoMiAd and by showInter.
	 */
	Activity m_act = null;
	/**
	 * Number of ads reported by the last video onAdLoaded; showVideo reads it to decide how many
	 * views to add.
	 */
	private int mAdSize;
	private boolean mHasStimulate;
	/**
	 * Parents for the first and second video ad views; they must be assigned before showVideo
	 * runs.
	 */
	public ViewGroup container1;
	public ViewGroup container2;
	
	public static XiaoMiAd getInstance(){
		if (m_xiaomiAd == null) {
			m_xiaomiAd = new XiaoMiAd();
		}
		return m_xiaomiAd;
	}

	public void initXiaoMiAd(Activity activity, String appid){
		// Storing the activity lets reloadInter load interstitials before any showInter call.
		m_act = activity;
	}

	public void loadBanner(Activity act, ViewGroup container){
		try{
			mBannerAd = AdWorkerFactory.getAdWorker(act.getApplicationContext(),
				container, new MimoAdListener() {
					@Override
					public void onStimulateSuccess() {
		
					}
		
					@Override
					public void onAdPresent() {
						Log.e(TAG, "mBannerAd onAdPresent");
					}
		
					@Override
					public void onAdClick() {
						Log.e(TAG, "mBannerAd onAdClick");
					}
		
					@Override
					public void onAdDismissed() {
		
					}
		
					@Override
					public void onAdFailed(String s) {
						Log.e(TAG, "mBannerAd onAdFailed");
					}
		
					@Override
					public void onAdLoaded(int i) {
						Log.e(TAG, "mBannerAd onAdLoaded");
					}
				}, AdType.AD_BANNER);
			// loadAndShow both fetches and displays the banner, so banners need no separate show
			// call.
			mBannerAd.loadAndShow(act.getString(R.string.xiaomi_bannerid));
		}
		 catch (Exception e) {
		 e.printStackTrace();
		}
	}

	/**
	 * True from onAdLoaded until the ad is shown or a load fails; while it is true, loadInter
	 * returns at once, so a loaded ad is not replaced.
	 */
	private boolean m_interLoaded = false;
	public void loadInter(Activity act){
		if (m_interLoaded) {
			return;
		}
		m_interLoaded = false;
		try {
			mInterstitialAd = AdWorkerFactory.getAdWorker(act.getApplicationContext(),
				(ViewGroup) act.getWindow().getDecorView(), new MimoAdListener() {
					@Override
					public void onStimulateSuccess() {
		
					}
		
					@Override
					public void onAdPresent() {
						Log.e(TAG, "loadInter onAdPresent");
					}
		
					@Override
					public void onAdClick() {
						Log.e(TAG, "loadInter onAdClick");
					}
		
					@Override
					public void onAdDismissed() {
						Log.e(TAG, "loadInter onAdDismissed");
						// m_reward is true only after showInter showed the ad with reward=true, so
						// only that dismissal grants 10; clearing it afterwards keeps a later
						// dismissal from paying again.
						if(m_reward){
							Cocos2dxUser.rewardToUser(10);
						}						
						m_reward = false;
					}
		
					@Override
					public void onAdFailed(String s) {
						Log.e(TAG, "loadInter onAdFailed");
						// Clearing the flag lets the next loadInter call retry.
						m_interLoaded = false;
					}
		
					@Override
					public void onAdLoaded(int i) {
						Log.e(TAG, "loadInter ad loaded");
						m_interLoaded = true;
						Cocos2dxUser.showVideoInfo();
					}
				}, AdType.AD_INTERSTITIAL);
			mInterstitialAd.load(act.getString(R.string.xiaomi_inter));
			} catch (Exception e) {
			e.printStackTrace();
			}
	}

	public void reloadInter (){
		if(m_act != null){
			loadInter(m_act);
		}
		
	}

	private boolean m_reward = false;
	public void showInter(Activity act, boolean reward){
		m_act = act;
		// Reset first, so that if the ad is not ready or show throws, no earlier reward request
		// stays armed for the next dismissal.
		m_reward = false;
		try
		{
			if (!mInterstitialAd.isReady()) {
			Log.e(TAG, "ad is not ready!");	
			reloadInter();
			} else {			  
			  mInterstitialAd.show();
			  // The reward is armed only after show returns; with reward=false the game gets
			  // rewardToUser(-1) at once instead of waiting for dismissal.
			  m_reward = reward;
			  // Must be cleared before reloadInter, because loadInter returns early while the flag
			  // is true.
			  m_interLoaded = false;
			  if(!m_reward){
			  	Cocos2dxUser.rewardToUser(-1);
			  }
			  reloadInter();
			}

		}
		catch(Exception e){

		}
	}

	public void loadVideo(Activity act){
		try {
			mVideoAd = AdWorkerFactory.getAdWorker(act.getApplicationContext(),
				null, new MimoAdListener() {
					@Override
					public void onStimulateSuccess() {
						mHasStimulate = true;
						// Granted as soon as the incentive succeeds, whether or not the ad is
						// later dismissed.
						Cocos2dxUser.rewardToUser(10);
						Log.e(TAG, "loadVideo onStimulateSuccess");
					}
		
					@Override
					public void onAdPresent() {
						Log.e(TAG, "loadVideo onAdPresent");
					}
		
					@Override
					public void onAdClick() {
						Log.e(TAG, "loadVideo onAdClick");
					}
		
					@Override
					public void onAdDismissed() {
						Log.e(TAG, "loadVideo onAdDismissed");
					}
		
					@Override
					public void onAdFailed(String s) {
						Log.e(TAG, "loadVideo onAdFailed : "+s);
					}
		
					@Override
					public void onAdLoaded(int i) {
						Log.e(TAG, "loadVideo onAdLoaded : "+i);
						// For example, onAdLoaded(2) makes showVideo fill both containers, 1 fills
						// only container1, and 0 adds nothing.
						mAdSize = i;
						Cocos2dxUser.showVideoInfo();
					}
				}, AdType.AD_STIMULATE_DOWNLOAD);		
			mVideoAd.load(act.getString(R.string.xiaomi_video));
		}
		catch (Exception e) {
		e.printStackTrace();
		}
	}

	public void showVideo(){
		try {
			if (mAdSize >= 1) {
			container1.addView(mVideoAd.updateAdView(null, 0));
			}
			if (mAdSize > 1) {
			container2.addView(mVideoAd.updateAdView(null, 1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
