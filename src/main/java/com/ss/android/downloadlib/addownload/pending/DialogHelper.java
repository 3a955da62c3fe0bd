package com.ss.android.downloadlib.addownload.pending;

public class DialogHelper {
}
