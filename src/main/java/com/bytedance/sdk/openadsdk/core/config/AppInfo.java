/*
 * Holds the advertised app's name, package, download URL, icon URL, rating, comment count and size
 * as plain fields. Each setter returns the same object, so values can be set in one chained call.
 */
package com.bytedance.sdk.openadsdk.core.config;

/**
 * The advertised app: name, package, download URL, icon, rating and size.
 */
public class AppInfo {
    private String appName;
    private String packageName;
    private String downloadUrl;
    private String iconUrl;
    /**
     * An int, unlike AppDetail's double score, so any fraction must be dropped before setScore.
     */
    private int score;
    private int commentCount;
    /**
     * A long, so a size above Integer.MAX_VALUE (2147483647) still fits.
     */
    private long appSize;

    public String getAppName() {
        return appName;
    }

    /**
     * Returns this for chaining, e.g. new AppInfo().setAppName(n).setPackageName(p).
     */
    public AppInfo setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public String getPackageName() {
        return packageName;
    }

    public AppInfo setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public AppInfo setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public AppInfo setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public int getScore() {
        return score;
    }

    public AppInfo setScore(int score) {
        this.score = score;
        return this;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public AppInfo setCommentCount(int commentCount) {
        this.commentCount = commentCount;
        return this;
    }

    public long getAppSize() {
        return appSize;
    }

    public AppInfo setAppSize(long appSize) {
        this.appSize = appSize;
        return this;
    }
}
