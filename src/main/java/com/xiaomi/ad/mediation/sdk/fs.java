package com.xiaomi.ad.mediation.sdk;

/** The chunk tagged "VP8X". */
public class fs extends fo {
    public static final int a = gc.tag("VP8X");
}
