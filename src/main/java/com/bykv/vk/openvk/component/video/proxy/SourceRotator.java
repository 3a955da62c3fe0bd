/*
 * Hands out source URLs one at a time for a bounded number of passes over a list, so a caller can
 * retry against other sources. The order is fixed at construction from two process-wide sets that
 * Source.deprioritize and Source.prioritize fill. next gives each returned Source a running
 * sequence number. Call hasNext before next, because next throws once the rounds are used up.
 */
package com.bykv.vk.openvk.component.video.proxy;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * source轮训策略
 */
public class SourceRotator {


    private final ArrayList<Source> sources;
    private final int sourceCount;
    private final int maxRounds;

    private int currentIndex = -1;
    private int roundCount;

    /**
     * A single-URL rotator always gets one round, whatever CacheProxy.maxAttempts holds.
     */
    SourceRotator(String url) {
        this.sources = new ArrayList<>(1);
        this.sources.add(new Source(url));
        this.sourceCount = 1;
        this.maxRounds = 1;
    }

    SourceRotator(List<String> urls) {
        if (urls.isEmpty())
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{47088, 133,130,156,131,208,147,145,158,215,132,208,146,149,208,149,157,128,132,137}));
        this.sourceCount = urls.size();
        this.sources = new ArrayList<>(sourceCount);

        ArrayList<Source> preferredSources = null;
        ArrayList<Source> deprioritizedSources = null;
        // URLs are matched against the sets by exact string. Unmarked URLs come first, then
        // prioritized, then deprioritized, each group keeping its input order; a URL in both sets
        // counts as deprioritized.
        for (String url : urls) {
            Source source = new Source(url);
            if (deprioritizedHosts.contains(url)) {
                if (deprioritizedSources == null) {
                    deprioritizedSources = new ArrayList<>();
                }
                deprioritizedSources.add(source);
            } else if (preferredHosts.contains(url)) {
                if (preferredSources == null) {
                    preferredSources = new ArrayList<>();
                }
                preferredSources.add(source);
            } else {
                this.sources.add(source);
            }
        }
        if (preferredSources != null)
            this.sources.addAll(preferredSources);
        if (deprioritizedSources != null)
            this.sources.addAll(deprioritizedSources);

        Integer mA = CacheProxy.maxAttempts;
        // A positive CacheProxy.maxAttempts wins; otherwise two or more URLs get one round and a
        // single URL gets two.
        this.maxRounds = mA != null && mA > 0 ? mA : (sourceCount >= 2 ? 1 : 2);
    }

    boolean hasNext() {
        return roundCount < maxRounds;
    }

    Source next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        int newIndex = currentIndex + 1;
        // The last index closes a round. With three sources, calls return indexes 0, 1 and 2 with
        // sequences 0, 1 and 2; the third call resets currentIndex to -1 and increments
        // roundCount, so the next round numbers 3, 4 and 5.
        if (newIndex >= sourceCount - 1) {
            currentIndex = -1;
            roundCount++;
        } else {
            currentIndex = newIndex;
        }
        Source iter = sources.get(newIndex);
        iter.sequence = roundCount * sourceCount + currentIndex;
        return iter;
    }

    /**
     * These sets are static, so a mark made through any Source lasts for the process and reorders
     * every rotator built afterwards.
     */
    private static final Set<String> deprioritizedHosts = new HashSet<>();
    private static final Set<String> preferredHosts = new HashSet<>();

    public class Source {
        final String url;
        /**
         * Set by next, and overwritten when the same Source object is returned again in a later
         * round.
         */
        int sequence;

        Source(String url) {
            this.url = url;
        }

        void deprioritize() {
            deprioritizedHosts.add(url);
        }

        void prioritize() {
            preferredHosts.add(url);
        }

        @Override
        public String toString() {
            return url;
        }
    }
}
