package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native game (libhellocpp) behind Cocos2dxUser, which can't be had here. It keeps
 * what the Java side hands it, and answers isNoAd from noAd, 0 unless a test sets it.
 */
public class Cocos2dxUser {
    public static Cocos2dxUserInterface userInferface;
    public static int noAd;
    public static int language = -1;
    public static final List<Integer> rewards = new ArrayList<>();
    public static int videoReady;
    public static int bought;
    public static int volume = -1;

    public static int isNoAd() {
        return noAd;
    }

    public static void initLanguage(int index) {
        language = index;
    }

    public static void rewardToUser(int amount) {
        rewards.add(amount);
    }

    public static void showVideoInfo() {
        videoReady++;
    }

    public static void buyUser(int type) {
        bought = type;
    }

    public static void volumeChange(int musicVolume) {
        volume = musicVolume;
    }
}
