/*
 * Wraps one TemplateInfo node and exposes its settings through typed getters. The constructor
 * copies the node's type code, suffix, name, style JSON and raw size, then picks the
 * AdTemplateConfig that many getters forward to. Some getters turn color strings into ARGB ints
 * through parseColor. getRenderType classifies the node from its source type string, type code and
 * banner id. selectSource can switch the backing config later, and its result tells whether the
 * getters have an object to read.
 */
package com.bytedance.sdk.component.adexpress.dynamic.config;

import android.graphics.Color;
import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.AdEnvironment;
import com.bytedance.sdk.component.adexpress.dynamic.util.SizeCalculator;
import com.bytedance.sdk.component.adexpress.util.DisplayUtils;
import com.common.decrypt_string;

import java.util.List;

import org.json.JSONObject;

public class DynamicAttributes {
    public int type;
    public String value;
    public String link;
    public JSONObject json;
    private String sizeValue;
    private AdTemplateConfig attributes;
    private TemplateInfo source;

    public DynamicAttributes(TemplateInfo source) {
        this.source = source;
        type = source.getTypeCode();
        value = source.getSuffix();
        link = source.getName();
        // The style JSON always comes from the layout, whatever config is chosen below.
        json = source.getLayout().getStyleJson();
        sizeValue = source.getValue();
        // Render mode 1 reads the parent config and any other mode reads the layout. Debug then
        // forces the layout whatever the mode.
        if (AdEnvironment.getRenderMode() == 1) {
            attributes = source.getParent();
        } else {
            attributes = source.getLayout();
        }

        if (AdEnvironment.isDebug()) {
            attributes = source.getLayout();
        }
    }

    /**
     * These getters cast to int, which drops any fractional part.
     */
    public int getMarginStart() {
        return (int) attributes.getOpacity();
    }

    public int getMarginTop() {
        return (int) attributes.getRotation();
    }

    public int getRepeatCount() {
        return (int) attributes.getScale();
    }

    public int getFontSize() {
        return (int) attributes.getRotationSpeed();
    }

    public int getStrokeColor() {
        return parseColor(attributes.getLabel());
    }

    public float getLineSpacing() {
        return attributes.getAlpha();
    }

    public String getName() {
        if (type == 0) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            } else {
                // For type 0 with an empty suffix, the text comes from the style JSON keyed by the
                // device language code; optString gives an empty string when that key is absent.
                return json.optString(DisplayUtils.getLanguageCode(AdEnvironment.getContext()));
            }
        }
        return decrypt_string.decrypt(new int[]{54918});
    }

    public int getGravityType() {
        String mainText = attributes.getMainText();
        // Each of three known main-text values maps to its own code: 17, 4 or 3. Anything else,
        // including null, maps to 2.
        return decrypt_string.decrypt(new int[]{23843, 79, 70, 69, 87}).equals(mainText) ? 17 : (decrypt_string.decrypt(new int[]{6975, 92, 90, 81, 75, 90, 77}).equals(mainText) ? 4 : (decrypt_string.decrypt(new int[]{562, 64, 91, 85, 90, 70}).equals(mainText) ? 3 : 2));
    }

    public int getGravity() {
        int type = getGravityType();
        // The result is an android.view.Gravity value. Code 4 gives CENTER (17) and code 3 gives
        // END (8388613). Every other code gives START (8388611), including 17 from getGravityType.
        return type == 4 ? 17 : (type == 3 ? 8388613 : 8388611);
    }

    public String getWidthValue() {
        if (type == 2 || type == 13) {
            return value;
        }
        // Only type codes 2 and 13 carry a width in value; other types get a fixed constant. The
        // height and link getters below follow the same pattern for their own type codes.
        return decrypt_string.decrypt(new int[]{48857});
    }

    public String getHeightValue() {
        if (type == 1 || type == 29) {
            return value;
        }
        return decrypt_string.decrypt(new int[]{50237});
    }

    public String getRawSize() {
        return sizeValue;
    }

    public double getAspectRatio() {
        if (type == 11) {
            try {
                double ratio = Double.parseDouble(value);
                // Outside debug the ratio is truncated, so "1.78" gives 1.0. Non-numeric text, or
                // any type other than 11, gives -1.
                return AdEnvironment.isDebug() ? ratio : (int) ratio;
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        return -1;
    }

    public double getStartDelay() {
        return attributes.getDelayMs();
    }

    public float getAnimationScale() {
        return attributes.getOffsetX();
    }

    public int getBackgroundColor() {
        return parseColor(attributes.getActionUrl());
    }

    public float getAnimationDuration() {
        return attributes.getSpeed();
    }

    public int getLineHeight() {
        return attributes.getOffset();
    }

    public int getPaddingStart() {
        return attributes.getLoopCount();
    }

    public boolean hasBorder() {
        return attributes.getShowClose();
    }

    public String getTypeName() {
        return attributes.getBgColor();
    }

    public void setAlpha(float alpha) {
        attributes.setOffsetX(alpha);
    }

    public boolean isBold() {
        return attributes.getClosable();
    }

    public int getMaxLines() {
        return attributes.getVariant();
    }

    public String getImageUrl() {
        return attributes.getBannerId();
    }

    public String getSubtitle() {
        return attributes.getSdkVersion();
    }

    public long getTimestamp() {
        return attributes.getTimestamp();
    }


    public int getRenderType() {
        String name = attributes.getBannerId();
        String type = source.getType();
        // The checks below run in priority order, and the first match wins. The source type string
        // is tested first, then the type code, then template matching, and last the banner id.
        if (decrypt_string.decrypt(new int[]{51019, 56, 32, 34, 59, 102, 60, 34, 63, 35, 102, 63, 34, 38, 46, 102, 56, 32, 34, 59, 102, 41, 63, 37}).equals(type) || decrypt_string.decrypt(new int[]{14834, 129, 153, 155, 130}).equals(type) || TextUtils.equals(decrypt_string.decrypt(new int[]{61408, 147, 139, 137, 144, 205, 151, 137, 148, 136, 205, 131, 143, 149, 142, 148, 132, 143,
                151, 142, 147, 205, 147, 139, 137, 144, 205, 130, 148, 142}), type)) {
            return 6;
        }
        if (decrypt_string.decrypt(new int[]{6725, 54, 46, 44, 53, 104, 50, 44, 49, 45, 104, 49, 44, 40, 32, 104, 38, 42, 48, 43, 49, 33, 42, 50, 43}).equals(type) || decrypt_string.decrypt(new int[]{26732, 31, 7, 5, 28, 65, 27, 5, 24, 4, 65, 24, 5, 1, 9}).equals(type)) {
            return 0;
        }


        // Type 10 combined with one particular source id returns 5 before any template matching is
        // tried.
        if (this.type == 10 && TextUtils.equals(attributes.getSourceId(), decrypt_string.decrypt(new int[]{29966, 109, 98, 103, 109, 101}))) {
            return 5;
        } else if (isMatchedTemplateType() && hasValueMarker()) {
            return 0;
        } else if (isMatchedTemplateType()) {
            return 7;
        } else if (decrypt_string.decrypt(new int[]{59949, 75, 72, 72, 73, 79, 76, 78, 70, 0, 73, 68, 94, 65, 68, 70, 72}).equals(source.getType())) {
            return 3;
        } else if (!TextUtils.isEmpty(name)) {
            if (name.equals(decrypt_string.decrypt(new int[]{45944, 22, 23, 22, 29}))) {
                return 0;
            } else if (name.equals(decrypt_string.decrypt(new int[]{38403, 117, 106, 103, 102, 108})) || (source.getTypeCode() == 7 && TextUtils.equals(name, decrypt_string.decrypt(new int[]{29225, 71, 70, 91, 68, 72, 69})))) {
                if (AdEnvironment.isDebug()) {
                    if (source.getLayout() != null && source.getLayout().getPinned()) {
                        return 11;
                    }
                }
                return 4;
            } else if (name.equals(decrypt_string.decrypt(new int[]{29225, 71, 70, 91, 68, 72, 69}))) {
                return 1;
            } else if (name.equals(decrypt_string.decrypt(new int[]{23648, 3, 18, 5, 1, 20, 9, 22, 5}))) {
                return 2;
            } else {
                // A banner id that matches none of the names above returns 2 only for one source
                // id, and 0 otherwise.
                String sourceId = attributes.getSourceId();
                if (decrypt_string.decrypt(new int[]{15771, 232, 247, 242, 255, 254}).equals(sourceId)) {
                    return 2;
                }
                return 0;
            }
        }
        return 0;
    }

    private boolean isMatchedTemplateType() {
        String thirdMatch = decrypt_string.decrypt(new int[]{9850, 22, 21, 29, 21, 27, 30});
        String secondMatch = decrypt_string.decrypt(new int[]{57813, 185, 186, 178, 186, 160, 187, 188, 186, 187});
        String firstMatch = decrypt_string.decrypt(new int[]{25556, 184, 187, 179, 187, 249, 161, 186, 189, 187, 186});
        if (AdEnvironment.isDebug()) {
            // In debug a substring match is enough; otherwise the type must equal one of the three
            // constants exactly.
            if (source.getType().contains(firstMatch) || source.getType().contains(secondMatch) || source.getType().contains(thirdMatch)) {
                return true;
            }
        }
        return firstMatch.equals(source.getType()) || secondMatch.equals(source.getType()) || thirdMatch.equals(source.getType());
    }

    public double getScale() {
        return attributes.getDuration();
    }

    public int getPaddingBottom() {
        return attributes.getDurationMs();
    }

    public int getPaddingRight() {
        return attributes.getIndex();
    }

    public int getMinWidth() {
        return attributes.getHeight();
    }

    public int getMinHeight() {
        return attributes.getPivotX();
    }

    public int getMaxHeight() {
        return attributes.getStartDelay();
    }

    public String getDescription() {
        return attributes.getTitleText();
    }

    public String getSourceName() {
        return attributes.getSourceId();
    }

    private boolean hasValueMarker() {
        if (AdEnvironment.isDebug()) {
            return false;
        }
        // Because && binds before ||, fallback text from SizeCalculator returns true even when
        // value is empty. Debug returns false before any of this is checked.
        return !TextUtils.isEmpty(value) && value.contains(decrypt_string.decrypt(new int[]{36323, 130, 135, 155, 217})) || SizeCalculator.hasFallbackText();
    }


    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.BLACK;
        }

        if (color.equals(decrypt_string.decrypt(new int[]{19582, 10, 12, 31, 16, 13, 14, 31, 12, 27, 16, 10}))) {
            return Color.TRANSPARENT;
        }

        // Hex forms with seven or nine characters go to Color.parseColor, which throws on bad hex
        // digits.
        if (color.charAt(0) == '#' && color.length() == 7) {
            return Color.parseColor(color);
        } else if (color.charAt(0) == '#' && color.length() == 9) {
            return Color.parseColor(color);
        } else {
            if (!color.startsWith(decrypt_string.decrypt(new int[]{4032, 178, 167, 162, 161}))) {
                return Color.BLACK;
            }
            // Only the text between the two delimiters is kept and then split. The closing
            // delimiter must be present, because an index of -1 makes substring throw.
            int startInd = color.indexOf(decrypt_string.decrypt(new int[]{7447, 63})) + 1;
            int endInd = color.indexOf(decrypt_string.decrypt(new int[]{38593, 232}));
            String argb[] = color.substring(startInd, endInd).split(decrypt_string.decrypt(new int[]{65425, 189}));
            if (argb == null) {
                return Color.BLACK;
            }
            try {
                if (argb != null && argb.length == 4) {
                    float r = Float.parseFloat(argb[0]);
                    float g = Float.parseFloat(argb[1]);
                    float b = Float.parseFloat(argb[2]);
                    float a = Float.parseFloat(argb[3]);
                    // The first three parts are used as whole 0–255 channels, and the fourth is an
                    // alpha from 0 to 1 that is rounded to a byte. For example, parts 255, 0, 0,
                    // 0.5 give alpha 128 and the color 0x80FF0000.
                    return (((int) (0.5f + a * 255.0f)) << 24) |
                            (((int) r) << 16) |
                            (((int) g) << 8) |
                            (((int) b)) | 0x00000000;
                }
                // A wrong part count returns opaque black, while a part that is not a number
                // returns transparent.
                return Color.BLACK;
            } catch (NumberFormatException e) {
                return Color.TRANSPARENT;
            }
        }
    }

    public static float[] parseFloatArray(String values) {
        // Parsing uses the same delimiter-and-split approach as parseColor. Exactly four parts are
        // parsed, and any other count gives all zeros; a non-numeric part throws
        // NumberFormatException to the caller.
        int startInd = values.indexOf(decrypt_string.decrypt(new int[]{5200, 120})) + 1;
        int endInd = values.indexOf(decrypt_string.decrypt(new int[]{54544, 57}));
        String nums[] = values.substring(startInd, endInd).split(decrypt_string.decrypt(new int[]{40764, 16}));
        if (nums != null && nums.length == 4) {
            return new float[]{
                    Float.parseFloat(nums[0]),
                    Float.parseFloat(nums[1]),
                    Float.parseFloat(nums[2]),
                    Float.parseFloat(nums[3])
            };
        } else {
            return new float[]{0, 0, 0, 0};
        }
    }

    /**
     * Unlike the constructor, this ignores debug mode. The getters dereference the chosen config
     * directly, so a false result means they must not be called.
     */
    public boolean selectSource(int renderMode) {
        if (source == null) {
            return false;
        }
        if (renderMode == 1) {
            attributes = source.getParent();
        } else {
            attributes = source.getLayout();
        }

        return attributes != null;
    }

    public boolean isSkippable() {
        return attributes.getPreload();
    }

    public int getClickAction() {
        return attributes.getRetryCount();
    }

    public int getFrameCount() {
        return attributes.getTtl();
    }

    public int getRetryCount() {
        return attributes.getViewport();
    }

    /**
     * This reads the same flag as isClickable.
     */
    public boolean isAvailable() {
        return attributes.getClickable();
    }

    public String getEndpoint() {
        return attributes.getVideoUrl();
    }

    public String getLinkUrl() {
        if (type == 29) {
            return link;
        }
        return decrypt_string.decrypt(new int[]{27892});
    }

    public List<String> getTags() {
        return attributes.getTags();
    }

    public boolean isDismissible() {
        return attributes.getReady();
    }

    public int getZIndex() {
        return attributes.getSafeMargin();
    }

    public int getRotation() {
        return attributes.getFillMode();
    }

    public int getColumnCount() {
        return attributes.getCols();
    }

    public boolean isClickable() {
        return attributes.getClickable();
    }

    public String getLabel() {
        return attributes.getFallbackUrl();
    }

    public String getIconUrl() {
        return attributes.getClickUrl();
    }

    public String getExtraInfo() {
        return attributes.getExtraInfo();
    }

    public boolean isMuted() {
        return attributes.getEnabled();
    }

    public boolean isLooping() {
        return attributes.getEndCard();
    }

    public String getCategory() {
        return attributes.getFooterText();
    }

    public int getSpacing() {
        return attributes.getLevel();
    }

    public int getMaxWidth() {
        return attributes.getRowCount();
    }

    public double getWeight() {
        return attributes.getEcpm();
    }

    public double getRatio() {
        return attributes.getCtrRate();
    }

    public int getStatus() {
        return attributes.getPadding();
    }

    public String getContentJson() {
        return attributes.getBlurUrl();
    }

    public String getLocale() {
        return attributes.getShape();
    }

    public boolean isTouchable() {
        return attributes.getForceRefresh();
    }

    public int getTouchSlop() {
        return attributes.getMaxLines();
    }

    public String getTemplateId() {
        return attributes.getBannerImage();
    }

    public int getOrientation() {
        return attributes.getRank();
    }

    public int getTextGravity() {
        return parseColor(attributes.getButtonText());
    }

    public boolean isEnabled() {
        return attributes.getHasPreview();
    }

    public int getLayoutType() {
        return attributes.getSortOrder();
    }

    public int getPriority() {
        return attributes.getMaxCount();
    }
}
