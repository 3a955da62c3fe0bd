/*
 * View helpers for template widgets: converting dp to px with the context's display metrics,
 * running a task on the main thread, and making a box-blurred copy of a bitmap.
 */
package com.xiaomi.ad.mediation.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;

/** View helpers of the template widgets: dp to px, blurring and the main thread. */
public final class gm {
    /**
     * Bound to the main looper, so a task posted from any thread runs on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private gm() {
    }

    /** dp to px. */
    public static float a(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** Runs the task on the main thread. */
    public static void a(Runnable task) {
        // On the main thread the task runs at once, before this method returns. On any other
        // thread it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    /**
     * A box-blurred copy of the bitmap with the given radius in pixels; the bitmap itself for a
     * radius below 1.
     */
    public static Bitmap a(Context context, Bitmap source, int radius) {
        if (source == null || radius < 1) {
            return source;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int[] in = new int[w * h];
        // Results go to a separate array, so each average uses only original pixels and never
        // neighbours that are already blurred. The work grows with width times height times
        // (2*radius+1) squared.
        int[] out = new int[w * h];
        source.getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                long a = 0, r = 0, g = 0, b = 0;
                int n = 0;
                for (int dy = -radius; dy <= radius; dy++) {
                    int yy = y + dy;
                    // Neighbours outside the bitmap are skipped, and n counts only the pixels
                    // inside. With radius 1, a corner pixel averages 4 pixels and an inner pixel
                    // averages 9.
                    if (yy < 0 || yy >= h) {
                        continue;
                    }
                    for (int dx = -radius; dx <= radius; dx++) {
                        int xx = x + dx;
                        if (xx < 0 || xx >= w) {
                            continue;
                        }
                        int c = in[yy * w + xx];
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                // Each channel is averaged on its own, alpha included, and the result is packed
                // back into ARGB.
                out[y * w + x] = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }
}
