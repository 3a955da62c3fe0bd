package com.ss.android.downloadlib.landing;

public class AppOpener {
}
