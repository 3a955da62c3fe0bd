package com.xiaomi.ad.mediation.sdk;

/** The chunk tagged "ALPH". */
public class fq extends fo {
    public static final int a = gc.tag("ALPH");
}
