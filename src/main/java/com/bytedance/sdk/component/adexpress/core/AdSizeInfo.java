package com.bytedance.sdk.component.adexpress.core;

/**
 * The result of laying out a rendered ad: whether it succeeded and is visible, its size in dp,
 * and a code with a message.
 */
public class AdSizeInfo {
    private boolean success;
    private boolean visible;
    private double width;
    private double height;
    private int code;
    private String message;
    private int renderType;

    public boolean isSuccess() {
        return success;
    }

    public AdSizeInfo setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }

    public AdSizeInfo setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public double getWidth() {
        return width;
    }

    public AdSizeInfo setWidth(double width) {
        this.width = width;
        return this;
    }

    public double getHeight() {
        return height;
    }

    public AdSizeInfo setHeight(double height) {
        this.height = height;
        return this;
    }

    public int getCode() {
        return code;
    }

    public int getErrorCode() {
        return code;
    }

    public AdSizeInfo setCode(int code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMsg() {
        return message;
    }

    public AdSizeInfo setMessage(String message) {
        this.message = message;
        return this;
    }

    /** How the ad was rendered (the ad model's render type). */
    public int getRenderType() {
        return renderType;
    }

    public AdSizeInfo setRenderType(int renderType) {
        this.renderType = renderType;
        return this;
    }
}
