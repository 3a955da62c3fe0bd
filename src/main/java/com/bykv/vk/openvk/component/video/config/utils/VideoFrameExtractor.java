/*
 * Extracts one still frame from a video at a given second with MediaMetadataRetriever, off the
 * main thread. loadFrame creates a FrameLoadTask and calls its doInBackground on a TaskExecutor
 * pool thread. It then posts the resulting Bitmap, which may be null, to the main looper. There
 * onPostExecute casts the Bitmap and passes it through deliverBitmap to the FrameCallback.
 */
package com.bykv.vk.openvk.component.video.config.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import com.bykv.vk.openvk.component.video.api.util.Logger;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;

import java.util.HashMap;

/**
 * 获取视频指定帧
 */
public class VideoFrameExtractor {
    /**
     * Each call builds its own task, so concurrent loads share no state. A null callback means the
     * frame is produced and then dropped.
     */
    public static void loadFrame(long positionSeconds, final String url, FrameCallback callback) {
        final FrameLoadTask mCoverLoadTask = new FrameLoadTask(callback, positionSeconds);
        // The frame is extracted on a pool thread and handed to the callback on the main thread.
        TaskExecutor.execute(new NamedRunnable("frame") {
            @Override
            public void run() {
                // doInBackground expects a String array, so the URL is wrapped in a one-element
                // array.
                final Object bitmap = mCoverLoadTask.doInBackground(new String[]{url});
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mCoverLoadTask.onPostExecute(bitmap);
                    }
                });
            }
        });
    }


    public static class FrameLoadTask extends com.bytedance.sdk.component.pool.async.BackgroundTask {
        private FrameCallback callback;

        /**
         * Held in seconds and scaled to microseconds at extraction, so 3 becomes 3,000,000.
         */
        private long positionSeconds = 0;

        public FrameLoadTask(FrameCallback callback, long positionSeconds) {
            super();
            this.callback = callback;
            this.positionSeconds = positionSeconds;
        }

        protected Bitmap extractFrame(String... params) {
            MediaMetadataRetriever metadata = null;
            Bitmap bitmap = null;
            try {

                metadata = new MediaMetadataRetriever();
                String videoPath = params[0];
                // Sources starting with the decrypted prefix use the overload that takes request
                // headers, given an empty map here. All other sources use the plain path overload.
                if (videoPath.startsWith(com.common.decrypt_string.decrypt(new int[]{26706, 58, 38, 38, 34}))) {
                    metadata.setDataSource(videoPath, new HashMap<String, String>());
                } else {
                    metadata.setDataSource(videoPath);
                }
                // OPTION_CLOSEST asks for the frame nearest the requested time rather than only a
                // sync frame. For example, 5 seconds becomes 5,000,000 microseconds.
                bitmap = metadata.getFrameAtTime((positionSeconds * 1000 * 1000), MediaMetadataRetriever.OPTION_CLOSEST);
            } catch (Throwable e) {
                // Any failure is logged and leaves bitmap null, so the callback receives null.
                // This includes an empty params array and a null path.
                Logger.error(com.common.decrypt_string.decrypt(new int[]{37328, 157, 181, 180, 185, 177, 133, 164, 185, 188, 163}),
                        com.common.decrypt_string.decrypt(new int[]{65497, 148, 188, 189, 176, 184, 140, 173, 176, 181, 170, 249, 189, 182, 144, 183, 155, 184, 186, 178, 190, 171, 182, 172, 183, 189, 249, 227, 249}), e);

            } finally {
                // Release runs on both the success and failure paths. An exception from release is
                // swallowed, so the bitmap is still returned.
                if (metadata != null) {
                    try {
                        metadata.release();
                    } catch (Throwable ignored) {
                    }
                }
            }
            return bitmap;

        }


        @Override
        protected Object doInBackground(Object[] objects) {
            // The cast requires a String array, which loadFrame always supplies.
            return extractFrame((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            deliverBitmap((Bitmap) o);
        }

        /**
         * The base onPostExecute runs first, then the callback. When reached through loadFrame,
         * both run on the main thread.
         */
        protected void deliverBitmap(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (callback != null) callback.onFrameReady(bitmap);

        }

    }


    public interface FrameCallback {
        void onFrameReady(Bitmap bitmap);
    }


}
