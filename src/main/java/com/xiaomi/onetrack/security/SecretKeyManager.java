/*
 * Supplies a server-issued secret key and session id, stored together in one JSONObject, through a
 * lazily created singleton. getKeys goes through loadKeys, which tries the in-memory cache, then
 * encrypted local storage, and only then requestSecretKey. A request generates a fresh AES key,
 * wraps it with RsaUtils, and posts it. It then unwraps the returned secret with that AES key,
 * caches the pair, and persists it encrypted through KeyStoreCrypto along with a timestamp.
 * cachedKeys and the keys array are shared state that every caller reads.
 */
package com.xiaomi.onetrack.security;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.app.AppContextHolder;
import com.xiaomi.onetrack.network.HttpUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.PrefUtil;
import com.xiaomi.onetrack.util.StorageUtil;
import com.xiaomi.onetrack.util.UrlManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 密钥管理器
 * 管理从服务端获取的密钥
 */
public class SecretKeyManager {

    private static final String TAG = "SecretKeyManager";
    private static final String KEY_NAME = "key";
    private static final String SESSION_ID_NAME = "sid";
    private static final String SECRET_KEY_NAME = "secretKey";

    /**
     * Returned when a request is skipped; getKeys then gets empty strings from optString because
     * the fields are absent.
     */
    public static final JSONObject EMPTY_JSON = new JSONObject();

    private Context context;

    /**
     * Set after a successful storage read or server response; nothing shown clears it, so once set
     * it is reused for the object's lifetime.
     */
    private JSONObject cachedKeys = null;

    /**
     * One shared array is overwritten and returned by each getKeys call, so callers holding it see
     * later updates.
     */
    private String[] keys = new String[2];

    /**
     * The holder class defers construction until getInstance first runs, and class initialization
     * makes that creation thread-safe.
     */
    private static final class SingletonHolder {
        private static final SecretKeyManager INSTANCE = new SecretKeyManager();
    }

    public static SecretKeyManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private SecretKeyManager() {
        // The context is captured once here and later used for KeyStore encryption and decryption.
        context = AppContextHolder.getContext();
    }

    /**
     * 获取密钥和会话ID
     * 优先从缓存读取，如果没有则从存储读取，如果还没有则请求服务端
     */
    public String[] getKeys() {
        // Locking serializes the load, any network request, and the writes to the shared array.
        // The returned array is not copied, however.
        synchronized (this) {
            JSONObject jsonObject = loadKeys();
            // loadKeys returns null when both cache and storage are empty and the request produced
            // nothing.
            keys[0] = jsonObject == null ? com.common.decrypt_string.decrypt(new int[]{57365}) : jsonObject.optString(com.common.decrypt_string.decrypt(new int[]{16113, 154, 148, 136}));
            keys[1] = jsonObject == null ? com.common.decrypt_string.decrypt(new int[]{34058}) : jsonObject.optString(com.common.decrypt_string.decrypt(new int[]{26599, 148, 142, 131}));
            logKeyStatus();
            return keys;
        }
    }

    /**
     * 记录密钥状态
     */
    private void logKeyStatus() {
        // Skips the status checks entirely when debug logging is off.
        if (!Logger.debugEnabled) {
            return;
        }
        boolean hasValidKeys = !TextUtils.isEmpty(keys[0]) && !TextUtils.isEmpty(keys[1]);
        if (hasValidKeys) {
            Logger.log(com.common.decrypt_string.decrypt(new int[]{65254, 181, 131, 133, 148, 131, 146, 173, 131, 159, 171, 135,
                    136, 135, 129, 131, 148}), com.common.decrypt_string.decrypt(new int[]{14780, 215, 217, 197, 156, 156, 221, 210, 216, 156, 207, 213,
                    216, 156, 213, 207, 156, 202, 221, 208, 213, 216, 157, 156}));
        } else {
            Logger.log(com.common.decrypt_string.decrypt(new int[]{65254, 181, 131, 133, 148, 131, 146, 173, 131, 159, 171, 135,
                    136, 135, 129, 131, 148}), com.common.decrypt_string.decrypt(new int[]{53618, 25, 23, 11, 82, 29, 0, 82, 1, 27, 22, 82, 27, 1, 82, 27,
                    28, 4, 19, 30, 27, 22, 83}));
        }
    }

    /**
     * 向服务端请求新的密钥
     */
    public JSONObject requestSecretKey() {
        String idField = com.common.decrypt_string.decrypt(new int[]{49906, 129, 155, 150});
        String keyField = com.common.decrypt_string.decrypt(new int[]{34464, 203, 197, 217});
        String tag = com.common.decrypt_string.decrypt(new int[]{28067, 240, 198, 192, 209, 198, 215, 232, 198, 218, 238, 194, 205,
                194, 196, 198, 209});
        byte[] aesKey;
        JSONObject jsonObject;

        try {
            // When the throttle says skip, no network call is made and the cache stays untouched.
            if (PrefUtil.shouldSkip(tag)) {
                return EMPTY_JSON;
            }

            // A fresh AES key is made per request. The server uses it to encrypt the secret it
            // returns, so this key must be kept in scope until the response is handled.
            aesKey = AesCrypto.generateKey();
            byte[] encryptedKey = RsaUtils.encrypt(aesKey);
            String encryptedKeyBase64 = Base64Util.encode(encryptedKey);

            Map<String, String> map = new HashMap<>();
            map.put(com.common.decrypt_string.decrypt(new int[]{7137, 146, 132, 130, 147, 132, 149, 170, 132, 152}), encryptedKeyBase64);

            String url = UrlManager.getInstance().getSecretKeyUrl();
            String response = HttpUtil.request(url, map, true);

            // An empty response, a non-zero code, a missing data object or an empty field all fall
            // through to return the existing cachedKeys, which may be null.
            if (!TextUtils.isEmpty(response)) {
                jsonObject = new JSONObject(response);
                int code = jsonObject.optInt(com.common.decrypt_string.decrypt(new int[]{34042, 153, 149, 158, 159}));

                if (code == 0) {
                    JSONObject data = jsonObject.optJSONObject(com.common.decrypt_string.decrypt(new int[]{30903, 211, 214, 195, 214}));
                    if (data != null) {
                        String secretKeyStr = data.optString(keyField);
                        String sessionId = data.optString(idField);

                        if (!TextUtils.isEmpty(secretKeyStr) && !TextUtils.isEmpty(sessionId)) {
                            // 解密密钥
                            byte[] aesKeyBytes = Base64Util.decode(secretKeyStr);
                            // Decrypts with the AES key generated above and re-encodes the result
                            // as Base64 for storage in JSON.
                            byte[] decryptedKey = AesCrypto.decrypt(aesKeyBytes, aesKey);
                            String finalSecretKey = Base64Util.encode(decryptedKey);

                            JSONObject newJson = new JSONObject();
                            newJson.put(keyField, finalSecretKey);
                            newJson.put(idField, sessionId);
                            // The cache is updated before persisting, so a storage failure still
                            // leaves usable keys in memory, although the exception is logged.
                            cachedKeys = newJson;

                            // 加密后保存
                            StorageUtil.putSecretKey(KeyStoreCrypto.encryptRsa(context, newJson.toString()));
                            // Records when the key was stored. Other code may use this for expiry
                            // decisions.
                            StorageUtil.putSecretKeyTime(System.currentTimeMillis());
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(tag, com.common.decrypt_string.decrypt(new int[]{39251, 33, 54, 34, 38, 54, 32, 39, 0, 54, 48, 33, 54, 39, 23, 50,
                    39, 50, 105, 115}) + e.toString());
        }

        // Returns the new pair on success; otherwise it returns the previous cache or null.
        return cachedKeys;
    }

    /**
     * 加载密钥
     * 优先使用缓存，否则从存储读取，都没有则请求服务端
     */
    private JSONObject loadKeys() {
        JSONObject result = cachedKeys;
        if (result == null) {
            // Storage is consulted only while no in-memory copy exists. A successful read is
            // cached so later calls skip decryption.
            result = readKeysFromStorage();
            if (result != null) {
                cachedKeys = result;
            }
        }
        return result != null ? result : requestSecretKey();
    }

    /**
     * 从存储中读取密钥
     */
    private JSONObject readKeysFromStorage() {
        try {
            String storedValue = StorageUtil.getSecretKey();
            // Nothing stored yields null, which makes loadKeys fall back to a server request.
            if (TextUtils.isEmpty(storedValue)) return null;

            String decryptedValue = KeyStoreCrypto.decryptRsa(context, storedValue);
            return new JSONObject(decryptedValue);
        } catch (Exception e) {
            // A decryption or JSON parse failure is treated like absent data, so a corrupt stored
            // value triggers a fresh request.
            e.printStackTrace();
            return null;
        }
    }

}
