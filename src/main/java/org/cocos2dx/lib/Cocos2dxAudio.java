/*
 * Keeps one shared object per process that records the microphone into a 3GP file in the app
 * cache. Recording starts and stops through the single mRecorder field. isHasPermission only
 * checks, and requests RECORD_AUDIO when it is missing, so a caller starts recording after a true
 * answer or after the permission result arrives. The class also opens the app's system settings
 * page and passes the current music stream volume to Cocos2dxUser.
 */
package org.cocos2dx.lib;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.io.File;

/** The game's voice input: records the microphone, and tells the game the music volume. */
public class Cocos2dxAudio {
    private static Cocos2dxAudio sInstance;
    /**
     * Non-null only while a recording runs. It is set after start() succeeds and cleared by
     * stopRecord.
     */
    private MediaRecorder mRecorder;

    public static Cocos2dxAudio getInstance() {
        if (sInstance == null) {
            sInstance = new Cocos2dxAudio();
        }
        return sInstance;
    }

    /** Asks for RECORD_AUDIO with request code 1 when it is not granted yet. */
    public boolean isHasPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        return false;
    }

    public void startRecord(Activity activity) {
        // A second start while recording does nothing, so the running recorder and its file are
        // left alone.
        if (mRecorder != null) {
            return;
        }
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // Every recording writes to the same record.3gp path, so each new one replaces the
            // last.
            recorder.setOutputFile(new File(activity.getCacheDir(), "record.3gp").getAbsolutePath());
            recorder.prepare();
            recorder.start();
            // Assigned only after start() succeeds, so a failed setup leaves the field null and
            // the next startRecord can try again.
            mRecorder = recorder;
        } catch (Exception e) {
            CLog.e("Cocos2dxAudio", "startRecord: " + e);
            recorder.release();
        }
    }

    public void stopRecord(Activity activity) {
        if (mRecorder == null) {
            return;
        }
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, for
            // example when stop comes right after start. Catching it lets release still run and
            // the field be cleared.
            mRecorder.stop();
        } catch (RuntimeException e) {
            CLog.e("Cocos2dxAudio", "stopRecord: " + e);
        }
        mRecorder.release();
        mRecorder = null;
    }

    public void getAppDetailSettingIntent(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public void onVolumeChange(Activity activity) {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        Cocos2dxUser.volumeChange(audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
