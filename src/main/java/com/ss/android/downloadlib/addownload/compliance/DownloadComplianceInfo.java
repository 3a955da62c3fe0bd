/*
 * Holds the compliance settings for one download and converts them to and from JSON. toJson writes
 * every scalar field plus two nested objects built by buildAppDetailJson and buildCodeMessageJson,
 * and parse reads the same groups back through parseAppDetail, parseCodeMessage and
 * parsePermissions. Each JSON key is produced at its call site by decrypt_string.decrypt rather
 * than held in a constant. Neither direction throws: parsing errors are logged and leave defaults
 * in place, and write errors are logged and return whatever was written so far.
 */
package com.ss.android.downloadlib.addownload.compliance;

import com.common.decrypt_string;
import com.ss.android.downloadlib.analytics.PackageUtils;
import com.ss.android.downloadlib.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载合规信息，可与 JSON 互相转换。
 */
public class DownloadComplianceInfo {

    /**
     * Written to JSON as 1 or 0 rather than as a boolean, and read back as true only when that
     * number is exactly 1.
     */
    private boolean enabled;

    private int dialogType;

    private int versionCode;

    /**
     * The only field with a non-zero default; parse uses the same 15 when the key is absent, so a
     * fresh instance and one parsed from "{}" agree.
     */
    private int maxAttempts = 15;

    private int mode;

    private String packageName;

    private String title;

    private int retryCount;

    private String landingUrl;

    private long fileSize;

    /**
     * parse always sets this to a non-null AppDetail, even when the nested JSON object is missing;
     * only an instance built by hand can leave it null.
     */
    private AppDetail appInfo;

    /**
     * Same rule as appInfo: parse fills it with an empty CodeMessage when the nested object is
     * missing.
     */
    private CodeMessage resultInfo;

    private String downloadUrl;

    private String privacyUrl;

    private String appLabel;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAppInfo(AppDetail appInfo) {
        this.appInfo = appInfo;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setMaxAttempts(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setResultInfo(CodeMessage resultInfo) {
        this.resultInfo = resultInfo;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    /**
     * Delegates to toJson, so logging an instance prints its full JSON form.
     */
    @Override
    public String toString() {
        return toJson(this);
    }

    /**
     * Builds one flat JSONObject of the scalar fields plus two nested objects. putOpt skips null
     * values, so a null String field leaves its key out of the output instead of writing JSON
     * null. Primitive fields are boxed and so are always written, even when they are zero.
     */
    public static String toJson(DownloadComplianceInfo info) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Stored as a number so the parse side can test it with optInt(...) == 1.
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{5028, 215, 204, 203, 211, 251, 197, 209, 208, 204}), info.enabled ? 1 : 0);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{15132, 120, 115, 107, 114, 112, 115, 125, 120, 67, 108, 121, 110, 113, 117, 104}), info.dialogType);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{39018, 11, 26, 26, 25, 30, 5, 24, 15, 53, 26, 15, 24, 7, 3, 30}), info.versionCode);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{62115, 206, 194, 209, 200, 198, 215, 252, 204, 205, 207, 202, 205, 198, 252, 208, 215, 194, 215, 214, 208}), info.maxAttempts);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{11926, 254, 255, 252, 247, 245, 253, 201, 230, 243, 228, 251, 255, 226}), info.mode);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{34295, 135, 150, 148, 156, 150, 144, 146, 168, 153, 150, 154, 146}), info.packageName);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{59253, 29, 28, 31, 20, 22, 30, 42, 0, 7, 25}), info.title);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{40766, 93, 81, 90, 91}), info.retryCount);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{44812, 97, 105, 127, 127, 109, 107, 105}), info.landingUrl);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{63544, 74, 93, 73, 77, 93, 75, 76, 103, 92, 77, 74, 89, 76, 81, 87, 86}), info.fileSize);
            // buildAppDetailJson returns an empty object rather than null when appInfo is null, so
            // this key is present even for a bare instance.
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{17984, 33, 53, 52, 40, 31, 41, 46, 38, 47}), buildAppDetailJson(info.appInfo));
            // Like appInfo, a null resultInfo still produces an empty nested object under this
            // key.
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{37565, 206, 201, 220, 201, 200, 206}), buildCodeMessageJson(info.resultInfo));
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{21057, 35, 32, 34, 42, 30, 54, 36, 35, 30, 52, 51, 45}), info.downloadUrl);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{36434, 58, 37, 13, 51, 34, 34, 13, 59, 54}), info.privacyUrl);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{25756, 248, 249, 249, 236, 195, 240, 245, 242, 247}), info.appLabel);
        } catch (JSONException e) {
            // A failing put stops the sequence, but the keys added before it stay in jsonObject
            // and are still returned below.
            Logger.getInstance().logException(e, decrypt_string.decrypt(new int[]{53780, 87, 123, 121, 100, 120, 125, 117, 122, 119, 113, 70, 113, 103, 97, 120, 96, 52, 96, 123, 94, 103, 123, 122}));
        }
        return jsonObject.toString();
    }

    /**
     * Never returns null and never throws. Input that is malformed or not JSON is logged, and the
     * result keeps its defaults: enabled false, maxAttempts 15, and every other field zero or
     * null. Missing keys fall back to the opt defaults, 0 for numbers and an empty string for
     * optString. So parse("{}") gives empty strings, not nulls, in the String fields.
     */
    public static DownloadComplianceInfo parse(String raw) {
        DownloadComplianceInfo info = new DownloadComplianceInfo();
        try {
            // This constructor is the step that throws on bad input. Nothing is set before it, so
            // a failure here returns a wholly default instance.
            JSONObject jsonObject = new JSONObject(raw);
            // Both nested helpers catch their own errors and return empty objects, so a bad nested
            // section does not stop the scalar fields below from being read.
            AppDetail appDetail = parseAppDetail(jsonObject);
            CodeMessage codeMessage = parseCodeMessage(jsonObject);
            info.setAppInfo(appDetail);
            info.setResultInfo(codeMessage);

            // Any value other than 1 counts as disabled. For example, 2 or a missing key both give
            // false.
            info.setEnabled(jsonObject.optInt(decrypt_string.decrypt(new int[]{55786, 153, 130, 133, 157, 181, 139, 159, 158, 130}), 0) == 1);
            info.setDialogType(jsonObject.optInt(decrypt_string.decrypt(new int[]{40972, 104, 99, 123, 98, 96, 99, 109, 104, 83, 124, 105, 126, 97, 101, 120})));
            info.setVersionCode(jsonObject.optInt(decrypt_string.decrypt(new int[]{64839, 38, 55, 55, 52, 51, 40, 53, 34, 24, 55, 34, 53, 42, 46, 51})));
            // The explicit fallback of 15 keeps the field default when the key is absent. A plain
            // optInt would reset it to 0.
            info.setMaxAttempts(jsonObject.optInt(decrypt_string.decrypt(new int[]{6304, 205, 193, 210, 203, 197, 212, 255, 207, 206, 204, 201, 206, 197, 255, 211, 212, 193, 212, 213, 211}), 15));
            info.setMode(jsonObject.optInt(decrypt_string.decrypt(new int[]{6879, 183, 182, 181, 190, 188, 180, 128, 175, 186, 173, 178, 182, 171})));
            info.setPackageName(jsonObject.optString(decrypt_string.decrypt(new int[]{36988, 12, 29, 31, 23, 29, 27, 25, 35, 18, 29, 17, 25})));
            info.setTitle(jsonObject.optString(decrypt_string.decrypt(new int[]{8119, 223, 222, 221, 214, 212, 220, 232, 194, 197, 219})));
            info.setRetryCount(jsonObject.optInt(decrypt_string.decrypt(new int[]{15198, 61, 49, 58, 59})));
            info.setLandingUrl(jsonObject.optString(decrypt_string.decrypt(new int[]{59903, 146, 154, 140, 140, 158, 152, 154})));
            // The long variant avoids truncating file sizes beyond the int range.
            info.setFileSize(jsonObject.optLong(decrypt_string.decrypt(new int[]{58717, 47, 56, 44, 40, 56, 46, 41, 2, 57, 40, 47, 60, 41, 52, 50, 51}), 0L));
            info.setDownloadUrl(jsonObject.optString(decrypt_string.decrypt(new int[]{32066, 32, 35, 33, 41, 29, 53, 39, 32, 29, 55, 48, 46})));
            info.setPrivacyUrl(jsonObject.optString(decrypt_string.decrypt(new int[]{64202, 162, 189, 149, 171, 186, 186, 149, 163, 174})));
            info.setAppLabel(jsonObject.optString(decrypt_string.decrypt(new int[]{62679, 179, 178, 178, 167, 136, 187, 190, 185, 188})));
        } catch (Exception e) {
            Logger.getInstance().logException(e, decrypt_string.decrypt(new int[]{7841, 226, 206, 204, 209, 205, 200, 192, 207, 194, 196, 243, 196, 210, 212, 205, 213, 129, 199, 211, 206, 204, 235, 210, 206, 207}));
        }
        return info;
    }

    /**
     * Returns an AppDetail whose fields stay null when the nested object is absent, since the
     * early return skips every setter.
     */
    private static AppDetail parseAppDetail(JSONObject jsonObject) {
        AppDetail info = new AppDetail();
        try {
            JSONObject detail = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{38293, 244, 224, 225, 253, 202, 252, 251, 243, 250}));
            if (detail == null) {
                return info;
            }
            info.setAppName(detail.optString(decrypt_string.decrypt(new int[]{24536, 185, 168, 168, 135, 182, 185, 181, 189})));
            info.setPackageName(detail.optString(decrypt_string.decrypt(new int[]{8389, 179, 160, 183, 182, 172, 170, 171, 154, 171, 164, 168, 160})));
            // The two numeric fields go through PackageUtils.getLongFromJson instead of optLong,
            // unlike every other numeric read in this file.
            info.setSizeBytes(PackageUtils.getLongFromJson(detail, decrypt_string.decrypt(new int[]{11132, 9, 12, 24, 29, 8, 25, 35, 8, 21, 17, 25})));
            info.setUpdateTime(PackageUtils.getLongFromJson(detail, decrypt_string.decrypt(new int[]{47509, 230, 252, 239, 240})));
            info.setDeveloper(detail.optString(decrypt_string.decrypt(new int[]{64316, 88, 89, 74, 89, 80, 83, 76, 89, 78, 99, 82, 93, 81, 89})));
            info.setIconUrl(detail.optString(decrypt_string.decrypt(new int[]{54174, 238, 255, 253, 245, 255, 249, 251, 193, 240, 255, 243, 251})));

            // The permission list is set only when the array exists. A missing array leaves
            // permissions null, while an empty array gives an empty list.
            JSONArray permissions = detail.optJSONArray(decrypt_string.decrypt(new int[]{28243, 35, 54, 33, 62, 58, 32, 32, 58, 60, 61, 32}));
            if (permissions != null) {
                List<AppDetail.PermissionItem> permissionList = new ArrayList<>();
                parsePermissions(permissions, permissionList);
                info.setPermissions(permissionList);
            }

            info.setPermissionUrl(detail.optString(decrypt_string.decrypt(new int[]{15875, 115, 102, 113, 110, 106, 112, 112, 106, 108, 109, 92, 96, 111, 98, 112, 112, 106, 101, 122, 92, 118, 113, 111})));
            info.setSourceUrl(detail.optString(decrypt_string.decrypt(new int[]{27436, 92, 67, 64, 69, 79, 85, 115, 89, 94, 64})));
            info.setVersionName(detail.optString(decrypt_string.decrypt(new int[]{16584, 161, 171, 167, 166, 151, 189, 186, 164})));
            info.setOwnerName(detail.optString(decrypt_string.decrypt(new int[]{8700, 152, 147, 139, 146, 144, 147, 157, 152, 163, 137, 142, 144})));
            info.setAppDesc(detail.optString(decrypt_string.decrypt(new int[]{3388, 88, 89, 79, 95, 99, 73, 78, 80})));
        } catch (Exception e) {
            Logger.getInstance().logException(e, decrypt_string.decrypt(new int[]{64016, 83, 127, 125, 96, 124, 121, 113, 126, 115, 117, 66, 117, 99, 101, 124, 100, 48, 119, 117, 100, 81, 101, 100, 120, 89, 126, 118, 127}));
        }
        return info;
    }

    /**
     * Mirrors parseAppDetail for the fields listed here. Null String fields are skipped by putOpt,
     * and the two long fields are always written.
     */
    private static JSONObject buildAppDetailJson(AppDetail info) throws JSONException {
        JSONObject detail = new JSONObject();
        // A null detail yields an empty object rather than null, so the caller's putOpt still
        // stores the key.
        if (info != null) {
            detail.putOpt(decrypt_string.decrypt(new int[]{7427, 98, 115, 115, 92, 109, 98, 110, 102}), info.appName);
            detail.putOpt(decrypt_string.decrypt(new int[]{60014, 24, 11, 28, 29, 7, 1, 0, 49, 0, 15, 3, 11}), info.packageName);
            detail.putOpt(decrypt_string.decrypt(new int[]{61772, 57, 60, 40, 45, 56, 41, 19, 56, 37, 33, 41}), info.sizeBytes);
            detail.putOpt(decrypt_string.decrypt(new int[]{33651, 0, 26, 9, 22}), info.updateTime);
            detail.putOpt(decrypt_string.decrypt(new int[]{7161, 157, 156, 143, 156, 149, 150, 137, 156, 139, 166, 151, 152, 148, 156}), info.developer);
            detail.putOpt(decrypt_string.decrypt(new int[]{54232, 168, 183, 180, 177, 187, 161, 135, 173, 170, 180}), info.sourceUrl);
            detail.putOpt(decrypt_string.decrypt(new int[]{40110, 199, 205, 193, 192, 241, 219, 220, 194}), info.versionName);
            detail.putOpt(decrypt_string.decrypt(new int[]{54450, 214, 221, 197, 220, 222, 221, 211, 214, 237, 199, 192, 222}), info.ownerName);
            // buildPermissionsJson is safe to call here only because info is checked non-null
            // above; it reads info.permissions directly.
            detail.putOpt(decrypt_string.decrypt(new int[]{40927, 175, 186, 173, 178, 182, 172, 172, 182, 176, 177, 172}), buildPermissionsJson(info));
            detail.putOpt(decrypt_string.decrypt(new int[]{27793, 225, 244, 227, 252, 248, 226, 226, 248, 254, 255, 206, 242, 253, 240, 226, 226, 248, 247, 232, 206, 228, 227, 253}), info.permissionUrl);
            detail.putOpt(decrypt_string.decrypt(new int[]{11122, 22, 23, 1, 17, 45, 7, 0, 30}), info.appDesc);
        }
        return detail;
    }

    /**
     * The key is computed once and reused, both to find the nested object and to read the numeric
     * field inside it.
     */
    private static CodeMessage parseCodeMessage(JSONObject jsonObject) {
        String jsonTagFour = decrypt_string.decrypt(new int[]{36376, 107, 108, 121, 108, 109, 107});
        CodeMessage info = new CodeMessage();
        try {
            JSONObject message = jsonObject.optJSONObject(jsonTagFour);
            // When the nested object is absent, code stays 0 and message stays null, unlike
            // optString's empty string when the object exists but lacks the key.
            if (message == null) {
                return info;
            }
            // 内层对象的数值字段与外层对象使用同一个键
            info.setCode(message.optInt(jsonTagFour));
            info.setMessage(message.optString(decrypt_string.decrypt(new int[]{39177, 100, 108, 122, 122, 104, 110, 108})));
        } catch (Exception e) {
            Logger.getInstance().logException(e, decrypt_string.decrypt(new int[]{34666, 41, 5, 7, 26, 6, 3, 11, 4, 9, 15, 56, 15, 25, 31, 6, 30, 74, 13, 15, 30, 57, 30, 11, 30, 31, 25}));
        }
        return info;
    }

    /**
     * Writes code as a boxed int, so it is always present, and writes message only when it is
     * non-null.
     */
    private static JSONObject buildCodeMessageJson(CodeMessage info) throws JSONException {
        JSONObject message = new JSONObject();
        if (info != null) {
            message.putOpt(decrypt_string.decrypt(new int[]{25867, 120, 127, 106, 127, 126, 120}), info.code);
            message.putOpt(decrypt_string.decrypt(new int[]{45489, 220, 212, 194, 194, 208, 214, 212}), info.message);
        }
        return message;
    }

    /**
     * Appends to the caller's list rather than returning a new one, so parseAppDetail can hand the
     * filled list straight to setPermissions.
     */
    private static void parsePermissions(JSONArray permissions, List<AppDetail.PermissionItem> result) {
        if (permissions == null || result == null) {
            return;
        }
        for (int i = 0; i < permissions.length(); i++) {
            // optJSONObject returns null for entries that are not objects. Those entries are
            // skipped, so the result can be shorter than the array: for [ {..}, "x", {..} ] it
            // holds 2 items.
            JSONObject permObj = permissions.optJSONObject(i);
            if (permObj != null) {
                AppDetail.PermissionItem perm = new AppDetail.PermissionItem();
                perm.setName(permObj.optString(decrypt_string.decrypt(new int[]{16184, 72, 93, 74, 85, 81, 75, 75, 81, 87, 86, 103, 86, 89, 85, 93})));
                perm.setDescription(permObj.optString(decrypt_string.decrypt(new int[]{2253, 189, 168, 191, 160, 164, 190, 190, 164, 162, 163, 146, 169, 168, 190, 174})));
                // Order is kept, so buildPermissionsJson writes the items back in the same
                // sequence.
                result.add(perm);
            }
        }
    }

    /**
     * Returns an empty array when the list is null or empty, so the nested object always carries a
     * permissions key once the detail itself is non-null.
     */
    private static JSONArray buildPermissionsJson(AppDetail info) throws JSONException {
        JSONArray array = new JSONArray();
        List<AppDetail.PermissionItem> permissionList = info.permissions;
        if (permissionList != null && permissionList.size() > 0) {
            for (AppDetail.PermissionItem perm : permissionList) {
                JSONObject o = new JSONObject();
                // A null name or description is dropped from that item's object by putOpt, while
                // the item itself is still added.
                o.putOpt(decrypt_string.decrypt(new int[]{10269, 109, 120, 111, 112, 116, 110, 110, 116, 114, 115, 66, 115, 124, 112, 120}), perm.name);
                o.putOpt(decrypt_string.decrypt(new int[]{52075, 27, 14, 25, 6, 2, 24, 24, 2, 4, 5, 52, 15, 14, 24, 8}), perm.description);
                array.put(o);
            }
        }
        return array;
    }

    /**
     * Plain holder for the nested application details. It has only setters, and the enclosing
     * class reads its private fields directly when building JSON.
     */
    public static class AppDetail {
        private String appName;
        private String packageName;
        private long sizeBytes;
        private long updateTime;
        private String developer;
        private String permissionUrl;
        private List<PermissionItem> permissions;
        private String iconUrl;
        private String sourceUrl;
        private String versionName;
        private String ownerName;
        private String appDesc;

        /**
         * One permission entry, a name and a description, read and written only through
         * parsePermissions and buildPermissionsJson.
         */
        public static class PermissionItem {
            private String name;
            private String description;

            public void setName(String name) {
                this.name = name;
            }

            public void setDescription(String description) {
                this.description = description;
            }
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setSizeBytes(long sizeBytes) {
            this.sizeBytes = sizeBytes;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setDeveloper(String developer) {
            this.developer = developer;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setSourceUrl(String sourceUrl) {
            this.sourceUrl = sourceUrl;
        }

        public void setPermissions(List<PermissionItem> permissions) {
            this.permissions = permissions;
        }

        public void setPermissionUrl(String permissionUrl) {
            this.permissionUrl = permissionUrl;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void setOwnerName(String ownerName) {
            this.ownerName = ownerName;
        }

        public void setAppDesc(String appDesc) {
            this.appDesc = appDesc;
        }
    }

    /**
     * Nested status pair. A default instance, with code 0 and message null, is what parse stores
     * when the input has no such object.
     */
    public static class CodeMessage {
        private int code;
        private String message;

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
