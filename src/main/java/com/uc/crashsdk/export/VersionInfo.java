package com.uc.crashsdk.export;

/**
 * The app version the crash SDK puts in its logs.
 */
public class VersionInfo {
    public String mVersion;
    public String mSubVersion;
    public String mBuildId;

    public VersionInfo() {
    }

    public VersionInfo(VersionInfo other) {
        if (other != null) {
            this.mVersion = other.mVersion;
            this.mSubVersion = other.mSubVersion;
            this.mBuildId = other.mBuildId;
        }
    }
}
