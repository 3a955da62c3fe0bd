package com.xiaomi.ad.mediation.sdk;

/** The chunk tagged "VP8L". */
public class fr extends fo {
    public static final int a = gc.tag("VP8L");
}
