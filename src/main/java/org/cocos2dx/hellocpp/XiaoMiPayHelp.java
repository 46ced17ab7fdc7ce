/*
 * Handles game-center login and purchases through one lazily created instance. initPlay
 * initializes the SDK with the app id and key and starts a login at once. A purchase asked for
 * before login is parked by setPayOrderWaitLoginSuccess, which stores the activity, product, count
 * and a mode, and the login listener runs it on code 0 and then clears the mode. Every purchase
 * gets a fresh random UUID as its order id, and results reach the game through Cocos2dxUser.
 */
package org.cocos2dx.hellocpp;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxUser;

public class XiaoMiPayHelp {
	public static final String TAG = "AD-XiaoMiPayHelp";

  	/**
  	 * Pending-purchase data: written only by setPayOrderWaitLoginSuccess and read only by the
  	 * login listener.
  	 */
  	private Activity m_act;
    private int m_payCount;
    private String m_productCode;

	private static XiaoMiPayHelp m_xiaomiPay;

	/**
	 * 0 means nothing is pending, 1 runs payNoConsume, and 2 runs the three-argument payConsume
	 * with m_payCount; any other value is neither run nor cleared.
	 */
	int m_isWaitLoginToPay = 0;
	/**
	 * Set by the login listener: true on code 0, false on -102, -12 and unlisted codes, and left
	 * as it was on -18006.
	 */
	boolean m_isLogin = false;
	
	public static XiaoMiPayHelp getInstance(){
		if (m_xiaomiPay == null) {
			m_xiaomiPay = new XiaoMiPayHelp();
		}
		return m_xiaomiPay;
	}
	
	public void initPlay(Activity activity, String appid, String appkey){
		
		MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId(appid);
        appInfo.setAppKey(appkey);
        MiCommplatform.Init(activity, appInfo);
        // A purchase parked after this login has already finished is not run until miLogin is
        // called again.
        miLogin(activity);
	}

	public void miLogin(Activity activity){
		MiCommplatform.getInstance().miLogin(activity,
                new OnLoginProcessListener() {
                    @Override
                    public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                        switch (code) {
                            case 0:
                                // run a payment that was waiting for the login
                                if(m_isWaitLoginToPay == 1 ){
                                	if(m_act != null){
                                		// If m_act is null the parked purchase is dropped, but the
                                		// mode is still cleared below.
                                		payNoConsume(m_act, m_productCode);
                                	}
                                	
                                	m_isWaitLoginToPay = 0;
                                }else if(m_isWaitLoginToPay == 2){
                                	if(m_act != null){
                                		payConsume(m_act, m_productCode, m_payCount);
                                	}

                                	m_isWaitLoginToPay = 0;
                                }

                                m_isLogin = true;
                                break;
                            case -102:
                                m_isLogin = false;
                                break;
                            case -12:
                                m_isLogin = false;
                                break;
                            case -18006:
                                break;
                            default:
                            	m_isLogin = false;
                                break;
                        }
                    }
                });
	}

	public boolean checkLogin(){
		return m_isLogin;
	}

	/**
	 * finishPayProcess ignores every code, so this overload reports nothing to the game; it is the
	 * one that mode 2 runs after login.
	 */
	public void payConsume(final Activity activity, String productCode, final int payCount){
		MiBuyInfo miBuyInfo = new MiBuyInfo();
        // A new UUID per call means each attempt, retries included, gets a distinct order id.
        miBuyInfo.setCpOrderId(UUID.randomUUID().toString());     // 订单号唯一
        miBuyInfo.setProductCode(productCode);	// 消费计费点
        miBuyInfo.setCount(payCount);
        MiCommplatform.getInstance().miUniPay(activity, miBuyInfo,
                new OnPayProcessListener() {
                    @Override
                    public void finishPayProcess(int code) {
                    }
                });
	}

	public void payNoConsume(final Activity activity, String productCode){
		MiBuyInfo miBuyInfo = new MiBuyInfo();
	    miBuyInfo.setCpOrderId(UUID.randomUUID().toString());
	    miBuyInfo.setProductCode(productCode); // 商品code
	    miBuyInfo.setCount(1);
	    MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new OnPayProcessListener() {
	    	
	        @Override
	        public void finishPayProcess(int code) {
	            // Codes 0 and -18005 both call buyUser(2); -18006 and all other codes report
	            // nothing.
	            switch (code) {
	                case 0:
	                	{
	                		Cocos2dxUser.buyUser(2);
	                	}
	                    break;
	                case -18006:
	                    
	                    break;
	                case -18005:
	                    Cocos2dxUser.buyUser(2);
	                    break;
	                default:
	                    break;
	            }
	        }
	    });
	}

	/**
	 * Buys one unit and grants rewardToUser(300) only on code 0; parked purchases never use this
	 * overload.
	 */
	public void payConsume(final Activity activity, String productCode){
		MiBuyInfo miBuyInfo = new MiBuyInfo();
	    miBuyInfo.setCpOrderId(UUID.randomUUID().toString());
	    miBuyInfo.setProductCode(productCode); // 商品code
	    miBuyInfo.setCount(1);
	    MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new OnPayProcessListener() {
	    	
	        @Override
	        public void finishPayProcess(int code) {
	            switch (code) {
	                case 0:
	                	{
	                		Cocos2dxUser.rewardToUser(300);
	                	}
	                    break;                
	                case -18006:
	                    
	                    break;
	                default:
	                    break;
	            }
	        }
	    });
	}

	/**
	 * isWaitPay selects what runs after login; payCount matters only when it is 2.
	 */
	public void setPayOrderWaitLoginSuccess(Activity activity, String productCode, int payCount, int isWaitPay){
		m_act = activity;
	    m_productCode = productCode;
	    m_payCount = payCount;
	    m_isWaitLoginToPay = isWaitPay;
	}
}
