/*
 * Builds the body of a POST request from a JSON object as bytes, JSON or plain text.
 * handleResponse passes the JSON to AdDataLoader and reads the first element of the returned pair
 * as a type code that picks the body form. The two gate methods call it only when their AppContext
 * flag is on, and otherwise send the JSON as text.
 */
package com.bytedance.sdk.openadsdk.core.support;

import android.util.Pair;

import com.bytedance.sdk.component.request.RequestOptions;
import com.bytedance.sdk.component.cache3.PostRequest;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.StringUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.info.AdDataLoader;
import com.common.decrypt_string;

import org.json.JSONObject;

public class AdResponseHandler extends PostRequest {

  public AdResponseHandler(RequestOptions requestOptions) {
    super(requestOptions);
  }

  public void handleResponse(JSONObject bodyJson, String tmpl) {
    // Stays null if the loader throws, because the error is only logged, and that leads to the
    // text-body fallback below.
    Pair decoded = null;

    try {
      decoded = AdDataLoader.getInstance().loadEncryptedBytes(bodyJson.toString(), tmpl);
    } catch (Throwable e) {
      LogUtils.e(e.getMessage());
    }

    if (decoded != null && decoded.first != null) {
      // Code 4 means the second element is a byte array. The code itself, as the string "4", is
      // also sent as a header value.
      if (((Integer) decoded.first).intValue() == 4) {
        byte[] bodyBytes = (byte[]) decoded.second;
        setBytesBody(decrypt_string.decrypt(new int[]{22819,66,83,83,79,74,64,66,87,74,76,77,12,76,64,87,70,87,14,80,87,81,70,66,78}), bodyBytes);
        setAsync(true);
        String typeStr = String.valueOf(decoded.first);
        addHeader(decrypt_string.decrypt(new int[]{55389,37,112,45,58,49,62,36,45,53,56,47}), typeStr);
      } else {
        // Any other non-null code casts the second element to JSONObject, so a different type
        // throws ClassCastException here.
        setJsonBody((JSONObject) decoded.second);
      }
    } else {
      setTextBody(StringUtils.convert(bodyJson).toString());
    }
  }

  public void handleIfEnabled(JSONObject bodyJson, String tmpl) {
    if (AppContext.getInstance().isEncryptEnabled()) {
      handleResponse(bodyJson, tmpl);
    } else {
      setTextBody(StringUtils.convert(bodyJson).toString());
    }
  }

  public void handleIfAllowed(JSONObject bodyJson, String tmpl) {
    if (AppContext.getInstance().isEncryptAllowed()) {
      handleResponse(bodyJson, tmpl);
    } else {
      setTextBody(StringUtils.convert(bodyJson).toString());
    }
  }
}
