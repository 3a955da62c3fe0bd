/*
 * Sends the SDK's HTTP POST requests in three styles: a signed asynchronous post through
 * OkHttpUtil, two blocking HttpURLConnection posts that hand back either the response text or an
 * error text as a String, and a blocking OkHttp post that returns the body or throws. Every JSON
 * body nests one object under a single decoded key. The three map-based methods first pull
 * selected entries out of the caller's map and send them as headers instead, so that map is
 * changed in place. Device and app details are read from PhoneInfoUtil, YDSDK and YDUtils on each
 * call, and progress is logged through YDLogger.
 */
package com.valtevio.rhsdk.utils;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDLogger;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.utils.phone.PhoneInfoUtil;
import com.valtevio.ydtxcore.net.MiniNetResponse;
import com.valtevio.ydtxcore.net.okhttp.OkHttpService;
import com.valtevio.ydtxcore.net.okhttp.OkHttpUtil;
import com.valtevio.ydtxcore.net.okhttp.impl.OkHttpJsonRequestBody;
import com.valtevio.ydtxcore.util.EncryptUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static methods; no fields are shared between calls, so each request is built
 * entirely from its arguments and the SDK singletons.
 */
public class YDHttpUtils {

    /**
     * Builds an MD5 digest over appId, appSeq, a fresh timestamp and the caller's sign, sends that
     * digest as a header, and posts the same appId, appSeq and timestamp as JSON; the result
     * arrives later through callback.
     */
    public static void checkSign(String url, int appId, int appSeq, String sign, MiniNetResponse callback) {
        // Captured once so that the digest input and the JSON body carry the identical millisecond
        // value; reading the clock twice could make them differ.
        long timestamp = System.currentTimeMillis();
        // Digest input is decoded separators interleaved in fixed order with appId, appSeq,
        // timestamp and sign, with ints joined as decimal text (appId 12 and appSeq 3 appear as
        // the digits 12 and 3); reordering any part changes the digest.
        String str = decrypt_string.decrypt(new int[]{
                32212, 183, 187, 185, 164, 187, 186, 177, 186, 160, 157, 176, 233
        })
                + appId
                + decrypt_string.decrypt(new int[]{
                43508, 210, 128, 145, 154, 145, 153, 145, 154, 128, 189, 144, 201
        })
                + appSeq
                + decrypt_string.decrypt(new int[]{
                33925, 163, 241, 236, 232, 224, 246, 241, 228, 232, 245, 184
        })
                + timestamp
                + decrypt_string.decrypt(new int[]{
                55894, 112
        })
                + sign;
        // The digest travels only in a header, never in the body.
        String dataSign = EncryptUtil.md5(str);
        JSONObject requestObject = new JSONObject();
        // JSONObject.put with a non-null key and an int or long value does not fail in practice;
        // the catch only prints the trace, and the request is still sent.
        try {
            requestObject.put(decrypt_string.decrypt(new int[]{19631, 204, 192, 194, 223, 192, 193, 202, 193, 219, 230, 203}), appId);
            requestObject.put(decrypt_string.decrypt(new int[]{14651, 79, 94, 85, 94, 86, 94, 85, 79, 114, 95}), appSeq);
            requestObject.put(decrypt_string.decrypt(new int[]{33314, 86, 75, 79, 71, 81, 86, 67, 79, 82}), timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The outer object wraps the fields under one decoded key, so the body is a two-level JSON
        // object.
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put(decrypt_string.decrypt(new int[]{36009, 219, 204, 216}), requestObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> headers = new HashMap<>();
        // Header whose value is the MD5 computed above.
        headers.put(decrypt_string.decrypt(new int[]{
                35290, 155, 175, 174, 178, 181, 168, 179, 160, 187, 174, 179, 181, 180
        }), dataSign);
        // Returns at once; success or failure is delivered to callback by OkHttpUtil.
        OkHttpUtil.asyncPost(url, requestParams.toString(), headers, callback);
    }

    /**
     * Posts the remaining deviceParams as JSON over HttpURLConnection, moving three optional
     * entries into headers, and returns the response text, a fixed text on 401, or an error text
     * on any other status or exception; it never throws.
     */
    public static String OwnChannelHttpPost(String urlString, TreeMap<String, String> deviceParams, String header_value) {
        Map<String, Object> requestMap = new HashMap<>();
        // Decoded key looked up in deviceParams; if found, its value becomes a header and the
        // entry is removed so it is not also in the body.
        String appid_value = decrypt_string.decrypt(new int[]{
                40879, 219, 199, 198, 221, 203, 236, 199, 206, 193, 193, 202, 195, 230, 203
        });
        // Fallback used when the key is absent, decoded from a one-element array.
        String appName = decrypt_string.decrypt(new int[]{
                21685
        });
        // Removing from deviceParams mutates the caller's TreeMap; a caller reusing that map will
        // no longer see this entry.
        if (deviceParams.containsKey(appid_value)) {
            appName = deviceParams.get(appid_value);
            deviceParams.remove(appid_value);
        }
        String flag_value = decrypt_string.decrypt(new int[]{
                21488, 132, 153, 157, 149, 131, 132, 145, 157, 128
        });
        // Same fallback pattern as appName, for the second extracted entry.
        String flag_token = decrypt_string.decrypt(new int[]{
                21685
        });
        if (deviceParams.containsKey(flag_value)) {
            flag_token = deviceParams.get(flag_value);
            deviceParams.remove(flag_value);
        }
        String deviceId_value = decrypt_string.decrypt(new int[]{
                1559, 116, 120, 122, 103, 120, 121, 114, 121, 99, 94, 115
        });
        // Fallback for the device id; the header is later skipped if this stays empty.
        String deviceId_value2 = decrypt_string.decrypt(new int[]{
                21685
        });
        if (deviceParams.containsKey(deviceId_value)) {
            deviceId_value2 = deviceParams.get(deviceId_value);
            deviceParams.remove(deviceId_value);
        }
        HttpURLConnection connection = null;
        InputStreamReader in = null;
        // Key under which the remaining parameters are nested in the request body.
        String data = decrypt_string.decrypt(new int[]{
                29175, 133, 146, 134
        });
        try {
            // By now deviceParams holds only the entries not moved to headers.
            requestMap.put(data, deviceParams);
            // JSONObject(Map) converts the nested TreeMap into a nested JSON object, so the body
            // has the shape key → {params}.
            JSONObject jsonObject = new JSONObject(requestMap);
            String json = jsonObject.toString();
            // Logs the exact body that will be written.
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{
                    47254, 217, 225, 248, 213, 254, 247, 248, 248, 243, 250, 222, 226, 226, 230, 198, 249, 229, 226, 182, 230, 249, 229, 226, 78689, 120020, 172, 182, 242, 247, 226, 247, 182, 171, 182
            }) + json);
            URL url = new URL(urlString);
            String protocol = url.getProtocol();//获取URL协议类型
            // Upper-casing the protocol makes the comparison case-insensitive; both branches call
            // the same openConnection, and the first only casts the result to HttpsURLConnection.
            if (protocol.toUpperCase().equals(decrypt_string.decrypt(new int[]{47113, 65, 93, 93, 89, 90}))) {
                connection = (HttpsURLConnection) url.openConnection();
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }

            //设置参数
            connection.setDoInput(true);
            // Output must be enabled before getOutputStream, or writing the JSON body would fail.
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            //add http headers
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{
                    57916, 127, 83, 82, 72, 89, 82, 72, 17, 104, 69, 76, 89
            }), decrypt_string.decrypt(new int[]{
                    46431, 62, 47, 47, 51, 54, 60, 62, 43, 54, 48, 49, 112, 53, 44, 48, 49
            }));
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{
                    2241, 130, 169, 160, 179, 178, 164, 181
            }), decrypt_string.decrypt(new int[]{
                    52704, 149, 148, 134, 205, 216
            }));
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{
                    33248, 163, 143, 142, 142, 133, 131, 148, 137, 143, 142
            }), decrypt_string.decrypt(new int[]{
                    32587, 40, 39, 36, 56, 46
            }));
            connection.setUseCaches(false);
            // Both limits are 20000 ms, so a dead server fails within 20 seconds on connect and
            // another 20 seconds per read, ending up in the catch block.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);

            // add http header params info
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{
                    56744, 233, 221, 220, 192, 199, 218, 193, 210, 201, 220, 193, 199, 198
            }), header_value);

            // Device headers are read from PhoneInfoUtil and YDSDK at each call, not cached here.
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{
                    19713, 104, 108, 100, 104
            }), PhoneInfoUtil.getOaid());
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{
                    44845, 64, 66, 73, 72, 65
            }), PhoneInfoUtil.getPhoneModel());
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{
                    24673, 20, 5, 8, 5
            }), PhoneInfoUtil.getDeviceId(YDSDK.getInstance().getApplication()));
            // The MAC value is passed through YDUtils.getEncodeValue before being sent.
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{
                    56220, 241, 253, 255
            }), YDUtils.getEncodeValue(PhoneInfoUtil.getMAC(YDSDK.getInstance().getApplication())));
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{
                    16755, 5, 22, 1, 0, 26, 28, 29, 61, 18, 30, 22
            }), PhoneInfoUtil.getVersionName(YDSDK.getInstance().getApplication()));
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{
                    25434, 55, 12, 63, 40, 41, 51, 53, 52
            }), decrypt_string.decrypt(new int[]{
                    43409, 160, 161, 161
            }));
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{
                    30987, 123, 103, 106, 127, 109, 100, 121, 102
            }), decrypt_string.decrypt(new int[]{
                    35745, 192, 207, 197, 211, 206, 200, 197
            }));
            // The app-name value taken from deviceParams (or its fallback) goes out under the same
            // key it was stored under.
            connection.setRequestProperty(appid_value, appName);
            // Appending a decoded string to getAppID() turns the id into header text.
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{
                    4249, 237, 252, 247, 252, 244, 252, 247, 237, 208, 253
            }), YDSDK.getInstance().getAppID() + decrypt_string.decrypt(new int[]{
                    21685
            }));
            // Extracted flag value, or its fallback, sent under its original key.
            connection.setRequestProperty(flag_value, flag_token);
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{
                    59743, 61, 42, 44, 54, 26, 39, 43
            }), YDSDK.getInstance().getExtensionParams());
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{
                    37767, 230, 247, 238, 206, 227
            }), PhoneInfoUtil.getYDApiId());
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{
                    21357, 14, 1, 25, 59, 8, 31, 30, 4, 2, 3
            }), PhoneInfoUtil.getVersionCode(YDSDK.getInstance().getContext()));
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{
                    59125, 133, 158, 146, 182, 157, 148, 155, 155, 144, 153, 188, 145
            }), YDSDK.getInstance().getChannel());
            // TextUtils.isEmpty is true for both null and "", so the device-id header is sent only
            // when a real value was extracted.
            if (!TextUtils.isEmpty(deviceId_value2)) {
                connection.setRequestProperty(deviceId_value, deviceId_value2);
            }
            // Headers are logged before writing, because HttpURLConnection.getRequestProperties
            // throws IllegalStateException once the connection is made.
            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{
                    21997, 165, 136, 140, 137, 136, 159, 205, 215, 205
            }) + connection.getRequestProperties().toString());
            // post json to server
            connection.getOutputStream().write(json.getBytes());

            // Receive json message from server
            YDLogger.getInstance().i(urlString + decrypt_string.decrypt(new int[]{
                    32320, 96, 35, 47, 46, 46, 37, 35, 52, 41, 47, 46, 125, 126
            }) + connection.getResponseCode() + "");
            // Holds the single String returned for every outcome that reaches the server.
            String responseText;
            // The first getResponseCode call completes the request and reads the status; later
            // calls return the same stored code.
            if (connection.getResponseCode() == 200) {
                in = new InputStreamReader(connection.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(in);
                StringBuffer strBuffer = new StringBuffer();
                String line = null;
                // readLine strips line terminators, so a body "a\nb" comes back as "ab"; only the
                // joined text is returned.
                while ((line = bufferedReader.readLine()) != null) {
                    strBuffer.append(line);
                }
                responseText = strBuffer.toString();
            } else if (connection.getResponseCode() == 401) {
                // A 401 status maps to one fixed decoded message instead of the server's body.
                responseText = decrypt_string.decrypt(new int[]{
                        64248, 111810, 111742, 107752, 108815, 106865, 109456, 67060, 94479, 102968, 105757, 99843, 99367, 106254, 93964, 111909, 104953, 111862, 109039, 111700, 106254, 93964, 111864, 97036
                });
            } else {
                // Any other status yields a decoded prefix plus the code, e.g. 500 gives the
                // prefix followed by "500".
                responseText = decrypt_string.decrypt(new int[]{
                        2602, 79, 88, 88, 69, 88, 120, 79, 89, 90, 69, 68, 89, 79, 105, 69, 78, 79, 16
                }) + connection.getResponseCode();
            }
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{
                    768, 89, 68, 104, 116, 116, 112, 80, 111, 115, 116, 32, 112, 111, 115, 116, 100599, 94018, 114, 101, 115, 117, 108, 116, 130074
            }) + responseText);
            // The finally block still runs after this return, releasing the connection.
            return responseText;
        } catch (Exception e) {
            // Exceptions are swallowed; the caller receives a decoded prefix plus the message as
            // an ordinary String, so success and failure must be told apart by the text itself.
            e.printStackTrace();
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{
                    50681, 182, 142, 151, 186, 145, 152, 151, 151, 156, 149, 177, 141, 141, 137, 169, 150, 138, 141, 217, 85518, 108987, 80611, 156, 139, 139, 150, 139, 217, 144, 151, 159, 150, 195
            }) + e.getMessage());
            return decrypt_string.decrypt(new int[]{
                    25355, 110, 115, 104, 110, 123, 127, 98, 100, 101, 105489
            }) + e.getMessage();
        } finally {
            // The finally block runs on every path; connection or reader may still be null if
            // opening or reading never happened.
            if (connection != null) {
                connection.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same HttpURLConnection post as OwnChannelHttpPost, using a different key set and fewer
     * headers; no device-info, version or channel headers are added here. It also returns text
     * rather than throwing.
     */
    public static String authRealNameV2OKHttpPost(String urlString, TreeMap<String, String> deviceParams) {
        Map<String, Object> requestMap = new HashMap<>();
        String flag_value = decrypt_string.decrypt(new int[]{
                55083, 88, 66, 76, 69
        });
        // get returns null when the key is missing; both entries are then removed unconditionally,
        // so the caller's map loses them either way.
        String flag_token = deviceParams.get(flag_value);
        String deviceId_value = decrypt_string.decrypt(new int[]{
                19735, 99, 126, 122, 114, 100, 99, 118, 122, 103
        });
        String deviceId_value2 = deviceParams.get(deviceId_value);
        deviceParams.remove(flag_value);
        deviceParams.remove(deviceId_value);
        String appid_value = decrypt_string.decrypt(new int[]{
                17404, 136, 153, 146, 153, 145, 153, 146, 136, 181, 152
        });
        // Unlike OwnChannelHttpPost, a missing app entry falls back to the SDK app id plus a
        // decoded suffix.
        String appName;
        if (deviceParams.containsKey(appid_value)) {
            appName = deviceParams.get(appid_value);
            deviceParams.remove(appid_value);
        } else {
            appName = YDSDK.getInstance().getAppID() + decrypt_string.decrypt(new int[]{
                    11600
            });
        }

        HttpURLConnection connection = null;
        InputStreamReader in = null;
        // Key under which the remaining parameters are nested in the body.
        String data = decrypt_string.decrypt(new int[]{
                27069, 207, 216, 204
        });
        try {
            requestMap.put(data, deviceParams);
            JSONObject jsonObject = new JSONObject(requestMap);
            String json = jsonObject.toString();
            // URL and body are logged at error level, not info.
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{
                    21368, 13, 10, 20, 88, 66, 88
            }) + urlString);
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{
                    38385, 144, 132, 133, 153, 163, 148, 144, 157, 191, 144, 156, 148, 167, 195, 190, 186, 185, 133, 133, 129, 161, 158, 130, 133, 209, 203, 209, 149, 144, 133, 144, 209, 204, 251
            }) + json);
            URL url = new URL(urlString);
            String protocol = url.getProtocol();//获取URL协议类型
            // Case-insensitive protocol check; only the cast differs between branches.
            if (protocol.toUpperCase().equals(decrypt_string.decrypt(new int[]{
                    56730, 210, 206, 206, 202, 201
            }))) {
                connection = (HttpsURLConnection) url.openConnection();
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }

            //设置参数
            connection.setDoInput(true);
            // Output must be enabled before the body can be written.
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            //add http headers
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{
                    24530, 145, 189, 188, 166, 183, 188, 166, 255, 134, 171, 162, 183
            }), decrypt_string.decrypt(new int[]{
                    48820, 213, 196, 196, 216, 221, 215, 213, 192, 221, 219, 218, 155, 222, 199, 219, 218
            }));
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{
                    30769, 114, 89, 80, 67, 66, 84, 69
            }), decrypt_string.decrypt(new int[]{
                    28544, 245, 244, 230, 173, 184
            }));
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{
                    2394, 25, 53, 52, 52, 63, 57, 46, 51, 53, 52
            }), decrypt_string.decrypt(new int[]{
                    52527, 76, 67, 64, 92, 74
            }));
            connection.setUseCaches(false);
            // 20000 ms, i.e. 20 seconds, for connecting and for each read.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);

            // add http header params info
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{
                    34909, 28, 40, 41, 53, 50, 47, 52, 39, 60, 41, 52, 50, 51
            }), flag_token);
            // The app entry is sent under the same key it was stored under in deviceParams.
            connection.setRequestProperty(appid_value, appName);
            // Unlike OwnChannelHttpPost, this header is set without an emptiness check, even when
            // the value came back null.
            connection.setRequestProperty(deviceId_value, deviceId_value2);
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{
                    43951, 194, 249, 202, 221, 220, 198, 192, 193
            }), decrypt_string.decrypt(new int[]{
                    41573, 84, 85, 85
            }));
            // Extension parameters come from YDSDK at call time.
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{
                    16309, 215, 192, 198, 220, 240, 205, 193
            }), YDSDK.getInstance().getExtensionParams());

            // Logged before the body write, since getRequestProperties is no longer allowed once
            // connected.
            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{
                    22871, 31, 50, 54, 51, 50, 37, 119, 109, 119
            }) + connection.getRequestProperties().toString());
            // post json to server
            connection.getOutputStream().write(json.getBytes());

            // Receive json message from server
            YDLogger.getInstance().i(urlString + decrypt_string.decrypt(new int[]{
                    11693, 141, 206, 194, 195, 195, 200, 206, 217, 196, 194, 195, 144, 147
            }) + connection.getResponseCode() + "");
            String responseText;
            // Status handling matches OwnChannelHttpPost: 200 reads the body, 401 gives a fixed
            // message, anything else gives a prefix plus the code.
            if (connection.getResponseCode() == 200) {
                in = new InputStreamReader(connection.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(in);
                StringBuffer strBuffer = new StringBuffer();
                String line = null;
                // Lines are joined without their terminators.
                while ((line = bufferedReader.readLine()) != null) {
                    strBuffer.append(line);
                }
                responseText = strBuffer.toString();
            } else if (connection.getResponseCode() == 401) {
                // Fixed decoded message for 401.
                responseText = decrypt_string.decrypt(new int[]{
                        56021, 103663, 103507, 99525, 100642, 98652, 101309, 75225, 86306, 111125, 113968, 108078, 107530, 114467, 85793, 103688, 113108, 103643, 100802, 103545, 114467, 85793, 103637, 88865
                });
            } else {
                // Decoded prefix with the status code appended.
                responseText = decrypt_string.decrypt(new int[]{
                        17240, 61, 42, 42, 55, 42, 10, 61, 43, 40, 55, 54, 43, 61, 27, 55, 60, 61, 98
                }) + connection.getResponseCode();
            }
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{
                    23697, 200, 213, 249, 229, 229, 225, 193, 254, 226, 229, 177, 225, 254, 226, 229, 120678, 78035, 227, 244, 226, 228, 253, 229, 107403
            }) + responseText);
            return responseText;
        } catch (Exception e) {
            // Failures become a returned String instead of an exception, the same contract as
            // OwnChannelHttpPost.
            e.printStackTrace();
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{
                    3889, 126, 70, 95, 114, 89, 80, 95, 95, 84, 93, 121, 69, 69, 65, 97, 94, 66, 69, 17, 99526, 90995, 127019, 84, 67, 67, 94, 67, 17, 88, 95, 87, 94, 11
            }) + e.getMessage());
            return decrypt_string.decrypt(new int[]{
                    57963, 14, 19, 8, 14, 27, 31, 2, 4, 5, 73073
            }) + e.getMessage();
        } finally {
            // Releases the connection and reader on every path, including early exceptions.
            if (connection != null) {
                connection.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts params as JSON through the shared OkHttp client, moving four entries into headers, and
     * returns the body on a 2xx status; any other status, network error or missing header value
     * ends in an exception.
     */
    public static String loginV2OKHttpPost(String url, Map<String, String> params) throws IOException {
        // All log messages are decoded once up front and reused by the logging calls below.
        String ktLoginStart = decrypt_string.decrypt(new int[]{
                41070, 27, 28, 2, 78, 84, 78
        });
        String ktLoginEnd = decrypt_string.decrypt(new int[]{
                58852, 130, 141, 138, 133, 136, 136, 157, 202
        });
        String ktLoginClose = decrypt_string.decrypt(new int[]{
                52380, 255, 240, 243, 239, 249, 178
        });
        String ktLoginHttp = decrypt_string.decrypt(new int[]{
                57009, 221, 222, 214, 216, 223, 231, 131, 254, 250, 249, 197, 197, 193, 225, 222, 194, 197, 145, 139, 145, 213, 208, 197, 208, 145, 140, 187
        });
        String ktLoginResponeMsg = decrypt_string.decrypt(new int[]{
                50395, 169, 190, 168, 171, 180, 181, 168, 190, 251, 178, 168, 251, 189, 186, 178, 183, 245, 190, 169, 169, 180, 169, 152, 180, 191, 190, 251, 225, 251
        });
        String ktLoginResponeOther = decrypt_string.decrypt(new int[]{
                41307, 41, 62, 40, 43, 52, 53, 40, 62, 123, 50, 40, 123, 61, 58, 50, 55, 117, 62, 41, 41, 52, 41, 24, 52, 63, 62, 97
        });
        String ktLoginHeader = decrypt_string.decrypt(new int[]{
                43855, 124277, 124361, 128351, 129208, 127174, 129575, 87107, 73912, 115599, 117930, 120756, 120208, 118457, 81595, 124050, 116814, 124225, 129112, 124387, 118457, 81595, 124239, 76475
        });
        String ktLoginFailed = decrypt_string.decrypt(new int[]{
                57514, 239, 210, 201, 207, 218, 222, 195, 197, 196, 132
        });
        String ktLoginResponse = decrypt_string.decrypt(new int[]{
                53572, 40, 43, 35, 45, 42, 11, 15, 12, 48, 48, 52, 20, 43, 55, 48, 100, 105, 105, 122, 100, 54, 33, 55, 52, 43, 42, 55, 33, 22, 33, 55, 49, 40, 48, 100, 126, 100, 78
        });
        Map<String, Object> requestMap = new HashMap<>();
        String token_key = decrypt_string.decrypt(new int[]{
                64209, 162, 184, 182, 191
        });
        // Values are read before removal; any key missing from params yields null here.
        String token_value = params.get(token_key);
        String login_key = decrypt_string.decrypt(new int[]{
                55509, 161, 189, 188, 167, 177, 150, 189, 180, 187, 187, 176, 185, 156, 177
        });
        String login_value = params.get(login_key);
        String login_deviceId_key = decrypt_string.decrypt(new int[]{
                11526, 114, 111, 107, 99, 117, 114, 103, 107, 118
        });
        String login_deviceId_value = params.get(login_deviceId_key);
        // The three entries are removed so they go only as headers, mutating the caller's map.
        params.remove(token_key);
        params.remove(login_key);
        params.remove(login_deviceId_key);
        String appid_value = decrypt_string.decrypt(new int[]{
                2989, 217, 200, 195, 200, 192, 200, 195, 217, 228, 201
        });
        String appName;
        // A missing app entry falls back to the SDK app id plus a decoded suffix, as in
        // authRealNameV2OKHttpPost.
        if (params.containsKey(appid_value)) {
            appName = params.get(appid_value);
            params.remove(appid_value);
        } else {
            appName = YDSDK.getInstance().getAppID() + decrypt_string.decrypt(new int[]{
                    10467
            });
        }
        // Remaining params are nested under one decoded key, as in the other methods.
        requestMap.put(decrypt_string.decrypt(new int[]{
                13761, 179, 164, 176
        }), params);
        JSONObject jsonObject = new JSONObject(requestMap);
        String json = jsonObject.toString();
        YDLogger.getInstance().e(ktLoginStart + url);
        YDLogger.getInstance().e(ktLoginHttp + json);
        // Reuses the client held by OkHttpService, so its connection pool and timeouts are shared
        // with other callers.
        OkHttpClient client = OkHttpService.service().singleClient();
        // The body carries the JSON string built above.
        OkHttpJsonRequestBody body = OkHttpService.service().newJsonRequestBody().setJsonStr(json);
        // OkHttp's addHeader throws NullPointerException for a null value, so params must contain
        // the token, login and device-id keys; this happens before the try block, so the failure
        // is neither logged by the catch nor reaches the finally.
        Request request = new Request.Builder().url(url).post(body)
                .addHeader(decrypt_string.decrypt(new int[]{
                        39689, 72, 124, 125, 97, 102, 123, 96, 115, 104, 125, 96, 102, 103
                }), token_value)
                .addHeader(decrypt_string.decrypt(new int[]{
                        34954, 227, 231, 239, 227
                }), PhoneInfoUtil.getOaid())
                .addHeader(decrypt_string.decrypt(new int[]{
                        19749, 72, 74, 65, 64, 73
                }), PhoneInfoUtil.getPhoneModel())
                .addHeader(decrypt_string.decrypt(new int[]{
                        57917, 72, 89, 84, 89
                }), PhoneInfoUtil.getDeviceId(YDSDK.getInstance().getApplication()))
                .addHeader(decrypt_string.decrypt(new int[]{
                        30740, 121, 117, 119
                }), YDUtils.getEncodeValue(PhoneInfoUtil.getMAC(YDSDK.getInstance().getApplication())))
                .addHeader(decrypt_string.decrypt(new int[]{
                        10546, 68, 87, 64, 65, 91, 93, 92, 124, 83, 95, 87
                }), PhoneInfoUtil.getVersionName(YDSDK.getInstance().getApplication()))
                .addHeader(decrypt_string.decrypt(new int[]{
                        42281, 89, 69, 72, 93, 79, 70, 91, 68
                }), decrypt_string.decrypt(new int[]{
                        53921, 192, 207, 197, 211, 206, 200, 197
                }))
                .addHeader(decrypt_string.decrypt(new int[]{
                        64095, 50, 9, 58, 45, 44, 54, 48, 49
                }), decrypt_string.decrypt(new int[]{
                        24962, 179, 178, 178
                }))
                .addHeader(login_key, login_value)
                .addHeader(appid_value, appName)
                .addHeader(login_deviceId_key, login_deviceId_value)
                .addHeader(decrypt_string.decrypt(new int[]{
                        62042, 40, 63, 46, 40, 35, 5, 57, 54, 53, 41, 63
                }), decrypt_string.decrypt(new int[]{
                        2886, 37, 42, 41, 53, 35
                }))
                .addHeader(decrypt_string.decrypt(new int[]{
                        18165, 150, 157, 144, 150, 158, 185, 144, 155, 146, 129, 157, 176, 135, 135, 154, 135
                }), decrypt_string.decrypt(new int[]{
                        33367, 56, 39, 50, 57
                }))
                .addHeader(decrypt_string.decrypt(new int[]{
                        5588, 182, 161, 167, 189, 145, 172, 160
                }), YDSDK.getInstance().getExtensionParams()).addHeader(decrypt_string.decrypt(new int[]{
                        59247, 14, 31, 6, 38, 11
                }), PhoneInfoUtil.getYDApiId())
                .build();
        // Logs every header attached to the built request.
        YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{
                12367, 61, 42, 62, 58, 42, 60, 59, 113592, 89101, 92539, 117
        }) + request.headers());
        Response response = null;
        try {
            // Blocks the calling thread until the server responds or the client gives up.
            response = client.newCall(request).execute();

            // isSuccessful covers codes 200 to 299; string() reads the whole body, which must
            // happen before close in the finally block.
            if (response.isSuccessful()) {
                String responseBody = response.body().string();
                YDLogger.getInstance().e(ktLoginResponse + responseBody);
                return responseBody;
            } else {
                int responseCode = response.code();
                YDLogger.getInstance().e(ktLoginResponeMsg + responseCode);
                // A 401 gets its own decoded message so callers can tell it from other failures by
                // the exception text.
                if (responseCode == 401) {
                    throw new IOException(ktLoginHeader);
                }
                // Any other non-2xx status throws with the code appended.
                throw new IOException(ktLoginResponeOther + responseCode);
            }
        } catch (Exception e) {
            // Logs and rethrows the same exception; precise rethrow lets the method declare only
            // IOException.
            YDLogger.getInstance().e(ktLoginFailed + e.getMessage());
            throw e;
        } finally {
            // The end marker is logged on both success and failure.
            YDLogger.getInstance().e(ktLoginEnd);
            // response stays null when execute threw, so there is nothing to close.
            if (response != null) {
                YDLogger.getInstance().e(ktLoginClose);
                response.close();
            }
        }
    }
}
