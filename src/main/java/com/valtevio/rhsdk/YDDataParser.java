/*
 * Static helpers turn a JSON response string into exactly one callback on an IYDEventResponse
 * listener, or none when the listener is null. Success means the integer under a result key is 0.
 * parseCommonResult then reports a fixed string, while parseAuthRealNameResponse copies fields of
 * a nested data object into a URealNameInfo. Empty input, text lacking the result key, a non-zero
 * code and any thrown exception, such as one from malformed JSON, each go to onFailed with a
 * message.
 */
package com.valtevio.rhsdk;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.valtevio.rhsdk.plugin.IYDEventResponse;
import com.valtevio.rhsdk.verify.URealNameInfo;

import org.json.JSONObject;

/**
 * Description 解析请求回来的json
 */
public class YDDataParser {

    /**
     * eventCode is used only in onFailed calls, so the caller can tell which request failed.
     */
    public static void parseCommonResult(String responseValue, final int eventCode, final IYDEventResponse<String> listener){
        final String resultKey = decrypt_string.decrypt(new int[]{56635, 79, 90, 73, 72, 100, 73, 94, 79});
        if (listener != null) {
            // Any exception, including a JSONException from malformed text, is sent to onFailed
            // with its getMessage(), which may be null.
            try {
                if(!TextUtils.isEmpty(responseValue)) {
                    // contains is a plain substring test on the raw text before any parsing, so
                    // the key is only looked up structurally afterwards.
                    if(responseValue.contains(resultKey)){
                        JSONObject jb = new JSONObject(responseValue);
                        // optInt coerces a numeric string such as "3" to 3. A value that is not a
                        // number yields 0.
                        int resultCode = jb.optInt(resultKey);
                        if(resultCode == 0){
                            // The success payload is a fixed string and is not taken from the
                            // response.
                            String data = decrypt_string.decrypt(new int[]{22004});
                            listener.onSucceed(data);
                        }else{
                            // The message is a fixed prefix followed by the code, so a code of 5
                            // appends "5".
                            listener.onFailed(eventCode,decrypt_string.decrypt(new int[]{20901, 192, 215, 215, 202, 215, 230, 202, 193,
                                    192, 159})+resultCode);
                        }
                    }else{
                        // When the key is missing, the whole response text is appended to the
                        // failure message.
                        listener.onFailed(eventCode,decrypt_string.decrypt(new int[]{48867, 79124, 119457, 123361, 123099, 82415})+responseValue);
                    }
                }else{
                    listener.onFailed(eventCode,decrypt_string.decrypt(new int[]{64633, 10, 28, 11, 15, 28, 11, 89, 11, 28, 13, 12, 11, 23,
                            89, 28, 20, 9, 13, 0, 89, 11, 28, 10, 12, 21, 13}));
                }
            }catch (Exception e){listener.onFailed(eventCode,e.getMessage());e.printStackTrace();}
        }
    }

    /**
     * Every failure path reports the fixed event code 28, since this method takes no eventCode
     * parameter.
     */
    public static void parseAuthRealNameResponse(String responseValue, final IYDEventResponse<URealNameInfo> listener) {
        final String resultKey = decrypt_string.decrypt(new int[]{51915, 191, 170, 185, 184, 148, 185, 174, 191});
        if (listener != null) {
            try {
                if (!TextUtils.isEmpty(responseValue)) {
                    if (responseValue.contains(resultKey)) {
                        URealNameInfo authInfo = new URealNameInfo();
                        JSONObject jb = new JSONObject(responseValue);
                        int resultCode = jb.optInt(resultKey);
                        if (resultCode == 0) {
                            String dataObject = decrypt_string.decrypt(new int[]{57175, 51, 54, 35, 54});
                            String data = jb.optString(dataObject);
                            // data is read as a string and parsed again. When it is absent,
                            // optString returns "", new JSONObject("") throws, and the catch
                            // reports code 28. When it is an object, its toString form is
                            // reparsed.
                            JSONObject jdb = new JSONObject(data);
                            String userIdObject = decrypt_string.decrypt(new int[]{62568, 29, 27, 13, 26, 33, 12});
                            String userId = jdb.optString(userIdObject);
                            String ageObject = decrypt_string.decrypt(new int[]{61368, 217, 223, 221});
                            // Missing numeric fields default to 0 and missing string fields to ""
                            // through optInt and optString.
                            int age = jdb.optInt(ageObject);
                            String birthdayObject = decrypt_string.decrypt(new int[]{1276, 158, 149, 142, 136, 148, 152, 157, 133});
                            String birthday = jdb.optString(birthdayObject);
                            String realnameObject = decrypt_string.decrypt(new int[]{12365, 36, 62, 31, 40, 44, 33, 3, 44, 32, 40});
                            int realname = jdb.optInt(realnameObject);
                            String realNameAuthStatusObject = decrypt_string.decrypt(new int[]{17448, 65, 76, 77, 70, 92, 65, 92, 81, 123, 92, 73,
                                    92, 93, 91});
                            int realNameAuthStatus = jdb.optInt(realNameAuthStatusObject);
                            authInfo.setUserId(userId);
                            authInfo.setAge(age);
                            authInfo.setBirthday(birthday);
                            // Only the value 1 maps to true. 0, 2 or a missing field, read as 0,
                            // all map to false.
                            if(realname == 1){
                                authInfo.setRealname(true);
                            }else{
                                authInfo.setRealname(false);
                            }
                            // The status is stored as the raw integer, with no mapping.
                            authInfo.setRealNameAuthStatus(realNameAuthStatus);
                            listener.onSucceed(authInfo);
                        } else {
                            listener.onFailed(28, decrypt_string.decrypt(new int[]{64961, 164, 179, 179, 174, 179, 130, 174, 165,
                                    164, 251}) + resultCode);
                        }
                    } else {
                        listener.onFailed(28, decrypt_string.decrypt(new int[]{32621, 128154, 70447, 73839, 74069, 98401}) + responseValue);
                    }
                } else {
                    listener.onFailed(28, decrypt_string.decrypt(new int[]{32767, 128008, 70589, 73981, 74183, 98547, 128008, 130987,
                            66308, 74845, 71922, 76850, 124535, 125457, 124775}));
                }
            } catch (Exception e) {
                listener.onFailed(28, e.getMessage());
                e.printStackTrace();
            }
        }
    }

}
