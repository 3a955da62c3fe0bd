package com.bytedance.sdk.component.adexpress.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * An image view that is handed a GIF's bytes; it shows the first frame.
 */
public class GifView extends ImageView {

    public GifView(Context context) {
        super(context);
    }

    /**
     * Shows the image in data; undecodable bytes leave the view as it was. play is whether the
     * animation should run, which a still frame ignores.
     */
    public void loadGif(byte[] data, boolean play) {
        if (data == null) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
    }
}
