package com.xiaomi.mistatistic.sdk.data;

import org.json.JSONObject;

/** Stand-in for Xiaomi's statistics SDK: one recorded HTTP call. */
public class HttpEvent {
    private final String mUrl;

    public HttpEvent(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public String toJSON() {
        return "{\"url\":" + JSONObject.quote(mUrl) + "}";
    }
}
