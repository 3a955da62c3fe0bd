/*
 * Detects screenshots in two ways. startListen registers one content observer on external images,
 * and each change runs handleMediaChange. That method takes the newest image by date added and
 * passes its path to onShot if the lowercased path holds a keyword and differs from the last one
 * reported. On Android 14 and later, an Activity given to startListen also gets a screen-capture
 * callback that calls onShotEvent. The listener is read when each event happens, so setListener
 * may come before or after startListen.
 */
package com.valtevio.rhsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Watches for screenshots while the game runs: a new image in the media store whose path names a
 * screenshot is reported with its path (onShot); on Android 14 and later the activity's own
 * screen-capture event is reported too (onShotEvent).
 */
public class ScreenShotListenManager {
    /**
     * Matched as substrings of the lowercased path; for example, a path under Pictures/Screenshots
     * becomes .../screenshots/... and so contains screenshot.
     */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screencapture"};
    private static ScreenShotListenManager instance;

    private final Context context;
    private OnScreenShotListener listener;
    private ContentObserver observer;
    private String lastPath;

    public interface OnScreenShotListener {
        void onShot(String imagePath);

        void onShotEvent();
    }

    private ScreenShotListenManager(Context context) {
        // The application context is held so that the singleton does not keep an activity alive;
        // the first caller's context is used and later arguments are ignored.
        this.context = context.getApplicationContext();
    }

    public static synchronized ScreenShotListenManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenShotListenManager(context);
        }
        return instance;
    }

    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    public void startListen(Context activityContext) {
        // The observer is created and registered only on the first call; later calls skip this
        // block and only add the capture callback.
        if (observer == null) {
            observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    handleMediaChange();
                }
            };
            context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && activityContext instanceof Activity) {
            ((Activity) activityContext).registerScreenCaptureCallback(context.getMainExecutor(), new Activity.ScreenCaptureCallback() {
                @Override
                public void onScreenCaptured() {
                    if (listener != null) {
                        listener.onShotEvent();
                    }
                }
            });
        }
    }

    /** Reports the newest image when its path names a screenshot and it was not reported before. */
    void handleMediaChange() {
        String path = null;
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // lastPath keeps one file from being reported twice when the media store signals several
        // changes for it.
        if (path == null || path.equals(lastPath) || !isScreenShotPath(path)) {
            return;
        }
        lastPath = path;
        if (listener != null) {
            listener.onShot(path);
        }
    }

    static boolean isScreenShotPath(String path) {
        String lower = path.toLowerCase();
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
