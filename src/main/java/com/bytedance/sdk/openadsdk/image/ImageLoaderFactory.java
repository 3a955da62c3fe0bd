/*
 * Builds image requests for the SDK. create() returns a Request whose chained setters record size,
 * decoding config, scaling and caching, and start() or startBytes() runs it. Bitmap requests first
 * try a local file at path, then load the url through one ImageLoader shared by all requests and
 * made lazily in getLoader(). Every bitmap result passes through scale() before the listener gets
 * it. Byte requests skip the local file and the scaling.
 */
package com.bytedance.sdk.openadsdk.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bytedance.sdk.component.image.ImageLoadListener;
import com.bytedance.sdk.component.image.ImageRequestOption;
import com.bytedance.sdk.component.image.ImageResponse;
import com.bytedance.sdk.component.imageloader.CacheConfig;
import com.bytedance.sdk.component.imageloader.core.ImageLoader;
import com.bytedance.sdk.component.imageloader.core.RequestContext;
import com.bytedance.sdk.component.imageloader.core.ResultBuilder;
import com.bytedance.sdk.openadsdk.tracing.RequestQueueFactory;

import java.io.File;

/**
 * Image requests of the ad SDK, served by the components' image pipeline: a local file when the
 * request names one that exists, else the URL, decoded and scaled down to the size asked for.
 */
public final class ImageLoaderFactory {
    /**
     * volatile so that the double-checked locking in getLoader() publishes a fully built loader to
     * other threads.
     */
    private static volatile ImageLoader loader;

    private ImageLoaderFactory() {
    }

    public static Request create(String url) {
        return new Request(url);
    }

    /** The SDK's loader, made from its config (tracing.RequestQueueFactory: caches, executor, fetcher). */
    static ImageLoader getLoader() {
        // Checked outside the lock so later calls skip locking, and checked again inside it so two
        // threads racing here create only one loader.
        if (loader == null) {
            synchronized (ImageLoaderFactory.class) {
                if (loader == null) {
                    loader = RequestQueueFactory.createLoader(RequestQueueFactory.getContext(),
                            RequestQueueFactory.createConfig());
                }
            }
        }
        return loader;
    }

    /** One image request, built in a chain and started with its listener. */
    public static final class Request {
        private final String url;
        /**
         * Optional local file, tried before the url by start() only, not by startBytes().
         */
        private String path;
        /**
         * If width or height is 0 or less, scaling is turned off.
         */
        private int width;
        private int height;
        private String key;
        /**
         * Applied as inPreferredConfig when decoding the local file.
         */
        private Bitmap.Config config = Bitmap.Config.ARGB_8888;
        private ImageView.ScaleType scaleType;
        /**
         * True by default, so a shrunk image keeps its aspect ratio unless this is turned off and
         * scaleType is not CENTER_INSIDE.
         */
        private boolean keepRatio = true;
        /**
         * False by default; it fills the first two CacheConfig flags in both load paths.
         */
        private boolean cacheable;

        Request(String url) {
            this.url = url;
        }

        public Request path(String path) {
            this.path = path;
            return this;
        }

        public Request width(int width) {
            this.width = width;
            return this;
        }

        public Request height(int height) {
            this.height = height;
            return this;
        }

        public Request key(String key) {
            this.key = key;
            return this;
        }

        public Request config(Bitmap.Config config) {
            this.config = config;
            return this;
        }

        public Request scaleType(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public Request options(ImageRequestOption options) {
            return this;
        }

        public Request keepRatio(boolean keepRatio) {
            this.keepRatio = keepRatio;
            return this;
        }

        public Request cacheable(boolean cacheable) {
            this.cacheable = cacheable;
            return this;
        }

        public void start(ImageLoadListener<Bitmap> listener) {
            start(listener, 0);
        }

        /** Loads the image; the listener is told on a loader thread. */
        public void start(final ImageLoadListener<Bitmap> listener, int requestId) {
            // A file that exists but does not decode (bitmap null) falls through to the url, so a
            // broken local file still loads remotely.
            if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = config;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                if (bitmap != null) {
                    // A file result carries null headers, and on this path the listener is called
                    // on the calling thread.
                    listener.onSuccess(new ImageResponse<>(scale(bitmap), null));
                    return;
                }
            }
            // Reached when there is no usable file. A null or empty url fails at once with code
            // -1, also on the calling thread.
            if (TextUtils.isEmpty(url)) {
                listener.onFailed(-1, "no image url", null);
                return;
            }
            // LOAD_BITMAP asks the loader for a decoded Bitmap; the third cache flag is always
            // false.
            getLoader().load(url, RequestContext.LOAD_BITMAP, new CacheConfig(cacheable, cacheable, false),
                    new com.bytedance.sdk.component.imageloader.ImageLoadListener() {
                        @Override
                        public void onSuccess(ResultBuilder.ImageResult result) {
                            Object image = result.getResult();
                            // Any other result type is reported as a failure with code -1 instead
                            // of being passed on.
                            if (image instanceof Bitmap) {
                                listener.onSuccess(new ImageResponse<>(scale((Bitmap) image), result.getHeaders()));
                            } else {
                                listener.onFailed(-1, "not an image", null);
                            }
                        }

                        @Override
                        public void onFailed(int code, String message, Throwable cause) {
                            // Loader failures are passed through with their own code, message and
                            // cause.
                            listener.onFailed(code, message, cause);
                        }
                    });
        }

        /** Loads the image's bytes as they came (a GIF stays a GIF); the listener is told on a loader thread. */
        public void startBytes(final ImageLoadListener<byte[]> listener) {
            if (TextUtils.isEmpty(url)) {
                listener.onFailed(-1, "no image url", null);
                return;
            }
            // LOAD_BYTES returns the raw data, so neither the Bitmap config nor scaling applies
            // here.
            getLoader().load(url, RequestContext.LOAD_BYTES, new CacheConfig(cacheable, cacheable, false),
                    new com.bytedance.sdk.component.imageloader.ImageLoadListener() {
                        @Override
                        public void onSuccess(ResultBuilder.ImageResult result) {
                            Object data = result.getResult();
                            if (data instanceof byte[]) {
                                listener.onSuccess(new ImageResponse<>((byte[]) data, result.getHeaders()));
                            } else {
                                listener.onFailed(-1, "not an image", null);
                            }
                        }

                        @Override
                        public void onFailed(int code, String message, Throwable cause) {
                            listener.onFailed(code, message, cause);
                        }
                    });
        }

        /** Shrinks the bitmap to fit the asked size, keeping its ratio unless told not to. */
        private Bitmap scale(Bitmap bitmap) {
            // Nothing is scaled when a target side is unset or the bitmap already fits both sides.
            if (width <= 0 || height <= 0 || (bitmap.getWidth() <= width && bitmap.getHeight() <= height)) {
                return bitmap;
            }
            // Without keepRatio, and when scaleType is not CENTER_INSIDE, the bitmap is stretched
            // to exactly width by height, which can enlarge one side.
            int w = width;
            int h = height;
            if (keepRatio || scaleType == ImageView.ScaleType.CENTER_INSIDE) {
                // The smaller factor makes both sides fit. For example, a 2000x1000 bitmap asked
                // for 500x500 gives ratio min(0.25, 0.5) = 0.25, so the result is 500x250.
                float ratio = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
                // Rounding can reach 0 for a very thin image, so each side is held at 1 or more,
                // since createScaledBitmap rejects a size of 0.
                w = Math.max(1, Math.round(bitmap.getWidth() * ratio));
                h = Math.max(1, Math.round(bitmap.getHeight() * ratio));
            }
            return Bitmap.createScaledBitmap(bitmap, w, h, true);
        }
    }
}
