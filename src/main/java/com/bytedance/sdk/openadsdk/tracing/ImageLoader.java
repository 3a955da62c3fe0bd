package com.bytedance.sdk.openadsdk.tracing;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bytedance.sdk.component.image.ImageLoadListener;
import com.bytedance.sdk.component.image.ImageResponse;
import com.bytedance.sdk.openadsdk.image.ImageLoaderFactory;

import java.lang.ref.WeakReference;

/** Loads an image by URL into an image view: ImageLoader.load(url).into(view). */
public final class ImageLoader {
    private final String url;

    private ImageLoader(String url) {
        this.url = url;
    }

    public static ImageLoader load(String url) {
        return new ImageLoader(url);
    }

    /** The view shows the image once it is loaded; a failed load leaves it as it was. */
    public void into(ImageView view) {
        final WeakReference<ImageView> viewRef = new WeakReference<>(view);
        final Handler main = new Handler(Looper.getMainLooper());
        ImageLoaderFactory.create(url).cacheable(true).start(new ImageLoadListener<Bitmap>() {
            @Override
            public void onSuccess(final ImageResponse<Bitmap> response) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        ImageView target = viewRef.get();
                        if (target != null) {
                            target.setImageBitmap(response.getResult());
                        }
                    }
                });
            }

            @Override
            public void onFailed(int code, String message, Throwable cause) {
            }
        });
    }

    /**
     * The stream of the image at url kept on disk at cachePath, or null when there is none; with
     * null the caller answers nothing and the web view loads the URL itself.
     */
    public static java.io.InputStream openStream(String url, String cachePath) throws java.io.IOException {
        if (cachePath == null || cachePath.isEmpty()) {
            return null;
        }
        java.io.File file = new java.io.File(cachePath);
        return file.isFile() ? new java.io.FileInputStream(file) : null;
    }

    private android.graphics.Bitmap.Config config = android.graphics.Bitmap.Config.RGB_565;
    private int loadType;

    /** 2: load the full image (not a thumbnail). */
    public ImageLoader setLoadType(int loadType) {
        this.loadType = loadType;
        return this;
    }

    public ImageLoader setBitmapConfig(android.graphics.Bitmap.Config config) {
        this.config = config;
        return this;
    }

    private int maxRetry;

    /** How many more times a failed load is tried before the listener hears of the failure. */
    public ImageLoader setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
        return this;
    }

    /**
     * Loads the image's bytes as they came (a GIF stays a GIF; the response says which) and tells
     * the listener on the main thread.
     */
    public void setListener(ImageLoadListener listener) {
        loadBytes(listener, maxRetry);
    }

    private void loadBytes(final ImageLoadListener listener, final int retries) {
        final Handler main = new Handler(Looper.getMainLooper());
        ImageLoaderFactory.create(url).cacheable(true).startBytes(new ImageLoadListener<byte[]>() {
            @Override
            public void onSuccess(final ImageResponse<byte[]> response) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(response);
                    }
                });
            }

            @Override
            public void onFailed(final int code, final String message, final Throwable cause) {
                if (retries > 0) {
                    loadBytes(listener, retries - 1);
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailed(code, message, cause);
                    }
                });
            }
        });
    }

    /** Loads the image for the listener (told on a loader thread). */
    public void request(ImageLoadListener<Bitmap> listener, int requestId) {
        ImageLoaderFactory.create(url).config(config).cacheable(true).start(listener, requestId);
    }
}
