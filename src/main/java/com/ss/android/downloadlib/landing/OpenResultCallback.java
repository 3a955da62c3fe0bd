package com.ss.android.downloadlib.landing;

public interface OpenResultCallback {
}
