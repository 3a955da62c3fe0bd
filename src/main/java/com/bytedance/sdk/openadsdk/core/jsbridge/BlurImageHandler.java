/*
 * Exposes a bridge call that takes an image string from the page's parameters, decodes it into a
 * bitmap, shrinks it to a sixth of each side, and hands it to reportBitmapAsync, which compresses
 * it and sends it as an ad event on a background task. The page can reach handle only after
 * register has added the handler to the NetworkClient, and handle just forwards to
 * saveBlurredImage. Error cases write a status code and message into the returned JSON through
 * putStatus. A request that gets as far as scheduling the report returns an empty object, because
 * the report's outcome is not known when the call returns.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bytedance.sdk.component.bridge.SyncTask;
import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.bridge.RequestContext;
import com.bytedance.sdk.component.utils.BitmapUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;
import com.common.decrypt_string;

import org.json.JSONObject;

public class BlurImageHandler extends SyncTask<JSONObject, JSONObject> {

    /**
     * Ad the report is attached to, fixed at construction; when it is null, each request whose
     * image decodes ends with status 1.
     */
    private AdModel adModel;

    /**
     * Creates one handler bound to adModel and adds it to the client under a fixed handler name.
     */
    public static void register(NetworkClient networkClient, AdModel adModel) {
        BlurImageHandler blurImageHandler = new BlurImageHandler(adModel);
        networkClient.addHandler(decrypt_string.decrypt(new int[]{34324, 102, 113, 100, 123, 102, 96, 68, 120, 117, 109, 117, 118, 120, 113, 71, 119, 102, 113, 113, 122, 103, 124, 123, 96}), blurImageHandler);
    }

    private BlurImageHandler(AdModel adModel) {
        this.adModel = adModel;
    }

    @Override
    public JSONObject handle(JSONObject params, RequestContext requestContext) throws Exception {
        return saveBlurredImage(params);
    }

    /**
     * Checks run in order: missing params, an image that does not decode, a missing ad model. Each
     * failure writes status 1 with its own message and returns early, and only when all pass is
     * the image scaled and reported.
     */
    private JSONObject saveBlurredImage(JSONObject params) {
        LogUtils.debug(decrypt_string.decrypt(new int[]{31459, 177, 134, 147, 140, 145, 151, 179, 143, 130, 154, 130, 129, 143, 134, 176, 128, 145, 134, 134, 141, 144, 139, 140, 151, 174, 134, 151, 139, 140, 135}),
                decrypt_string.decrypt(new int[]{58078, 172, 187, 174, 177, 172, 170, 142, 178, 191, 167, 191, 188, 178, 187, 141, 189, 172, 187, 187, 176, 173, 182, 177, 170, 254}));
        JSONObject result = new JSONObject();
        if (params == null) {
            putStatus(result, 1, decrypt_string.decrypt(new int[]{33010, 130, 147, 128, 147, 159, 129, 210, 155, 129, 210, 156, 135, 158, 158}));
            return result;
        }
        String image;
        try {
            image = params.optString(decrypt_string.decrypt(new int[]{35840, 105, 109, 97, 103, 101}));
        } catch (Throwable t) {
            // If reading the image field throws, the empty result goes back with no status in it.
            return result;
        }
        try {
            String type = params.optString(decrypt_string.decrypt(new int[]{8623, 219, 214, 223, 202}));
            Bitmap source = BitmapUtils.decodeBitmap(image);
            if (source == null) {
                putStatus(result, 1, decrypt_string.decrypt(new int[]{45875, 90, 94, 82, 84, 86, 113, 82, 64, 86, 5, 7, 19, 71, 92, 19, 113, 90, 71, 94, 82, 67, 19, 86, 65, 65, 92, 65}));
                return result;
            }
            if (this.adModel == null) {
                putStatus(result, 1, decrypt_string.decrypt(new int[]{14413, 32, 44, 57, 40, 63, 36, 44, 33, 0, 40, 57, 44, 109, 36, 62, 109, 35, 56, 33, 33}));
                return result;
            }
            // Integer division by 6 on both sides: a 600x300 source becomes 100x50, and remainders
            // are dropped, so a width of 605 also gives 100.
            Bitmap scaled = BitmapUtils.scaleBitmap(source, source.getWidth() / 6, source.getHeight() / 6);
            Context context = AppContext.getContext();
            // blurred is true on this path and the type code comes from toStatusCode. The report
            // runs later, so the result carries no status here.
            reportBitmapAsync(context, this.adModel, AppUtils.getExtraJson(this.adModel), decrypt_string.decrypt(new int[]{22778, 138, 150, 155, 131, 155, 152, 150, 159, 165, 137, 146, 149, 141, 165, 137, 142, 155, 142, 143, 137}), scaled, true, toStatusCode(type));
        } catch (Throwable t) {
            // failures leave the result as built so far
        }
        return result;
    }

    /**
     * A null target is ignored. If the second put throws, the message is logged and the target
     * keeps the code without the message.
     */
    private void putStatus(JSONObject target, int code, String message) {
        if (target == null) {
            return;
        }
        try {
            target.put(decrypt_string.decrypt(new int[]{38987, 40, 36, 47, 46}), code);
            target.put(decrypt_string.decrypt(new int[]{30772, 87, 91, 80, 81, 121, 71, 83}), message);
        } catch (Exception e) {
            LogUtils.debug(decrypt_string.decrypt(new int[]{20596, 38, 17, 4, 27, 6, 0, 36, 24, 21, 13, 21, 22, 24, 17, 39, 23, 6, 17, 17, 26, 7, 28, 27, 0, 57, 17, 0, 28, 27, 16}), message);
        }
    }

    /**
     * Maps the page's type string to a report code: null or empty gives 0, two fixed strings give
     * 2 and 3, and any other value falls back to 0.
     */
    private int toStatusCode(String type) {
        if (TextUtils.isEmpty(type)) {
            return 0;
        }
        if (decrypt_string.decrypt(new int[]{29483, 93, 66, 79, 78, 68}).equals(type)) {
            return 2;
        }
        if (decrypt_string.decrypt(new int[]{32056, 91, 89, 86, 78, 89, 75}).equals(type)) {
            return 3;
        }
        return 0;
    }

    /**
     * Off the calling thread: the image as base64 JPEG with its type code and the ad's extra,
     * sent as the ad's event named by label. The report's own key names are hidden strings, so
     * plain names are used.
     */
    static void reportBitmapAsync(Context context, final AdModel adModel, final String extra, final String label,
                                  final Bitmap bitmap, final boolean blurred, final int code) {
        // Nothing is scheduled without an ad or a bitmap. The bitmap is read later on the executor
        // thread, so the caller must not recycle or change it before the task runs.
        if (adModel == null || bitmap == null) {
            return;
        }
        TaskExecutor.execute(new NamedRunnable(label) {
            @Override
            public void run() {
                try {
                    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                    // JPEG at quality 80, then Base64 with NO_WRAP so that the encoded string has
                    // no line breaks inside the JSON value.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    JSONObject data = new JSONObject();
                    data.put("image", android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.NO_WRAP));
                    data.put("blurred", blurred);
                    data.put("type", code);
                    data.put("ad_extra", extra);
                    // Any failure while compressing, building or sending is swallowed, so the
                    // caller gets no signal that the report was lost.
                    AdEventSender.reportWithJsonObject(adModel, label, data);
                } catch (Throwable ignored) {
                }
            }
        });
    }
}
