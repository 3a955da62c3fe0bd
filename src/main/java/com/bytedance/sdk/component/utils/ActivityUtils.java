package com.bytedance.sdk.component.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;

/**
 * Finds the activity a view lives in, and starts activities for callers that want to hear how the
 * start went.
 */
public class ActivityUtils {

    /** Null when the view's context chain holds no activity. */
    public static Activity getActivity(View view) {
        if (view == null) {
            return null;
        }
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Told whether a start went through. */
    public interface StartCallback {
        void onSuccess();

        void onFailure(Throwable throwable);
    }

    /**
     * Starts the intent from the context; a context that is not an activity starts it in a new
     * task. The callback, when given, hears the outcome.
     */
    /** Starts the activity; false when the start threw. */
    public static boolean startActivity(Context context, Intent intent, StartCallback callback) {
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Throwable e) {
            if (callback != null) {
                callback.onFailure(e);
            }
            return false;
        }
        if (callback != null) {
            callback.onSuccess();
        }
        return true;
    }
}
