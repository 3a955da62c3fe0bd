/*
 * Checks that ImageViewLoader decodes PNG bytes into an ImageView drawable at the image's pixel
 * size, and that DisplayUtils converts dp and px with the display density in both directions.
 */
package com.bytedance.sdk.component.adexpress.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

/**
 * J28: image bytes are decoded into an ImageView; dp are converted with the display density.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageViewLoaderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pngBytesAreShown() {
        // An 8 by 6 bitmap encoded as PNG; the quality 100 has no effect on lossless PNG.
        Bitmap source = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, png);
        ImageView view = new ImageView(context);

        // The width and height passed match the source, so the shown bitmap is expected to stay 8
        // by 6.
        ImageViewLoader.setImageBytes(view, png.toByteArray(), 8, 6);

        assertNotNull(view.getDrawable());
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(8, shown.getWidth());
        assertEquals(6, shown.getHeight());
    }

    @Test
    public void dpFollowTheDensity() {
        float density = context.getResources().getDisplayMetrics().density;
        // Half a pixel of tolerance covers rounding in dpToPx; the round trip through pxToDp must
        // give back exactly 10.
        assertEquals(10 * density, DisplayUtils.dpToPx(context, 10), 0.5f);
        assertEquals(10, DisplayUtils.pxToDp(context, 10 * density));
    }
}
