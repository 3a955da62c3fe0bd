package com.bytedance.sdk.openadsdk.core.cache4;

/**
 * Value types of the cached-ad store: a cached entry (CacheResult) and the rules a lookup follows
 * (CacheQuery).
 */
public class CacheModel {

    /** How findBest picks among the usable entries. */
    public enum SelectMode {
        /** The first usable entry. */
        FIRST,
        /** The newest usable entry. */
        LATEST,
        /** The usable entry with the highest score. */
        TOP_SCORE
    }

    /** One cached entry: its id, when it was cached, when it expires (ms) and its tag. */
    public static class CacheResult {
        public final String id;
        public final long timestamp;
        public final long expireTime;
        public final String tag;

        public CacheResult(String id, long timestamp, long expireTime, String tag) {
            this.id = id;
            this.timestamp = timestamp;
            this.expireTime = expireTime;
            this.tag = tag;
        }
    }

    /** The rules of a lookup: how many entries a key keeps, how one is picked, and whether only the current level counts. */
    public static class CacheQuery {
        private final int maxCount;
        private final SelectMode selectMode;
        private final boolean levelStrict;
        private final String group;

        public CacheQuery(int maxCount, SelectMode selectMode, boolean levelStrict) {
            this(maxCount, selectMode, levelStrict, null);
        }

        /** group: the name the provider-backed store (core/ut/yp) files entries under; its clearAll drops that group. */
        public CacheQuery(int maxCount, SelectMode selectMode, boolean levelStrict, String group) {
            this.maxCount = maxCount;
            this.selectMode = selectMode == null ? SelectMode.FIRST : selectMode;
            this.levelStrict = levelStrict;
            this.group = group;
        }

        public int getMaxCount() {
            return maxCount;
        }

        public SelectMode getSelectMode() {
            return selectMode;
        }

        public boolean isLevelStrict() {
            return levelStrict;
        }

        public String getGroup() {
            return group;
        }
    }
}
