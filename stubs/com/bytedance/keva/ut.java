package com.bytedance.keva;

/*
 * Stand-in for the Keva key-value library's monitor (outside code that can't be had): it receives
 * the library's log and load events. This stand-in loads no native library, so p(String) does
 * nothing by default.
 */
public class ut {
    /** Called with the name of the native library to load. */
    public void p(String name) {
    }

    public void yp(String name) {
    }

    public void p(String level, int header) {
    }

    public void p(int level, String header, String categories, Object msg, String tr) {
    }

    public void p(int level, String header, String categories, Object msg, Throwable tr) {
    }
}
