/*
 * Plain ImageView subclass that the image widget creates as its view.
 */
package com.xiaomi.ad.mediation.sdk;

import android.content.Context;
import android.widget.ImageView;

/** The image widget's view. */
public class jl extends ImageView {
    public jl(Context context) {
        super(context);
    }
}
