package com.xiaomi.mistatistic.sdk.controller;

import com.xiaomi.mistatistic.sdk.data.HttpEvent;

/** Stand-in for Xiaomi's statistics SDK: may change or drop a recorded HTTP call. */
public interface HttpEventFilter {
    HttpEvent onEvent(HttpEvent event);
}
