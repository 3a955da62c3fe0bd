package com.bytedance.sdk.openadsdk.stats.report;

import com.bykv.vk.openvk.component.video.api.model.VideoSourceConfig;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * One tracked playback: when tracking started, the request id all its reports share, the play
 * type fixed at start (1 cached enough to play, 2 not), the video config and the ad.
 * {@link Event} is what a player hands the video reporter at each point of the playback.
 */
public class PlayRecord {
    private final long startTime;
    private final String requestId;
    private final int playType;
    private final VideoSourceConfig config;
    private final AdModel adModel;

    public PlayRecord(long startTime, String requestId, int playType, VideoSourceConfig config, AdModel adModel) {
        this.startTime = startTime;
        this.requestId = requestId;
        this.playType = playType;
        this.config = config;
        this.adModel = adModel;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getPlayType() {
        return playType;
    }

    public VideoSourceConfig getConfig() {
        return config;
    }

    public AdModel getAdModel() {
        return adModel;
    }

    /**
     * A point of the playback. timestamp: the ms played so far; duration: the video's length;
     * position: the play position the report counts (for a seek-started video, mapped into the
     * clip); state: the player's state or phase; code/level: an error's code and extra; the counts
     * are what the close, extras and buffer reports send. Setters return the event.
     */
    public static class Event {
        private long timestamp;
        private long duration;
        private int position;
        private int state;
        private int code;
        private int level;
        private int retryCount;
        private int totalCount;
        private int errorCount;
        private int errorTotal;
        private int bufferCount;
        private boolean completed;
        private boolean success;

        public long getTimestamp() {
            return timestamp;
        }

        public Event setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public long getDuration() {
            return duration;
        }

        public Event setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        /** An int: the close report sends it as a code-sized field. */
        public int getPosition() {
            return position;
        }

        public Event setPosition(long position) {
            this.position = (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, position));
            return this;
        }

        public int getState() {
            return state;
        }

        public Event setState(int state) {
            this.state = state;
            return this;
        }

        public int getCode() {
            return code;
        }

        public Event setCode(int code) {
            this.code = code;
            return this;
        }

        public int getLevel() {
            return level;
        }

        public Event setLevel(int level) {
            this.level = level;
            return this;
        }

        public int getRetryCount() {
            return retryCount;
        }

        public Event setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public Event setTotalCount(int totalCount) {
            this.totalCount = totalCount;
            return this;
        }

        public int getErrorCount() {
            return errorCount;
        }

        public Event setErrorCount(int errorCount) {
            this.errorCount = errorCount;
            return this;
        }

        public int getErrorTotal() {
            return errorTotal;
        }

        public Event setErrorTotal(int errorTotal) {
            this.errorTotal = errorTotal;
            return this;
        }

        public int getBufferCount() {
            return bufferCount;
        }

        public Event setBufferCount(int bufferCount) {
            this.bufferCount = bufferCount;
            return this;
        }

        public boolean isCompleted() {
            return completed;
        }

        public Event setCompleted(boolean completed) {
            this.completed = completed;
            return this;
        }

        public boolean isSuccess() {
            return success;
        }

        public Event setSuccess(boolean success) {
            this.success = success;
            return this;
        }
    }
}
