/*
 * Wraps a stats SDK and an update agent behind one lazily created instance. initAnalyze must run
 * first: it starts the stats SDK with a fixed channel string, sets the upload policy, enables
 * exception capture, and turns on automatic HTTP recording with a filter that logs each event.
 * analyzeResume and analyzePause mark page start and end, recordEvent counts a named action, and
 * updateCheck starts the update agent.
 */
package org.cocos2dx.hellocpp;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.market.sdk.XiaomiUpdateAgent;
import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.xiaomi.mistatistic.sdk.URLStatsRecorder;
import com.xiaomi.mistatistic.sdk.controller.HttpEventFilter;
import com.xiaomi.mistatistic.sdk.data.HttpEvent;

public class XiaoMiAnalyze {
	
	private static XiaoMiAnalyze m_glAnalyze;
	
	public static XiaoMiAnalyze getInstance(){
		if (m_glAnalyze == null) {
			m_glAnalyze = new XiaoMiAnalyze();
		}
		return m_glAnalyze;
	}
	
	public void initAnalyze(Activity activity, String appid, String appKey){
		MiStatInterface.initialize(activity, appid, appKey, "XiaoMI");
        MiStatInterface.setUploadPolicy(3, 0L);
        // enable exception catcher
        MiStatInterface.enableExceptionCatcher(true);
        
        URLStatsRecorder.enableAutoRecord();
        
        // 可以过滤或者修改本次事件的内容，例如：将event中的网络地址做模糊处理;或者加入额外参数
        URLStatsRecorder.setEventFilter(new HttpEventFilter() {
            @Override
            public HttpEvent onEvent(HttpEvent event) {
               // The event is logged and returned unchanged, so what gets recorded stays as it
               // was.
               Log.d("MI_STAT", event.getUrl() + " result =" + event.toJSON());
                return event;
            }
        });
	}
	
	/**
	 * Pair with analyzePause; recordPageEnd takes no name, so the two calls must alternate.
	 */
	public void analyzeResume(String name, Activity activity){
		MiStatInterface.recordPageStart(activity, name);
	}
	
	public void analyzePause(){
		MiStatInterface.recordPageEnd();
	}

	public void recordEvent(String name, String action){
        MiStatInterface.recordCountEvent(name, action);
	}

	public void updateCheck(Activity activity, boolean autoUpdate){
		// start update
        XiaomiUpdateAgent.update(activity, autoUpdate);
	}
}
