/*
 * Prepares request bodies for sending and turns response bodies back into JSON, using either mode
 * 3 (a JSON object from CryptoUtils.encrypt) or mode 4 (bytes returned by o.p().p), where mode 4
 * needs the encryption setting and o.yp() to be true. On the sending side, p(String) and
 * yp(String) call e or p(String, boolean), which fall back to ut whenever the mode 4 step yields
 * nothing; the result is then loaded with header or field entries into a new yp object. On the
 * receiving side, the static p(DownloadResponse, ...) picks either a raw byte path (o.p().yp, then
 * GzipUtil.decompress) or a JSON wrapper path whose mode field selects the matching reverse step.
 * Most failures are caught and reported through EventReporter codes 1, 2 or 3 rather than thrown.
 */
package com.bytedance.sdk.openadsdk.core.e;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.bytedance.sdk.component.panglearmor.o;
import com.bytedance.sdk.component.http.DownloadResponse;
import com.bytedance.sdk.component.trace.utils.ContentTypeChecker;
import com.bytedance.sdk.component.utils.CryptoUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.stats.EventReporter;
import com.bytedance.sdk.openadsdk.core.support.GzipUtil;
import com.common.decrypt_string;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BodyCipher {
    /**
     * Volatile is needed for the double-checked locking in p(), so another thread never sees a
     * half-built instance.
     */
    private static volatile BodyCipher instance;
    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static BodyCipher p() {
        if (instance == null) {
            synchronized (BodyCipher.class) {
                if (instance == null) {
                    instance = new BodyCipher();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a byte-or-JSON body from the plain string via e and returns it with its headers in a
     * yp object; if e throws, only the length is set.
     */
    public com.bytedance.sdk.openadsdk.core.ri.yp p(String builder) {
        com.bytedance.sdk.openadsdk.core.ri.yp adResponse = new com.bytedance.sdk.openadsdk.core.ri.yp();

            Map<String, String> hander = new HashMap<>();
            Pair<Integer, ?> results = null;

            try {
                // The length is recorded before e runs, so the object returned early from the
                // catch still carries it.
                adResponse.p(builder.length());
                results = p().e(builder);

            } catch (Throwable e) {
                return adResponse;

            }
            // Defaults to 3, the same mode ut produces, for the case where results.first is null.
            int dataMode = 3;
            if (results != null) {
                if (results.first != null) {
                    dataMode = results.first;
                }
                JSONObject settingObject = null;
                byte[] adDataResult = null;
                String tagValue = decrypt_string.decrypt(new int[]{4009, 159, 135, 157, 135, 154, 135, 153});
                // Mode 4 carries an encrypted binary body, otherwise the JSON object is sent as is
                if (dataMode == 4) {
                    try {
                        // The cast relies on e pairing mode 4 only with a byte[]; a mismatch
                        // throws, is swallowed below, and leaves the object without body or
                        // headers.
                        adDataResult = (byte[]) results.second;
                        hander.put(decrypt_string.decrypt(new int[]{43130, 2, 87, 27, 30, 87, 9, 30, 17, 87, 12, 31, 8, 9, 19, 21, 20}), SdkConstants.VERSION_NAME);
                        hander.put(decrypt_string.decrypt(new int[]{35860, 108, 57, 100, 120, 97, 115, 125, 122, 57, 98, 113, 102, 103, 125, 123, 122}), tagValue);
                        // The byte body carries no mode field of its own, so the mode travels as a
                        // header value here.
                        hander.put(decrypt_string.decrypt(new int[]{58881, 121, 44, 113, 102, 109, 98, 120, 113, 105, 100, 115}), String.valueOf(dataMode));
                        hander.put(decrypt_string.decrypt(new int[]{14219, 200, 228, 229, 255, 238, 229, 255, 166, 223, 242, 251, 238}), decrypt_string.decrypt(new int[]{40123, 218, 203, 203, 215, 210, 216, 218, 207, 210, 212, 213, 148, 212, 216, 207, 222, 207, 150, 200, 207, 201, 222, 218, 214}));
                        adResponse.p(adDataResult);
                        adResponse.p(hander);
                    } catch (Throwable e) {

                    }
                } else {
                    try {
                        // Any mode other than 4 comes from ut with a JSONObject, so version and
                        // tag are written into the body itself, and the header map is passed on
                        // empty.
                        settingObject = (JSONObject) results.second;
                        settingObject.put(decrypt_string.decrypt(new int[]{29611, 202, 207, 244, 216, 207, 192, 244, 221, 206, 217, 216, 194, 196, 197}), SdkConstants.VERSION_NAME);
                        settingObject.put(decrypt_string.decrypt(new int[]{24035, 147, 143, 150, 132, 138, 141, 188, 149, 134, 145, 144, 138, 140, 141}), tagValue);
                        adResponse.yp(settingObject);
                        adResponse.p(hander);
                    } catch (Throwable e) {

                    }

                }

            }
            return adResponse;
    }

    /**
     * JSON-only counterpart of p(String); encryption events are not reported because p is called
     * with false.
     */
    public com.bytedance.sdk.openadsdk.core.ri.yp yp(String response) {
        String tagValue = decrypt_string.decrypt(new int[]{44, 26, 2, 24, 2, 31, 2, 28});
         JSONObject settingObject = new JSONObject();
        com.bytedance.sdk.openadsdk.core.ri.yp result = new com.bytedance.sdk.openadsdk.core.ri.yp();

            {
                Map<String, String> hander = new HashMap<>();

                try {
                    int dataMode = 3;
                    Pair<Integer, JSONObject> results;
                    result.p(response.length());
                    results = p().p(response, false);
                    if (results != null) {
                settingObject = results.second;
                        if (results.first != null) {
                            dataMode = results.first;
                        }
                }
                    // If p returned a null JSONObject, this put throws and the catch skips the
                    // header entries, so the map stays empty and a null JSON is set.
                    settingObject.put(decrypt_string.decrypt(new int[]{18026, 11, 14, 53, 25, 14, 1, 53, 28, 15, 24, 25, 3, 5, 4}), SdkConstants.VERSION_NAME);
                    settingObject.put(decrypt_string.decrypt(new int[]{18267, 43, 55, 46, 60, 50, 53, 4, 45, 62, 41, 40, 50, 52, 53}),tagValue);

                    // p(String, boolean) yields only 3 or 4, so in practice headers are added just
                    // for mode 4.
                    if(dataMode!=3){
                        hander.put(decrypt_string.decrypt(new int[]{3495, 223, 138, 198, 195, 138, 212, 195, 204, 138, 209, 194, 213, 212, 206, 200, 201}), SdkConstants.VERSION_NAME);
                        hander.put(decrypt_string.decrypt(new int[]{25740, 244, 161, 252, 224, 249, 235, 229, 226, 161, 250, 233, 254, 255, 229, 227, 226}), tagValue);
                        hander.put(decrypt_string.decrypt(new int[]{8934, 158, 203, 150, 129, 138, 133, 159, 150, 142, 131, 148}), String.valueOf(dataMode));
                    }
                }catch (Throwable ignored){

                }

                result.p(hander);
                result.yp(settingObject);
            }

        return result;
    }

    /**
     * If reading the settings or the mode 4 attempt throws, the error is logged and the mode 3
     * result from ut is returned instead.
     */
    public Pair<Integer, JSONObject> p(String rawAdJson, boolean shouldReportEventInJson) {
        try {
            if (AppContext.getSettings().isEncryptEnabled()) {
                return yp(rawAdJson, shouldReportEventInJson);
            }
        } catch (Throwable throwable) {
            LogUtils.e(throwable.getMessage());
        }
        return ut(rawAdJson);
    }

    /**
     * Byte-oriented counterpart of p(String, boolean); an empty string skips encryption entirely
     * and goes straight to ut.
     */
    public Pair<Integer, ?> e(String adJson) {
        try {
            if (!TextUtils.isEmpty(adJson) && AppContext.getSettings().isEncryptEnabled()) {
                String reportString = decrypt_string.decrypt(new int[]{60580, 195, 193, 208, 251, 197, 192});
                return p(adJson, reportString);
            }
        } catch (Throwable throwable) {
            LogUtils.e(throwable.getMessage());
        }
        return ut(adJson);
    }

    private Pair<Integer, JSONObject> q(String rawAdJson) {
        return ut(rawAdJson);
    }

    /**
     * The only place mode 3 is produced; every fallback path ends here through q.
     */
    public Pair<Integer, JSONObject> ut(String rawAdJson) {
        JSONObject decoded = CryptoUtils.encrypt(rawAdJson);
        return new Pair<>(3, decoded);
    }

    /**
     * The wrapper from b is accepted only if it holds a non-empty value under the decoded key; for
     * example, when o.p().p returns null, b returns null, code 3 may be reported with -1 and a
     * null tag, and mode 3 is used.
     */
    private Pair<Integer, JSONObject> yp(String rawAdJson, boolean shouldReportEventInJson) {
        JSONObject encrypted = (!TextUtils.isEmpty(rawAdJson) && o.yp())
                ? b(rawAdJson)
                : null;
        if (encrypted != null
                && !TextUtils.isEmpty(encrypted.optString(decrypt_string.decrypt(new int[]{18132, 185, 177, 167, 167, 181, 179, 177})))) {
            return new Pair<>(4, encrypted);
        }
        if (o.yp() && shouldReportEventInJson) {
            EventReporter.getInstance().reportBodyCipher(3, -1L, null);
        }
        return q(rawAdJson);
    }

    /**
     * Wraps the Base64 text of o.p().p's output together with mode 4; returns null on empty input,
     * when o.yp() is false, or on any failure.
     */
    public JSONObject b(String adJson) {
        if (TextUtils.isEmpty(adJson) || !o.yp()) return null;
        try {
            byte[] encryptBytes = o.p().p(adJson.getBytes(StandardCharsets.UTF_8));
            if (encryptBytes == null) return null;
            String base64 = Base64.encodeToString(encryptBytes, Base64.DEFAULT);
            if (TextUtils.isEmpty(base64)) return null;
            JSONObject json = new JSONObject();
            json.put(decrypt_string.decrypt(new int[]{30102, 251, 243, 229, 229, 247, 241, 243}), base64);
            json.put(decrypt_string.decrypt(new int[]{50467, 64, 90, 83, 75, 70, 81}), 4);
            return json;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Gzips the UTF-8 bytes before handing them to o.p().p, and returns the raw byte[] paired with
     * mode 4 instead of a JSON wrapper.
     */
    public Pair<Integer, ?> p(String adJson, String reportString) {
        if (TextUtils.isEmpty(adJson)) {
            return q(adJson);
        }
        // GzipUtil.compress runs before encryption here. yp(byte[], String) applies GzipUtil.decompress after
        // decryption, so the two steps must stay in matching order.
        byte[] encryptBytes = o.yp()
                ? o.p().p(GzipUtil.compress(adJson.getBytes(StandardCharsets.UTF_8)))
                : null;
        // An empty array is treated the same as null, so it falls back to mode 3 rather than
        // sending an empty body.
        if (encryptBytes != null && encryptBytes.length != 0) {
            return new Pair<>(4, encryptBytes);
        }
        if (o.yp()) {
            EventReporter.getInstance().reportBodyCipher(3, -1L, reportString);
        }
        return q(adJson);
    }

    /**
     * The Boolean is true only when the JSON wrapper path was taken; both byte paths return false.
     */
    public static Pair<Boolean, JSONObject> p(DownloadResponse response,
                                               String reportString,
                                               boolean keepOriginalField) {
        // Bodies whose headers match the expected content type skip string inspection and are
        // decoded directly from bytes.
        if (ContentTypeChecker.hasExpectedContentType(response.getHeaders())) {
            return new Pair<>(false, p(response.getBodyBytes(), reportString));
        }

        String body = response.getBody();
        // A body without any of these markers is read from the raw bytes instead of the JSON wrapper
        boolean useRawBytes = body != null
                && !body.startsWith(decrypt_string.decrypt(new int[]{45610, 81}))
                && !body.endsWith(decrypt_string.decrypt(new int[]{48135, 122}))
                && !body.contains(decrypt_string.decrypt(new int[]{8382, 211, 219, 205, 205, 223, 217, 219}))
                && !body.contains(decrypt_string.decrypt(new int[]{51709, 158, 132, 141, 149, 152, 143}));

        if (useRawBytes) {
            return new Pair<>(false, p(response.getBodyBytes(), reportString));
        }

        JSONObject outer;
        try {
            // A null body or malformed JSON leaves outer null, and p(JSONObject, ...) then returns
            // null as the result.
            outer = (body != null) ? new JSONObject(body) : null;
        } catch (JSONException e) {
            e.printStackTrace();
            outer = null;
        }

        return new Pair<>(true, p(outer, true, keepOriginalField));
    }

    /**
     * Replaces the wrapper with the decoded JSON; on an empty result or any exception, the wrapper
     * itself comes back unchanged rather than null.
     */
    public static JSONObject p(JSONObject adDataJson,
                               boolean shouldReportEvent,
                               boolean keepOriginalField) {
        String fieldKey = decrypt_string.decrypt(new int[]{47028, 213, 193, 215, 192, 221, 219, 218, 235, 196, 198, 221, 215, 209});
        if (adDataJson == null) return null;

        try {
            String decryptedJson =
                    p(adDataJson, shouldReportEvent);
            // The original value is read from the wrapper so it can be copied into the decoded
            // object when keepOriginalField is set.
            String originalValue = adDataJson.optString(fieldKey, decrypt_string.decrypt(new int[]{50760}));
            if (TextUtils.isEmpty(decryptedJson)) return adDataJson;

            JSONObject decryptedData = new JSONObject(decryptedJson);
            if (keepOriginalField) {
                try {
                    decryptedData.put(fieldKey, originalValue);
                } catch (Throwable ignored) {
                }
            }
            return decryptedData;
        } catch (Exception e) {
            return adDataJson;
        }
    }

    /**
     * Returns the decoded payload string, or null for a null wrapper or on an exception.
     */
    public static String p(JSONObject dataWrapper, boolean shouldReportEventInJson) {
        if (dataWrapper == null) return null;
        int dataMode;
        try {
            // A missing mode reads as -1, which falls through both branches and returns the stored
            // string untouched.
            dataMode = dataWrapper.optInt(decrypt_string.decrypt(new int[]{45380, 39, 61, 52, 44, 33, 54}), -1);
        } catch (Exception e) {
            return null;
        }
        try {
            String encryptedString = dataWrapper.optString(decrypt_string.decrypt(new int[]{59074, 175, 167, 177, 177, 163, 165, 167}));
            // Any other mode returns the payload unchanged
            String payload = encryptedString;
            if (dataMode == 3) {
                payload = CryptoUtils.decrypt(encryptedString);
            } else if (dataMode == 4) {
                payload = o.p().p(encryptedString);
                // Only mode 4 reports an empty result, using code 1; an empty mode 3 result is
                // returned silently.
                if (TextUtils.isEmpty(payload) && shouldReportEventInJson) {
                    EventReporter.getInstance().reportBodyCipher(1, -1L, null);
                }
            }
            return payload;
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Returns null both when decoding yields nothing and when the text is not valid JSON.
     */
    public static JSONObject p(byte[] data, String reportString) {
        try {
            String content = yp(data, reportString);
            if (!TextUtils.isEmpty(content)) {
                return new JSONObject(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reverses p(String, String): runs o.p().yp and then GzipUtil.decompress, the opposite order
     * of compress-then-encrypt.
     */
    private static String yp(byte[] adData, String reportString) {
        try {
            if (adData == null || adData.length == 0) return null;

            byte[] decrypted = o.p().yp(adData);
            String decompressed = GzipUtil.decompress(decrypted);
            if (TextUtils.isEmpty(decompressed)) {
                // Code 1 marks an empty result from o.p().yp, and code 2 a failed decompress; for
                // example, 10 bytes that decompress to an empty string report 2.
                int errorCode = (decrypted == null || decrypted.length == 0) ? 1 : 2;
                EventReporter.getInstance().reportBodyCipher(errorCode, -1L, reportString);
                return null;
            }
            return decompressed;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
