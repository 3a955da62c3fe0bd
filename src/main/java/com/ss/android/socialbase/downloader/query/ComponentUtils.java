package com.ss.android.socialbase.downloader.query;

public class ComponentUtils {
}
