/*
 * Keeps downscaled app icon bitmaps in a bounded map keyed by image id and hands them to a waiting
 * callback. requestBitmap answers at once from the cache or parks one soft-referenced callback per
 * id. loadBitmap fetches and decodes the icon in a background step and stores it, then a following
 * step hands the result to the parked callback and removes it. Each fetch also sends an event with
 * the original size and the decoded byte count.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadlib.db.AdEventReporter;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.analytics.AsyncExecutor;
import com.ss.android.downloadlib.analytics.PackageUtils;
import com.ss.android.downloadlib.log.Logger;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.network.DownloadHttpConnection;
import com.ss.android.socialbase.downloader.query.BoundedMap;
import com.ss.android.socialbase.downloader.query.DownloadUtils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Cached bitmaps are read and written through BoundedMap's get and put.
 */
public class BitmapCache extends BoundedMap<Long, Bitmap> {

    /**
     * Holds at most one callback per image id, so a newer request replaces an older one. A
     * reclaimed callback simply gets no delivery.
     */
    private final Map<Long, SoftReference<BitmapCallback>> pendingCallbacks = new HashMap<>();

    /**
     * 获取BitmapCache对象
     */
    public static BitmapCache getInstance() {
        return BitmapCacheHolder.instance;
    }

    private BitmapCache() {
        super(8, 8);
    }

    /**
     * 请求获取该id对应对bitmap
     *
     * @param imageId  imageId
     * @param callback callback
     */
    public void requestBitmap(long imageId, BitmapCallback callback) {
        // A cache hit calls back synchronously on the caller's thread and registers nothing.
        if (get(imageId) != null) {
            callback.onBitmapLoaded(get(imageId));
        } else {
            // Otherwise the callback waits for a loadBitmap on this id, which may already be
            // running or may start later.
            pendingCallbacks.put(imageId, new SoftReference<>(callback));
        }
    }

    /**
     * 提前加载该id对应的bitmap
     *
     * @param imageId imageId
     * @param iconUrl iconUrl
     */
    public void loadBitmap(final long imageId,final long downloadId, final String iconUrl) {

        // Already cached: serve any waiting callback and skip the download.
        if (get(imageId) != null) {
            SoftReference<BitmapCallback> callbackRef = pendingCallbacks.remove(imageId);
            if (callbackRef != null && callbackRef.get() != null) {
                callbackRef.get().onBitmapLoaded(get(imageId));
            }
            return;
        }

        // With no URL to fetch, code 12 is reported and any waiting callback stays registered.
        if (TextUtils.isEmpty(iconUrl)) {
            ComplianceEvents.reportCode(12, downloadId);
            return;
        }

        AsyncExecutor.create(new AsyncExecutor.AsyncTaskCallback<Object, Object>() {
            @Override
            public Object run(Object obj) {
                InputStream is = null;
                Bitmap bitmap = null;
                try {
                    DownloadHttpConnection conn = DownloaderHub.openConnection(true,
                            0, iconUrl, null);
                    if (conn != null) {
                        is = new BufferedInputStream(conn.getInputStream());
                        // Marks the start so the same stream can be rewound for the second decode;
                        // the Integer.MAX_VALUE limit keeps the whole image rewindable.
                        is.mark(Integer.MAX_VALUE);

                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // The first pass only fills in the dimensions on opts, without allocating
                        // pixels.
                        opts.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(is, null, opts);

                        // 记录原始尺寸，第二次解码后outWidth/outHeight会变为采样后的值
                        int outWidth = opts.outWidth;
                        int outHeight = opts.outHeight;

                        // The target edge is 60 dp, converted to pixels for the device's density.
                        int targetSize = PackageUtils.dp2px(DownloadGlobals.getContext(), 60.0F);
                        opts.inSampleSize = calculateInSampleSize(targetSize, targetSize, opts);
                        opts.inJustDecodeBounds = false;
                        // Rewinds to the mark; without it the second decode would start after the
                        // bytes the first pass consumed.
                        is.reset();
                        bitmap = BitmapFactory.decodeStream(is, null, opts);

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.putOpt(decrypt_string.decrypt(new int[]{62342, 242, 242, 226, 233, 241, 232, 234, 233, 231, 226, 227, 244, 217, 242, 255, 246, 227}), decrypt_string.decrypt(new int[]{21489, 157, 158, 144, 149, 174, 147, 152, 133, 156, 144, 129}));
                            jsonObject.putOpt(decrypt_string.decrypt(new int[]{38470, 36, 43, 25, 41, 52, 47, 33, 47, 40, 39, 42, 25, 49}), outWidth);
                            jsonObject.putOpt(decrypt_string.decrypt(new int[]{38238, 60, 51, 1, 49, 44, 55, 57, 55, 48, 63, 50, 1, 54}), outHeight);
                            // The byte count is -1 when decoding returned null.
                            jsonObject.putOpt(decrypt_string.decrypt(new int[]{5892, 102, 105, 91, 102, 125, 112, 97, 119}), bitmap == null ? -1 : bitmap.getByteCount());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        AdEventReporter.getInstance().sendEventById(decrypt_string.decrypt(new int[]{59391, 139, 139, 155, 160, 143, 141, 154, 153, 160, 146, 144, 145, 150, 139, 144, 141}), jsonObject, downloadId);
                        put(imageId, bitmap);
                    }
                } catch (Exception e) {
                    Logger.getInstance().logException(e, decrypt_string.decrypt(new int[]{48696, 122, 81, 76, 85, 89, 72, 123, 89, 91, 80, 93, 24, 84, 87, 89, 92, 122, 81, 76, 85, 89, 72}));
                } finally {
                    // Closes the stream after success or failure.
                    DownloadUtils.closeQuietly(new Closeable[]{is});
                }
                return null;
            }
        }, null).then(new AsyncExecutor.AsyncTaskCallback<Object, Object>() {
            @Override
            public Object run(Object obj) {
                // Runs after the fetch step whether or not it succeeded, so the callback may
                // receive null when nothing was cached.
                SoftReference<BitmapCallback> callbackRef = pendingCallbacks.remove(imageId);
                if (callbackRef != null && callbackRef.get() != null) {
                    callbackRef.get().onBitmapLoaded(get(imageId));
                }
                return null;
            }
        }).start();
    }

    /**
     * Example: a 300x200 icon with a 180 px target gives round(300/180)=2 and round(200/180)=1, so
     * the minimum 1 means no subsampling; a 720x720 icon gives 4. Taking the smaller ratio
     * subsamples by the edge that is closer to the target.
     */
    private static int calculateInSampleSize(int reqWidth, int reqHeight, BitmapFactory.Options option) {

        int originalWidth = option.outWidth;
        int originalHeight = option.outHeight;
        int inSampleSize = 1;
        if (originalWidth > reqWidth || originalHeight > reqHeight) {
            inSampleSize = Math.min(Math.round(originalWidth / (float) reqWidth),
                    Math.round((float) originalHeight / reqHeight));
        }
        return inSampleSize;
    }

    /**
     * Receives the cached bitmap, or null when loadBitmap finished without one.
     */
    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * Holder idiom: the single cache is created when getInstance first touches this class.
     */
    public static class BitmapCacheHolder {
        private static BitmapCache instance = new BitmapCache();
    }
}
