package com.xiaomi.ad.mediation.sdk;

/** The chunk tagged "ANMF". */
public class fn extends fo {
    public static final int a = gc.tag("ANMF");
}
