package com.xiaomi.ad.common.pojo;

/** Stand-in for Xiaomi's ad SDK: the kinds of ad. */
public enum AdType {
    AD_BANNER, AD_INTERSTITIAL, AD_STIMULATE_DOWNLOAD
}
