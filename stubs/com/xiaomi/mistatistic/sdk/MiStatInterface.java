package com.xiaomi.mistatistic.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Xiaomi's statistics SDK, which can't be had here: it keeps what it is told, in order. */
public class MiStatInterface {
    /**
     * Each call here only appends a line of text to this list, where the statistics SDK collects
     * and uploads the data.
     */
    public static final List<String> records = new ArrayList<>();

    public static void initialize(Activity activity, String appId, String appKey, String channel) {
        records.add("initialize " + appId + " " + channel);
    }

    public static void setUploadPolicy(int policy, long interval) {
        records.add("uploadPolicy " + policy + " " + interval);
    }

    public static void enableExceptionCatcher(boolean enable) {
        records.add("exceptionCatcher " + enable);
    }

    public static void recordPageStart(Activity activity, String page) {
        records.add("pageStart " + page);
    }

    public static void recordPageEnd() {
        records.add("pageEnd");
    }

    public static void recordCountEvent(String category, String key) {
        records.add("event " + category + " " + key);
    }
}
