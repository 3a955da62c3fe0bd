/*
 * Static helpers that create OkHttp request bodies. They build a string body with
 * OkHttpJsonRequestBody's JSON media type, a byte body with a decoded form media type, a form of
 * repeated fields under one key, and new file or JSON body objects.
 */
package com.valtevio.ydtxcore.net.okhttp.impl;

import com.common.decrypt_string;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * RequestBody用于包装表单或者JSON
 *
 */
public class OKHttpRequestBodyFactory {

    private static final MediaType form_mediaType = MediaType.parse(decrypt_string.decrypt(new int[]{41348, 229, 244,
            244, 232, 237, 231, 229, 240, 237, 235, 234, 171, 252, 169, 243, 243, 243, 169, 226, 235, 246, 233, 169,
            241, 246, 232, 225, 234, 231, 235, 224, 225, 224, 191, 231, 236, 229, 246, 247, 225, 240, 185, 241, 240,
            226, 169, 188}));

    /**
     * @param json json
     */
    public static RequestBody createJsonBody(String json) {
        return RequestBody.create(OkHttpJsonRequestBody.json_mediaType, json);
    }

    /**
     * post 方法
     *
     * @param formString form string
     */
    public static RequestBody createFormBody(String formString) {
        // getBytes encodes the text in the platform default charset.
        return RequestBody.create(form_mediaType, formString.getBytes());
    }

    /**
     * 遍历表单
     *
     * @param key  key
     * @param arrs arr
     */
    public static FormBody createFormBody(String key, Object[] arrs) {
        FormBody.Builder builder = new FormBody.Builder();
        String suffix = decrypt_string.decrypt(new int[]{7271, 60, 58});
        // The decoded suffix is added only when it is absent, so a key that already contains it is
        // used as given.
        if (!key.contains(suffix)) {
            key = key + suffix;
        }
        for (Object o : arrs) {
            // Each element becomes a separate field under the same key; String.valueOf turns a
            // null element into "null", and an empty array gives an empty form.
            builder.add(key, String.valueOf(o));
        }
        return builder.build();
    }

    /**
     * FILE 类型
     */
    public static OkHttpFileRequestBody createFileBody() {
        return new OkHttpFileRequestBody();
    }

    /**
     * JSON 类型
     */
    public static OkHttpJsonRequestBody createJsonBody() {
        return new OkHttpJsonRequestBody();
    }
}
