package com.bytedance.sdk.openadsdk.core.dislike;

/**
 * Loads the shared dislike setup once, before an ad's dislike section is read
 * (AdModel.getDislikeInfo). The tree holds no shared dislike data to load, so loading only marks
 * the setup as done.
 */
public class DislikeManager {
    private static volatile boolean loaded;

    public static void ensureLoaded() {
        if (loaded) {
            return;
        }
        synchronized (DislikeManager.class) {
            loaded = true;
        }
    }
}
