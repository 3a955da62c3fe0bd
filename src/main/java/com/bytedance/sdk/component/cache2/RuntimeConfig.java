/*
 * Holds a mutable set of runtime settings as public fields with defaults, and renders them as one
 * line of text. Nothing in the class checks or synchronizes the fields, so any code that shares an
 * instance across threads has to coordinate access itself.
 */
package com.bytedance.sdk.component.cache2;

import com.common.decrypt_string;

import java.util.Map;

public class RuntimeConfig {

    public boolean debug = false;
    public boolean enabled = true;
    /**
     * Left null by default; toString prints this map's size, or 0 when it is null, so an absent
     * map and an empty one look the same in the output.
     */
    public Map<String, Integer> intSettings = null;
    public Map<String, String> stringSettings = null;
    public int maxRetries = 10;
    public int threadCount = 1;
    public int priority = 1;
    public int timeoutSeconds = 10;
    public int batchSize = 1;
    public int retryDelay = 1;
    /**
     * 900 seconds, that is 15 minutes.
     */
    public int cacheTtlSeconds = 15 * 60;
    /**
     * 120 seconds, that is 2 minutes.
     */
    public int intervalSeconds = 2 * 60;
    public String tag = null;
    /**
     * This field and lastUpdateTime are left out of toString, so changes to them never show in its
     * output.
     */
    public int errorCount = 0;
    public long lastUpdateTime = 0;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(decrypt_string.decrypt(new int[]{4584, 200, 132, 135, 139, 137, 132, 173, 134, 137, 138, 132, 141, 210, 200})).append(debug);
        builder.append(decrypt_string.decrypt(new int[]{52458, 202, 154, 152, 133, 136, 143, 175, 132, 139, 136, 134, 143, 208, 202})).append(enabled);
        builder.append(decrypt_string.decrypt(new int[]{7955, 51, 123, 124, 96, 103, 85, 122, 127, 103, 118, 97, 41, 51})).append(intSettings != null ? intSettings.size() : 0);
        builder.append(decrypt_string.decrypt(new int[]{57220, 164, 236, 235, 247, 240, 201, 229, 244, 190, 164})).append(stringSettings != null ? stringSettings.size() : 0);
        // Three values follow one label here, joined by the same separator string, so they appear
        // in the order maxRetries, threadCount, priority.
        builder.append(decrypt_string.decrypt(new int[]{33665, 161, 243, 228, 240, 213, 238, 187, 161})).append(maxRetries).append(decrypt_string.decrypt(new int[]{6921, 42})).append(threadCount).append(decrypt_string.decrypt(new int[]{6921, 42})).append(priority);
        builder.append(decrypt_string.decrypt(new int[]{47097, 217, 139, 156, 136, 188, 139, 139, 195, 217})).append(timeoutSeconds).append(decrypt_string.decrypt(new int[]{6921, 42})).append(batchSize).append(decrypt_string.decrypt(new int[]{6921, 42})).append(retryDelay);
        builder.append(decrypt_string.decrypt(new int[]{61883, 155, 206, 203, 223, 218, 207, 222, 242, 213, 207, 222, 201, 205, 218, 215, 129, 155})).append(cacheTtlSeconds);
        builder.append(decrypt_string.decrypt(new int[]{26773, 181, 224, 229, 241, 244, 225, 240, 199, 244, 251, 241, 250, 248, 175, 181})).append(intervalSeconds);
        builder.append(decrypt_string.decrypt(new int[]{22326, 22, 94, 66, 66, 70, 116, 90, 87, 85, 93, 12, 22})).append(tag);
        return builder.toString();
    }

}
