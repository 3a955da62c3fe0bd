package com.bytedance.sdk.component.adexpress.dynamic.config;

/**
 * One animation frame of a template widget, as parsed from its JSON. The effects read the same
 * fields under their own names: the name is the animation type, the interval the delay between
 * repeats, the direction the repeat mode and play direction, the timing function the
 * interpolator, the fill mode the fade mode, the origin the grow/flip/bounce mode, the colour the
 * view tag, start/end values the alpha percentages, scaleX/scaleY the start and end scale,
 * translateY the bounce distance, the degree the jitter amplitude and the angle the scale tag.
 */
public class AnimationConfig {
    private String name;
    private double duration;
    private double scaleX;
    private double scaleY;
    private String timingFunction;
    private double delay;
    private int iterationCount;
    private String direction;
    private double interval;
    private int angle;
    private long id;
    private int width;
    private int repeatCount;
    private int translateX;
    private int translateY;
    private String color;
    private String fillMode;
    private int startValue;
    private int endValue;
    private String origin;
    private int degree;

    public void setName(String name) {
        this.name = name;
    }

    public String getAnimationType() {
        return name;
    }

    public String getType() {
        return name;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setScaleX(double scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(double scaleY) {
        this.scaleY = scaleY;
    }

    public double getStartScale() {
        return scaleX;
    }

    public double getEndScale() {
        return scaleY;
    }

    public void setTimingFunction(String timingFunction) {
        this.timingFunction = timingFunction;
    }

    public String getInterpolator() {
        return timingFunction;
    }

    public double getDelay() {
        return delay;
    }

    public double getStartDelay() {
        return delay;
    }

    public void setDelay(double delay) {
        this.delay = delay;
    }

    public int getIterationCount() {
        return iterationCount;
    }

    public void setIterationCount(int iterationCount) {
        this.iterationCount = iterationCount;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getRepeatMode() {
        return direction;
    }

    public String getPlayDirection() {
        return direction;
    }

    public void setInterval(double interval) {
        this.interval = interval;
    }

    public double getRepeatDelay() {
        return interval;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public int getTagValue() {
        return angle;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public int getTranslateX() {
        return translateX;
    }

    public void setTranslateX(int translateX) {
        this.translateX = translateX;
    }

    public int getTranslateY() {
        return translateY;
    }

    public void setTranslateY(int translateY) {
        this.translateY = translateY;
    }

    public int getDistance() {
        return translateY;
    }

    public int getBounceDistance() {
        return translateY;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getTag() {
        return color;
    }

    public void setFillMode(String fillMode) {
        this.fillMode = fillMode;
    }

    public String getFadeMode() {
        return fillMode;
    }

    public int getStartAlpha() {
        return startValue;
    }

    public void setStartValue(int startValue) {
        this.startValue = startValue;
    }

    public int getEndAlpha() {
        return endValue;
    }

    public void setEndValue(int endValue) {
        this.endValue = endValue;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getGrowDirection() {
        return origin;
    }

    public String getFlipMode() {
        return origin;
    }

    public String getBounceType() {
        return origin;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public float getJitterAmplitude() {
        return degree;
    }
}
