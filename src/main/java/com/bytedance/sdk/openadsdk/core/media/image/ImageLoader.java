/*
 * Starts image requests through ImageLoaderFactory and turns their results into ImageResult
 * objects for a LoadCallback. The four load methods configure the same request: RGB_565 decoding,
 * plus caching only when a non-empty key is given. The option variants also add request options,
 * ratio keeping and a request id. The listener forwards success to onSuccess and failure to
 * notifyFailure; onSuccess wraps a byte array or Bitmap result together with a length read from
 * the response's extra info, and the protected hooks let a subclass change delivery.
 */
package com.bytedance.sdk.openadsdk.core.media.image;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bytedance.sdk.component.image.ImageLoadListener;
import com.bytedance.sdk.component.image.ImageRequestOption;
import com.bytedance.sdk.component.image.ImageResponse;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.bytedance.sdk.openadsdk.image.ImageLoaderFactory;
import com.bytedance.sdk.openadsdk.upload.UploadItem;
import com.common.decrypt_string;

import java.util.Map;

public class ImageLoader {
    /**
     * Receiver for one load; onSuccess calls onComplete after its onSuccess or onError call, but
     * onComplete is not called after a failure reported through notifyFailure.
     */
    public interface LoadCallback {
        void onSuccess(ImageResponse response, ImageResult result);

        void onError(int code, String msg, Throwable e);

        void onComplete();
    }

    /**
     * No-op callback; its constructor is package-private, so callers outside the package obtain
     * one through emptyCallback().
     */
    public static class EmptyCallback implements LoadCallback {

        EmptyCallback() {
        }

        @Override
        public void onSuccess(ImageResponse response, ImageResult result) {

        }

        @Override
        public void onError(int code, String msg, Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    }

    /**
     * Shorthand for loadScaled with CENTER_INSIDE scaling.
     */
    public void load(UploadItem target, LoadCallback callback, int desiredWidth, int desiredHeight, String key) {
        loadScaled(target, callback, desiredWidth, desiredHeight, ImageView.ScaleType.CENTER_INSIDE, key);
    }

    public void loadWithOptions(UploadItem target, LoadCallback callback, int desiredWidth, int desiredHeight, String key, int requestId, ImageRequestOption ops, boolean keepScaleType) {
        loadScaledWithOptions(target, callback, desiredWidth, desiredHeight, ImageView.ScaleType.CENTER_INSIDE, key, requestId, ops, keepScaleType);
    }

    /**
     * Results are delivered only through the listener passed to start, which routes them to this
     * class's protected methods.
     */
    public void loadScaled(UploadItem target, final LoadCallback callback, int desiredWidth, int desiredHeight, ImageView.ScaleType scaleType, String key) {

        ImageLoaderFactory.create(target.url)
                .path(target.path)
                .width(desiredWidth)
                .height(desiredHeight)
                .key(key)
                .config(Bitmap.Config.RGB_565)
                .scaleType(scaleType)
                .cacheable(!TextUtils.isEmpty(key))
                .start(new ImageLoadListener() {

                    @ATSMethod(1)
                    @Override
                    public void onSuccess(ImageResponse resp) {
                        ImageLoader.this.onSuccess(resp, callback);
                    }

                    @ATSMethod(2)
                    @Override
                    public void onFailed(int code, String msg, Throwable e) {
                        ImageLoader.this.notifyFailure(code, msg, e, callback);
                    }
                });
        // The onComplete hook runs once start returns, not from the listener, so it does not wait
        // for onSuccess or onFailed.
        onComplete();
    }

    /**
     * Builds the same request as loadScaled, plus the caller's options, the keepRatio flag and a
     * request id passed to start.
     */
    public void loadScaledWithOptions(UploadItem target, final LoadCallback callback, int desiredWidth, int desiredHeight, ImageView.ScaleType scaleType, String key, int requestId, ImageRequestOption ops, boolean keepScaleType) {

        ImageLoaderFactory.create(target.url)
                .path(target.path)
                .width(desiredWidth)
                .height(desiredHeight)
                .key(key)
                .config(Bitmap.Config.RGB_565)
                .scaleType(scaleType)
                .options(ops)
                .keepRatio(keepScaleType)
                .cacheable(!TextUtils.isEmpty(key))
                .start(new ImageLoadListener() {

                    @ATSMethod(1)
                    @Override
                    public void onSuccess(ImageResponse resp) {
                        ImageLoader.this.onSuccess(resp, callback);
                    }

                    @ATSMethod(2)
                    @Override
                    public void onFailed(int code, String msg, Throwable e) {
                        ImageLoader.this.notifyFailure(code, msg, e, callback);
                    }
                }, requestId);
        onComplete();
    }

    /**
     * A null callback makes this a no-op; the result's type picks the ImageResult constructor, and
     * any other type, including null, is reported as error code 0 before onComplete.
     */
    protected void onSuccess(ImageResponse resp, LoadCallback callback) {
        if (callback != null) {
            final Object data = resp.getResult();
            final int length = readIntField(resp);
            if (data instanceof byte[]) {
                callback.onSuccess(resp, new ImageResult((byte[]) data, length));
            } else if (data instanceof Bitmap) {
                callback.onSuccess(resp, new ImageResult((Bitmap) data, length));
            } else {
                callback.onError(0, decrypt_string.decrypt(new int[]{32629, 27, 26, 1, 85, 23, 28, 1, 24, 20, 5, 85, 26, 7, 85, 18, 28, 19, 85, 7, 16, 6, 0, 25, 1, 84}), null);
            }
        }
        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * Returns the extra-info value under a fixed key, parsed as an int; for example, "1024" gives
     * 1024. A missing map or key, a non-String value such as an Integer, or text that fails to
     * parse all give 0.
     */
    private int readIntField(ImageResponse resp) {
        final Map map = resp.getExtraInfo();
        if (map != null) {
            final String k = decrypt_string.decrypt(new int[]{50099, 218, 222, 210, 212, 214, 236, 192, 218, 201, 214});
            try {
                final Object v = map.get(k);
                if (v != null && v instanceof String) {
                    return Integer.parseInt(String.valueOf(v));
                }
            } catch (Throwable e) {
            }
        }
        return 0;
    }

    /**
     * Forwards the failure unchanged; unlike onSuccess, it does not follow up with onComplete.
     */
    protected void notifyFailure(int code, String msg, Throwable e, LoadCallback callback) {
        if (callback != null) {
            callback.onError(code, msg, e);
        }
    }

    public static EmptyCallback emptyCallback() {
        return new EmptyCallback();
    }

    /**
     * Empty hook that both loadScaled methods call after starting a request; subclasses may
     * override it.
     */
    protected void onComplete() {

    }
}
