/*
 * Uploads batches of cached event items, or a single JSON object, to upload endpoints taken from
 * the cipher's UploadConfig, and turns each reply into a SignResult. execute reads each item's
 * content type and reshapes the items in attachTimestamps. It then encodes the body, or falls back
 * to plain JSON with extra headers, and sends it with sendPayload. sendPayload checks the signed
 * timestamp in the reply through checkResponseCode, verifySignature and loadPublicKey, and also
 * queues the same payload for the backup URL through sendAsync. The lazily cached RequestConfig
 * from getClient is the shared state all paths read.
 */
package com.bytedance.sdk.component.av.signing;

import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.sdk.component.av.model.CacheCipher;
import com.bytedance.sdk.component.av.model.CacheItem;
import com.bytedance.sdk.component.av.model.RequestConfig;
import com.bytedance.sdk.component.av.model.UploadConfig;
import com.bytedance.sdk.component.stats.api.net.HttpRequest;
import com.bytedance.sdk.component.stats.api.net.HttpResponse;
import com.bytedance.sdk.component.stats.api.net.RequestBuilder;
import com.bytedance.sdk.component.stats.api.net.ResponseCallback;
import com.bytedance.sdk.component.stats.api.net.ResponseListener;
import com.bytedance.sdk.component.cache.core.CacheFactory;
import com.bytedance.sdk.component.av.dispatch2.SignResult;
import com.bytedance.sdk.component.av.yp.ut.model.ResourceInfo;
import com.bytedance.sdk.component.av.task.log.AdEventReporter;
import com.bytedance.sdk.component.av.task.log.TaskLog;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 服务端返回数据验签
 */
public class SignedRequestHandler implements ResponseCallback<CacheItem> {

    /**
     * Filled lazily by getClient; code that reads the field directly relies on getClient having
     * run first in the same call.
     */
    private RequestConfig client;
    private final String container = decrypt_string.decrypt(
            new int[]{60741, 61, 104, 53, 34, 41, 38, 60, 53, 45, 32, 55});
    /**
     * Computed once per instance, when the handler is constructed, and later passed to
     * UploadConfig.buildBody in execute.
     */
    private final boolean templateInfo = isRooted();

    /**
     * Looks up the RequestConfig from the CacheFactory instance on first use and caches it, so
     * later calls reuse the same object.
     */
    private RequestConfig getClient() {
        if (client == null) {
            client = CacheFactory.getInstance(
                    decrypt_string.decrypt(new int[]{51617, 194, 210, 203}))
                    .getConfig();
        }
        return client;
    }

    /**
     * Serialises a JSON object as UTF-8 bytes; a null object yields an empty array instead of
     * throwing.
     */
    public static byte[] toBytes(JSONObject json) {
        if (json == null) return new byte[0];
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Returns true if either of two file paths exists on disk, checking the second only when the
     * first is absent; any exception during the check yields false.
     */
    private static boolean isRooted() {
        try {
            String templateName = decrypt_string.decrypt(new int[]{
                    10157, 130, 222, 212, 222, 217, 200, 192,
                    130, 207, 196, 195, 130, 222, 216
            });
            if (new File(templateName).exists()) {
                return true;
            }
            templateName = decrypt_string.decrypt(new int[]{
                    41440, 207, 147, 153, 147, 148, 133, 141,
                    207, 152, 130, 137, 142, 207, 147, 149
            });
            return new File(templateName).exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sends a batch of items in one request. It returns null when the cipher is missing or
     * disabled, when it has no UploadConfig, or when the list is null or empty. A thrown error
     * yields a SignResult with code 509 instead of propagating.
     */
    @Override
    public SignResult execute(List<CacheItem> requests) {
        CacheCipher cipher = getClient().getCipher();
        if (cipher == null) {
            return null;
        }
        boolean isLog = false;
        byte[] finalJson = null;
        try {
            if (!cipher.isEnabled()) {
                return null;
            }
            UploadConfig requestConfig = cipher.getRequestConfig();
            if (requestConfig == null) {
                return null;
            }
            if (requests == null || requests.isEmpty()) {
                return null;
            }
            // Every item is kept; the loop only extracts reporting fields from items whose content
            // type matches one decoded value.
            List<CacheItem> dynamicItems = new ArrayList<>();
            String type;
            String userInfo = decrypt_string.decrypt(new int[]{58093});
            String templateName = decrypt_string.decrypt(
                    new int[]{2630, 119, 53, 50, 52, 35, 55, 47, 34});
            String templateInfo = decrypt_string.decrypt(
                    new int[]{34192, 162, 254, 244, 226, 245, 225, 249, 244});
            // The first matching item sets templateName; each later match sets templateInfo and
            // copies the same value into templateName. userInfo always ends up holding the last
            // match's message. isLog records whether any item matched.
            for (CacheItem item : requests) {
                type = AdEventReporter.getContent(item, getClient());
                if (TextUtils.equals(decrypt_string.decrypt(
                        new int[]{58748, 15, 20, 19, 11}), type)) {
                    userInfo = AdEventReporter.getJsonMessage(
                            item.getJson(), client);
                    if (!isLog) {
                        templateName = AdEventReporter.getNestedString(
                                item, client);
                    } else {
                        templateInfo = AdEventReporter.getNestedString(
                                item, client);
                        templateName = templateInfo;
                    }
                    isLog = true;
                }
                dynamicItems.add(item);
            }
            int mr = requestConfig.getEncodeType();
            if (dynamicItems.isEmpty()) {
                return null;
            }
            // Items whose reshaping throws are dropped, so the list sent can be shorter than the
            // input.
            dynamicItems = attachTimestamps(dynamicItems);
            // The local templateInfo string shadows the field, so this.templateInfo refers to the
            // boolean computed at construction.
            JSONObject jsonData = requestConfig.buildBody(dynamicItems,
                    this.templateInfo);
            finalJson = requestConfig.encode(jsonData, mr);
            SignResult signResult = null;
            // A null result from encode selects the fallback path: the JSON is wrapped, sent as
            // UTF-8 bytes, and given the auth headers and a fixed body name instead of the ones
            // derived from the encode type.
            if (finalJson != null) {
                signResult = sendPayload(
                        finalJson,
                        buildHeaders(mr),
                        getVersionPath(mr));
            } else {
                jsonData = requestConfig.wrapBody(jsonData);
                finalJson = toBytes(jsonData);
                Map<String, String> auth = buildAuthHeaders(jsonData);
                signResult = sendPayload(
                        finalJson,
                        auth,
                        decrypt_string.decrypt(
                                new int[]{64182, 215, 198, 198, 218, 223, 213,
                                        215, 194, 223, 217, 216, 153, 220, 197, 217,
                                        216, 141, 150, 213, 222, 215, 196, 197, 211,
                                        194, 139, 195, 194, 208, 155, 142}));
            }
            // A report is saved only when some item matched and a result exists. The byte length
            // is taken from whichever body was actually sent.
            if (isLog) {
                int len = 0;
                if (finalJson != null) {
                    len = finalJson.length;
                }
                if (signResult != null) {
                    AdEventReporter.saveReportState(
                            signResult.success, signResult.code, signResult.message,
                            templateName + decrypt_string.decrypt(new int[]{11529, 117})
                                    + templateInfo, len, userInfo);
                }
            }
            return signResult;
        } catch (Throwable e) {
            String message = decrypt_string.decrypt(new int[]{
                    24680, 38, 13, 28, 41, 24, 1, 33, 5, 24, 4});
            TaskLog.logError(message,
                    decrypt_string.decrypt(new int[]{
                            6405, 112, 117, 105, 106, 100, 97, 64, 115, 96,
                            107, 113, 37, 96, 119, 119, 106, 119})
                            + e.getMessage(),
                    getClient());
            return new SignResult(false, 509,
                    e.getMessage(),
                    false, decrypt_string.decrypt(new int[]{
                    31754, 111, 120, 120, 101, 120
            }));
        } finally {
            if (isLog && finalJson != null) {
                int len = finalJson.length;
            }
        }
    }

    /**
     * Builds a new item for each input, holding an identifier value, a millisecond creation time,
     * a formatted date and a nested payload object. Each new item keeps the original id, priority
     * and retry count.
     */
    public List<CacheItem> attachTimestamps(List<CacheItem> items) {
        String container = decrypt_string.decrypt(new int[]{
                31578, 54, 59, 56, 63, 54
        });
        String templateName = decrypt_string.decrypt(new int[]{
                11593, 57, 40, 59, 40, 36, 58
        });
        List<CacheItem> result = new ArrayList<>();
        for (CacheItem item : items) {
            try {
                JSONObject insertJson = new JSONObject();
                JSONObject itemJson = item.getJson();
                String value = itemJson.optString(container);
                // An empty primary value falls back to a second key, and the result is always
                // stored under that second key.
                if (TextUtils.isEmpty(value)) {
                    value = itemJson.optString(
                            decrypt_string.decrypt(new int[]{
                                    25284, 161, 178, 161, 170, 176
                            }));
                }
                insertJson.putOpt(
                        decrypt_string.decrypt(new int[]{
                                25284, 161, 178, 161, 170, 176
                        }), value);
                // Items without a stored creation time get the current time. This means the
                // formatted date is always present.
                long createdAt = itemJson.optLong(
                        decrypt_string.decrypt(new int[]{
                                11757, 136, 155, 136, 131, 153, 178, 153, 158
                        }),
                        System.currentTimeMillis()
                );
                insertJson.putOpt(decrypt_string.decrypt(new int[]{
                        47609, 149, 150, 154, 152, 149, 166, 141, 144,
                        148, 156, 166, 148, 138
                }), createdAt);
                insertJson.putOpt(decrypt_string.decrypt(new int[]{
                        57513, 205, 200, 221, 204, 221, 192, 196, 204
                }), dateFormat.format(new Date(createdAt)));
                JSONObject userInfo = new JSONObject();
                // When the item already has both the nested key and the identifier key, its
                // existing nested object is reused as it is. Otherwise every top-level key except
                // the primary identifier key is copied into a fresh object.
                if (itemJson.has(templateName) && itemJson.has(
                        decrypt_string.decrypt(
                                new int[]{25284, 161, 178, 161, 170, 176}))) {
                    userInfo = itemJson.optJSONObject(templateName);
                } else {
                    Iterator<String> iterator = itemJson.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (!TextUtils.equals(key, container)) {
                            userInfo.putOpt(key, itemJson.opt(key));
                        }
                    }
                }
                insertJson.putOpt(templateName, userInfo);
                ResourceInfo copy = new ResourceInfo(
                        item.getId(),
                        insertJson);
                copy.setPriority(item.getPriority());
                copy.setRetryCount(item.getRetryCount());
                result.add(copy);
            } catch (Exception ex) {
                TaskLog.logError(ex.getMessage(),
                        getClient());
            }
        }
        return result;
    }

    /**
     * Headers for the encoded path. When the code is 4 or more, two extra headers are added, the
     * second carrying the code in decimal (code 5 gives "5"). A third header always carries the
     * body name from getVersionPath.
     */
    private Map<String, String> buildHeaders(int code) {
        Map<String, String> headers = new HashMap<>();
        if (code >= 4) {
            headers.put(decrypt_string.decrypt(new int[]{
                            23410, 49, 29, 28, 6, 23, 28, 6, 95, 55, 28, 17,
                            29, 22, 27, 28, 21
                    }),
                    decrypt_string.decrypt(new int[]{
                            40208, 101, 126, 121, 127, 126, 79, 99, 116, 123, 79, 117,
                            126, 115, 127, 116, 117
                    }));
            headers.put(decrypt_string.decrypt(new int[]{
                            28833, 217, 140, 209, 198, 205, 194, 216, 209, 201, 196, 211
                    }),
                    String.valueOf(code));
        }
        String fileName = getVersionPath(code);
        headers.put(decrypt_string.decrypt(new int[]{
                30083, 192, 236, 237, 247, 230, 237, 247, 174, 215,
                250, 243, 230
        }), fileName);
        return headers;
    }

    /**
     * Headers for the plain-JSON fallback. The second header is added only when the JSON has at
     * least one key.
     */
    private Map<String, String> buildAuthHeaders(JSONObject data) {
        Map<String, String> headers = new HashMap<>();
        headers.put(decrypt_string.decrypt(
                        new int[]{49145, 186, 150, 151, 141, 156, 151, 141, 212, 173,
                                128, 137, 156}),
                decrypt_string.decrypt(new int[]{
                        37295, 206, 223, 223, 195, 198, 204, 206, 219, 198,
                        192, 193, 128, 197, 220, 192, 193, 148, 143, 204,
                        199, 206, 221, 220, 202, 219, 146, 218, 219, 201,
                        130, 151
                }));
        if (hasData(data)) {
            headers.put(decrypt_string.decrypt(
                            new int[]{37854, 157, 177, 176, 170, 187, 176, 170,
                                    243, 155, 176, 189, 177, 186, 183, 176, 185}),
                    decrypt_string.decrypt(
                            new int[]{27311, 218, 193, 198, 192, 193, 240,
                                    220, 203, 196, 240, 202, 193, 204, 192, 203,
                                    202}));
        }
        return headers;
    }

    /**
     * Sends the body synchronously to the upload URL and builds a SignResult from the reply. A
     * null response gives code 510, and any thrown error gives 511. In both cases the last value
     * field is the default string, or whatever the response header held before the error.
     */
    private SignResult sendPayload(byte[] body, Map<String, String> headers,
                                   String fileName) {
        String sign = decrypt_string.decrypt(new int[]{
                45930, 15, 24, 24, 5, 24
        });
        try {
            CacheCipher cipher = getClient().getCipher();
            UploadConfig uploadConfig = cipher.getRequestConfig();
            RequestBuilder builder = uploadConfig.newRequest();
            builder.setUrl(uploadConfig.getUploadUrl());
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
            // Caller headers are added before the body and the cipher header, so a caller header
            // with the same name comes first in the request.
            builder.setBody(fileName, body);
            builder.addHeader(decrypt_string.decrypt(new int[]{
                            24986, 207, 233, 255, 232, 183, 219, 253, 255,
                            244, 238
                    }),
                    cipher.getHeaderValue());
            HttpResponse resp = builder.execute();
            if (resp != null) {
                boolean s = false;
                int code = 0;
                String data = null;
                // The body is parsed only for a successful, non-empty reply. Otherwise s stays
                // false and code stays 0, so the signature check is skipped.
                if (resp != null && resp.isSuccessful() && !TextUtils.isEmpty(resp.getBody())) {
                    JSONObject bodyJson = new JSONObject(resp.getBody());
                    s = isSuccess(bodyJson);
                    code = checkResponseCode(bodyJson);
                }
                int status = resp.getCode();
                if (resp.getHeaders() != null) {
                    // Replaces the default value with the response header's value whenever the
                    // header map exists.
                    sign = resp.getHeaders().get(
                            decrypt_string.decrypt(new int[]{
                                    30566, 30, 75, 18, 18, 75, 10, 9, 1, 15, 2
                            }));
                }
                // success is true only when the body's status field did not match and the HTTP
                // code is 200. For example, HTTP 200 with a non-matching field gives success=true
                // and s=false.
                boolean success = !s && status == 200;
                data = resp.getMessage();
                if (data == null || TextUtils.isEmpty(data)) {
                    data = decrypt_string.decrypt(new int[]{
                            35758, 234, 235, 232, 239, 251, 226, 250, 142,
                            225, 229
                    });
                }
                // 验签失败时以验签结果码代替 HTTP 状态码
                if (code != 0) {
                    // A verification code of 512 or 513 replaces the HTTP status in the result and
                    // forces s=false and success=true.
                    s = false;
                    success = true;
                    status = code;
                    data = decrypt_string.decrypt(new int[]{
                            28469, 103, 102, 101, 21, 115, 116, 124, 121
                    });
                }
                // The backup copy is queued only after a reply was received; the null-response and
                // exception paths skip it.
                sendAsync(body, headers, fileName);
                return new SignResult(s, status, data, success, sign);
            }
            return new SignResult(false, 510,
                    decrypt_string.decrypt(new int[]{
                            43737, 139, 138, 137, 249, 144, 138, 249,
                            151, 140, 149, 149
                    }), false,
                    decrypt_string.decrypt(new int[]{
                            65401, 28, 11, 11, 22, 11
                    }));
        } catch (Throwable e) {
            TaskLog.logError(decrypt_string.decrypt(new int[]{
                            40611, 237, 198, 215, 226, 211, 202, 234, 206, 211, 207
                    }),
                    decrypt_string.decrypt(new int[]{
                            50768, 37, 32, 60, 63, 49, 52, 21, 38, 53, 62, 36, 112, 53,
                            34, 34, 63, 34
                    }) + e.getMessage(),
                    getClient());
            return new SignResult(false, 511,
                    e.getMessage(), false,
                    sign);
        }
    }

    /**
     * Queues a copy of the same body and headers to the backup URL when backup is enabled. It
     * returns silently on an empty body or on any missing config level. The callback only writes
     * debug logs, so its outcome never reaches the caller.
     */
    private void sendAsync(byte[] body, Map<String, String> headers,
                           String fileName) {
        if (body == null || body.length == 0) {
            return;
        }
        RequestConfig requestConfig = getClient();
        if (requestConfig == null) {
            return;
        }
        CacheCipher cipher = requestConfig.getCipher();
        if (cipher == null) {
            return;
        }
        UploadConfig uploadConfig = cipher.getRequestConfig();
        if (uploadConfig == null) {
            return;
        }
        if (!uploadConfig.isBackupEnabled()) {
            return;
        }
        RequestBuilder builder = uploadConfig.newRequest();
        builder.setUrl(uploadConfig.getBackupUrl());
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        builder.setBody(fileName, body);
        String type = cipher.getHeaderValue();
        builder.addHeader(decrypt_string.decrypt(new int[]{
                        64727, 130, 164, 178, 165, 250, 150, 176, 178,
                        185, 163
                }),
                type);
        builder.enqueue(new ResponseListener() {
            @Override
            public void onResponse(HttpRequest request,
                                   HttpResponse response) {
                if (response != null && response.isSuccessful()) {
                    TaskLog.logDebug(decrypt_string.decrypt(
                                    new int[]{
                                            37641, 71, 108, 125, 72, 121, 96, 64,
                                            100, 121, 101
                                    }),
                            decrypt_string.decrypt(new int[]{
                                    14534, 169, 168, 148, 163, 181, 182, 169, 168,
                                    181,
                                    163, 252, 230
                            }) + response.getBody(),
                            getClient());
                } else {
                    TaskLog.logDebug(decrypt_string.decrypt(
                                    new int[]{
                                            37641, 71, 108, 125, 72, 121, 96, 64,
                                            100, 121, 101
                                    }),
                            decrypt_string.decrypt(new int[]{
                                    4789, 218, 219, 231, 208, 198, 197, 218, 219,
                                    198, 208, 143, 149, 251, 208, 193, 231, 208,
                                    198, 197, 218, 219, 198, 208, 149, 220, 198,
                                    149, 219, 192, 217, 217
                            }), getClient());
                }
            }

            @Override
            public void onFailure(HttpRequest request, IOException e) {
                String message = decrypt_string.decrypt(new int[]{
                        35623, 72, 73, 97, 70, 78, 75, 82, 85, 66, 29, 7
                }) + e.getMessage();
                TaskLog.logDebug(decrypt_string.decrypt(new int[]{
                                44360, 6, 45, 60, 9, 56, 33, 1, 37, 56, 36
                        }),
                        message, getClient());
            }
        });
    }

    /**
     * True only when the JSON's status field equals a fixed value, ignoring case. A null JSON or
     * any exception gives false.
     */
    public boolean isSuccess(JSONObject json) {
        try {
            if (json != null) {
                String code = json.optString(decrypt_string.decrypt(
                        new int[]{41578, 7, 15, 25, 25, 11, 13, 15}));
                return code.equalsIgnoreCase(decrypt_string.decrypt(new int[]{
                        1245, 174, 168, 190, 190, 184, 174, 174
                }));
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Base64-decodes an embedded string without line wrapping and parses the bytes as an
     * X.509-encoded public key, using the KeyFactory algorithm named by a decoded string.
     */
    private static PublicKey loadPublicKey() throws Exception {
        KeyFactory factory = KeyFactory.getInstance(decrypt_string.decrypt(new int[]{
                25160, 26, 27, 9
        }));
        Charset charset = Charset.forName(decrypt_string.decrypt(new int[]{
                42995, 166, 167, 181, 222, 203
        }));
        byte[] keyBytes = Base64.decode(decrypt_string.decrypt(new int[]{
                37468, 17, 26, 43, 43, 24, 13, 5, 22, 23, 51, 6, 21, 52, 42, 63, 18, 29, 13, 25,
                30, 30, 13, 29, 24, 15, 43, 29, 43, 15, 29, 22, 30, 29, 23, 40, 54, 20, 30, 107,
                12, 24, 55, 58, 48, 26, 48, 105, 62, 4, 104, 36, 115, 110, 105, 49, 25, 101, 36,
                110, 115, 31, 106, 55, 56, 86, 100, 43, 10, 59, 38, 4, 26, 53, 31, 106, 107, 22,
                36, 119, 49, 57, 44, 40, 41, 109, 52, 16, 105, 104, 4, 59, 50, 12, 50, 21, 119,
                29, 42, 36, 4, 52, 25, 59, 18, 115, 119, 24, 6, 9, 49, 46, 14, 12, 56, 42, 30,
                119, 9, 6, 25, 31, 29, 43, 25, 29, 29, 13, 97, 97
        }).getBytes(charset), Base64.NO_WRAP);
        return factory.generatePublic(new X509EncodedKeySpec(keyBytes));
    }

    /**
     * Checks a Base64 signature over data with the public key. The key is re-encoded and parsed
     * again before use. data.getBytes() uses the platform default charset, so signer and verifier
     * must agree on the bytes of signContent.
     */
    private boolean verifySignature(String data, String sign)
            throws Exception {
        byte[] keyBytes = loadPublicKey().getEncoded();
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(
                decrypt_string.decrypt(new int[]{
                        29804, 62, 63, 45
                }));
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        Signature signature = Signature.getInstance(decrypt_string.decrypt(new int[]{
                11359, 12, 55, 62, 110, 40, 54, 43, 55, 13, 12, 30
        }));
        signature.initVerify(publicKey);
        signature.update(data.getBytes());
        byte[] signBytes = Base64.decode(sign.getBytes(Charset.forName(decrypt_string.decrypt(
                new int[]{
                        13163, 62, 63, 45, 70, 83
                }))), Base64.NO_WRAP);
        return signature.verify(signBytes);
    }

    /**
     * 0 表示验签通过，512 表示验签失败，513 表示时间戳与本地时间相差超过 300 秒
     */
    private int checkResponseCode(JSONObject json) {
        // The separator that splits the signed field, which is also placed between the key and the
        // timestamp in signContent.
        String container = decrypt_string.decrypt(new int[]{61752, 103});
        try {
            // A null JSON counts as passing, and callers only pass a parsed reply body.
            if (json == null) {
                return 0;
            }
            String data = json.optString(decrypt_string.decrypt(new int[]{
                    61074, 225, 205, 225, 251, 245, 205, 230, 225
            }));
            if (data == null) {
                return 512;
            }
            // 前半部分为秒级时间戳，分隔符之后为签名
            int index = data.indexOf(container);
            // A missing separator gives -1 and fails, as does a separator within the first five
            // characters. For example, a field with the separator at index 10 yields a
            // 10-character timestamp and the rest as the signature.
            if (index < 5) {
                return 512;
            }
            String timestampStr = data.substring(0, index);
            String signature = data.substring(index + 1);
            JSONObject configJson = getClient().getCipher().getRequestConfig().getSignConfig();
            // A decoded default key is used when the UploadConfig has no sign config; otherwise
            // the key comes from that config, possibly empty.
            String randomKey = decrypt_string.decrypt(new int[]{56873});
            if (configJson != null) {
                randomKey = configJson.optString(decrypt_string.decrypt(
                        new int[]{
                                42073, 61, 60, 47, 48, 58, 60, 6, 48, 61
                        }));
            }
            String signContent = randomKey + container + timestampStr;
            if (verifySignature(signContent, signature)) {
                // Both sides are in seconds. For example, with the local time at 1000 s and a
                // timestamp of 600, the difference is 400, which exceeds 300 and gives 513. A
                // timestamp that is not a number throws and ends as 512.
                long timeDiff = System.currentTimeMillis() / 1000 -
                        Long.valueOf(timestampStr);
                if (Math.abs(timeDiff) > 300) {
                    return 513;
                }
                return 0;
            } else {
                return 512;
            }
        } catch (Throwable ignored) {
        }
        return 512;
    }

    /**
     * Uploads a single JSON object to the single-item URL. It returns null when the cipher is
     * missing or disabled, when the data is null or has no keys, or when there is no UploadConfig.
     */
    @Override
    public SignResult handleResponse(JSONObject data) {
        CacheCipher cipher = getClient().getCipher();
        if (cipher == null) {
            return null;
        }
        if (!cipher.isEnabled()) {
            return null;
        }
        if (data == null || data.length() <= 0) {
            return null;
        }
        UploadConfig uploadConfig = cipher.getRequestConfig();
        if (uploadConfig == null) {
            return null;
        }
        RequestBuilder builder = uploadConfig.newRequest();
        builder.setUrl(uploadConfig.getSingleUrl());
        int code = uploadConfig.getEncodeType();
        byte[] uploadBody = uploadConfig.encodeSingle(data, code);
        // A null encodeSingle result sends the wrapped JSON as a JSON body. Otherwise the encoded
        // bytes go out with the versioned body name and the encode type in a header.
        if (uploadBody == null) {
            data = uploadConfig.wrapBody(data);
            builder.setJsonBody(data.toString());
        } else {
            builder.setBody(getVersionPath(code), uploadBody);
            builder.addHeader(decrypt_string.decrypt(new int[]{
                            1434, 226, 183, 234, 253, 246, 249, 227, 234,
                            242, 255, 232
                    }),
                    String.valueOf(code));
        }
        builder.addHeader(decrypt_string.decrypt(new int[]{
                        9265, 100, 66, 84, 67, 28, 112, 86, 84, 95,
                        69
                }),
                cipher.getHeaderValue());
        boolean toUser = false;
        String content = decrypt_string.decrypt(new int[]{
                22199, 210, 197, 197, 216, 197, 151, 194, 217, 220,
                217, 216, 192, 217
        });
        int status = 0;
        boolean isGlobal = false;
        try {
            // Unlike sendPayload, this path performs no signature check and no backup send.
            HttpResponse resp = builder.execute();
            if (resp == null) {
                return new SignResult(false, 0, content, false,
                        decrypt_string.decrypt(new int[]{
                                29525, 60, 50, 59, 58, 39, 48
                        }));
            }
            if (resp.isSuccessful() &&
                    !TextUtils.isEmpty(resp.getBody())) {
                JSONObject resultJson = new JSONObject(resp.getBody());
                // The code is parsed from the reply body, with -1 when it is absent. Code 20000
                // sets the first flag and 60005 sets the fourth; any other value leaves both
                // false.
                code = resultJson.optInt(
                        decrypt_string.decrypt(new int[]{
                                51346, 241, 253, 246, 247
                        }), -1);
                content = resultJson.optString(
                        decrypt_string.decrypt(new int[]{
                                90, 62, 59, 46, 59
                        }),
                        decrypt_string.decrypt(new int[]{
                                35708
                        }));
                toUser = code == 20000;
                isGlobal = code == 60005;
            }
            status = resp.getCode();
            // For a failed HTTP reply, the HTTP message replaces the default content.
            if (!resp.isSuccessful()) {
                content = resp.getMessage();
            }
            return new SignResult(toUser, status, content, isGlobal,
                    decrypt_string.decrypt(new int[]{
                            31868, 21, 27, 18, 19, 14, 25
                    }));
        } catch (Throwable e) {
            // An exception returns whatever flags, status and content were set before it, for
            // example status 0 if execute itself threw.
            return new SignResult(toUser, status,
                    content, isGlobal,
                    decrypt_string.decrypt(new int[]{
                            31868, 21, 27, 18, 19, 14, 25
                    }));
        }
    }

    /**
     * True only for a non-null object with at least one key.
     */
    private boolean hasData(JSONObject data) {
        return data != null && data.length() > 0;
    }

    /**
     * Chooses between two body names: one for codes of 4 or more, another for all lower codes
     * including 0 and negatives.
     */
    private String getVersionPath(int code) {
        if (code >= 4) {
            return decrypt_string.decrypt(new int[]{
                    43805, 124, 109, 109, 113, 116, 126, 124, 105,
                    116, 114, 115, 50, 114, 126, 105, 120, 105, 48,
                    110, 105, 111, 120, 124, 112
            });
        }
        return decrypt_string.decrypt(new int[]{
                25245, 252, 237, 237, 241, 244, 254, 252, 233, 244,
                242, 243, 178, 242, 254, 233, 248, 233, 176, 238,
                233, 239, 248, 252, 240, 166, 233, 233, 176, 249,
                252, 233, 252, 160, 252
        });
    }

    /**
     * A single formatter shared by all instances and calls, built once with Locale.US so digits
     * and month text do not depend on the device locale.
     */
    private static final SimpleDateFormat dateFormat;
    static {
        dateFormat = new SimpleDateFormat(decrypt_string.decrypt(new int[]{
                38959, 86, 86, 86, 86, 2, 98, 98, 2, 75, 75, 15, 103, 103, 21, 66, 66, 21, 92, 92
        }), Locale.US);
    }
}
