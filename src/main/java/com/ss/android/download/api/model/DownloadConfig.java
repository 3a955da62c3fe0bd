/*
 * Holds download connection settings as public string fields, filled once through the nested
 * ConfigBuilder. Its setters chain, and its build() passes the builder itself to the
 * DownloadConfig constructor.
 */
package com.ss.android.download.api.model;

import com.common.decrypt_string;

public class DownloadConfig {
    public String name;
    public String host;
    public String path;
    public String scheme;
    public String token;
    public String versionName;

    /**
     * Reads the builder's private fields directly, which a nested class allows. Later changes to
     * the builder do not affect this instance.
     */
    public DownloadConfig(DownloadConfig.ConfigBuilder config) {
        this.host = decrypt_string.decrypt(new int[] { 36297});
        this.name = config.name;
        this.host = config.host;
        this.path = config.path;
        this.scheme = config.scheme;
        this.token = config.token;
        this.versionName = config.versionName;
    }

    /**
     * Each setter stores its value and returns this same builder so that calls chain, as in new
     * ConfigBuilder().setName(n).setHost(h).build(). Fields left unset stay null.
     */
    public static class ConfigBuilder {
        private String name;
        private String host;
        private String path;
        private String scheme;
        private String token;
        private String versionName;

        public ConfigBuilder() {
        }

        public DownloadConfig.ConfigBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public DownloadConfig.ConfigBuilder setHost(String host) {
            this.host = host;
            return this;
        }

        public DownloadConfig.ConfigBuilder setScheme(String scheme) {
            this.scheme = scheme;
            return this;
        }

        public DownloadConfig.ConfigBuilder setToken(String token) {
            this.token = token;
            return this;
        }

        public DownloadConfig.ConfigBuilder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        /**
         * May be called more than once, and each call makes a new DownloadConfig from the
         * builder's current values.
         */
        public DownloadConfig build() {
            return new DownloadConfig(this);
        }
    }
}
