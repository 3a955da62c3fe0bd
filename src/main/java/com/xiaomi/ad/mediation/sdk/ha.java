package com.xiaomi.ad.mediation.sdk;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** Loads the images of template widgets; the host app supplies it through ih. */
public interface ha {

    /** Receives a loaded bitmap, or null. */
    interface a {
        void p(Bitmap bitmap);
    }

    void p(String url, String key, a callback);

    void p(String url, String key, ImageView target, int width, int height);
}
