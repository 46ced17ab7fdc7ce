/*
 * Runs HelloCpp under Robolectric the way the native game drives it. newProcess first resets every
 * singleton and static result, so no test sees another's state. start() launches the activity,
 * which registers itself as Cocos2dxUser.userInferface. game() then sends commands through that
 * interface and idles the main looper so posted work runs. Results are read back from the
 * Cocos2dxUser static fields, the SDK classes' recorded calls and the intents the activity
 * started.
 */
package org.cocos2dx.hellocpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;
import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.yybbaas.mitijiyi.xm.mi.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxAudio;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxUser;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Each job of HelloCpp, run as the native game runs it: through userInfo and the main looper. */
@RunWith(RobolectricTestRunner.class)
public class HelloCppTest {
    private static final String PACKAGE = "com.yybbaas.mitijiyi.xm.mi";

    /** A new process starts with new singletons and a new native game. */
    @Before
    public void newProcess() throws Exception {
        // Each row pairs a class with its private static singleton field. Clearing the field makes
        // the next getInstance build a fresh object.
        for (Object[] single : new Object[][]{{XiaoMiAd.class, "m_xiaomiAd"}, {XiaoMiPayHelp.class, "m_xiaomiPay"},
                {PlantformHelp.class, "m_plantformHelp"}, {Cocos2dxAudio.class, "sInstance"}, {MiCommplatform.class, "sInstance"}}) {
            // A renamed field throws NoSuchFieldException here and fails every test at setup.
            Field f = ((Class<?>) single[0]).getDeclaredField((String) single[1]);
            f.setAccessible(true);
            // For a static field the receiver argument is ignored, so the first null is only a
            // placeholder.
            f.set(null, null);
        }
        Cocos2dxUser.userInferface = null;
        Cocos2dxUser.noAd = 0;
        // -1 for language and volume means nothing has been reported, so a real report of 0 can
        // still be told apart.
        Cocos2dxUser.language = -1;
        Cocos2dxUser.rewards.clear();
        Cocos2dxUser.videoReady = 0;
        Cocos2dxUser.bought = 0;
        Cocos2dxUser.volume = -1;
        // With UNPAID, every payment fails unless a test sets another answer first.
        MiCommplatform.payAnswer = MiCommplatform.UNPAID;
        AdWorkerFactory.adsPerLoad = 1;
    }

    /** Launches HelloCpp, and the user answers its start's permission request by closing it. */
    private HelloCpp start() {
        // setup() takes the activity through create, start and resume before returning it.
        HelloCpp activity = Robolectric.buildActivity(HelloCpp.class).setup().get();
        // Answering here takes the start-up request out of the started-activity queue, so later
        // started() calls see only intents that a test itself triggers.
        shadowOf(activity).receiveResult(started(activity), Activity.RESULT_CANCELED, null);
        return activity;
    }

    /** Calls the activity as the native game does, then lets the main looper run the handler. */
    private static void game(String value0, String value1, String value2) {
        // Throws NullPointerException unless start() ran first, because start is what sets
        // userInferface.
        Cocos2dxUser.userInferface.userInfo(value0, value1, value2);
        // Runs everything posted to the main looper, including the dismissal that the ad worker
        // posts after showing a non-banner ad.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started(HelloCpp activity) {
        // Robolectric removes the intent it returns, so each call gives the next started activity,
        // or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Non-null means a recording is running. This mirrors the mRecorder rule in Cocos2dxAudio.
     */
    private static Object recorder() throws Exception {
        Field f = Cocos2dxAudio.class.getDeclaredField("mRecorder");
        f.setAccessible(true);
        return f.get(Cocos2dxAudio.getInstance());
    }

    @Test
    public void startBuildsTheGameScreenAndRegistersLast() {
        HelloCpp activity = start();
        // Code 0 is the start-up request. The microphone request later uses 1.
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertFalse(activity.getSupportActionBar().isShowing());
        FrameLayout game = activity.findViewById(R.id.gamelyout);
        // The edit text sits at index 0, under the surface view at index 1.
        assertTrue(game.getChildAt(0) instanceof Cocos2dxEditText);
        assertTrue(game.getChildAt(1) instanceof Cocos2dxGLSurfaceView);
        // The default test locale is en_US, which the language table below maps to 1.
        assertEquals(1, Cocos2dxUser.language);
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.banner_ad_container)).getChildCount());
        assertSame(activity, Cocos2dxUser.userInferface);
    }

    @Test
    public void languageFollowsTheDefaultLocale() {
        HelloCpp activity = start();
        // Rows are language, country and expected index. Chinese depends on the country: zh_CN and
        // zh_TW give 0, while zh_HK gives 1, the same as en_US.
        String[][] cases = {{"zh", "CN", "0"}, {"zh", "TW", "0"}, {"hi", "IN", "2"}, {"id", "ID", "3"}, {"ru", "RU", "4"},
                {"es", "US", "5"}, {"ja", "JP", "6"}, {"fr", "CA", "7"}, {"de", "AT", "8"}, {"zh", "HK", "1"}, {"en", "US", "1"}};
        for (String[] c : cases) {
            // initLanguage reads the default locale each time it is called, so changing the locale
            // and calling it again derives the index afresh.
            Locale.setDefault(new Locale(c[0], c[1]));
            activity.initLanguage();
            assertEquals(c[0] + "_" + c[1], Integer.parseInt(c[2]), Cocos2dxUser.language);
        }
    }

    @Test
    public void noAdsLeavesBannerAndInterstitialOut() {
        // Set before start, so isNoAd already answers 1 when the activity builds its banner.
        Cocos2dxUser.noAd = 1;
        HelloCpp activity = start();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.banner_ad_container)).getChildCount());
        // With no ads, even the loading step leaves the interstitial null, and showinters grants
        // nothing.
        game("loadad", "2", "");
        game("user", "showinters", "");
        assertNull(XiaoMiAd.getInstance().mInterstitialAd);
        assertEquals(Collections.emptyList(), Cocos2dxUser.rewards);
    }

    @Test
    public void hideBannerMakesItInvisible() {
        HelloCpp activity = start();
        game("user", "hidebanner", "");
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.banner_ad_container).getVisibility());
    }

    @Test
    public void interstitialLoadsOnTwoAndShowsWhenReady() {
        start();
        // Values 0 and 1 load no interstitial. Only value 2 creates one, and it also reports one
        // ready video.
        game("loadad", "0", "");
        game("loadad", "1", "");
        assertNull(XiaoMiAd.getInstance().mInterstitialAd);
        game("loadad", "2", "");
        assertTrue(XiaoMiAd.getInstance().mInterstitialAd.isReady());
        assertEquals(1, Cocos2dxUser.videoReady);
        Object shown = XiaoMiAd.getInstance().mInterstitialAd;
        game("user", "showinters", "");
        // The dismissal, run by idle in game(), grants -1. A fresh interstitial then replaces the
        // shown one and is ready again.
        assertEquals(Arrays.asList(-1), Cocos2dxUser.rewards);
        assertNotSame(shown, XiaoMiAd.getInstance().mInterstitialAd);
        assertTrue(XiaoMiAd.getInstance().mInterstitialAd.isReady());
    }

    @Test
    public void videoRewardGrantsTenWhenClosed() {
        start();
        game("loadad", "2", "");
        game("user", "videoreward", "");
        // The 10 is granted only when the posted dismissal runs during game()'s idle.
        assertEquals(Arrays.asList(10), Cocos2dxUser.rewards);
    }

    @Test
    public void shareAppStartsChooserWithText() throws Exception {
        HelloCpp activity = start();
        // Registers a fake activity that accepts ACTION_SEND for any type, so the share has a
        // target to resolve.
        ComponentName sender = new ComponentName("com.example.share", "com.example.share.Send");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(sender);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(sender, filter);

        game("user", "share", "");
        Intent chooser = started(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        // The text is the app name, share text, share URL and package name joined with no
        // separators.
        assertEquals(activity.getString(R.string.app_name) + activity.getString(R.string.share_text)
                + activity.getString(R.string.share_url) + PACKAGE, send.getStringExtra(Intent.EXTRA_TEXT));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picture = new File(activity.getCacheDir(), "screen.jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // With storage mounted and the file present, an image share is sent and its stream holds
        // the same three bytes.
        game("user", "shareDocumet", picture.getPath());
        send = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        File copy = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(copy.toPath()));

        // A file that does not exist falls back to a plain text share.
        game("user", "shareDocumet", new File(activity.getCacheDir(), "missing.jpg").getPath());
        assertEquals("text/plain", ((Intent) started(activity).getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void storePagesOpen() {
        HelloCpp activity = start();
        game("user", "gplay", "");
        assertEquals(Uri.parse("market://details?id=" + PACKAGE), started(activity).getData());
        // The contact value leads to another package's store page, while gplay and gplaydown open
        // this app's page. The "42" passed to gplaydown does not change that.
        game("user", "contact", "1263961284");
        assertEquals(Uri.parse("market://details?id=com.yybbaas.miti24.xm.mi"), started(activity).getData());
        game("user", "gplaydown", "42");
        assertEquals(Uri.parse("market://details?id=" + PACKAGE), started(activity).getData());
        // Called directly with null as the last argument, the method still opens the same store
        // page.
        PlantformHelp.getInstance().opengAppOnMarket(activity, PACKAGE, null);
        assertEquals(Uri.parse("market://details?id=" + PACKAGE), started(activity).getData());
    }

    @Test
    public void rateOpensStoreAndGrantsByPercent() {
        HelloCpp activity = start();
        // Value "1" with item 1 clicked gives eight rewardToUser(10) calls, opens the store and
        // saves dogotorate as 1.
        game("user", "reviewapp", "1");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.nCopies(8, 10), Cocos2dxUser.rewards);
        assertEquals(Uri.parse("market://details?id=" + PACKAGE), started(activity).getData());
        assertEquals(1, activity.getSharedPreferences("rate", 0).getInt("dogotorate", 0));
    }

    @Test
    public void rateDialogBranches() {
        HelloCpp activity = start();
        game("user", "reviewapp", "5");
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // Value 5 shows rate_earn100 as item 1. Clicking item 0 grants nothing and starts nothing.
        assertEquals(activity.getString(R.string.rate_earn100), shadowOf(first).getItems()[1]);
        shadowOf(first).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), Cocos2dxUser.rewards);
        assertNull(started(activity));

        // commit() writes at once. With dogotorate at 1, value 3 shows no new dialog, but value 0
        // still shows one, offering rate_earn60.
        activity.getSharedPreferences("rate", 0).edit().putInt("dogotorate", 1).commit();
        game("user", "reviewapp", "3");
        assertSame(first, ShadowAlertDialog.getLatestAlertDialog());
        game("user", "reviewapp", "0");
        assertEquals(activity.getString(R.string.rate_earn60), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[1]);
    }

    @Test
    public void buyLogsInFirstAndStaysUnpaidUnlessPaid() {
        start();
        // The first buy logs in, and the login answers 0. The default UNPAID answer leaves bought
        // at 0.
        game("Buy", "buyall", "");
        assertTrue(XiaoMiPayHelp.getInstance().checkLogin());
        assertEquals("buyall", MiCommplatform.getInstance().getLastBuy().getProductCode());
        assertEquals(0, Cocos2dxUser.bought);

        // Both answers count as paid and set bought to 2. Resetting bought each pass checks each
        // answer on its own.
        for (int paid : new int[]{0, -18005}) {
            Cocos2dxUser.bought = 0;
            MiCommplatform.payAnswer = paid;
            game("Buy", "buyall", "");
            assertEquals(2, Cocos2dxUser.bought);
        }
    }

    @Test
    public void restoreBuysTheBuyAllProduct() {
        start();
        MiCommplatform.payAnswer = 0;
        // RestoreBuy orders buyall again. With answer 0, bought becomes 2.
        game("user", "RestoreBuy", "");
        assertEquals("buyall", MiCommplatform.getInstance().getLastBuy().getProductCode());
        assertEquals(2, Cocos2dxUser.bought);
    }

    @Test
    public void voiceRecordsWithPermissionAndStops() throws Exception {
        HelloCpp activity = start();
        // Granted before the command, so isHasPermission returns true and recording starts at
        // once.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        game("audio", "start", "");
        assertNotNull(recorder());
        game("audio", "stop", "");
        assertNull(recorder());
    }

    /** The user answers the last permission request: the game asked for the microphone, with code 1. */
    private static void answer(HelloCpp activity, int result) {
        // This takes the microphone request intent, the one requestPermissions queued, off the
        // started-activity queue.
        Intent ask = started(activity);
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        String[] audio = {Manifest.permission.RECORD_AUDIO};
        assertArrayEquals(audio, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Activity turns this result into onRequestPermissionsResult, pairing the names and grant
        // results from these two extras index by index.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", audio)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    @Test
    public void voiceAsksForPermissionAndFollowsTheAnswer() throws Exception {
        HelloCpp activity = start();
        // Without the permission, start only asks, with code 1. Granting it later starts the
        // recording from the permission callback.
        game("audio", "start", "");
        assertNull(recorder());
        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertNotNull(recorder());
        game("audio", "stop", "");

        game("audio", "start", "");
        // A denial shows a dialog whose positive button opens this app's details in Settings and
        // saves AudioCheck as "1".
        answer(activity, PackageManager.PERMISSION_DENIED);
        assertNull(recorder());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = started(activity);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:" + PACKAGE), settings.getData());
        assertEquals("1", activity.getSharedPreferences("user", 0).getString("AudioCheck", null));
    }

    @Test
    public void volumeKeysTellTheGame() {
        HelloCpp activity = start();
        AudioManager audio = (AudioManager) activity.getSystemService(AudioManager.class);
        // Flag 0 sets the volume without showing UI. Each volume key then reports the music
        // volume: 7 after the up key, 3 after the down key.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(7, Cocos2dxUser.volume);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(3, Cocos2dxUser.volume);
    }

    @Test
    public void callbacksReachTheGame() {
        HelloCpp activity = start();
        // rewardAmount passes 25 straight to rewardToUser, and rewardAdLoaded counts one ready
        // video.
        activity.rewardAmount(25);
        activity.rewardAdLoaded();
        assertEquals(Arrays.asList(25), Cocos2dxUser.rewards);
        assertEquals(1, Cocos2dxUser.videoReady);
    }

    @Test
    public void videoAdsFillBothContainersAndRewardTheClick() {
        HelloCpp activity = start();
        // With two ads per load, each container gets one ad view. A click on the first view grants
        // 10 without any idle.
        AdWorkerFactory.adsPerLoad = 2;
        XiaoMiAd.getInstance().loadVideo(activity);
        XiaoMiAd.getInstance().showVideo();
        ViewGroup first = activity.findViewById(R.id.container1);
        assertEquals(1, first.getChildCount());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.container2)).getChildCount());
        first.getChildAt(0).performClick();
        assertEquals(Arrays.asList(10), Cocos2dxUser.rewards);
    }

    @Test
    public void analyzeRecordsAndChecksForUpdates() {
        HelloCpp activity = start();
        // records is static and newProcess never clears it, so anything start() logged is dropped
        // here and only the calls below are compared.
        MiStatInterface.records.clear();
        XiaoMiAnalyze.getInstance().initAnalyze(activity, "appid", "key");
        XiaoMiAnalyze.getInstance().analyzeResume("game", activity);
        XiaoMiAnalyze.getInstance().recordEvent("level", "win");
        XiaoMiAnalyze.getInstance().analyzePause();
        // Initialize records the "XiaoMI" channel, then upload policy 3 with interval 0, the
        // exception catcher, and the page and event calls in call order.
        assertEquals(Arrays.asList("initialize appid XiaoMI", "uploadPolicy 3 0", "exceptionCatcher true",
                "pageStart game", "event level win", "pageEnd"), MiStatInterface.records);
        XiaoMiAnalyze.getInstance().updateCheck(activity, true);
        assertEquals(PACKAGE, XiaomiUpdateAgent.checkedPackage);
    }

    @Test
    public void payHelpLogsInAndPaysConsumables() {
        HelloCpp activity = start();
        // Init stores the app id given to initPlay, and the login succeeds.
        XiaoMiPayHelp.getInstance().initPlay(activity, "appid", "key");
        assertEquals("appid", MiCommplatform.getInstance().getAppInfo().getAppId());
        assertTrue(XiaoMiPayHelp.getInstance().checkLogin());
        // Under UNPAID, "coins" grants nothing. With answer 0 the same product grants 300.
        XiaoMiPayHelp.getInstance().payConsume(activity, "coins");
        assertEquals(Collections.emptyList(), Cocos2dxUser.rewards);
        MiCommplatform.payAnswer = 0;
        XiaoMiPayHelp.getInstance().payConsume(activity, "coins");
        assertEquals(Arrays.asList(300), Cocos2dxUser.rewards);
    }

    @Test
    public void unknownCommandsAreIgnored() {
        HelloCpp activity = start();
        // Unknown group and unknown commands in known groups start nothing, buy nothing and grant
        // nothing.
        game("nosuch", "x", "");
        game("user", "nosuch", "");
        game("Buy", "nosuch", "");
        assertNull(started(activity));
        assertNull(MiCommplatform.getInstance().getLastBuy());
        assertEquals(Collections.emptyList(), Cocos2dxUser.rewards);
    }
}
