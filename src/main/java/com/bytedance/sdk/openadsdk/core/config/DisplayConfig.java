/*
 * Holds display settings for one view: title, text, colour, durations, sizes, position and a type
 * number. Two nested classes read a single value and a set of size bounds from JSON. Setters apply
 * fallbacks: an empty title or text picks a fixed string by type, an unparsable colour reverts to
 * a fixed colour, and an out-of-range duration becomes 5. setTitle and setText branch on the
 * stored type, so the type must be set first for the type-specific fallback to apply. getType and
 * getTitle consult SdkSettings on each call and, for types 4 and 7, overwrite the stored value
 * when that type is reported unsupported.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.graphics.Color;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;
import com.common.decrypt_string;

import org.json.JSONObject;

public class DisplayConfig {
    private String title;
    private int skipTime;
    private int height;
    private int width;
    private int delay;
    private int maxDuration;
    private int type;
    /**
     * Replaced only by a string that Color.parseColor accepts, or by the fallback in setBgColor.
     */
    private String bgColor = decrypt_string.decrypt(new int[]{51968, 35, 48, 48, 56, 68, 69, 65});
    private int position;
    /**
     * Kept when setText receives an empty string while the type is other than 4, 5 or 7.
     */
    private String text = decrypt_string.decrypt(new int[]{31326, 68327, 76709, 73147, 68949});
    private int orientation;

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    private ValueSetting videoConfig;
    private ValueSetting imageConfig;
    private SizeLimits sizeLimits;
    /**
     * Set to true by setTitle on an empty title and never reset, so one empty call marks the
     * object even if a real title is set later.
     */
    private boolean fallbackUsed = false;

    /**
     * For types 4 and 7, asks SdkSettings on every call whether the type is supported and, if not,
     * overwrites the stored title with a fixed string; a later setTitle is needed to restore a
     * custom one. The check reads the type field directly, so once getType has downgraded the type
     * to 0 this replacement no longer happens.
     */
    public String getTitle() {
        if (type == 4) {
            if (!SdkSettings.getInstance().isTypeFourSupported(AppContext.getContext())) {
                title = decrypt_string.decrypt(new int[]{17454, 78999, 71125, 117213, 117570, 116189, 118728, 74987, 121947, 75320, 81666, 68135, 74135, 72378, 78086});
            }
        } else if (type == 7) {
            if (!SdkSettings.getInstance().isTypeSevenSupported(AppContext.getContext())) {
                title = decrypt_string.decrypt(new int[]{17454, 78999, 71125, 117213, 117570, 116189, 118728, 74987, 121947, 75320, 81666, 68135, 74135, 72378, 78086});
            }
        }
        return title;
    }

    public boolean isFallbackUsed() {
        return this.fallbackUsed;
    }

    /**
     * Reads the type field, so calling this before setType picks the fallback for whatever type is
     * stored then; with the initial 0 that is the last branch.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            this.fallbackUsed = true;
            // an empty title falls back to a default chosen by type
            if (type == 3) {
                this.title = decrypt_string.decrypt(new int[]{1537, 101362, 100717, 100338, 101863, 91844, 106100, 91159, 97581, 83976, 91064, 88213, 95017});
            } else if (type == 4) {
                this.title = decrypt_string.decrypt(new int[]{40752, 118141, 114864, 70870, 131061, 67397, 130342, 123932, 119097, 129673, 115108, 125464});
            } else if (type == 5 || type == 7) {
                this.title = decrypt_string.decrypt(new int[]{40752, 118141, 114864, 70870, 131061, 67397, 130342, 123932, 119097, 129673, 115108, 125464});
            } else {
                this.title = decrypt_string.decrypt(new int[]{37391, 123574, 115700, 73724, 73059, 70652, 72169, 127690, 68218, 127001, 125219, 121862, 128950, 117915, 124711});
            }
        } else {
            this.title = title;
        }
    }

    public int getSkipTime() {
        return skipTime;
    }

    public void setSkipTime(int skipTime) {
        this.skipTime = skipTime;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Keeps a value only if it is strictly between 0 and getMaxLimit; anything else, including 0,
     * negatives and the limit itself, becomes 5. With a limit of 640, 30 is kept, while 640 and -1
     * both store 5.
     */
    public void setMaxDuration(int maxDuration) {
        if (maxDuration > 0 && maxDuration < getMaxLimit()) {
            this.maxDuration = maxDuration;
        } else {
            this.maxDuration = 5;
        }
    }

    public int getMaxDuration() {
        return this.maxDuration;
    }

    /**
     * A type 4 or 7 reported unsupported is written back as 0. The downgrade therefore persists
     * for later calls and for setTitle and setText, which read the field directly.
     */
    public int getType() {
        if (type == 4) {
            if (!SdkSettings.getInstance().isTypeFourSupported(AppContext.getContext())) {
                type = 0;
            }
        } else if (type == 7) {
            if (!SdkSettings.getInstance().isTypeSevenSupported(AppContext.getContext())) {
                type = 0;
            }
        }
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBgColor() {
        return bgColor;
    }

    /**
     * Color.parseColor serves only as a validator: its result is discarded and the original string
     * is stored. Any Throwable from parsing sends the field to a fixed fallback colour.
     */
    public void setBgColor(String color) {
        try {
            Color.parseColor(color);
            bgColor = color;
        } catch (Throwable t) {
            bgColor = decrypt_string.decrypt(new int[]{41659, 152, 139, 139, 131, 255, 254, 250});
        }
    }

    public String getText() {
        return text;
    }

    /**
     * An empty text with type 4, 5 or 7 takes a fixed string for that type; with any other type
     * the call changes nothing and the previous text stays.
     */
    public void setText(String text) {
        if (TextUtils.isEmpty(text)) {
            if (type == 7) {
                this.text = decrypt_string.decrypt(new int[]{28643, 69006, 81227, 69032, 67801});
            } else if (type == 5) {
                this.text = decrypt_string.decrypt(new int[]{25511, 79798, 77229, 68982, 78095});
            } else if (type == 4) {
                this.text = decrypt_string.decrypt(new int[]{12533, 87218, 98037, 87218});
            }
        } else {
            this.text = text;
        }
    }

    /**
     * Each call replaces the previous ValueSetting; 14 applies when the object lacks the key.
     */
    public void setVideoConfig(JSONObject jsonObject) {
        videoConfig = new ValueSetting(jsonObject, 14);
    }

    /**
     * Default 20 applies only when the object exists but lacks the key; a null object keeps the
     * field's initial 14.
     */
    public void setImageConfig(JSONObject jsonObject) {
        imageConfig = new ValueSetting(jsonObject, 20);
    }

    public ValueSetting getVideoConfig() {
        return videoConfig;
    }

    public ValueSetting getImageConfig() {
        return imageConfig;
    }

    /**
     * renderControl 2 switches the minimum-size defaults to 40 by 20; any other value uses 150 by
     * 40.
     */
    public void setSizeLimits(JSONObject jsonObject, int renderControl) {
        sizeLimits = new SizeLimits(jsonObject, renderControl);
    }

    public SizeLimits getSizeLimits() {
        return sizeLimits;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Screen height passed through DisplayUtils.pxToDp; it bounds maxDuration and both minimum
     * sizes.
     */
    private int getMaxLimit() {
        int height = DisplayUtils.getScreenHeight(AppContext.getContext());
        return DisplayUtils.pxToDp(AppContext.getContext(), height);
    }

    /**
     * Screen width converted the same way; it bounds both maximum sizes.
     */
    private int getMaxSize() {
        int width = DisplayUtils.getScreenWidth(AppContext.getContext());
        return DisplayUtils.pxToDp(AppContext.getContext(), width);
    }

    /**
     * Inner, non-static class, so it is created through a DisplayConfig instance; holds one
     * integer read from a single key.
     */
    public class ValueSetting {
        int value = 14;

        public ValueSetting(JSONObject json, int defaultValue) {
            if (json == null) {
                return;
            }
            // optInt returns defaultValue both for a missing key and for a value it cannot read as
            // a number.
            value = json.optInt(decrypt_string.decrypt(new int[]{42690, 164, 173, 172, 182, 157, 177, 171, 184, 167}), defaultValue);
        }

        /**
         * A failed put is ignored and an empty object is returned.
         */
        public JSONObject toJson() {
            JSONObject result = new JSONObject();
            try {
                result.put(decrypt_string.decrypt(new int[]{7047, 225, 232, 233, 243, 216, 244, 238, 253, 226}), value);
            } catch (Exception e) {
            }
            return result;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Non-static so the constructor can call the enclosing getMaxSize and getMaxLimit; the
     * initialisers are the values used when no JSON is given and renderControl is not 2.
     */
    public class SizeLimits {
        int maxWidth = 30;
        int maxHeight = 30;
        int minWidth = 150;
        int minHeight = 40;

        /**
         * Each value is read with its default and reset to that default when negative or above its
         * screen bound: maximums against screen width, minimums against screen height. With
         * renderControl 2 and a height limit of 700, a min width of 800 becomes 40, while 0 is
         * kept.
         */
        public SizeLimits(JSONObject json, int renderControl) {
            if (json == null) {
                if (renderControl == 2) {
                    minWidth = 40;
                    minHeight = 20;
                }
                return;
            }
            maxWidth = json.optInt(decrypt_string.decrypt(new int[]{26124, 96, 105, 106, 120, 83, 97, 109, 126, 107, 101, 98}), 30);
            if (maxWidth < 0 || maxWidth > getMaxSize()) {
                maxWidth = 30;
            }
            maxHeight = json.optInt(decrypt_string.decrypt(new int[]{32247, 133, 158, 144, 159, 131, 168, 154, 150, 133, 144, 158, 153}), 30);
            if (maxHeight < 0 || maxHeight > getMaxSize()) {
                maxHeight = 30;
            }
            String minHeightKey = decrypt_string.decrypt(new int[]{38204, 94, 83, 72, 72, 83, 81, 99, 81, 93, 78, 91, 85, 82});
            String minWidthKey = decrypt_string.decrypt(new int[]{10633, 253, 230, 249, 214, 228, 232, 251, 238, 224, 231});
            if (renderControl == 2) {
                minWidth = json.optInt(minWidthKey, 40);
                if (minWidth < 0 || minWidth > getMaxLimit()) {
                    minWidth = 40;
                }
                minHeight = json.optInt(minHeightKey, 20);
                if (minHeight < 0 || minHeight > getMaxLimit()) {
                    minHeight = 20;
                }
            } else {
                minWidth = json.optInt(minWidthKey, 150);
                if (minWidth < 0 || minWidth > getMaxLimit()) {
                    minWidth = 150;
                }
                minHeight = json.optInt(minHeightKey, 40);
                if (minHeight < 0 || minHeight > getMaxLimit()) {
                    minHeight = 40;
                }
            }
        }

        public int getMaxWidth() {
            return maxWidth;
        }

        public int getMaxHeight() {
            return maxHeight;
        }

        public int getMinWidth() {
            return minWidth;
        }

        public int getMinHeight() {
            return minHeight;
        }

        /**
         * Each put has its own try; a failure on any of the first three returns the object built
         * so far.
         */
        public JSONObject toJson() {
            JSONObject result = new JSONObject();
            try {
                result.put(decrypt_string.decrypt(new int[]{53741, 129, 136, 139, 153, 178, 128, 140, 159, 138, 132, 131}), 30);
            } catch (Exception e) {
                return result;
            }
            try {
                result.put(decrypt_string.decrypt(new int[]{26098, 128, 155, 149, 154, 134, 173, 159, 147, 128, 149, 155, 156}), 30);
            } catch (Exception e) {
                return result;
            }
            try {
                result.put(decrypt_string.decrypt(new int[]{54253, 153, 130, 157, 178, 128, 140, 159, 138, 132, 131}), 150);
            } catch (Exception e) {
                return result;
            }
            try {
                result.put(decrypt_string.decrypt(new int[]{15601, 147, 158, 133, 133, 158, 156, 174, 156, 144, 131, 150, 152, 159}), 40);
            } catch (Exception e) {
            }
            return result;
        }
    }

}
