package com.bytedance.keva;

import android.content.Context;

/*
 * Stand-in for the Keva library's set-up entry (outside code that can't be had): holds the monitor
 * and the application context that repos (p) are opened in.
 */
public class yp {
    private static final yp INSTANCE = new yp();
    private volatile ut monitor;
    private volatile Context context;

    public static yp p() {
        return INSTANCE;
    }

    public void p(ut monitor) {
        this.monitor = monitor;
    }

    public void p(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ut m = monitor;
        if (m != null) {
            m.p("keva");
        }
    }

    Context getContext() {
        return context;
    }
}
