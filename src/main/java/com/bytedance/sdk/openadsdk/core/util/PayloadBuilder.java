/*
 * Builds two request strings from fixed decoded values, the current time and a random UUID.
 * buildRequestJson fills a JSON object field by field and adds a digest over several of those
 * values joined in a fixed order. buildSignedParams takes a caller's JSON string and encrypts it
 * with CryptoUtils.rsaEncrypt under an embedded public key. It also uses that string as the
 * symmetric key for a timestamp-bearing plaintext and signs the parts with computeMac. Finally it
 * flattens every field after the app prefix into key/value pairs joined by decoded separators. On
 * failure, the first method can return partial JSON and the second returns null.
 */
package com.bytedance.sdk.openadsdk.core.util;

import com.bytedance.sdk.component.util.digest.DigestUtils;
import com.common.decrypt_string;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PayloadBuilder {

    /**
     * A new SimpleDateFormat is built on each call, so concurrent callers never share one. The
     * time is formatted in the device's default time zone.
     */
    private static String formatTime(long timeMillis) {
        // 创建 SimpleDateFormat 实例，定义日期时间格式
        SimpleDateFormat sdf = new SimpleDateFormat(decrypt_string.decrypt(new int[]{15943, 62, 62, 62, 62, 10, 10, 35, 35, 15, 15, 42, 42, 52, 52, 20, 20, 20}));
        // 创建 Calendar 实例，并设置毫秒数
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        // 使用 SimpleDateFormat 格式化 Calendar 实例的日期时间
        String formattedTime = sdf.format(calendar.getTime());
        // 返回格式化后的字符串
        return formattedTime;
    }

    public static String buildRequestJson() {
        JSONObject jsonObject = new JSONObject();
        
        String prefix = decrypt_string.decrypt(new int[]{47459, 80, 83, 83, 83, 82, 81, 87, 87, 90, 84, 85, 86});
        // Each put has its own catch, which returns the fields added so far. The result can
        // therefore be partial JSON rather than an error.
        try { jsonObject.put(decrypt_string.decrypt(new int[]{61805, 12, 29, 29, 36, 9}), prefix); }
        catch (JSONException e) { return jsonObject.toString(); }
        String suffix = decrypt_string.decrypt(new int[]{50949, 52, 43, 53});
        try { jsonObject.put(decrypt_string.decrypt(new int[]{42370, 244, 231, 240, 241, 235, 237, 236}), suffix); }
        catch (JSONException e) { return jsonObject.toString(); }
        String timestamp = formatTime(System.currentTimeMillis());
        try { jsonObject.put(decrypt_string.decrypt(new int[]{11594, 62, 35, 39, 47, 57, 62, 43, 39, 58}), timestamp); }
        catch (JSONException e) { return jsonObject.toString(); }
        String trailer = decrypt_string.decrypt(new int[]{61721, 32, 41, 92, 45, 93, 92, 93, 88, 93, 32, 91, 40, 90, 91, 44, 46, 92, 88, 40, 44, 42, 33, 33, 46, 40, 92, 93, 45, 47, 33, 88, 46});
        try { jsonObject.put(decrypt_string.decrypt(new int[]{26484, 21, 4, 4, 31, 17, 13}), trailer); }
        catch (JSONException e) { return jsonObject.toString(); }
        String marker = decrypt_string.decrypt(new int[]{19558, 85});
        try { jsonObject.put(decrypt_string.decrypt(new int[]{29182, 156, 139, 141, 151, 144, 155, 141, 141, 170, 135, 142, 155}), marker); }
        catch (JSONException e) { return jsonObject.toString(); }
        // One UUID fills two different fields and appears twice in the digest input.
        String nonce = UUID.randomUUID().toString();
        try { jsonObject.put(decrypt_string.decrypt(new int[]{42698, 190, 184, 171, 169, 175, 131, 174}), nonce); }
        catch (JSONException e) { return jsonObject.toString(); }
        try { jsonObject.put(decrypt_string.decrypt(new int[]{50130, 191, 161, 181, 155, 182}), nonce); }
        catch (JSONException e) { return jsonObject.toString(); }
        // The digest input order (prefix, marker, nonce, timestamp, nonce, suffix, trailer)
        // differs from the order the fields are put, so changing either order changes the
        // signature.
        String signature = DigestUtils.digestToHex(prefix + marker + nonce + timestamp + nonce + suffix + trailer);
        try { jsonObject.put(decrypt_string.decrypt(new int[]{17763, 16, 10, 4, 13}), signature); }
        catch (JSONException e) { return jsonObject.toString(); }

        return jsonObject.toString();
    }

    /**
     * app starts the output and is followed by a decoded separator. json must be non-null, because
     * it is read with getBytes and also used as the symmetric key.
     */
    public static String buildSignedParams(String app, String json) {

        StringBuilder params = new StringBuilder(app).append(decrypt_string.decrypt(new int[]{17735, 120}));
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
        } catch (Exception e) {
            return null;
        }

        String firstValue = decrypt_string.decrypt(new int[]{26697, 112, 122, 113, 127, 123, 121, 127, 126, 112, 113});
        try { jsonObject.put(decrypt_string.decrypt(new int[]{22448, 209, 192, 192, 249, 212}), firstValue); } catch (Exception ignored) { return null; }
        String secondValue = decrypt_string.decrypt(new int[]{12627, 18, 61, 55, 33, 60, 58, 55, 126, 96, 99, 98, 99, 99});
        try { jsonObject.put(decrypt_string.decrypt(new int[]{39824, 243, 252, 249, 245, 254, 228, 196, 233, 224, 245}), secondValue); } catch (Exception ignored) { return null; }
        String thirdValue = decrypt_string.decrypt(new int[]{22566, 76, 85, 73, 72});
        try { jsonObject.put(decrypt_string.decrypt(new int[]{65316, 66, 75, 86, 73, 69, 80}), thirdValue); } catch (Exception ignored) { return null; }
        String fourthValue = decrypt_string.decrypt(new int[]{27250, 4, 67, 92, 71});
        try { jsonObject.put(decrypt_string.decrypt(new int[]{45459, 229, 246, 225, 224, 250, 252, 253}), fourthValue); } catch (Exception ignored) { return null; }

        // If rsaEncrypt returns null, putting a null value leaves no entry under that name. The
        // MAC input below then contains the text null in its place.
        String encryptedKey = null;
        try { encryptedKey = CryptoUtils.rsaEncrypt(json.getBytes(), decrypt_string.decrypt(new int[]{48937, 100, 96, 110, 79, 100, 104, 25, 110, 106, 122, 88, 110, 122, 96, 75, 26, 109, 120, 108, 107, 104, 120, 124, 104, 104, 29, 110, 103, 104, 109, 106, 107, 64, 120, 98, 107, 78, 120, 106, 28, 90, 76, 25, 30, 68, 66, 103, 30, 24, 88, 90, 122, 99, 97, 67, 115, 27, 115, 25, 2, 115, 2, 29, 101, 69, 101, 95, 79, 27, 90, 83, 30, 100, 77, 26, 17, 127, 104, 72, 26, 108, 68, 104, 102, 95, 96, 30, 95, 115, 89, 26, 65, 75, 104, 81, 64, 74, 101, 30, 27, 29, 80, 69, 74, 68, 64, 90, 125, 121, 93, 115, 120, 65, 125, 6, 16, 106, 2, 27, 28, 104, 108, 101, 88, 80, 16, 121, 103, 16, 99, 68, 83, 98, 89, 94, 70, 127, 125, 124, 70, 99, 95, 81, 110, 29, 107, 70, 80, 125, 29, 16, 2, 78, 110, 127, 69, 31, 90, 31, 83, 70, 24, 75, 80, 103, 70, 97, 124, 83, 125, 79, 66, 68, 123, 79, 68, 106, 16, 100, 106, 28, 26, 97, 95, 110, 17, 110, 94, 98, 121, 28, 81, 93, 74, 77, 89, 93, 111, 67, 104, 96, 74, 78, 96, 123, 30, 70, 104, 126, 120, 96, 109, 104, 120, 104, 107}));
        } catch (Exception e) { return null; }

        String encryptedKeyName = decrypt_string.decrypt(new int[]{5881, 137, 152, 139, 152, 148, 178, 156, 128});
        try { jsonObject.put(encryptedKeyName, encryptedKey); } catch (Exception ignored) { return null; }

        // The encrypted plaintext is this fixed prefix followed by the current milliseconds.
        // json's default-charset bytes form the key, so an unsuitable length stores the fallback
        // value instead of ciphertext.
        String dataPrefix = decrypt_string.decrypt(new int[]{62055, 19, 14, 10, 2, 52, 19, 6, 10, 23, 90});
        long currentTime = System.currentTimeMillis();
        String encryptedData;
        try { encryptedData = CryptoUtils.symmetricCrypt(true, (dataPrefix + currentTime).getBytes(), json);
        } catch (Exception e) { return null; }

        String encryptedDataName = decrypt_string.decrypt(new int[]{53501, 141, 156, 143, 156, 144, 174, 137, 143});
        try {
            jsonObject.put(encryptedDataName, encryptedData);
        } catch (Exception e) { return null; }

        String signature;
        // The MAC covers the four fixed values, the encrypted key and the encrypted data in this
        // order, with fourthValue last, keyed by an embedded decoded string.
        try { signature = CryptoUtils.computeMac(firstValue + secondValue + thirdValue + encryptedKey + encryptedData + fourthValue, decrypt_string.decrypt(new int[]{39872, 180, 167, 137, 130, 171, 167, 243, 240, 244, 130, 149, 176, 170, 135, 136, 140, 147, 177, 241, 183, 153, 153, 162, 240, 152, 179, 247, 247, 176, 141, 137, 173}));
        } catch (Exception e) { return null; }
        String signatureName = decrypt_string.decrypt(new int[]{22227, 160, 186, 180, 189});
        try { jsonObject.put(signatureName, signature); } catch (Exception e) { return null; }

        try {
            // Android's JSONObject keeps insertion order, so the fields come out in the order they
            // were put and the signature comes last.
            Iterator<String> keys = jsonObject.keys();
            while(keys.hasNext()) {
                String paramsKey = keys.next();
                String paramValue = jsonObject.getString(paramsKey);
                // Each pair ends with the separator, and after the loop the last character is
                // deleted to drop the final one. getString turns any non-string value into text.
                params.append(paramsKey).append(decrypt_string.decrypt(new int[]{25787, 134})).append(paramValue).append(decrypt_string.decrypt(new int[]{47918, 8}));
            }
        } catch (Exception e) {
            return null;
        }

        // 去掉末尾多余的分隔符
        params.deleteCharAt(params.length() - 1);
        return params.toString();
    }
}
