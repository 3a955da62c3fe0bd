/*
 * Represents one download event as a read-only value made by the nested Builder. Builder.build()
 * does the real work. It defaults the tag and fills missing extra keys from extraParams. When
 * needSendLog is set it also assembles a flat v3Json payload, and in every case it rewraps extra
 * into a nested form merged with extraJson. The package-private constructor then copies the
 * builder's resulting fields, and the getters return them unchanged. Reference fields such as
 * extra, extraJson, trackUrls and payload are shared with the builder, not copied.
 */
package com.ss.android.download.api.model;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.utils.JsonUtils;
import com.ss.android.downloadlib.addownload.DownloadGlobals;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DownloadEventModel {
    private final long adId;
    private String tag;
    private final String label;
    private final String packageName;
    private final boolean useV3;

    private final long extValue;

    private final String logExtra;
    /**
     * After build(), this holds the wrapped object produced by Builder.build(), not the JSONObject
     * passed to setExtra.
     */
    private final JSONObject extra;
    /**
     * Non-null only when needSendLog was true at build time and no exception came first. Otherwise
     * it stays null.
     */
    private final JSONObject v3Json;
    /**
     * Set from packageName only on the needSendLog path of build(), and null otherwise.
     */
    private final String eventTag;
    private final boolean needSendLog;
    private final JSONObject extraJson;

    private final List<String> trackUrls;
    private final int priority;
    private final Object payload;
    private final String extTag;

    /**
     * Copies references only, so lists and JSON objects stay shared with the builder and with
     * anyone holding them.
     */
    DownloadEventModel(final Builder builder) {
        tag = builder.tag;
        label = builder.label;
        packageName = builder.packageName;
        useV3 = builder.useV3;

        adId = builder.adId;
        logExtra = builder.logExtra;
        extValue = builder.extValue;
        extra = builder.extra;
        extraJson = builder.extraJson;
        trackUrls = builder.trackUrls;
        priority = builder.priority;
        payload = builder.payload;
        needSendLog = builder.needSendLog;
        eventTag = builder.eventTag;
        v3Json = builder.v3Json;
        extTag = builder.extTag;
    }

    public String getTag() {
        return tag;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isUseV3() {
        return useV3;
    }

    public long getAdId() {
        return adId;
    }

    public String getLogExtra() {
        return logExtra;
    }

    public long getExtValue() {
        return extValue;
    }

    public JSONObject getExtra() {
        return extra;
    }

    public JSONObject getExtraJson() {
        return extraJson;
    }

    public List<String> getTrackUrls() {
        return trackUrls;
    }

    public int getPriority() {
        return priority;
    }

    public Object getPayload() {
        return payload;
    }

    public boolean isNeedSendLog() {
        return needSendLog;
    }

    public String getEventTag() {
        return eventTag;
    }

    public JSONObject getV3Json() {
        return v3Json;
    }

    /**
     * Joins every field after a fixed label. For trackUrls, payload and v3Json a fixed text is
     * used in place of calling toString() on null. The other fields rely on string concatenation,
     * which prints "null" for null references.
     */
    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[] { 39061, 246, 244, 225, 240, 242, 250, 231, 236, 175, 181}) + tag + decrypt_string.decrypt(new int[] { 24202, 131, 254, 235, 237, 176, 170}) + label + decrypt_string.decrypt(new int[] { 43329, 72, 45, 32, 35, 36, 45, 123, 97}) + packageName + decrypt_string.decrypt(new int[] { 56216, 146, 241, 235, 217, 252, 162, 184}) + useV3 + decrypt_string.decrypt(new int[] { 12832, 41, 65, 68, 105, 68, 26, 0}) + adId + decrypt_string.decrypt(new int[] { 27444, 61, 88, 91, 83, 113, 76, 64, 70, 85, 14, 20}) + logExtra + decrypt_string.decrypt(new int[] { 43447, 190, 210, 207, 195, 225, 214, 219, 194, 210, 141, 151}) + extValue + decrypt_string.decrypt(new int[] { 14161, 91, 52, 41, 37, 27, 34, 62, 63, 107, 113}) + extra + decrypt_string.decrypt(new int[] { 43988, 222, 164, 181, 166, 181, 185, 167, 158, 167, 187, 186, 238, 244}) + extraJson + decrypt_string.decrypt(new int[] { 39087, 165, 204, 195, 198, 204, 196, 251, 221, 206, 204, 196, 250, 221, 195, 149, 143}) + (trackUrls != null ? trackUrls.toString() : decrypt_string.decrypt(new int[] { 39908})) + decrypt_string.decrypt(new int[] { 48062, 183, 219, 200, 219, 208, 202, 237, 209, 203, 204, 221, 219, 132, 158}) + priority + decrypt_string.decrypt(new int[] { 55566, 7, 107, 118, 122, 124, 111, 65, 108, 100, 107, 109, 122, 52, 46}) + (payload != null ? payload.toString() : decrypt_string.decrypt(new int[] { 39908})) + decrypt_string.decrypt(new int[] { 58830, 196, 167, 189, 152, 253, 244, 238}) + needSendLog + decrypt_string.decrypt(new int[] { 48647, 14, 81, 52, 66, 113, 98, 105, 115, 73, 102, 106, 98, 61, 39}) + eventTag + decrypt_string.decrypt(new int[] { 20304, 89, 6, 99, 21, 38, 53, 62, 36, 0, 49, 34, 49, 61, 35, 106, 112}) + (v3Json != null ? v3Json.toString() : decrypt_string.decrypt(new int[] { 39908}));
    }

    /**
     * build() writes back into this builder's tag, extra, eventTag and v3Json fields. A second
     * build() on the same builder therefore starts from the already wrapped extra and nests it
     * again.
     */
    public static class Builder {
        private String tag;
        private String label;
        private String packageName;
        private boolean useV3 = false;
        private Map<String, Object> extraParams;

        private long adId;

        private long extValue;

        private String logExtra;
        private JSONObject extra;
        private List<String> trackUrls;

        private int priority;

        private Object payload;
        private JSONObject v3Json;
        private String eventTag;
        private String extTag;
        private boolean needSendLog = false;
        private JSONObject extraJson;

        public Builder() {
        }

        public Builder setNeedSendLog(final boolean needSendLog) {
            this.needSendLog = needSendLog;
            return this;
        }

        public Builder setLabel(final String label) {
            this.label = label;
            return this;
        }

        public Builder setPackageName(final String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setAdId(final long adId) {
            this.adId = adId;
            return this;
        }

        public Builder setExtValue(final long extValue) {
            this.extValue = extValue;
            return this;
        }

        public Builder setLogExtra(final String logExtra) {
            this.logExtra = logExtra;
            return this;
        }

        public Builder setUseV3(final boolean v3) {
            useV3 = v3;
            return this;
        }

        public Builder setExtra(final JSONObject extra) {
            this.extra = extra;
            return this;
        }

        public Builder setExtraJson(final JSONObject json) {
            this.extraJson = json;
            return this;
        }

        public Builder setTrackUrls(final List<String> trackUrls) {
            this.trackUrls = trackUrls;
            return this;
        }

        public Builder setPriority(final int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setPayload(final Object payload) {
            this.payload = payload;
            return this;
        }

        public Builder setExtTag(String tag) {
            this.extTag = tag;
            return this;
        }

        public DownloadEventModel build() {
            // A null or empty tag is replaced by a fixed default, so getTag() is non-null after
            // build().
            if (TextUtils.isEmpty(tag)) {
                tag = decrypt_string.decrypt(new int[] { 29051, 14, 22, 30, 21, 28});
            }
            JSONObject v3Extra = new JSONObject();
            // Ensures extra is non-null so that the key iteration and toString() calls below
            // cannot fail on null.
            if (this.extra == null) {
                this.extra = new JSONObject();
            }

            try {
                if (this.extraParams != null && !this.extraParams.isEmpty()) {
                    for (Map.Entry<String, Object> e: this.extraParams.entrySet()) {
                        // Keys already in extra win, and an extraParams entry only fills a key
                        // that extra lacks. putOpt skips the entry when its key or value is null.
                        if (!this.extra.has(e.getKey())) {
                            this.extra.putOpt(e.getKey(), e.getValue());
                        }
                    }
                }

                final String VALUE_MODEL_VERSION3 = decrypt_string.decrypt(new int[] { 8872, 153});
                final String COLUMN_MODEL_VERSION = decrypt_string.decrypt(new int[] { 19594, 227, 249, 213, 235, 238, 213, 239, 252, 239, 228, 254});
                final String EVENT_TAG = decrypt_string.decrypt(new int[] { 55102, 76, 91, 88, 91, 76});
                final String EXTRA= decrypt_string.decrypt(new int[] { 7603, 210, 215, 236, 214, 203, 199, 193, 210, 236, 215, 210, 199, 210});
                final String LOG_EXTRA = decrypt_string.decrypt(new int[] { 26069, 185, 186, 178, 138, 176, 173, 161, 167, 180});
                if (needSendLog) {
                    // The event tag is taken from the package name, and v3Json starts empty on
                    // every build.
                    eventTag = packageName;
                    v3Json = new JSONObject();

                    // With useV3, the whole of extra is stored as one JSON string under the EXTRA
                    // key. Otherwise each top-level key of extra is copied flat into v3Json.
                    if (useV3) {
                        v3Json.put(EXTRA, extra.toString());
                    } else {
                        final Iterator<String> iterator = extra.keys();
                        while (iterator.hasNext()) {
                            final String key = iterator.next();
                            v3Json.put(key, extra.get(key));
                        }
                    }

                    // These four fields are written after the copy, so they overwrite any key of
                    // the same name that came from extra.
                    v3Json.put(decrypt_string.decrypt(new int[] { 22390, 21, 23, 2, 19, 17, 25, 4, 15}), tag);
                    v3Json.put(decrypt_string.decrypt(new int[] { 25856, 116, 97, 103}), label);
                    v3Json.put(decrypt_string.decrypt(new int[] { 64808, 94, 73, 68, 93, 77}), adId);
                    v3Json.put(decrypt_string.decrypt(new int[] { 13893, 32, 61, 49, 26, 51, 36, 41, 48, 32}), extValue);

                    if (!TextUtils.isEmpty(extTag)) {
                        v3Json.put(EVENT_TAG, extTag);
                    }

                    if (this.extraJson != null) {
                        // mergeAll copies extraJson first and v3Json second into a new object, so
                        // on a key clash the event's own value wins. Example: extraJson
                        // {"x":1,"y":2} and v3Json {"y":3} give {"x":1,"y":3}.
                        v3Json = JsonUtils.mergeAll(this.extraJson, v3Json);
                    }

                    if (useV3) {
                        // logExtra is added only when it is non-empty and no earlier step, such as
                        // the extraJson merge, already supplied that key.
                        if (!v3Json.has(LOG_EXTRA) && !TextUtils.isEmpty(logExtra)) {
                            v3Json.put(LOG_EXTRA, logExtra);
                        }
                        v3Json.put(COLUMN_MODEL_VERSION, VALUE_MODEL_VERSION3);
                    }
                }

                // Runs whether or not needSendLog is set. The V3 form carries extra as a string
                // together with logExtra and the model version. The other form nests extra as an
                // object under a single key.
                if (useV3) {
                    v3Extra.put(EXTRA, extra.toString());
                    if (!v3Extra.has(LOG_EXTRA) && !TextUtils.isEmpty(logExtra)) {
                        v3Extra.put(LOG_EXTRA, logExtra);
                    }
                    v3Extra.put(COLUMN_MODEL_VERSION, VALUE_MODEL_VERSION3);
                } else {
                    v3Extra.put(decrypt_string.decrypt(new int[] { 32500, 145, 140, 128, 134, 149}), extra);
                }

                if (!TextUtils.isEmpty(extTag)) {
                    v3Extra.putOpt(EVENT_TAG, extTag);
                }

                if (this.extraJson != null) {
                    // extra is replaced here, so the caller's object ends up nested inside it.
                    // Example: extra {"a":1}, useV3 false, no extTag and extraJson {"b":2} give
                    // extra {"b":2} plus the nesting key holding {"a":1}.
                    extra = JsonUtils.mergeAll(this.extraJson, v3Extra);
                } else {
                    extra = v3Extra;
                }

            } catch (Exception e) {
                // Any failure is logged and build() still returns a model. That model holds
                // whatever fields were set before the exception, so extra or v3Json may be only
                // partly converted.
                DownloadGlobals.getErrorHandler().logException(e, decrypt_string.decrypt(new int[] { 45655, 19, 56, 32, 57, 59, 56, 54, 51, 18, 33, 50, 57, 35, 26, 56, 51, 50, 59, 119, 53, 34, 62, 59, 51}));
            }

            return new DownloadEventModel(this);
        }
    }
}
