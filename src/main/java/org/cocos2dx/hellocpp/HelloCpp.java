/*
 * Game activity that loads the native hellocpp library, builds the GL view and picks a language
 * index. It starts ads unless Cocos2dxUser.isNoAd() is positive, then registers itself as
 * Cocos2dxUser's callback interface. Commands arrive as string keys through the two userInfo
 * overloads, which turn keys into numbers using the maps filled in initUserMap. Each command then
 * either acts at once or posts a HANDLER_ code through handlerMesage. The static sHandler, made in
 * createHandle, runs the ad, market, share, purchase, audio and rate-dialog actions in
 * handleMessage. initByCustom must run before handlerMesage is used, since sHandler is null until
 * then.
 */
package org.cocos2dx.hellocpp;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.yybbaas.mitijiyi.xm.mi.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.CLog;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxAudio;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.cocos2dx.lib.Cocos2dxUser;
import org.cocos2dx.lib.Cocos2dxUserInterface;

public class HelloCpp extends Cocos2dxActivity implements Cocos2dxUserInterface {
    public static final String TAG = "HelloCpp_1";

    // Constants
    private static final int HANDLER_SHOW_INSTER = 1;
    private static final int HANDLER_SHOW_VEDIO_REWARD = 2;
    private static final int HANDLER_OPEN_MARKET = 3;
    private static final int HANDLER_SHARE_APP = 4;
    private static final int HANDLER_OPEN_URL = 5;
    private static final int HANDLER_LOGIN_GP = 6;
    public static final int HANDLER_QUERY_BUY = 7;
    public static final int HANDLER_DIS_AD = 8;
    public static final int HANDLER_LOAD_AD = 9;
    public static final int HANDLER_AUDIO = 10;
    public static final int HANDLER_SHARE_PIC = 11;
    public static final int HANDLER_REVIEW_APP = 12;
    /**
     * Shared by every handlerMesage call and assigned only in createHandle, so posting before that
     * throws a NullPointerException.
     */
    private static Handler sHandler;
    private ViewGroup mContainer;
    /**
     * Number of 10-unit rewards granted when the rate dialog's offer item is picked. It is set by
     * alertRateWindow but read only when the item is clicked, so it holds the value of the latest
     * alertRateWindow call.
     */
    private int m_loopCnt;

    /**
     * Starts true and is reset in initByCustom from Cocos2dxUser.isNoAd(). While true, no ad setup
     * happens and load requests with value "2" are skipped.
     */
    boolean m_isNoAd = true;
    /**
     * Command-key-to-code table filled by initUserMap. The two maps reuse numbers such as 101 with
     * unrelated meanings, so a code only means something inside the switch of its own userInfo
     * overload.
     */
    Map<String, Integer> m_infoTypeMap = new HashMap<>();
    Map<String, Integer> m_userInfoMap = new HashMap<>();
    /**
     * Set true only for zh_CN and false for zh_TW or the default branch. The other language
     * branches leave its current value unchanged.
     */
    private static boolean ISCHINA = true;

    private static int AdType = 0;

    // load
    static {
        // Runs once when the class is initialized, so the native library is loaded before onCreate
        // or any native call. loadLibrary throws UnsatisfiedLinkError if the library cannot be
        // found.
        System.out.println("加载库时搜索的路径列表:\n" + System.getProperty("java.library.path"));
        System.loadLibrary("hellocpp");
    }

    void initBill() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Asks for the phone-state, storage and internet permissions together if any one of them
        // is missing. The request uses code 0, so its answer goes to the default branch of
        // onRequestPermissionsResult. The request is asynchronous, and startup continues without
        // waiting for the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) ||
                (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) ||
                (ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET)
                            != PackageManager.PERMISSION_GRANTED))
            {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET},
                        0);
            }
        }

        // Assigned before super.onCreate, so any read of it during that call sees 1.
        contextModel = 1;
        super.onCreate(savedInstanceState);
        // set game full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // ensure contolling game volume
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void initByCustom() {
        CLog.e("HelloCpp", "initByCustom......");
        // user
        initUserMap();
        setContentView(R.layout.activity_main);

        getSupportActionBar().hide(); // hide TitleBar
        // The edit text is added before the GL view, so in this FrameLayout the GL view is drawn
        // on top of it.
        FrameLayout lay = findViewById(R.id.gamelyout);

        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Cocos2dxEditText text = new Cocos2dxEditText(this);
        text.setLayoutParams(param);
        lay.addView(text);
        mGLSurfaceView = onCreateView();
        lay.addView(mGLSurfaceView);

        // On emulators, an explicit 8-bit RGBA config with a 16-bit depth buffer and no stencil is
        // requested. It is set before the renderer is attached, which is the order GLSurfaceView
        // requires.
        if (isAndroidEmulator()) {
            mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0); // 模拟器
        }
        mGLSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());
        mGLSurfaceView.setCocos2dxEditText(text);

        // language
        initLanguage();
        // creatHandler before showAd.
        createHandle();

        // showAd
        m_isNoAd = Cocos2dxUser.isNoAd() > 0;
        // SDK init, banner loading and the two extra containers are wired only when ads are
        // enabled. With no ads, XiaoMiAd is not touched here at all.
        if (!m_isNoAd) {

            XiaoMiAd.getInstance().initXiaoMiAd(this,  getString(R.string.xiaomi_appid));
            XiaoMiAd.getInstance().loadBanner(this, findViewById(R.id.banner_ad_container));
            XiaoMiAd.getInstance().container1 = findViewById(R.id.container1);
            XiaoMiAd.getInstance().container2 = findViewById(R.id.container2);
        }

        initPlantformInfo();

        // interface
        Cocos2dxUser.userInferface = this;
    }

    /**
     * Maps the default locale string to a language index. zh_CN and zh_TW give 0, hi_IN 2, id_ID
     * 3, ru_RU 4, any locale containing es_ 5, ja_JP 6, fr_ 7, de_ 8, and anything else 1. For
     * example, es_MX passes the es_ test and gives 5, while a bare "es" has no underscore and
     * falls to the default, 1.
     */
    void initLanguage() {
        String lan = Locale.getDefault().toString();
        if (lan.equals("zh_CN") || lan.equals("zh_TW")) {
            Cocos2dxUser.initLanguage(0);
            if (lan.equals("zh_CN"))
                ISCHINA = true;
            else
                ISCHINA = false;
        } else if (lan.equals("hi_IN")) {
            Cocos2dxUser.initLanguage(2);
        } else if (lan.equals("id_ID")) {
            Cocos2dxUser.initLanguage(3);
        } else if (lan.equals("ru_RU")) {
            Cocos2dxUser.initLanguage(4);
        } else if (lan.indexOf("es_") >= 0) {
            Cocos2dxUser.initLanguage(5);
        } else if (lan.equals("ja_JP")) {
            Cocos2dxUser.initLanguage(6);
        } else if (lan.indexOf("fr_") >= 0) {
            Cocos2dxUser.initLanguage(7);
        } else if (lan.indexOf("de_") >= 0) {
            Cocos2dxUser.initLanguage(8);
        } else {
            Cocos2dxUser.initLanguage(1);
            ISCHINA = false;
        }
    }

    void initPlantformInfo() {
        // The buy-all product is stored as both key and value. buyInApp only buys keys found in
        // m_userBuy.
        PlantformHelp.getInstance().m_userBuy.put(getString(R.string.xiaomi_buyall), getString(R.string.xiaomi_buyall));
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that calls createHandle.
     * handleMessage therefore runs on that thread, whichever thread posted the message.
     */
    void createHandle() {
        sHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // The two ad cases differ only in the boolean passed to showInter.
                    case HANDLER_SHOW_VEDIO_REWARD:
                        XiaoMiAd.getInstance().showInter(HelloCpp.this, true);
                        break;
                    case HANDLER_SHOW_INSTER:
                        XiaoMiAd.getInstance().showInter(HelloCpp.this, false);
                        break;
                    case HANDLER_OPEN_MARKET: {
                        // Opens this app's own market page; the null package leaves the choice of
                        // store app to the system.
                        PlantformHelp.getInstance().toMarket(HelloCpp.this, HelloCpp.this.getPackageName(), null);
                        break;
                    }
                    case HANDLER_OPEN_URL: {
                        String packName = HelloCpp.this.getPackageName();
                        // msg.obj must be a non-null String, or the cast or the equals call
                        // throws. One specific id switches the target package, and any other value
                        // opens this app's own page.
                        if (((String) msg.obj).equals("1263961284"))
                            packName = "com.yybbaas.miti24.xm.mi";
                        PlantformHelp.getInstance().toMarket(HelloCpp.this, packName, null);
                        break;
                    }
                    case HANDLER_SHARE_APP: {
                        // The share text is the app name, share text, share URL and package name
                        // joined with no separators. The null image path makes shareMsg fall back
                        // to a plain-text share.
                        String content = HelloCpp.this.getString(org.cocos2dx.lib.R.string.app_name) + HelloCpp.this.getString(R.string.share_text) + HelloCpp.this.getString(R.string.share_url) + HelloCpp.this.getPackageName();
                        PlantformHelp.getInstance().shareMsg(HelloCpp.this, HelloCpp.this.getString(org.cocos2dx.lib.R.string.app_name), HelloCpp.this.getString(org.cocos2dx.lib.R.string.app_name), content, null);

                        break;
                    }
                    case HANDLER_QUERY_BUY:
                        // Buys the product under its resource key, which initPlantformInfo placed
                        // in m_userBuy; without that entry buyInApp would do nothing.
                        PlantformHelp.getInstance().buyInApp(HelloCpp.this, HelloCpp.this.getString(R.string.xiaomi_buyall), "2");
                        break;
                    case HANDLER_SHARE_PIC: {
                        // Unlike the app share, this text omits the app name and share URL.
                        // msg.obj is the path of an image, which shareMsg copies and attaches.
                        String content = HelloCpp.this.getString(R.string.share_text)  + HelloCpp.this.getPackageName();
                        String path = (String)msg.obj;
                        PlantformHelp.getInstance().shareMsg(HelloCpp.this, HelloCpp.this.getString(org.cocos2dx.lib.R.string.app_name), HelloCpp.this.getString(R.string.share_title), content, path);

                        break;
                    }
                    case HANDLER_DIS_AD:
                        // INVISIBLE hides the banner but keeps its layout space.
                        HelloCpp.this.findViewById(R.id.banner_ad_container).setVisibility(View.INVISIBLE);
                        break;
                    case HANDLER_LOAD_AD:
                    {
                        // Only "2" has an effect: it loads an interstitial when ads are enabled.
                        // "0", "1" and any other value are ignored.
                        if (((String)msg.obj).equals("0"))
                        {}
                        else if (((String)msg.obj).equals("1"))
                        {}
                        else if (((String)msg.obj).equals("2"))
                        {
                            if (!m_isNoAd)
                                XiaoMiAd.getInstance().loadInter(HelloCpp.this);
                        }
                        break;
                    }
                    case HANDLER_AUDIO:
                        // Recording starts only if isHasPermission returns true, while stop is
                        // sent whatever the permission state.
                        if (((String)msg.obj).equals("start")) {
                            if (Cocos2dxAudio.getInstance().isHasPermission(HelloCpp.this))
                                Cocos2dxAudio.getInstance().startRecord(HelloCpp.this);
                        }
                        else if (((String)msg.obj).equals("stop")) {
                            Cocos2dxAudio.getInstance().stopRecord(HelloCpp.this);
                        }
                        break;
                    case HANDLER_REVIEW_APP:
                        Calendar currentTime = Calendar.getInstance();
                        // Packs today as year*10000 + month*100 + day, a yyyymmdd integer whose
                        // numeric order matches date order. Calendar.MONTH is zero-based, hence
                        // the +1. The rate dialog is shown only on or after the threshold day.
                        int date = (currentTime.get(Calendar.YEAR)) * 10000 + (currentTime.get(Calendar.MONTH) + 1) * 100 + currentTime.get(Calendar.DATE);
                        if (date >= 20181102)
                            alertRateWindow(msg.obj.toString());
                        break;
                    default:
                        break;
                }
            }
        };
    }


    /**
     * startActivity throws ActivityNotFoundException when no app handles the URL, and nothing here
     * catches it.
     */
    public void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Static, so callers without an activity reference can post. The message is queued on sHandler
     * and handled later in handleMessage, not during this call. The second argument becomes
     * msg.obj, which several cases cast to String and compare, so it must not be null for those
     * codes.
     */
    public static void handlerMesage(int msgId, String url) {
        Message msg = new Message();
        msg.what = msgId;
        msg.obj = url;
        sHandler.sendMessage(msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        CLog.d(TAG, "onStart(): Connecting to Google APIs");
    }

    @Override
    protected void onStop() {
        super.onStop();
        CLog.d(TAG, "onStop(): Disconnecting from Google APIs");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CLog.d(TAG, "onActivityResult: requestCode:" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Handles three-part commands. value0 selects the action through m_infoTypeMap, and unknown
     * keys return at once. "user" forwards value1 and value2 to the two-argument overload, "Buy"
     * starts a purchase, and "audio" and "loadad" post to sHandler with value1 as the payload.
     * Every other mapped key does nothing, including multitouch (169), which has no case. Example:
     * userInfo("user", "share", "") reaches code 106 in the overload and posts HANDLER_SHARE_APP.
     */
    @Override
    public void userInfo(String value0, String value1, String value2) {
        CLog.d(TAG, "onActivityResult: adInfo......value0:" + value0 + " value1:" + value1 + " value2:" + value2);

        Integer iNum = m_infoTypeMap.get(value0);
        if (iNum == null)
            return;
        switch (iNum) {

            case 101: // user.
            {
                userInfo(value1, value2);
                break;
            }
            case 102:
                break;
            case 103:
                break;
            case 104: {
                break;
            }
            case 105: {
                // value1 is the product key looked up in m_userBuy. value2 is passed through
                // unused.
                PlantformHelp.getInstance().buyInApp(HelloCpp.this, value1, value2);
                break;
            }
            case 106: {
                break;
            }
            case 107: {
                break;
            }
            case 108: {
                break;
            }
            case 109: {
                break;
            }
            case 110: {
                break;
            }
            case 111: {
                break;
            }
            case 166: {

                break;
            }
            case 167: {
                handlerMesage(HelloCpp.HANDLER_AUDIO, value1);
                break;
            }
            case 168: {
                handlerMesage(HelloCpp.HANDLER_LOAD_AD, value1);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Looks value0 up in m_userInfoMap and mostly posts a HANDLER_ code so the work runs in
     * handleMessage; only submitleaderboard makes a direct call. Cases with empty bodies have no
     * effect, and so do keys whose codes have no case, such as reviewopen (126) and loadbanner
     * (900). contact (118) and gplaydown (201) both post HANDLER_OPEN_URL with value1.
     */
    public void userInfo(String value0, String value1) {
        Integer iNum = m_userInfoMap.get(value0);
        if (iNum == null)
            return;
        switch (iNum) {
            case 101: // showLeader board
            {
                break;
            }
            case 102: {
                PlantformHelp.getInstance().comitLeaderboard(value1);
                break;
            }
            case 103:
                break;
            case 104: {
                break;
            }
            case 105: {
                break;
            }
            case 106: {
                handlerMesage(HelloCpp.HANDLER_SHARE_APP, "");
                break;
            }
            case 107: {
                break;
            }
            case 108: {
                handlerMesage(HelloCpp.HANDLER_OPEN_MARKET, "");
                break;
            }
            case 109: {
                break;
            }
            case 110: {
                handlerMesage(HelloCpp.HANDLER_SHOW_INSTER, "");
                break;
            }
            case 111: {
                handlerMesage(HelloCpp.HANDLER_QUERY_BUY, "");
                break;
            }
            case 112: {
                break;
            }
            case 113: {
                break;
            }
            case 114: {
                break;
            }
            case 115: {
                handlerMesage(HelloCpp.HANDLER_DIS_AD, "");
                break;
            }
            case 116: {
                // value1 is the reward level string that alertRateWindow later parses, such as
                // "0", "1" or "2".
                handlerMesage(HelloCpp.HANDLER_REVIEW_APP, value1);
                break;
            }
            case 118: {
                handlerMesage(HelloCpp.HANDLER_OPEN_URL, value1);
                break;
            }
            case 119: {
                // videoreward, not showvideo (109), is the key that triggers the rewarded show.
                handlerMesage(HelloCpp.HANDLER_SHOW_VEDIO_REWARD, "");
                break;
            }
            case 200: {
                handlerMesage(HelloCpp.HANDLER_SHARE_PIC, value1);
                break;
            }
            case 201: {
                handlerMesage(HelloCpp.HANDLER_OPEN_URL, value1);
                break;
            }
            default:
                break;
        }
    }

    public void rewardAmount(int amount) {
        CLog.i(TAG, "rewardAmount:" + amount);
        Cocos2dxUser.rewardToUser(amount);
    }

    public void rewardClose() {
        CLog.i(TAG, "rewardClose:");
    }

    public void rewardAdLoaded() {
        CLog.i(TAG, "rewardAdLoaded");
        /**
         * 通知奖励视频是否准备好了
         */
        Cocos2dxUser.showVideoInfo();
    }

    /**
     * Clears each map before filling it, so calling this again rebuilds the tables instead of
     * merging them with old entries. Keys are case-sensitive and must match the command strings
     * sent to userInfo exactly.
     */
    public void initUserMap() {
        m_infoTypeMap.clear();
        m_infoTypeMap.put("user", 101);
        m_infoTypeMap.put("iCloudInit", 102);
        m_infoTypeMap.put("iCloudSave", 103);
        m_infoTypeMap.put("iCloudClose", 104);
        m_infoTypeMap.put("Buy", 105);
        m_infoTypeMap.put("iCloudGet", 106);
        m_infoTypeMap.put("submitleaderboard", 107);
        m_infoTypeMap.put("unityAd", 108);
        m_infoTypeMap.put("event", 109);
        m_infoTypeMap.put("multi2", 110);
        m_infoTypeMap.put("multi3", 111);
        m_infoTypeMap.put("getRemoteCfg", 166);
        m_infoTypeMap.put("audio", 167); // "start" "stop"
        m_infoTypeMap.put("loadad", 168); // "0"---"1"---"2"
        m_infoTypeMap.put("multitouch", 169);

        // user2
        m_userInfoMap.clear();
        m_userInfoMap.put("leaderboard", 101);
        m_userInfoMap.put("submitleaderboard", 102);
        m_userInfoMap.put("achivment", 103);
        m_userInfoMap.put("unlockachivment", 104);
        m_userInfoMap.put("noads", 105);
        m_userInfoMap.put("share", 106);
        m_userInfoMap.put("dianzhan", 107);
        m_userInfoMap.put("gplay", 108);
        m_userInfoMap.put("showvideo", 109);
        m_userInfoMap.put("showinters", 110);
        m_userInfoMap.put("RestoreBuy", 111);
        m_userInfoMap.put("LoginGame", 112);
        m_userInfoMap.put("buyAllCharator", 113);
        m_userInfoMap.put("showbanner", 114);
        m_userInfoMap.put("hidebanner", 115);
        m_userInfoMap.put("reviewapp", 116);
        m_userInfoMap.put("reviewopen", 126);
        m_userInfoMap.put("contact", 118);
        m_userInfoMap.put("videoreward", 119);
        m_userInfoMap.put("loadbanner", 900);
        m_userInfoMap.put("shareDocumet", 200);
        m_userInfoMap.put("gplaydown", 201);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 1 is handled here, as the audio permission answer. Granted starts recording;
        // denied shows a dialog whose OK opens the app's settings. The startup request from
        // onCreate uses code 0 and so goes to the superclass.
        switch (requestCode)
        {
            case 1:
            {
                // An interrupted request gives an empty result: nothing was answered.
                if (grantResults.length == 0) break;
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Cocos2dxAudio.getInstance().startRecord(this);
                }
                else {
                    new AlertDialog.Builder(this).setTitle("Audio Permission")
                            .setMessage("Audio Permission Not Allowed, Go To Setting Allowed Audio Permission.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Cocos2dxAudio.getInstance().getAppDetailSettingIntent(HelloCpp.this);
                                }
                            }).show();
                }
                // AudioCheck is written as "1" after any non-empty answer, granted or denied, and
                // commit writes it synchronously.
                SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("AudioCheck", "1");
                editor.commit();
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    // 监听按键操作
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume down calls onVolumeChange twice and volume up once. Neither consumes the event,
        // since the superclass result is always returned.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                Cocos2dxAudio.getInstance().onVolumeChange(this);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                Cocos2dxAudio.getInstance().onVolumeChange(this);
                Cocos2dxAudio.getInstance().onVolumeChange(this);
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode,event);
    }

    /**
     * percent picks the offer: "0" shows the earn60 text with 6 rewards, "1" the earn80 text with
     * 8, and any other number the earn100 text with 10. Picking the offer grants m_loopCnt rewards
     * of 10 each, so "1" gives 8 x 10 = 80. Integer.parseInt throws NumberFormatException for a
     * non-numeric string, and that exception propagates out of handleMessage.
     */
    public  void alertRateWindow(String percent) {
        int percentInt = Integer.parseInt(percent);
        m_loopCnt = 10;
        String percentStr = getString(R.string.rate_earn100);
        if (percentInt == 0) {
            percentStr = getString(R.string.rate_earn60);
            m_loopCnt = 6;
        }
        else if (percentInt == 1) {
            percentStr = getString(R.string.rate_earn80);
            m_loopCnt = 8;
        }
        // A missing preference or a read error leaves status at 0, which lets the dialog show.
        int status = 0;
        try {
            SharedPreferences getSp = getSharedPreferences("rate", MODE_PRIVATE);
            status = getSp.getInt("dogotorate", 0);
        } catch (Exception e) {

        }

        // skip the dialog for higher levels once the user has already rated
        if (percentInt > 2 && status == 1)
            return;

        // Index 0 is the cancel text and index 1 is the offer, so which == 1 below means the offer
        // was picked and cancel just closes the dialog. setCancelable(false) means back presses
        // and outside taps cannot dismiss it.
        String[] listItems = {getString(R.string.rate_cancle), percentStr};
        AlertDialog alert = new AlertDialog.Builder(this, R.style.AlertDialog).setTitle(getString(R.string.rate_title))
                .setIcon(R.mipmap.ic_launcher).setCancelable(false)
                .setItems(listItems, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Opens the market page, grants the rewards, then stores dogotorate = 1.
                        // From then on, levels above 2 skip the dialog, while levels 0 to 2 still
                        // show it.
                        if (which == 1) {
                            handlerMesage(HelloCpp.HANDLER_OPEN_MARKET, "");
                            for (int i = 0;i<m_loopCnt;i++)
                                Cocos2dxUser.rewardToUser(10);
                            try {
                                SharedPreferences sp = getSharedPreferences("rate", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putInt("dogotorate", 1);
                                editor.commit();
                            } catch (Exception e) {

                            }
                        }
                    }
                }).create();
        alert.show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every branch, volume keys included, returns the superclass result, so dispatch behaves
        // exactly as the default would.
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return  super.dispatchKeyEvent(event);
        }
        else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return  super.dispatchKeyEvent(event);
        }
        else if(keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            return  super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }
}
