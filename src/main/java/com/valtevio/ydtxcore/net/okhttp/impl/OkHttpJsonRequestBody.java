/*
 * Request body that sends JSON text as UTF-8 with a fixed media type. Each setter replaces the
 * stored text, from a raw string, JSONArray, JSONObject or Map, so the last one called wins.
 * writeTo sends that text, or an empty JSON object when nothing non-empty was set.
 */
package com.valtevio.ydtxcore.net.okhttp.impl;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import org.json.JSONArray;
import org.json.JSONObject;

public class OkHttpJsonRequestBody extends RequestBody {

    private String jsonStr;
    public final static MediaType json_mediaType = MediaType.parse(decrypt_string.decrypt(new int[]{6617, 184, 169,
            169, 181, 176, 186, 184, 173, 176, 182, 183, 246, 179, 170, 182, 183, 226, 186, 177, 184, 171, 170, 188,
            173, 228, 172, 173, 191, 244, 225}));

    public OkHttpJsonRequestBody setJsonStr(String jsonStr){
        this.jsonStr = jsonStr;
        return this;
    }

    public OkHttpJsonRequestBody setJsonArray(JSONArray array){
        this.jsonStr = array.toString();
        return this;
    }

    public OkHttpJsonRequestBody setJsonObject(JSONObject object){
        this.jsonStr = object.toString();
        return this;
    }

    public OkHttpJsonRequestBody setMap(Map<String, Object> map){
        // The string is produced right away, so later changes to the map are not sent.
        this.jsonStr = new JSONObject(map).toString();
        return this;
    }

    @Override
    public MediaType contentType() {
        return json_mediaType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        sink.writeUtf8(getJsonStr());
    }

    protected String getJsonStr(){
        // Null and empty both fall back, so writeTo sends {} rather than nothing.
        if(!TextUtils.isEmpty(jsonStr)){
            return jsonStr;
        }
        return new JSONObject().toString();
    }
}
