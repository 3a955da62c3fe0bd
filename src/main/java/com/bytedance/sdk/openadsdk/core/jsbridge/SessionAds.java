package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The ad each bridge session shows, and how the page bound it (its type code). Kept beside the
 * session rather than in it, so the session class does not need the ad model; entries go with
 * their sessions.
 */
public final class SessionAds {
    private static final Map<AdSession, Entry> ENTRIES = new WeakHashMap<>();

    private static final class Entry {
        AdModel adModel;
        int bindType;
    }

    private SessionAds() {
    }

    public static synchronized AdModel get(AdSession session) {
        Entry entry = session == null ? null : ENTRIES.get(session);
        return entry == null ? null : entry.adModel;
    }

    public static synchronized void set(AdSession session, AdModel adModel) {
        if (session != null) {
            entry(session).adModel = adModel;
        }
    }

    /** The page hands over the ad it loaded, with how it was bound. */
    public static synchronized void bind(AdSession session, AdModel adModel, int type) {
        if (session != null) {
            Entry entry = entry(session);
            entry.adModel = adModel;
            entry.bindType = type;
        }
    }

    public static synchronized int getBindType(AdSession session) {
        Entry entry = session == null ? null : ENTRIES.get(session);
        return entry == null ? 0 : entry.bindType;
    }

    private static Entry entry(AdSession session) {
        Entry entry = ENTRIES.get(session);
        if (entry == null) {
            entry = new Entry();
            ENTRIES.put(session, entry);
        }
        return entry;
    }
}
