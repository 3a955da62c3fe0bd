package com.xiaomi.ad.mediation.sdk;

/** The chunk tagged "ANIM". */
public class fu extends fo {
    public static final int a = gc.tag("ANIM");
}
