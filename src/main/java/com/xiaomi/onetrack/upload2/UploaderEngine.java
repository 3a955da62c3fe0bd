/*
 * Uploads stored event batches to a server: the singleton engine starts a background HandlerThread
 * when it is built and hands that thread's looper to an UploadTimer, which receives the scheduling
 * requests from dispatch and setEnabled. uploadPending pulls batches for one priority from
 * DatabaseManager and turns each into JSON text. That text is gzipped, AES-encrypted with the
 * first key from SecretKeyManager and posted through HttpClient. handleResponse reads the reply
 * code, and only code 0 lets the batch's rows be deleted and the loop go on. Code -3 asks
 * SecretKeyManager for a new key.
 */
package com.xiaomi.onetrack.upload2;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.network.HttpClient;
import com.xiaomi.onetrack.security.AesCrypto;
import com.xiaomi.onetrack.security.KeyDecoder;
import com.xiaomi.onetrack.security.SecretKeyManager;
import com.xiaomi.onetrack.util.IOUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.UrlManager;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploaderEngine {
    private static final String TAG = "UploaderEngine";
    private static final String CHARSET_NAME = "UTF-8";
    private static final String CODE_KEY = "code";
    public static final String APP_ID_KEY = "appId";
    public static final String VERSION_KEY = "version";
    public static final String CONFIG_KEY = "config";
    /**
     * Assigned once, by initThread during construction; the null checks in dispatch and setEnabled
     * log an error instead of calling it.
     */
    private UploadTimer handler;

    /**
     * The JVM initializes this holder only on the first getInstance call, so the engine and its
     * thread are created lazily and exactly once.
     */
    private static class SingletonHolder {
        private static final UploaderEngine INSTANCE = new UploaderEngine();
    }

    public static UploaderEngine getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private UploaderEngine() {
        initThread();
    }

    /**
     * Forwards the request while holding the engine's monitor, so concurrent dispatch calls reach
     * the timer one at a time.
     */
    public void dispatch(int priority, boolean force) {
        synchronized (this) {
            if (handler != null) {
                handler.scheduleUpload(priority, force);
            } else {
                Logger.error(decrypt_string.decrypt(new int[]{52313, 12, 41, 53, 54, 56, 61, 60, 43, 28, 55, 62, 48, 55, 60}),
                        decrypt_string.decrypt(new int[]{11335, 109, 109, 109, 103, 46, 42, 55, 40, 52, 52, 46, 37, 43, 34, 107, 103, 50, 55, 43, 40, 38, 35, 103, 51, 46, 42, 34, 53, 103,
                                52, 47, 40, 50, 43, 35, 103, 41, 40, 51, 103, 37, 34, 103, 41, 50, 43, 43}));
            }
        }
    }

    /**
     * Passes the flag straight to the timer; this path does not take the engine's monitor.
     */
    public void setEnabled(boolean enabled) {
        if (handler != null) {
            handler.rescheduleAll(enabled);
        } else {
            Logger.error(decrypt_string.decrypt(new int[]{28608, 149, 176, 172, 175, 161, 164, 165, 178, 133, 174, 167, 169, 174, 165}), decrypt_string.decrypt(new int[]{2265, 243, 243,
                    243, 249, 176, 180, 169, 182, 170, 170, 176, 187, 181, 188, 245, 249, 172, 169, 181, 182, 184, 189, 249, 173, 176, 180, 188, 171, 249, 170, 177, 182, 172, 181, 189,
                    249, 183, 182, 173, 249, 187, 188, 249, 183, 172, 181, 181}));
        }
    }

    /**
     * 返回true时，表示无需对数据库再上报数据
     * 返回false时，表示上报失败
     */
    public boolean uploadPending(int priority) {
        // This local TAG shadows the class constant for the rest of the method.
        String TAG = decrypt_string.decrypt(new int[]{9831, 50, 23, 11, 8, 6, 3, 2, 21, 34, 9, 0, 14, 9, 2});
        Logger.debug(TAG, decrypt_string.decrypt(new int[]{49334, 103365, 105648, 84813, 103264, 107974, 107480, 106021, 106176, 102076, 102294, 107974, 107480}));
        // Each pass handles one batch. The loop ends with true when no batch is left, when a
        // delete removes nothing, or after the last batch. It ends with false on a failed upload,
        // which leaves those rows stored for a later attempt.
        while (true) {
            UploadBatch batch = DatabaseManager.getInstance().queryBatch(priority);
            if (batch == null) {
                Logger.debug(TAG, decrypt_string.decrypt(new int[]{14407, 87718, 112116, 89894, 95921, 85699, 111607, 91922, 95869, 82493, 116555, 92980, 91201, 112531, 93849, 107, 103,
                        55, 53, 46, 40, 53, 46, 51, 62, 122}) + priority);
                return true;
            }
            ArrayList<Long> ids = batch.ids;
            JSONArray jsonData = batch.data;
            // Rows are deleted only after a successful upload, so a batch that fails stays in the
            // database.
            boolean success = uploadData(jsonData);
            Logger.debug(TAG, decrypt_string.decrypt(new int[]{37300, 193, 196, 216, 219, 213, 208, 148, 199, 193, 215, 215, 209, 199, 199, 142}) + success);
            if (!success) {
                return false;
            }
            int deleteCount = DatabaseManager.getInstance().delete(ids);
            // Stopping when nothing was deleted keeps the loop from querying the same rows again.
            // The new Throwable is logged only to record the call stack.
            if (deleteCount == 0) {
                Throwable throwable = new Throwable();
                Logger.error(TAG, decrypt_string.decrypt(new int[]{19300, 0, 1, 8, 1, 16, 1, 68, 32, 38, 68, 2, 5, 13, 8, 1, 0, 69}), throwable);
                return true;
            }
            // The batch itself marks the final one, which saves an extra query that would return
            // null.
            if (batch.lastBatch) {
                Logger.debug(TAG, decrypt_string.decrypt(new int[]{80, 30, 63, 112, 61, 63, 34, 53, 112, 34, 53, 51, 63, 34, 52, 35, 112, 54, 63, 34, 112, 32, 34, 57, 63, 109}) + priority);
                return true;
            }
        }
    }

    /**
     * Any exception in the compress, encrypt or post steps is logged, and the method returns
     * false.
     */
    private boolean uploadData(JSONArray dataArray) {
        final String TAG = decrypt_string.decrypt(new int[]{34286, 187, 158, 130, 129, 143, 138, 139, 156, 171, 128, 137, 135, 128, 139});
        try {
            String baseUrl = UrlManager.getInstance().getUploadUrl();
            String dataString = dataArray.toString();
            Logger.debug(TAG, decrypt_string.decrypt(new int[]{23199, 191, 239, 254, 230, 243, 240, 254, 251, 165}) + dataString);
            // The data is compressed before it is encrypted, so the server receives encrypted gzip
            // bytes.
            byte[] gzipData = gzipCompress(dataString);
            byte[] encryptedData = encrypt(gzipData);
            Logger.debug(TAG, decrypt_string.decrypt(new int[]{4902, 68, 67, 64, 73, 84, 67, 6, 92, 79, 86, 6, 71, 72, 66, 6, 67, 72, 69, 84, 95, 86, 82, 10, 6, 74, 67, 72, 27}) + dataString.length() +
                    decrypt_string.decrypt(new int[]{9896, 132, 136, 201, 206, 220, 205, 218, 149}) + encryptedData.length);
            String responseString = HttpClient.post(baseUrl, encryptedData);
            Logger.debug(TAG, decrypt_string.decrypt(new int[]{2622, 77, 91, 80, 90, 122, 95, 74, 95, 106, 81, 109, 91, 76, 72, 91, 76, 30, 76, 91, 77, 78, 81, 80, 77, 91, 4, 30}) + responseString);
            // An empty or null reply counts as a failure, so the batch is kept.
            if (TextUtils.isEmpty(responseString)) {
                return false;
            }
            return handleResponse(responseString);
        } catch (Exception ex) {
            Logger.error(TAG, decrypt_string.decrypt(new int[]{36215, 50, 15, 20, 18, 7, 3, 30, 24, 25, 87, 0, 31, 30, 27, 18, 87, 2, 7, 27, 24, 22, 19, 30, 25, 16, 87}), ex);
        }
        return false;
    }

    /**
     * start must come before getLooper: getLooper returns null for a thread that has not started,
     * and otherwise waits until the looper exists.
     */
    private void initThread() {
        HandlerThread handlerThread = new HandlerThread(decrypt_string.decrypt(new int[]{53417, 198, 199, 204, 221, 219, 200, 202, 194, 246, 220, 217, 197, 198, 200, 205, 204, 219, 246, 222, 198,
                219, 194, 204, 219}));
        handlerThread.start();
        handler = new UploadTimer(handlerThread.getLooper());
    }

    private static byte[] gzipCompress(String data) {
        String charsetName = decrypt_string.decrypt(new int[]{15348, 161, 160, 178, 217, 204});
        ByteArrayOutputStream bos = null;
        GZIPOutputStream gzip = null;
        byte[] result = null;
        try {
            // The encoded length is only the buffer's starting capacity; the buffer grows as
            // needed, and the string is encoded a second time for the write.
            bos = new ByteArrayOutputStream(data.getBytes(charsetName).length);
            gzip = new GZIPOutputStream(bos);
            gzip.write(data.getBytes(charsetName));
            // finish writes the gzip trailer into bos; without it, toByteArray would return a
            // truncated stream.
            gzip.finish();
            result = bos.toByteArray();
        } catch (Exception ex) {
            Logger.error(decrypt_string.decrypt(new int[]{33842, 103, 66, 94, 93, 83, 86, 87, 64, 119, 92, 85, 91, 92, 87}), decrypt_string.decrypt(new int[]{37121, 33, 123,
                    104, 113, 69, 96, 117, 96, 33, 103, 96, 104, 109, 100, 101, 32, 33}) + ex.toString());
        } finally {
            // Both streams are closed even on error; gzip has already been finished, so its close
            // adds no data to the result.
            IOUtil.closeQuietly(bos);
            IOUtil.closeQuietly(gzip);
        }
        return result;
    }

    private byte[] encrypt(byte[] data) {
        if (data == null) {
            Logger.error(decrypt_string.decrypt(new int[]{23701, 192, 229, 249, 250, 244, 241, 240, 231, 208, 251, 242, 252, 251, 240}),
                    decrypt_string.decrypt(new int[]{25468, 31, 19, 18, 8, 25, 18, 8, 92, 21, 15, 92, 18, 9, 16, 16}));
            return null;
        }
        // Only element 0 of the key array is used; it is decoded and then passed to AesCrypto.
        byte[] encryptData = AesCrypto.encrypt(data, KeyDecoder.decode(SecretKeyManager.getInstance().getKeys()[0]));
        return encryptData;
    }

    /**
     * 解析服务端返回的数据，只解析服务端返回的code码
     */
    private boolean handleResponse(String response) {
        final String TAG = decrypt_string.decrypt(new int[]{19661, 152, 189, 161, 162, 172, 169, 168, 191, 136, 163, 170, 164, 163, 168});
        try {
            JSONObject json = new JSONObject(response);
            // optInt yields 0 when the field is missing or not numeric, so such a reply takes the
            // success branch below.
            int code = json.optInt(decrypt_string.decrypt(new int[]{63320, 59, 55, 60, 61}));
            if (code == 0) {
                Logger.debug(TAG, decrypt_string.decrypt(new int[]{31265, 71729, 75966, 76272, 125472, 73553, 72015, 75793, 73004, 75904, 65742}));
                // The whole reply object goes to ConfigManager, so any configuration the server
                // sends with a success is applied here.
                ConfigManager.getInstance().update(json);
                return true;
            } else if (code == -3) {
                Logger.error(TAG, decrypt_string.decrypt(new int[]{21729, 146, 136, 134, 143, 128, 149, 148, 147, 132, 193, 132, 153, 145, 136, 147, 132, 133, 205, 193, 150, 136, 141,
                        141, 193, 148, 145, 133, 128, 149, 132}));
                // After requesting a new key the method still returns false, so the batch remains
                // stored and is retried later.
                SecretKeyManager.getInstance().requestSecretKey();
            } else {
                Logger.error(TAG, decrypt_string.decrypt(new int[]{31900, 217, 238, 238, 243, 238, 166, 188, 239, 232, 253, 232, 233, 239, 188, 255, 243, 248, 249, 161}) + code);
            }
        } catch (Exception ex) {
            // A reply that is not valid JSON ends up here and returns false, which leaves the
            // batch in the database.
            Logger.error(TAG, decrypt_string.decrypt(new int[]{65288, 120, 105, 122, 123, 109, 93, 120, 100, 103, 105, 108, 97, 102, 111, 90, 109, 123, 125, 100, 124, 40, 109, 112, 107, 109,
                    120, 124, 97, 103, 102, 40}), ex);
        }
        return false;
    }
}
