package com.ss.android.downloadlib.addownload.handler;

public interface ShowCallback {
}
