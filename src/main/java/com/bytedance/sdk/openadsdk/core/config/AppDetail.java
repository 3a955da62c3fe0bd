/*
 * Holds details of the advertised app for compliance views as plain fields. Each setter returns
 * the same object, so a caller can fill it in one chained expression. getPermissionMap turns the
 * stored permissions text into a name-to-description map on every call, and the items array is
 * kept as passed in.
 */
package com.bytedance.sdk.openadsdk.core.config;

/**
 * Details of the advertised app shown in compliance views (developer, version, permissions, privacy).
 */
public class AppDetail {
    private String developerName;
    private String versionName;
    private String permissionsUrl;
    private String privacyUrl;
    private String packageName;
    private String appName;
    private double score;
    private String descriptionUrl;
    /**
     * JSON object text mapping permission names to descriptions. getPermissionMap parses it, and
     * no setter checks it.
     */
    private String permissions;
    private String iconUrl;
    private String regNumber;
    private String updateTime;
    private String authorName;
    private int type;
    /**
     * Stored by reference: setItems keeps the caller's array and getItems hands the same array
     * back, so later edits on either side show in both.
     */
    private org.json.JSONArray items;

    public String getDeveloperName() {
        return developerName;
    }

    /**
     * Returning this lets calls chain, e.g. new AppDetail().setAppName(a).setVersionName(v) sets
     * both fields and yields the object.
     */
    public AppDetail setDeveloperName(String developerName) {
        this.developerName = developerName;
        return this;
    }

    public String getVersionName() {
        return versionName;
    }

    public AppDetail setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public String getPermissionsUrl() {
        return permissionsUrl;
    }

    public AppDetail setPermissionsUrl(String permissionsUrl) {
        this.permissionsUrl = permissionsUrl;
        return this;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public AppDetail setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
        return this;
    }

    public String getPackageName() {
        return packageName;
    }

    public AppDetail setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public String getAppName() {
        return appName;
    }

    public AppDetail setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public double getScore() {
        return score;
    }

    public AppDetail setScore(double score) {
        this.score = score;
        return this;
    }

    public String getDescriptionUrl() {
        return descriptionUrl;
    }

    public AppDetail setDescriptionUrl(String descriptionUrl) {
        this.descriptionUrl = descriptionUrl;
        return this;
    }

    public String getPermissions() {
        return permissions;
    }

    public AppDetail setPermissions(String permissions) {
        this.permissions = permissions;
        return this;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public AppDetail setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public String getRegNumber() {
        return regNumber;
    }

    public AppDetail setRegNumber(String regNumber) {
        this.regNumber = regNumber;
        return this;
    }

    /**
     * The permissions as a map of name to description; the permissions text is a JSON object of
     * them. Empty when there are none or the text is not such an object.
     */
    public java.util.Map<String, String> getPermissionMap() {
        // A new map is built on each call, so editing the result never changes permissions, and
        // each call parses the text again.
        java.util.Map<String, String> map = new java.util.HashMap<>();
        // Null or empty text skips parsing and gives an empty map.
        if (permissions == null || permissions.isEmpty()) {
            return map;
        }
        try {
            // A text that is not a JSON object, such as [1] or plain words, throws here before any
            // put, so the catch below leaves the map empty.
            org.json.JSONObject json = new org.json.JSONObject(permissions);
            java.util.Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString gives a non-string value in text form, e.g. {"CAMERA":1} maps CAMERA
                // to "1". The HashMap does not keep the JSON key order.
                map.put(key, json.optString(key));
            }
        } catch (org.json.JSONException ignored) {
        }
        return map;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public AppDetail setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    public String getAuthorName() {
        return authorName;
    }

    /** The kind of detail page the items fill. */
    public int getType() {
        return type;
    }

    public AppDetail setType(int type) {
        this.type = type;
        return this;
    }

    /** The detail page's items, as the ad's JSON lists them. */
    public org.json.JSONArray getItems() {
        return items;
    }

    public AppDetail setItems(org.json.JSONArray items) {
        this.items = items;
        return this;
    }
}
