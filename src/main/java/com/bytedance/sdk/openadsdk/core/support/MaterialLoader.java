package com.bytedance.sdk.openadsdk.core.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bytedance.sdk.component.image.ImageListener;
import com.bytedance.sdk.component.image.ImageResponse;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.media.image.ImageLoader;
import com.bytedance.sdk.openadsdk.core.media.image.ImageResult;
import com.bytedance.sdk.openadsdk.upload.UploadItem;

import java.io.File;

/**
 * Loads an ad's image material (a splash image, an app icon) at a size through the SDK's image loader (ImageLoader), into the
 * given cache directory, and hands the result (or the failure) to a Callback.
 */
public class MaterialLoader {
    /** Image type 3: fetched from the network. */
    public static final int STATE_FETCHING = 3;

    public interface Callback {
        void onSuccess(ImageResult result, ImageResponse response);

        void onFailure();

        void onComplete();
    }

    public static void load(UploadItem item, int width, int height, Callback callback, String cacheDir) {
        load(item, width, height, callback, cacheDir, 0, null, false);
    }

    /**
     * Loads the item's image; the state listener hears when it is fetched from the network (state 3), that is when
     * it is not already in the cache directory.
     */
    public static void load(UploadItem item, int width, int height, final Callback callback, String cacheDir,
                            int loadType, ImageListener stateListener, boolean cacheable) {
        if (item == null || callback == null) {
            return;
        }
        String path = item.path;
        if (cacheDir != null && path != null && !new File(path).isAbsolute()) {
            path = new File(cacheDir, path).getAbsolutePath();
        }
        if (stateListener != null && (path == null || !new File(path).isFile())) {
            stateListener.onStateChanged(STATE_FETCHING, item.url);
        }
        // The SDK's image loader; a cacheable load keys its cache by the URL.
        new ImageLoader().loadWithOptions(new UploadItem(item.url, path), new ImageLoader.LoadCallback() {
            @Override
            public void onSuccess(ImageResponse response, ImageResult result) {
                callback.onSuccess(result, response);
            }

            @Override
            public void onError(int code, String msg, Throwable e) {
                callback.onFailure();
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }
        }, width, height, cacheable ? item.url : null, loadType, null, false);
    }

    /** The image in the bytes as a drawable at the given bitmap density (0: the bitmap's own); null when they do not decode. */
    public static Drawable toDrawable(byte[] data, int density) {
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return null;
        }
        if (density > 0) {
            bitmap.setDensity(density);
        }
        return new BitmapDrawable(AppContext.getContext() == null ? null : AppContext.getContext().getResources(), bitmap);
    }
}
