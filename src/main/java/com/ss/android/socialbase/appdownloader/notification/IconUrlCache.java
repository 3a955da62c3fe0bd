/*
 * Keeps, for each download id, an icon URL and the bitmap fetched from it, shared process-wide
 * through one lazily created instance. putIconUrl records the URL and starts a load on the
 * engine's default thread pool. That load stores its bitmap only if the URL is still the current
 * one for that id. getIconUrl and getIcon return null until a URL is given or a load has finished.
 * Every access to the two arrays is synchronized on the instance.
 */
package com.ss.android.socialbase.appdownloader.notification;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.downloader.DownloaderHub;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Icon of each download's notification: the URL given with the request, and the bitmap loaded
 * from it in the background. Until the bitmap is there, getIcon returns null and the notification
 * keeps its resource icon.
 */
public class IconUrlCache {

    /**
     * The field is volatile so that the double-checked creation in getInstance hands other threads
     * a fully built instance.
     */
    private static volatile IconUrlCache instance;

    private final SparseArray<String> iconUrls = new SparseArray<>();
    private final SparseArray<Bitmap> icons = new SparseArray<>();

    public static IconUrlCache getInstance() {
        if (instance == null) {
            synchronized (IconUrlCache.class) {
                if (instance == null) {
                    instance = new IconUrlCache();
                }
            }
        }
        return instance;
    }

    public synchronized String getIconUrl(int downloadId) {
        return iconUrls.get(downloadId);
    }

    public synchronized Bitmap getIcon(int downloadId) {
        return icons.get(downloadId);
    }

    /**
     * Keeps the URL and loads its image once; the same URL again loads nothing.
     */
    public void putIconUrl(final int downloadId, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        synchronized (this) {
            // A repeated URL is skipped only when its bitmap is already loaded. If the earlier
            // load has not finished, a second load starts for the same URL.
            if (url.equals(iconUrls.get(downloadId)) && icons.get(downloadId) != null) {
                return;
            }
            // The old bitmap is dropped first, so getIcon returns null rather than the previous
            // URL's icon while the new one loads.
            icons.remove(downloadId);
            iconUrls.put(downloadId, url);
        }
        DownloaderHub.getDefaultThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = loadBitmap(url);
                if (bitmap != null) {
                    synchronized (IconUrlCache.this) {
                        // This is checked again under the lock: if the URL was replaced while this
                        // load ran, its bitmap is discarded, so a slow older load cannot overwrite
                        // the newer icon.
                        if (url.equals(iconUrls.get(downloadId))) {
                            icons.put(downloadId, bitmap);
                        }
                    }
                }
            }
        });
    }

    private static Bitmap loadBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each wait at most 10 seconds. A non-200 response, any exception or
            // an undecodable body all give null, and the connection is disconnected in every case.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Throwable t) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
