/*
 * Collects the identity, version and signing values for one upload request and turns them into a
 * signed, URL-encoded query string. createDefault fills most fields from the global environment
 * and the current remote config. Callers then set public fields such as signType, mode, requestId,
 * nonce and sessionId. buildQuery reads every field at call time: it signs uid, logUid and an
 * optional reflectively read identifier with the secret and the current timestamp, sorts all
 * parameters by key, and appends an MD5 digest of the joined pairs plus the secret.
 */
package com.efs.sdk.base.core.upload;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.efs.sdk.base.core.config.remote.RemoteConfigManager;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.PackageUtil;
import com.efs.sdk.base.core.util.secure.EncodeUtil;
import com.efs.sdk.base.core.util.secure.SignUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public final class RequestParams {
    String appVersion;
    String platform;
    String channel;
    String secret;
    String appId;
    public String sessionId;
    String uid;
    String logDid;
    String logUid;
    String configVersion;
    public byte signType;
    public String requestId;
    public String nonce;
    public int mode;
    public long requestTime;

    /**
     * logDid and logUid start as decrypted defaults instead of null, because buildQuery calls
     * logUid.getBytes() without a null check.
     */
    public RequestParams() {
        this.requestTime = 0L;
        this.logDid = decrypt_string.decrypt(new int[]{64716});
        this.logUid = decrypt_string.decrypt(new int[]{64716});
    }

    /**
     * Each call reads the global environment and the config held at that moment, so later changes
     * there are not seen by this object. signType stays 0 and requestTime stays 0 until a caller
     * sets them; platform and channel are fixed decrypted constants.
     */
    public static RequestParams createDefault() {
        RequestParams params = new RequestParams();
        params.appId = ControllerCenter.getGlobalEnvStruct().getAppid();
        params.secret = ControllerCenter.getGlobalEnvStruct().getSecret();
        params.uid = ControllerCenter.getGlobalEnvStruct().getUid();
        params.logUid = ControllerCenter.getGlobalEnvStruct().getLogUid();
        params.logDid = ControllerCenter.getGlobalEnvStruct().getLogDid();
        params.platform = decrypt_string.decrypt(new int[]{13933, 92, 67, 94, 67, 94, 84, 67, 24, 0, 8, 3, 10});
        params.appVersion = PackageUtil.getAppVersionName(ControllerCenter.getGlobalEnvStruct().mAppContext);
        params.configVersion = String.valueOf(RemoteConfigManager.getInstance().currentConfig.mConfigVersion);
        params.channel = decrypt_string.decrypt(new int[]{25078, 196, 216, 198, 216, 206});
        return params;
    }

    public final String buildQuery() {
        UploadClient.getInstance();
        // Timestamp in whole seconds taken from the corrected clock, e.g. 12345678 ms gives
        // "12345". The same value is used in every signature below and is also sent as a
        // parameter.
        String timestamp = String.valueOf(UploadClient.getCorrectedTime() / 1000);

        // The uid is joined directly to the timestamp, signed with the secret and Base64-encoded.
        String uidSign = EncodeUtil.base64EncodeToStr(SignUtil.sign(uid + timestamp, secret));
        // logUid is held Base64-encoded, so it is decoded before signing. Unlike uid, it is joined
        // to the timestamp with a decrypted separator.
        String logUidDecoded = EncodeUtil.base64DecodeToStr(logUid.getBytes());
        String logUidSign = EncodeUtil.base64EncodeToStr(SignUtil.sign(logUidDecoded + decrypt_string.decrypt(new int[]{2252, 147}) + timestamp, secret));

        // A TreeMap keeps keys in natural string order, so the joined string and its digest do not
        // depend on insertion order.
        Map<String, String> treeMap = new TreeMap<>();
        treeMap.put(decrypt_string.decrypt(new int[]{58637, 108, 125, 125}), appId);
        treeMap.put(decrypt_string.decrypt(new int[]{60207, 92, 75}), uidSign);
        treeMap.put(decrypt_string.decrypt(new int[]{21870, 2, 1, 9, 27, 10}), logUidSign);
        // 增加依赖项的参数
        String extraId = readExtraId(ControllerCenter.getGlobalEnvStruct().mAppContext);
        // readExtraId returns null when the optional class or method is absent, and then no extra
        // parameter is added. Otherwise the same signature is stored under two different keys.
        if (!TextUtils.isEmpty(extraId)) {
            String extraIdSign = EncodeUtil.base64EncodeToStr(SignUtil.sign(extraId + decrypt_string.decrypt(new int[]{2252, 147}) + timestamp, secret));
            treeMap.put(decrypt_string.decrypt(new int[]{48401, 102, 125, 78, 117, 117}), extraIdSign);
            treeMap.put(decrypt_string.decrypt(new int[]{46289, 189, 190, 182, 181, 181}), extraIdSign);
        }
        if (!TextUtils.isEmpty(sessionId)) {
            treeMap.put(decrypt_string.decrypt(new int[]{5411, 64, 83}), sessionId);
        }
        // With signType 0, mode, requestId and nonce are left out entirely; any other value adds
        // all three. requestId is put as is, even when null.
        if (0 != signType) {
            treeMap.put(decrypt_string.decrypt(new int[]{40539, 63, 62}), String.valueOf(mode));
            treeMap.put(decrypt_string.decrypt(new int[]{38863, 187, 182, 191, 170}), requestId);
            String cur_nonce = nonce;
            // With no preset nonce, one is formatted from the corrected time and a Random seeded
            // with that same time, bounded to 0..9999. Two calls in the same millisecond therefore
            // produce the same nonce.
            if (TextUtils.isEmpty(cur_nonce)) {
                UploadClient.getInstance();
                long ntpTime = UploadClient.getCorrectedTime();
                cur_nonce = String.format(Locale.SIMPLIFIED_CHINESE, decrypt_string.decrypt(new int[]{39065, 188, 253, 188, 169, 173, 253}),
                        ntpTime, new Random(ntpTime).nextInt(10000));
            }
            treeMap.put(decrypt_string.decrypt(new int[]{45089, 82, 68, 80}), cur_nonce);
        }
        // configVersion is sent under two separate keys, here and two lines below.
        treeMap.put(decrypt_string.decrypt(new int[]{54093, 46, 59, 40, 63}), configVersion);
        treeMap.put(decrypt_string.decrypt(new int[]{35136, 47, 51}), decrypt_string.decrypt(new int[]{10781, 124, 115, 121, 111, 114, 116, 121}));
        treeMap.put(decrypt_string.decrypt(new int[]{35973, 246, 243, 224, 247}), configVersion);
        treeMap.put(decrypt_string.decrypt(new int[]{53665, 213, 204}), timestamp);
        treeMap.put(decrypt_string.decrypt(new int[]{55575, 97, 114, 101}), appVersion);
        treeMap.put(decrypt_string.decrypt(new int[]{169, 220, 196, 246, 218, 205, 194, 246, 223, 204, 219}), channel);
        // 按照顺序拼接
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder temp = new StringBuilder();
        String item;
        // Each pair is joined with a decrypted separator. temp collects the pairs back to back for
        // the digest, while stringBuilder adds a delimiter after each pair. A null value becomes
        // the text "null".
        for (Map.Entry<String, String> entry : treeMap.entrySet()) {
            item = entry.getKey() + decrypt_string.decrypt(new int[]{41715, 206}) + entry.getValue();
            temp.append(item);
            stringBuilder.append(item).append(decrypt_string.decrypt(new int[]{45584, 54}));
        }
        // The secret is appended only to the digest input, so it never appears in the returned
        // query.
        temp.append(secret);
        String md5 = EncodeUtil.md5(temp.toString());
        // The digest is the last parameter, after all sorted pairs; it is not part of its own
        // input. The whole string is URL-encoded on return.
        stringBuilder.append(decrypt_string.decrypt(new int[]{54674, 225, 251, 245, 252, 175})).append(md5);
        Log.d(decrypt_string.decrypt(new int[]{21683, 214, 213, 192, 157, 208, 220, 221, 213, 218, 212}), stringBuilder.toString());
        return EncodeUtil.urlEncode(stringBuilder.toString());
    }

    // 通过反射调用可选类的静态方法获取标识，类或方法不存在时返回 null
    private static String readExtraId(Context context) {
        // A null context returns null before any class lookup. The method is found as a public
        // method taking one Context and is invoked with a null receiver, so it has to be static. A
        // null return value also yields null. Only the three listed reflection exceptions are
        // swallowed.
        if (context == null) {
            return null;
        }
        Class<?> extraIdClass;
        try {
            extraIdClass = Class.forName(decrypt_string.decrypt(new int[]{39225, 90, 86, 84, 23, 76, 84, 92, 87, 94, 23, 90, 86, 84, 84, 86, 87, 74, 93, 82, 23, 108, 116, 122, 86, 87, 95, 80, 94, 76, 75, 92}));
        } catch (ClassNotFoundException e) {
            // ignore
            return null;
        }
        try {
            Method dm = extraIdClass.getMethod(decrypt_string.decrypt(new int[]{30672, 183, 181, 164, 133, 157, 153, 148, 131, 164, 162, 185, 190, 183}), Context.class);
            if (null == dm) {
                return null;
            }
            Object objId = dm.invoke(null, context);
            if (null != objId) {
                return objId.toString();
            }
        } catch (NoSuchMethodException ignore) {
        } catch (IllegalAccessException ignore) {
        } catch (InvocationTargetException ignore) {
        }
        return null;
    }
}
