/*
 * Carries the measurements of one click, gathered through a fluent Builder and turned into a
 * single JSONObject. Callers chain Builder setters under either naming scheme, then call build(),
 * which copies each Builder value into a PlayerStats field, often one whose name differs from the
 * Builder field it came from. toJson() then reads those fields back under keys produced by
 * decrypt_string.decrypt. The arrays and the SparseArray of FrameState values pass by reference
 * from Builder to the built object, and each toJson() call builds a fresh JSONObject.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.core.video.frame.FrameState;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayerStats {
    private final float alpha;
    private final int layoutType;
    private final int[] offsetRange;
    private final int[] durationRange;
    private final int[] sizeRange;
    private final int[] positionRange;
    private final int offset;
    private final long startTime;
    private final long endTime;
    private final float volume;
    private final float brightness;
    private final float speed;
    private final int width;
    private final int height;
    private final float ratio;
    private final float scale;
    private final String videoUrl;
    private final String coverUrl;
    private final String sourceTag;
    private final String title;
    private final int errorCode;

    private SparseArray<FrameState> frames;
    private int retryCount;
    private int startCount;
    private int endCount;
    private String tag;

    /**
     * Copies the Builder crosswise rather than name to name: Builder.alpha lands in scale,
     * Builder.endTime in startTime, Builder.count in layoutType, Builder.coverUrl in videoUrl and
     * Builder.videoUrl in title, among others. toJson() decides which value goes under which key
     * from these fields, so renaming or straightening one side alone changes the output. Arrays
     * and frames are kept by reference, so changing them after build() changes what toJson()
     * writes.
     */
    private PlayerStats(Builder builder) {
        this.sizeRange = builder.positionRange;
        this.positionRange = builder.sizeRange;
        this.durationRange = builder.pixelRange;
        this.offsetRange = builder.durationRange;
        this.scale = builder.alpha;
        this.speed = builder.scale;
        this.volume = builder.brightness;
        this.brightness = builder.volume;
        this.startTime = builder.endTime;
        this.endTime = builder.startTime;
        this.width = builder.width;
        this.height = builder.layoutType;
        this.offset = builder.offset;
        this.ratio = builder.ratio;
        this.videoUrl = builder.coverUrl;
        this.coverUrl = builder.title;
        this.sourceTag = builder.sourceTag;
        this.title = builder.videoUrl;
        this.layoutType = builder.count;
        this.alpha = builder.speed;
        this.errorCode = builder.errorCode;
        this.frames = builder.frames;

        this.retryCount = builder.retryCount;
        this.startCount = builder.startCount;
        this.tag = builder.tag;
        this.endCount = builder.endCount;
    }

    /**
     * Every setter stores one field and returns this, so calls chain and a later call for the same
     * field overwrites an earlier one; several public names reach the same field, e.g. setDensity,
     * density and ratio all write ratio.
     */
    public static class Builder {

        private SparseArray<FrameState> frames;

        /**
         * Unset times, coordinates, tool type and device id stay at -1 and are written as-is, so a
         * reader sees -1, or "-1.0" for the coordinates, rather than a missing key.
         */
        private long startTime = -1;
        private long endTime = -1;
        private float volume = -1;
        private float brightness = -1;
        private int width = -1;
        private int[] positionRange;
        private int[] sizeRange;
        private int[] pixelRange;
        private int layoutType = -1;
        /**
         * -1024 is the unset value for the input source and is written to JSON unchanged.
         */
        private int offset = -1024;

        /**
         * No initializer, so density, dpi and scaled density are 0 when never set and are then
         * written as 0.
         */
        float ratio;
        int count;
        float speed;
        private int[] durationRange;
        private String coverUrl;
        private String title;
        private String videoUrl;
        private String sourceTag;
        /**
         * These defaults match the checks in toJson(), so a record built without clicked(),
         * shown() or clickAreaType() carries none of those keys; passing -1 explicitly has the
         * same effect.
         */
        private int retryCount = -1;
        private int startCount = -1;
        private int endCount = -1;

        /**
         * Written only alongside endCount, so a clickCount() value is dropped from the JSON unless
         * clickAreaType() or endCount() is also set.
         */
        private String tag;

        private int errorCode;
        private float scale = -1;
        private float alpha = -1;


        /** The setters under the set- names some callers use; the density, dpi and scaled density travel in ratio, count and speed. */
        public Builder setAlpha(float v) { return alpha(v); }
        public Builder setScale(float v) { return scale(v); }
        public Builder setBrightness(float v) { return brightness(v); }
        public Builder setVolume(float v) { return volume(v); }
        public Builder setEndTime(long v) { return endTime(v); }
        public Builder setStartTime(long v) { return startTime(v); }
        public Builder setWidth(int v) { return width(v); }
        public Builder setLayoutType(int v) { return layoutType(v); }
        public Builder setOffset(int v) { return offset(v); }
        public Builder setErrorCode(int v) { return errorCode(v); }
        public Builder setCount(int v) { return count(v); }
        public Builder setRatio(float v) { return ratio(v); }
        public Builder setSpeed(float v) { return speed(v); }
        public Builder setDensity(float v) { return ratio(v); }
        public Builder setDpi(int v) { return count(v); }
        public Builder setScaledDensity(float v) { return speed(v); }

        /**
         * The setters under a click's names (BaseClickEvent). The touch goes where the template click view
         * (TouchClickView) puts it: down x/y and up x/y in alpha, scale, brightness and volume, down and up time in
         * endTime and startTime, tool type in width, device id in layoutType, SDK state in errorCode; density, dpi and
         * scaled density as above. The view ranges, input source, touch points, source and the click counters have
         * no such precedent and take the remaining fields in their order.
         */
        public Builder downX(float v) { return alpha(v); }
        public Builder downY(float v) { return scale(v); }
        public Builder upX(float v) { return brightness(v); }
        public Builder upY(float v) { return volume(v); }
        public Builder downTime(long v) { return endTime(v); }
        public Builder upTime(long v) { return startTime(v); }
        public Builder targetLocation(int[] v) { return positionRange(v); }
        public Builder otherLocation(int[] v) { return sizeRange(v); }
        public Builder targetSize(int[] v) { return durationRange(v); }
        public Builder otherSize(int[] v) { return pixelRange(v); }
        public Builder toolType(int v) { return width(v); }
        public Builder deviceId(int v) { return layoutType(v); }
        public Builder inputSource(int v) { return offset(v); }
        public Builder touchPoints(SparseArray<FrameState> v) { return frames(v); }
        public Builder sdkState(int v) { return errorCode(v); }
        public Builder source(String v) { return sourceTag(v); }
        public Builder density(float v) { return ratio(v); }
        public Builder densityDpi(int v) { return count(v); }
        public Builder scaledDensity(float v) { return speed(v); }
        public Builder clicked(int v) { return retryCount(v); }
        public Builder shown(int v) { return startCount(v); }
        public Builder clickAreaType(int v) { return endCount(v); }
        /**
         * Stored as its decimal string, e.g. 3 becomes "3", so it reaches the JSON as a string,
         * not a number.
         */
        public Builder clickCount(int v) { return tag(String.valueOf(v)); }

        public Builder ratio(float ratio) {
            this.ratio = ratio;
            return this;
        }

        public Builder count(int count) {
            this.count = count;
            return this;
        }

        public Builder speed(float speed) {
            this.speed = speed;
            return this;
        }

        public Builder errorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder frames(SparseArray<FrameState> frames) {
            this.frames = frames;
            return this;
        }


        public Builder startTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder endTime(long endTime) {
            this.endTime = endTime;
            return this;
        }


        public Builder volume(float volume) {
            this.volume = volume;
            return this;
        }

        public Builder brightness(float brightness) {
            this.brightness = brightness;
            return this;
        }

        public Builder scale(float scale) {
            this.scale = scale;
            return this;
        }

        public Builder alpha(float alpha) {
            this.alpha = alpha;
            return this;
        }

        public Builder durationRange(int[] range) {
            this.durationRange = range;
            return this;
        }

        public Builder positionRange(int[] range) {
            this.positionRange = range;
            return this;
        }

        public Builder sizeRange(int[] range) {
            this.sizeRange = range;
            return this;
        }

        public Builder pixelRange(int[] range) {
            this.pixelRange = range;
            return this;
        }


        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder layoutType(int layoutType) {
            this.layoutType = layoutType;
            return this;
        }

        public Builder offset(int offset) {
            this.offset = offset;
            return this;
        }

        public Builder coverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder videoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }

        public Builder sourceTag(String sourceTag) {
            this.sourceTag = sourceTag;
            return this;
        }

        public Builder retryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder startCount(int startCount) {
            this.startCount = startCount;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder endCount(int endCount) {
            this.endCount = endCount;
            return this;
        }

        /**
         * Leaves the Builder's values in place, so further setter calls and another build() give a
         * second record that still shares any arrays not replaced.
         */
        public PlayerStats build() {
            return new PlayerStats(this);
        }
    }

    /**
     * Writes into a new object in a fixed order: the four ranges, then a nested object with
     * errorCode and the frame array, then the scalar and string fields, then the optional
     * counters. An exception part way, such as putOpt rejecting a NaN or infinite ratio or alpha,
     * is swallowed, and the caller gets the keys written up to that point.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Each range is written only when it holds exactly two values
            if (sizeRange != null && sizeRange.length == 2) {
                // Holds the targetLocation() array; e.g. {40, 120} writes 40 and 120 under two
                // separate keys.
                json.putOpt(decrypt_string.decrypt(new int[]{52974, 143, 138, 177, 150}), sizeRange[0])
                        .putOpt(decrypt_string.decrypt(new int[]{19000, 89, 92, 103, 65}), sizeRange[1]);
            }
            if (positionRange != null && positionRange.length == 2) {
                // Holds the otherLocation() array.
                json.putOpt(decrypt_string.decrypt(new int[]{36823, 160, 190, 179, 163, 191}), positionRange[0])
                        .putOpt(decrypt_string.decrypt(new int[]{43630, 6, 11, 7, 9, 6, 26}), positionRange[1]);
            }
            if (offsetRange != null && offsetRange.length == 2) {
                // Holds the targetSize() array.
                json.putOpt(decrypt_string.decrypt(new int[]{27247, 13, 26, 27, 27, 0, 1, 48, 23}), offsetRange[0])
                        .putOpt(decrypt_string.decrypt(new int[]{25953, 3, 20, 21, 21, 14, 15, 62, 24}), offsetRange[1]);

            }
            if (durationRange != null && durationRange.length == 2) {
                // Holds the otherSize() array.
                json.putOpt(decrypt_string.decrypt(new int[]{27229, 63, 40, 41, 41, 50, 51, 2, 42, 52, 57, 41, 53}), durationRange[0])
                        .putOpt(decrypt_string.decrypt(new int[]{60464, 82, 69, 68, 68, 95, 94, 111, 88, 85, 89, 87, 88, 68}), durationRange[1]);
            }


            // The array is created even when frames is null, so with no frames the nested object
            // gets an empty array instead of nothing.
            JSONObject framesJson = new JSONObject();
            JSONArray array = new JSONArray();
            if (frames != null) {
                // SparseArray indexes run in ascending key order, so frames appear sorted by key,
                // not by insertion order.
                for (int i = 0; i < frames.size(); i++) {
                    FrameState frame = frames.valueAt(i);
                    // A null entry is skipped, so the array can be shorter than frames.size();
                    // three entries with one null give two objects.
                    if (frame == null) continue;
                    JSONObject fj = new JSONObject();
                    // Any of these four that is a null object is left out of that frame's entry,
                    // since putOpt skips null values.
                    fj.putOpt(decrypt_string.decrypt(new int[]{60368, 182, 191, 162, 179, 181}), frame.name)
                            .putOpt(decrypt_string.decrypt(new int[]{55088, 93, 66}), frame.id)
                            .putOpt(decrypt_string.decrypt(new int[]{57600, 112, 104, 97, 115, 101}), frame.state)
                            .putOpt(decrypt_string.decrypt(new int[]{65177, 237, 234}), frame.duration);
                    array.put(fj);
                }
            }
            // errorCode sits inside the nested object, not at the top level, and is 0 when never
            // set.
            framesJson.putOpt(decrypt_string.decrypt(new int[]{47129, 127, 109, 122}), errorCode)
                    .putOpt(decrypt_string.decrypt(new int[]{29782, 63, 56, 48, 57}), array);

            // One chain, so an exception from any link skips all later links. The four coordinates
            // go in as strings via Float.toString, e.g. 12.5f becomes "12.5"; ratio and alpha go
            // in as numbers. startTime carries the downTime() value and endTime the upTime()
            // value. The last four strings come from the Builder's coverUrl, title, sourceTag and
            // videoUrl in that order, and any left null is omitted.
            json.putOpt(decrypt_string.decrypt(new int[]{27344, 180, 191, 167, 190, 143, 168}), Float.toString(scale))
                    .putOpt(decrypt_string.decrypt(new int[]{37622, 146, 153, 129, 152, 169, 143}), Float.toString(speed))
                    .putOpt(decrypt_string.decrypt(new int[]{63194, 175, 170, 133, 162}), Float.toString(volume))
                    .putOpt(decrypt_string.decrypt(new int[]{58559, 202, 207, 224, 198}), Float.toString(brightness))
                    .putOpt(decrypt_string.decrypt(new int[]{20120, 252, 247, 239, 246, 199, 236, 241, 245, 253}), startTime)
                    .putOpt(decrypt_string.decrypt(new int[]{45630, 75, 78, 97, 74, 87, 83, 91}), endTime)
                    .putOpt(decrypt_string.decrypt(new int[]{34419, 7, 28, 28, 31, 39, 10, 3, 22}), width)
                    .putOpt(decrypt_string.decrypt(new int[]{56676, 0, 1, 18, 13, 7, 1, 45, 0}), height)
                    .putOpt(decrypt_string.decrypt(new int[]{34617, 74, 86, 76, 75, 90, 92}), offset)
                    .putOpt(decrypt_string.decrypt(new int[]{50133, 177, 176, 187, 166, 188, 161, 172}), ratio)
                    .putOpt(decrypt_string.decrypt(new int[]{51459, 103, 102, 109, 112, 106, 119, 122, 71, 115, 106}), layoutType)
                    .putOpt(decrypt_string.decrypt(new int[]{25642, 89, 73, 75, 70, 79, 110, 79, 68, 89, 67, 94, 83}), alpha)
                    .putOpt(decrypt_string.decrypt(new int[]{43246, 136, 154}), framesJson)
                    .putOpt(decrypt_string.decrypt(new int[]{61247, 92, 83, 86, 92, 84, 96, 94, 77, 90, 94, 96, 75, 70, 79, 90}), videoUrl)
                    .putOpt(decrypt_string.decrypt(new int[]{26178, 35, 48, 39, 35, 22, 59, 50, 39}), coverUrl)
                    .putOpt(decrypt_string.decrypt(new int[]{52953, 171, 188, 186, 173, 144, 183, 191, 182}), sourceTag)
                    .putOpt(decrypt_string.decrypt(new int[]{60745, 42, 37, 32, 42, 34, 22, 40, 59, 44, 40, 22, 32, 45}), title);
            // -1 marks an unset counter, which is left out
            if (retryCount != -1) {
                // retryCount holds the clicked() value.
                json.putOpt(decrypt_string.decrypt(new int[]{19003, 82, 93, 100, 72, 83, 90, 80, 94}), retryCount);
            }
            if (startCount != -1) {
                // startCount holds the shown() value.
                json.putOpt(decrypt_string.decrypt(new int[]{52327, 14, 1, 56, 19, 16, 14, 20, 19}), startCount);
            }
            if (endCount != -1) {
                // endCount holds the clickAreaType() value; tag, the clickCount() string, is
                // written only here and is skipped when null.
                json.putOpt(decrypt_string.decrypt(new int[]{53872, 20, 0, 17, 47, 0, 31, 3, 25, 4, 25, 31, 30}), endCount)
                        .putOpt(decrypt_string.decrypt(new int[]{1861, 33, 53, 36, 26, 53, 44, 33}), tag);
            }


        } catch (Exception ignore) {
        }
        // Returned even after a swallowed exception, so the result can be empty or partial but is
        // never null.
        return json;
    }

}
