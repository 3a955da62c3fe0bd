/*
 * Makes a KeyGenerator that turns cache requests into hex digest strings and remembers each digest
 * per input string. buildKey joins the URL, method, headers, body and params with fixed
 * separators, so requests differing in any of them get different keys, while keyFor digests the
 * URL alone. Both go through lookupKey, which checks the map before computing a digest.
 */
package com.bytedance.sdk.component.thread;

import com.bytedance.sdk.component.cache.CacheRequest;
import com.bytedance.sdk.component.cache.KeyGenerator;
import com.bytedance.sdk.component.util.digest.DigestUtils;
import com.common.decrypt_string;

import java.util.WeakHashMap;

public class KeyGeneratorFactory {

    public static KeyGenerator createKeyGenerator() {
        return new KeyGenerator() {
            // Each generator from createKeyGenerator has its own map. Weak keys let entries vanish
            // once the input string is unreferenced elsewhere, after which the digest is simply
            // computed again.
            private WeakHashMap<String, String> cache = new WeakHashMap<String, String>();

            @Override
            public String buildKey(CacheRequest request) {
                // Headers and params are appended through their toString form.
                StringBuilder keyBuilder = new StringBuilder(request.getUrl()).append(decrypt_string.decrypt(new int[]{32265, 42, 126, 96, 109, 125, 97, 52})).append(request.getMethod()).append(decrypt_string.decrypt(new int[]{8198, 37, 110, 99, 111, 97, 110, 114, 59})).append(request.getHeaders()).append(decrypt_string.decrypt(new int[]{11911, 164, 244, 228, 230, 235, 226, 243, 254, 247, 226, 186})).append(request.getBody()).append(decrypt_string.decrypt(new int[]{15928, 27, 90, 81, 76, 85, 89, 72, 123, 87, 86, 94, 81, 95, 5})).append(request.getParams());
                return lookupKey(keyBuilder.toString());
            }

            @Override
            public String keyFor(CacheRequest request) {
                // Only the URL is used, so requests to one URL with different methods or bodies
                // share this key.
                return lookupKey(request.getUrl());
            }

            private String lookupKey(String string) {
                String key = cache.get(string);
                if (key == null) {
                    key = DigestUtils.digestToHex(string);
                    cache.put(string, key);
                }
                return key;
            }

        };
    }
}
