package com.qq.e.comm.managers.plugin;

import android.content.Context;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File steps of the plugin loader: the meta file's text, copies of the plugin and its meta file, and
 * the check that a copied plugin is usable.
 */
class PluginFileHelper {

    /** Nothing is kept between copies; the folder itself is made by prepareDirectory. */
    static void prepare() {
    }

    static void prepareDirectory(Context context) {
        File dir = context.getFilesDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    static String readString(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    static void writeString(String text, File file) throws IOException {
        if (file.exists() && !file.canWrite()) {
            file.setWritable(true);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Copies the stream into the file and closes the stream; false on any I/O error. */
    static boolean copyStream(InputStream in, File file) {
        try (InputStream source = in) {
            if (file.exists() && !file.canWrite()) {
                file.setWritable(true);
            }
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = source.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Copies from into to. A plugin copy (isPlugin) goes through checkFile, as an unpacked plugin does.
     */
    static boolean copyFile(File from, File to, Context context, boolean isPlugin) {
        try {
            if (!copyStream(new FileInputStream(from), to)) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        return !isPlugin || checkFile(to, context);
    }

    /**
     * A plugin is usable when it holds bytes; on API 34+ with target 34+ it must also be read-only, as
     * the platform loads no writable code file there.
     */
    static boolean checkFile(File file, Context context) {
        if (!file.isFile() || file.length() == 0) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && context != null
                && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && file.canWrite()) {
            return file.setReadOnly();
        }
        return true;
    }
}
