/*
 * Describes an interaction guide: its texts, color, sizes, level, style, threshold and a show
 * switch, plus an optional slide area, click area and show limit. Scalar values sit in fields set
 * through setters that return this. The areas and the limit wrap JSON objects, and Area reads its
 * four edge margins from its JSON on every call instead of caching them.
 */
package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/**
 * The interaction guide shown over an ad (slide/click hint): its look, size, thresholds and the
 * areas and limits it applies to. AdModel supplies the defaults when no guide config is set.
 */
public class GuideConfig {
    private int type;
    private String text;
    private String guideText;
    private String color;
    private int distance;
    private int width;
    private int height;
    private int bottomMargin;
    private int level;
    private int style;
    private float threshold;
    /**
     * This is the only field with a non-default start value, so a guide shows unless
     * setShowEnabled(false) is called.
     */
    private boolean showEnabled = true;
    /**
     * These three references stay null until their setters run, and the getters return them as
     * they are, so callers must check for null.
     */
    private Area slideArea;
    private Area clickArea;
    private Limit limit;

    /** A screen area (JSON form) in which the guide's gesture counts. */
    public static class Area {
        /**
         * May be null; the edge getters then return 0 instead of throwing.
         */
        private final JSONObject json;

        public Area(JSONObject json) {
            this.json = json;
        }

        public JSONObject toJson() {
            return json;
        }

        /** The area's margins (dp) from the view's left, top, right and bottom edges. */
        public int getLeft() {
            // optInt gives 0 for a missing key or for a value that cannot be read as an int. For
            // example, {"left":12} yields left 12 and top, right and bottom 0.
            return json == null ? 0 : json.optInt("left");
        }

        public int getTop() {
            return json == null ? 0 : json.optInt("top");
        }

        public int getRight() {
            return json == null ? 0 : json.optInt("right");
        }

        public int getBottom() {
            return json == null ? 0 : json.optInt("bottom");
        }
    }

    /** How often the guide may show (JSON form). */
    public static class Limit {
        /**
         * Kept only as JSON: no key of it is read here, and toJson returns the same object it was
         * given.
         */
        private final JSONObject json;

        public Limit(JSONObject json) {
            this.json = json;
        }

        public JSONObject toJson() {
            return json;
        }
    }

    public int getType() {
        return type;
    }

    public GuideConfig setType(int type) {
        this.type = type;
        return this;
    }

    public String getText() {
        return text;
    }

    public GuideConfig setText(String text) {
        this.text = text;
        return this;
    }

    public String getGuideText() {
        return guideText;
    }

    public GuideConfig setGuideText(String guideText) {
        this.guideText = guideText;
        return this;
    }

    public String getColor() {
        return color;
    }

    public GuideConfig setColor(String color) {
        this.color = color;
        return this;
    }

    public int getDistance() {
        return distance;
    }

    public GuideConfig setDistance(int distance) {
        this.distance = distance;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public GuideConfig setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public GuideConfig setHeight(int height) {
        this.height = height;
        return this;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public GuideConfig setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
        return this;
    }

    public int getLevel() {
        return level;
    }

    public GuideConfig setLevel(int level) {
        this.level = level;
        return this;
    }

    public int getStyle() {
        return style;
    }

    public GuideConfig setStyle(int style) {
        this.style = style;
        return this;
    }

    public float getThreshold() {
        return threshold;
    }

    /**
     * Stored as given, with no range check.
     */
    public GuideConfig setThreshold(float threshold) {
        this.threshold = threshold;
        return this;
    }

    public boolean isShowEnabled() {
        return showEnabled;
    }

    public GuideConfig setShowEnabled(boolean showEnabled) {
        this.showEnabled = showEnabled;
        return this;
    }

    public Area getSlideArea() {
        return slideArea;
    }

    public GuideConfig setSlideArea(Area slideArea) {
        this.slideArea = slideArea;
        return this;
    }

    public Area getClickArea() {
        return clickArea;
    }

    public GuideConfig setClickArea(Area clickArea) {
        this.clickArea = clickArea;
        return this;
    }

    public Limit getLimit() {
        return limit;
    }

    public GuideConfig setLimit(Limit limit) {
        this.limit = limit;
        return this;
    }
}
