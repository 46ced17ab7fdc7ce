/*
 * Static and singleton helpers that hand work to other apps through intents: sharing text or a
 * copied screenshot, opening a market page or a URL, and starting purchases through XiaoMiPayHelp.
 * shareMsg first copies the image with CopyGameScreenPic and falls back to a plain-text share when
 * that returns an empty path. buyInApp only proceeds for keys that callers have placed in
 * m_userBuy. The leaderboard, achievement and userInfo methods have empty bodies.
 */
package org.cocos2dx.hellocpp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide helper. m_userBuy maps purchase keys to product ids for buyInApp.
 */
public class PlantformHelp {

    private static PlantformHelp m_plantformHelp = null;
    Map<String, String> m_userLeaderBoard = new HashMap<>();
    Map<String, String> m_userBuy = new HashMap<>();

    public static PlantformHelp getInstance() {
        if (m_plantformHelp == null) {
            m_plantformHelp = new PlantformHelp();
        }
        return m_plantformHelp;
    }

    /**
     * Copies filepath to a fixed shot.jpg under external storage, overwriting any earlier copy,
     * and returns that path. It returns "" when storage is not mounted or when anything throws.
     * For example, a null filepath makes new File throw a NullPointerException, which is caught,
     * so a share with a null path falls back to text.
     */
    public static String CopyGameScreenPic(Context context, String filepath) {
        InputStream in = null;
        FileOutputStream out = null;
        String imgPath = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                // The directory is the external storage root plus /mnt/sdcard/, and the file name
                // adds another slash, so the path ends in /mnt/sdcard//shot.jpg.
                String TEMP_DIR_PATH = Environment.getExternalStorageDirectory() + "/mnt/sdcard/";
                File tempDir = new File(TEMP_DIR_PATH);
                if (!tempDir.exists()) {
                    tempDir.mkdirs();
                }
                imgPath = TEMP_DIR_PATH + "/shot.jpg";
                File temfile = new File(filepath);
                in = new FileInputStream(temfile);
                out = new FileOutputStream(imgPath);
                byte[] buffer = new byte[1024];
                int read;
                // Copies in 1024-byte chunks until read returns -1 at end of file.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                in.close();
                out.close();
            } catch (Exception e) {
                imgPath = "";
                try { if (in != null) in.close(); } catch (Exception ignored) { }
                try { if (out != null) out.close(); } catch (Exception ignored) { }
            }
        }
        return imgPath;
    }

    // 调用系统分享方法
    public static void  shareMsg(Context context, String dialogTitle, String subject, String content, String imgPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String strImgPath = CopyGameScreenPic(context, imgPath);
        if (strImgPath == null || strImgPath.equals("")) {
            intent.setType("text/plain"); // 纯文本
        } else {
            Log.d("shareMsg", "imgpath:" + strImgPath);
            intent.setType("image/*");
            File f = new File(strImgPath);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
        }
        // The subject and text extras are added only when non-empty.
        if (subject != null && !"".equals(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (content != null && !"".equals(content)) {
            intent.putExtra(Intent.EXTRA_TEXT, content);
            intent.putExtra("Kdescription", TextUtils.isEmpty(content) ? "" : content);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent chooseIntent = Intent.createChooser(intent, dialogTitle);
        // The chooser starts only if some app can take the ACTION_SEND intent; otherwise the
        // method returns without any sign.
        if (intent.resolveActivity(context.getPackageManager()) != null)
            context.startActivity(chooseIntent);
    }

    /**
     * Does nothing for an empty package. A non-empty urlMarketPkg restricts the intent to that
     * store app, and any exception, such as no matching app, is printed and swallowed.
     */
    public void opengAppOnMarket(Context context, String urlAppPkg, String urlMarketPkg) {
        try {
            if (TextUtils.isEmpty(urlAppPkg)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + urlAppPkg);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(urlMarketPkg)) {
                it.setPackage(urlMarketPkg);
            }
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openUrl(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * Builds the same market intent as opengAppOnMarket but skips the empty check. A failed start,
     * for example when no app handles market: links, is ignored without any trace. HelloCpp always
     * passes null for packageName.
     */
    public void toMarket(Context context, String keyString, String packageName) {
        Uri urlMarket = Uri.parse("market://details?id=" + keyString);
        Intent intent = new Intent(Intent.ACTION_VIEW, urlMarket);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (packageName != null)
            intent.setPackage(packageName);
        try {
            context.startActivity(intent);
        } catch (Exception ex) {

        }
    }

    /**
     * value0 is looked up in m_userBuy, unknown keys do nothing, and value1 is not read. When
     * already logged in it pays at once. Otherwise it records the order with
     * setPayOrderWaitLoginSuccess before calling miLogin.
     */
    public void buyInApp(Activity activity, String value0, String value1) {
        String productCode = m_userBuy.get(value0);
        if (productCode != null) {
            if (XiaoMiPayHelp.getInstance().checkLogin())
                XiaoMiPayHelp.getInstance().payNoConsume(activity, productCode);
            else {
                XiaoMiPayHelp.getInstance().setPayOrderWaitLoginSuccess(activity, productCode, 1, 1);
                XiaoMiPayHelp.getInstance().miLogin(activity);
            }
        }
    }

    public void userInfo(String value0, String value1) {
    }

    public void comitLeaderboard(String score) {
    }
    public void unlockAchiment(String achivmentKey) {
    }

}
