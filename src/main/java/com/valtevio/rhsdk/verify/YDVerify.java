/*
 * Requests an auth token from the SDK's auth server for four cases: session or tourist login, each
 * in a domestic or overseas form. Each public entry point hands off to a builder that fills a form
 * map, signs a text made of decoded constants, the current millisecond time and the app key with
 * lowercase MD5, posts the map to YDSDK's auth URL, and passes the reply to parseAuthResult. The
 * domestic builders send YDSDK's channel string, while the overseas builders send the integer
 * channel that getCurrChannel returns for the given profile. Failures are not thrown: building,
 * posting and parsing each catch their own exceptions and return a UToken carrying an error
 * message.
 */
package com.valtevio.rhsdk.verify;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDLogger;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.utils.EncryptUtils;
import com.valtevio.rhsdk.utils.YDHttpUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * All methods are static, and except for a null-returning post, each outcome reaches the caller as
 * a UToken whose error message tells which stage failed.
 */
public class YDVerify {

    private static int failCount = 1;

    /**
     * Session login; auths(String) URL-encodes jsessionId for both the form value and the signed
     * text.
     */
    public static UToken auth(String jsessionId) {
        return auths(jsessionId);
    }

    /**
     * Overseas session login; profile picks the numeric channel through YDSDK.getCurrChannel.
     */
    public static UToken overseasAuth(String jsessionId, String profile){
        return overseasAuths(jsessionId,profile);
    }

    /**
     * Tourist login needs no session id: it writes a decoded debug line, then runs the no-argument
     * builder.
     */
    public static UToken touristAuth(){
        YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{49914, 103431, 103295, 109762, 104792, 111745, 105903}));
        return auths();
    }

    /**
     * Overseas tourist login, the same flow as touristAuth but with the channel looked up from
     * profile.
     */
    public static UToken overseasTouristAuth(String profile){
       return overseasAuths(profile);
    }


    /**
     * Domestic tourist builder. Every path returns a UToken, except when the post returns null
     * without throwing; uToken is then still null and null is returned, so callers must handle a
     * null result.
     */
    private static UToken auths() {
        UToken uToken = null;
        try {
            String channel = YDSDK.getInstance().getChannel();
            Map<String, String> map = new HashMap<>();
            // A fixed field whose key and value are both decoded constants; apart from SDK
            // settings and the clock, nothing from the caller enters this request.
            map.put(decrypt_string.decrypt(new int[]{592, 36, 57, 51, 59, 53, 36}), decrypt_string.decrypt(new int[]{9203, 136, 142}));
            // One reading of the clock feeds both the signed text and the form field below, so the
            // two always match; reading it twice could let them differ by a millisecond.
            long stamp = System.currentTimeMillis();
            // Signed text is a decoded prefix, a decoded label, the stamp digits, a decoded
            // separator, then the app key; for stamp 1234 the digits 1234 sit between the label
            // and the separator. The app key is signed but not put into the form.
            String raw = decrypt_string.decrypt(new int[]{59091, 167, 186, 176, 184, 182, 167, 238, 168, 174}) + decrypt_string.decrypt(new int[]{57819, 253, 175, 178, 182, 190, 168, 175, 186, 182, 171, 230}) + stamp
                    + decrypt_string.decrypt(new int[]{24021, 243}) + YDSDK.getInstance().getAppKey();
            // Lowercasing makes the digest text the same whatever hex case EncryptUtils.md5
            // returns.
            String signedRaw = EncryptUtils.md5(raw).toLowerCase();
            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{39045, 246, 236, 226, 235, 165, 191, 165}) + signedRaw);
            map.put(decrypt_string.decrypt(new int[]{63326, 45, 55, 57, 48}), signedRaw);
            map.put(decrypt_string.decrypt(new int[]{15433, 61, 33, 32, 59, 45, 10, 33, 40, 39, 39, 44, 37, 0, 45}), channel);
            map.put(decrypt_string.decrypt(new int[]{27282, 230, 251, 255, 247, 225, 230, 243, 255, 226}), String.valueOf(stamp));

            uToken = null;
            String info = null;
            try {
                // Network errors are caught here so their message reaches the caller; info then
                // stays null and parsing is skipped.
                info = YDHttpUtils.loginV2OKHttpPost(YDSDK.getInstance().getAuthURL(), map);
            } catch (Exception e) {
                uToken = new UToken();
                uToken.setErrorMsg(e.getMessage());
            }
            // Null info means either the post threw, in which case uToken carries its message, or
            // the post returned null, in which case uToken is null.
            if (info == null) return uToken;
            try {
                // JSON errors, such as a missing code field, come out of parseAuthResult as
                // exceptions and are replaced by the fixed message below plus an error log.
                uToken = parseAuthResult(info);
            } catch (Exception e) {
                uToken = new UToken();
                uToken.setErrorMsg(decrypt_string.decrypt(new int[]{40261, 53, 36, 55, 54, 32, 101, 45, 49, 49, 53, 101, 55, 32, 54, 53, 42, 43, 54, 32, 101, 101, 47, 54, 42, 43, 101, 32, 55, 55, 42, 55, 101}));
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{61349, 136, 136, 136, 95529, 91236, 112276, 90752, 136, 136, 136, 151, 241, 205, 192, 133, 200, 192, 214, 214, 196, 194, 192, 133, 192, 221, 198, 192, 213, 209, 204, 202, 203, 159, 133}) + e.getMessage());
            }
            return uToken;
        } catch (Exception e) {
            uToken = new UToken();
            uToken.setErrorMsg(decrypt_string.decrypt(new int[]{37054, 158, 214, 202, 202, 206, 158, 204, 219, 207, 203, 219, 205, 202, 158, 206, 223, 204, 223, 211, 205, 158, 219, 204, 204, 209, 204, 158}));
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{46866, 63, 63, 63, 77214, 81107, 126499, 80439, 63, 63, 63, 35, 70, 122, 119, 50, 127, 119, 97, 97, 115, 117, 119, 50, 119, 106, 113, 119, 98, 102, 123, 125, 124, 40, 50}) + e.getMessage());
            return uToken;
        }
    }
    /**
     * Overseas tourist builder; it follows the domestic tourist steps, but the fixed field has its
     * own decoded value and the channel is the int from getCurrChannel(profile), sent as a decimal
     * string.
     */
    private static UToken overseasAuths(String profile) {
        UToken uToken = null;
        try {
            int currChannel = YDSDK.getInstance().getCurrChannel(profile);
            Map<String, String> map = new HashMap<>();
            map.put(decrypt_string.decrypt(new int[]{65170, 230, 251, 241, 249, 247, 230}), decrypt_string.decrypt(new int[]{51495, 83, 66, 84, 83, 22, 16, 23, 20}));
            long stamp = System.currentTimeMillis();
            String raw = decrypt_string.decrypt(new int[]{30398, 202, 215, 221, 213, 219, 202, 131, 202, 219, 205, 202, 143, 137, 142, 141}) + decrypt_string.decrypt(new int[]{61197, 43, 121, 100, 96, 104, 126, 121, 108, 96, 125, 48}) + stamp
                    + decrypt_string.decrypt(new int[]{60938, 44}) + YDSDK.getInstance().getAppKey();
            // Same signing rule as the domestic tourist builder: lowercase MD5 over prefix, label,
            // stamp, separator and app key.
            String signedRaw = EncryptUtils.md5(raw).toLowerCase();
            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{58641, 98, 120, 118, 127, 49, 43, 49}) + signedRaw);
            map.put(decrypt_string.decrypt(new int[]{8889, 202, 208, 222, 215}), signedRaw);
            map.put(decrypt_string.decrypt(new int[]{61527, 35, 63, 62, 37, 51, 20, 63, 54, 57, 57, 50, 59, 30, 51}), String.valueOf(currChannel));
            map.put(decrypt_string.decrypt(new int[]{6196, 64, 93, 89, 81, 71, 64, 85, 89, 68}), String.valueOf(stamp));

            uToken = null;
            String info = null;
            try {
                // The overseas requests post to the same getAuthURL as the domestic ones; only the
                // form contents differ.
                info = YDHttpUtils.loginV2OKHttpPost(YDSDK.getInstance().getAuthURL(), map);
            } catch (Exception e) {
                uToken = new UToken();
                uToken.setErrorMsg(e.getMessage());
            }
            if (info == null) return uToken;
            try {
                // Parsing is shared with every builder, so reply codes mean the same thing for
                // overseas and domestic logins.
                uToken = parseAuthResult(info);
            } catch (Exception e) {
                uToken = new UToken();
                uToken.setErrorMsg(decrypt_string.decrypt(new int[]{15216, 0, 17, 2, 3, 21, 80, 24, 4, 4, 0, 80, 2, 21, 3, 0, 31, 30, 3, 21, 80, 80, 26, 3, 31, 30, 80, 21, 2, 2, 31, 2, 80}));
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{11487, 242, 242, 242, 112211, 108318, 95726, 107002, 242, 242, 242, 237, 139, 183, 186, 255, 178, 186, 172, 172, 190, 184, 186, 255, 186, 167, 188, 186, 175, 171, 182, 176, 177, 229, 255}) + e.getMessage());
            }
            return uToken;
        } catch (Exception e) {
            uToken = new UToken();
            uToken.setErrorMsg(decrypt_string.decrypt(new int[]{10587, 123, 51, 47, 47, 43, 123, 41, 62, 42, 46, 62, 40, 47, 123, 43, 58, 41, 58, 54, 40, 123, 62, 41, 41, 52, 41, 123}));
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{56733, 176, 176, 176, 83729, 87644, 99500, 86200, 176, 176, 176, 172, 201, 245, 248, 189, 240, 248, 238, 238, 252, 250, 248, 189, 248, 229, 254, 248, 237, 233, 244, 242, 243, 167, 189}) + e.getMessage());
            return uToken;
        }
    }

    /**
     * Domestic session builder. jsessionId is URL-encoded with the one-argument URLEncoder.encode,
     * which uses the platform default charset. A null jsessionId makes encode throw a
     * NullPointerException, which ends in the outer catch with its fixed message.
     */
    protected static UToken auths(String jsessionId) {
        UToken uToken = null;
        try {
            String channel = YDSDK.getInstance().getChannel();
            Map<String, String> map = new HashMap<>();
            map.put(decrypt_string.decrypt(new int[]{52426, 190, 163, 169, 161, 175, 190}), URLEncoder.encode(jsessionId));
            long stamp = System.currentTimeMillis();
            // The encoded session id goes into the signed text, so the signature covers the same
            // string that the form carries.
            String raw = decrypt_string.decrypt(new int[]{63478, 130, 159, 149, 157, 147, 130, 203}) + URLEncoder.encode(jsessionId) + decrypt_string.decrypt(new int[]{58454, 112, 34, 63, 59, 51, 37, 34, 55, 59, 38, 107}) + stamp
                    + decrypt_string.decrypt(new int[]{28381, 251}) + YDSDK.getInstance().getAppKey();
            String signedRaw = EncryptUtils.md5(raw).toLowerCase();
            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{54260, 135, 157, 147, 154, 212, 206, 212}) + signedRaw);
            // The puts run in a different order here than in the tourist builders; a HashMap keeps
            // no insertion order, so this does not change the map.
            map.put(decrypt_string.decrypt(new int[]{43082, 62, 35, 39, 47, 57, 62, 43, 39, 58}), String.valueOf(stamp));
            map.put(decrypt_string.decrypt(new int[]{58587, 175, 179, 178, 169, 191, 152, 179, 186, 181, 181, 190, 183, 146, 191}), channel);
            map.put(decrypt_string.decrypt(new int[]{42997, 134, 156, 146, 155}), signedRaw);

            uToken = null;
            String info = null;
            try {
                info = YDHttpUtils.loginV2OKHttpPost(YDSDK.getInstance().getAuthURL(), map);
            } catch (Exception e) {
                uToken = new UToken();
                // Only this builder inspects the network message: if it contains either decoded
                // phrase, it is swapped for a fixed decoded message. An empty or null message
                // skips the check and is passed on unchanged.
                String message = e.getMessage();
                if (!TextUtils.isEmpty(message)) {
                    if (message.contains(decrypt_string.decrypt(new int[]{37964, 15, 35, 34, 34, 41, 47, 56, 37, 35, 34, 108, 62, 41, 63, 41, 56}))
                            || message.contains(decrypt_string.decrypt(new int[]{57300, 154, 187, 244, 181, 176, 176, 166, 177, 167, 167, 244, 181, 167, 167, 187, 183, 189, 181, 160, 177, 176, 244, 163, 189, 160, 188, 244, 188, 187, 167, 160, 186, 181, 185, 177}))) {
                        message = decrypt_string.decrypt(new int[]{6975, 83052, 84338, 91246, 91619, 87346, 90380, 82085, 123955, 102600, 84280, 96349, 91246, 91619, 96553, 101183, 84677, 95495, 96560, 85809, 84658, 94238, 83746, 102634});
                    }
                }
                uToken.setErrorMsg(message);
            }
            // Same null rule as the other builders: a thrown post leaves a token with a message,
            // while a null reply leaves null.
            if (info == null) return uToken;
            try {
                uToken = parseAuthResult(info);
            } catch (Exception e) {
                uToken = new UToken();
                uToken.setErrorMsg(decrypt_string.decrypt(new int[]{34904, 40, 57, 42, 43, 61, 120, 48, 44, 44, 40, 120, 42, 61, 43, 40, 55, 54, 43, 61, 120, 50, 43, 55, 54, 120, 61, 42, 42, 55, 42}));
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{24095, 50, 50, 50, 115859, 120286, 67374, 119610, 50, 50, 50, 45, 75, 119, 122, 63, 114, 122, 108, 108, 126, 120, 122, 63, 122, 103, 124, 122, 111, 107, 118, 112, 113, 37, 63}) + e.getMessage());
            }
            return uToken;
        } catch (Exception e) {
            uToken = new UToken();
            uToken.setErrorMsg(decrypt_string.decrypt(new int[]{41623, 183, 255, 227, 227, 231, 183, 229, 242, 230, 226, 242, 228, 227, 183, 231, 246, 229, 246, 250, 228, 183, 242, 229, 229, 248, 229, 183}));
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{7702, 59, 59, 59, 99482, 103895, 83751, 103219, 59, 59, 59, 39, 66, 126, 115, 54, 123, 115, 101, 101, 119, 113, 115, 54, 115, 110, 117, 115, 102, 98, 127, 121, 120, 44, 54}) + e.getMessage());
            return uToken;
        }
    }

    /**
     * Overseas session builder; it pairs the session field of auths(String) with the profile-based
     * numeric channel of the overseas tourist builder.
     */
    protected static UToken overseasAuths(String jsessionId, String profile) {
        UToken uToken = null;
        try {
            int currChannel = YDSDK.getInstance().getCurrChannel(profile);
            Map<String, String> map = new HashMap<>();
            map.put(decrypt_string.decrypt(new int[]{49880, 172, 177, 187, 179, 189, 172}), URLEncoder.encode(jsessionId));
            long stamp = System.currentTimeMillis();
            String raw = decrypt_string.decrypt(new int[]{7677, 137, 148, 158, 150, 152, 137, 192}) + jsessionId + decrypt_string.decrypt(new int[]{245, 211, 129, 156, 152, 144, 134, 129, 148, 152, 133, 200}) + stamp
                    + decrypt_string.decrypt(new int[]{16252, 90}) + YDSDK.getInstance().getAppKey();
            String signedRaw = EncryptUtils.md5(raw).toLowerCase();
            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{18008, 43, 49, 63, 54, 120, 98, 120}) + signedRaw);
            map.put(decrypt_string.decrypt(new int[]{4931, 55, 42, 46, 38, 48, 55, 34, 46, 51}), String.valueOf(stamp));
            // The int channel is sent as its decimal string, as in the overseas tourist builder.
            map.put(decrypt_string.decrypt(new int[]{46138, 78, 82, 83, 72, 94, 121, 82, 91, 84, 84, 95, 86, 115, 94}), String.valueOf(currChannel));
            map.put(decrypt_string.decrypt(new int[]{5708, 63, 37, 43, 34}), signedRaw);

            uToken = null;
            String info = null;
            try {
                info = YDHttpUtils.loginV2OKHttpPost(YDSDK.getInstance().getAuthURL(), map);
            } catch (Exception e) {
                uToken = new UToken();
                uToken.setErrorMsg(e.getMessage());
            }
            if (info == null) return uToken;
            try {
                // Parse failures get a fixed decoded message, and the exception text is logged.
                uToken = parseAuthResult(info);
            } catch (Exception e) {
                uToken = new UToken();
                uToken.setErrorMsg(decrypt_string.decrypt(new int[]{10202, 170, 187, 168, 169, 191, 250, 178, 174, 174, 170, 250, 168, 191, 169, 170, 181, 180, 169, 191, 250, 176, 169, 181, 180, 250, 191, 168, 168, 181, 168}));
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{65387, 70, 70, 70, 91623, 95402, 108122, 94798, 70, 70, 70, 89, 63, 3, 14, 75, 6, 14, 24, 24, 10, 12, 14, 75, 14, 19, 8, 14, 27, 31, 2, 4, 5, 81, 75}) + e.getMessage());
            }
            return uToken;
        } catch (Exception e) {
            uToken = new UToken();
            uToken.setErrorMsg(decrypt_string.decrypt(new int[]{30967, 215, 159, 131, 131, 135, 215, 133, 146, 134, 130, 146, 132, 131, 215, 135, 150, 133, 150, 154, 132, 215, 146, 133, 133, 152, 133, 215}));
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{33464, 149, 149, 149, 71732, 67961, 121737, 69533, 149, 149, 149, 137, 236, 208, 221, 152, 213, 221, 203, 203, 217, 223, 221, 152, 221, 192, 219, 221, 200, 204, 209, 215, 214, 130, 152}) + e.getMessage());
            return uToken;
        }
    }

    /**
     * Turns the reply body into a UToken. Null or empty text yields a fixed error token without
     * parsing. Otherwise the text must be a JSON object with an integer code field, or JSONObject
     * throws and the calling builder sets its parse-error message.
     */
    private static UToken parseAuthResult(String info) throws Exception {
        if (null != info && !TextUtils.isEmpty(info)) {
            JSONObject jsonObject = new JSONObject(info);
            int code = jsonObject.getInt(decrypt_string.decrypt(new int[]{39442, 102, 115, 96, 97, 77, 96, 119, 102}));
            // Code 1014 is checked before the general path and gets its own fixed message, logged
            // at info level rather than as an error.
            if (code == 1014) {
                String errStr = decrypt_string.decrypt(new int[]{50488, 111427, 105069, 90036, 85753, 105481, 83997, 80436, 85711, 107920, 110072, 107229, 85638, 105535, 106702, 86220, 85638, 113238, 107287, 102686, 110171, 114006, 128314});
                YDLogger.getInstance().i(errStr);
                return new UToken().setErrorMsg(errStr);
            }
            // Code 0 is success. A missing data object makes getJSONObject throw, but inside data,
            // each opt call returns an empty string or 0 for an absent key, so a sparse object
            // still yields a token.
            if (code == 0) {
                JSONObject data = jsonObject.getJSONObject(decrypt_string.decrypt(new int[]{61217, 69, 64, 85, 64}));
                // Nine fields are read from data: two strings, three ints, then four strings. The
                // last argument is the whole data object as JSON text.
                return new UToken(data.optString(decrypt_string.decrypt(new int[]{41247, 106, 108, 122, 109, 86, 123}))
                        , data.optString(decrypt_string.decrypt(new int[]{37653, 96, 123, 124, 115, 124, 112, 113, 65, 122, 126, 112, 123}))
                        , data.optInt(decrypt_string.decrypt(new int[]{61668, 141, 128, 129, 138, 144, 141, 144, 157, 183, 144, 133, 144, 145, 151}))
                        , data.optInt(decrypt_string.decrypt(new int[]{61253, 55, 32, 36, 41, 4, 48, 49, 45, 32, 43, 49, 44, 38, 36, 49, 44, 42, 43, 17, 60, 53, 32}))
                        , data.optInt(decrypt_string.decrypt(new int[]{16053, 212, 210, 208}))
                        , data.optString(decrypt_string.decrypt(new int[]{59546, 255, 226, 238, 255, 244, 233, 243, 245, 244}))
                        , data.optString(decrypt_string.decrypt(new int[]{64103, 19, 15, 14, 21, 3, 50, 20, 2, 21, 46, 3}))
                        , data.optString(decrypt_string.decrypt(new int[]{54955, 223, 195, 194, 217, 207, 254, 216, 206, 217, 229, 202, 198, 206}))
                        , data.optString(decrypt_string.decrypt(new int[]{52072, 10, 29, 27, 1, 45, 16, 28}))
                        , data.toString());
            }
            // Any other code, for example 1001, yields the decoded prefix followed by 1001, logged
            // at info level.
            String errStr = decrypt_string.decrypt(new int[]{21724, 176, 179, 187, 181, 178, 252, 189, 169, 168, 180, 252, 186, 189, 181, 176, 185, 184, 242, 252, 168, 180, 185, 252, 175, 168, 189, 168, 185, 252, 181, 175, 252}) + code;
            YDLogger.getInstance().i(errStr);
            return new UToken().setErrorMsg(errStr);
        } else {
            // Null and empty replies share this fixed decoded message.
            return new UToken().setErrorMsg(decrypt_string.decrypt(new int[]{63579, 51, 47, 47, 43, 123, 41, 62, 40, 43, 52, 53, 40, 62, 123, 50, 40, 123, 53, 46, 55, 55, 123}));
        }
    }

}
