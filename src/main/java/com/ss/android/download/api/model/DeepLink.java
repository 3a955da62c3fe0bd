/*
 * Plain holder for where a click should lead: an open URL, a web URL and title, a package name and
 * a numeric id, each written through setters.
 */
package com.ss.android.download.api.model;

/**
 * Where a click opens the app: a deep link (open URL) with a web URL to fall back to.
 */
public class DeepLink {
    private String openUrl;
    private String webUrl;
    private String webTitle;
    private String packageName;
    /**
     * Stays 0 until setId is called, including after the three-argument constructor.
     */
    private long id;

    public DeepLink() {
    }

    /**
     * Leaves packageName null and id 0; set them separately when needed.
     */
    public DeepLink(String openUrl, String webUrl, String webTitle) {
        this.openUrl = openUrl;
        this.webUrl = webUrl;
        this.webTitle = webTitle;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setWebTitle(String webTitle) {
        this.webTitle = webTitle;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
