package com.xiaomi.ad.mediation.sdk;

/** The chunk tagged "VP8 ". */
public class fx extends fo {
    public static final int a = gc.tag("VP8 ");
}
