package com.bytedance.sdk.component.adexpress.cache;

import com.bytedance.sdk.component.adexpress.AdEnvironment;

import java.io.File;

/**
 * The app's private files directory, under which the template bundle is kept.
 */
public class StorageUtil {

    public static File getStorageDir() {
        return AdEnvironment.getContext().getFilesDir();
    }
}
