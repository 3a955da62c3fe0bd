/*
 * Immutable value holding an ad's video fields, filled through the nested Builder: each setter
 * stores one field and returns the builder for chaining, and build copies every field into a new
 * VideoData.
 */
package com.bytedance.sdk.openadsdk.ttderive;

/**
 * An ad's video as the host's derived players take it: URL, cover, id, size in pixels and file size in bytes.
 */
public class VideoData {
    private final String url;
    private final String coverUrl;
    private final String videoId;
    private final int width;
    private final int height;
    private final long size;

    /**
     * Copies the builder's values at build time, so later setter calls on the same builder do not
     * change this object.
     */
    private VideoData(Builder builder) {
        url = builder.url;
        coverUrl = builder.coverUrl;
        videoId = builder.videoId;
        width = builder.width;
        height = builder.height;
        size = builder.size;
    }

    public String getUrl() {
        return url;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getSize() {
        return size;
    }

    /**
     * Fields left unset keep Java defaults (null strings, 0 for width, height and size), and
     * nothing is checked, so a missing URL or a zero size passes straight through.
     */
    public static class Builder {
        private String url;
        private String coverUrl;
        private String videoId;
        private int width;
        private int height;
        private long size;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
            return this;
        }

        public Builder setVideoId(String videoId) {
            this.videoId = videoId;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setSize(long size) {
            this.size = size;
            return this;
        }

        /**
         * Can be called more than once; each call gives a separate snapshot of the builder's
         * current values.
         */
        public VideoData build() {
            return new VideoData(this);
        }
    }
}
