/*
 * Records one ad click as a mutable bean: setters fill in positions in view and raw screen
 * coordinates, down and up times, device, tool, input source and text labels, and getters read
 * them back. isValidClick combines the enabled flag with the two times to decide whether the click
 * counts. The touch-point array and the key view id list are handed out by reference, so callers
 * change this event's own state through them. Unset numbers stay 0 and unset references stay null,
 * except touchInfo and keyViewIds, which start empty.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.util.SparseArray;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.video.frame.FrameState;

import java.util.ArrayList;
import java.util.List;

/**
 * The touch that made an ad click: where and when the finger went down and up (view and raw screen coordinates),
 * the device, tool and input source, the touch records, the clicked and other views, the click area and count,
 * and the click's labels (tag, key, name) and key view ids that the click checks read.
 */
public class RewardEvent {
    /**
     * View-relative coordinates; the Raw fields below hold the same points in screen coordinates.
     */
    private float downX;
    private float downY;
    private float upX;
    private float upY;
    private float downRawX;
    private float downRawY;
    private float upRawX;
    private float upRawY;
    private float lastRawX;
    private float lastRawY;
    /**
     * downTime and upTime feed isValidClick; a downTime of 0 counts as no recorded down, since the
     * check needs downTime > 0.
     */
    private long downTime;
    private long upTime;
    private int toolType;
    private int deviceId;
    private int source;
    private boolean touched;
    private boolean enabled;
    private boolean visible;
    /**
     * Starts empty rather than null; setTouchInfo may replace it with any array, including null,
     * and getTouchPoints returns whichever one is held.
     */
    private SparseArray<FrameState> touchInfo = new SparseArray<>();
    private View targetView;
    private View otherView;
    private int clickAreaType;
    private int clickCount;
    /**
     * Final and returned directly by getKeyViewIds, so callers add ids to this list in place.
     */
    private final List<Integer> keyViewIds = new ArrayList<>();
    private String tag;
    private String key;
    private String name;

    /** A click that counts: one marked valid, or a touch that went down and then up. */
    public boolean isValidClick() {
        // Example: downTime 100 with upTime 140 passes, and so does upTime equal to downTime;
        // upTime 0 fails unless enabled is true, which skips the time check entirely.
        return enabled || (downTime > 0 && upTime >= downTime);
    }

    /**
     * Setting true makes isValidClick return true whatever the times hold.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public float getDownX() {
        return downX;
    }

    public void setDownX(float downX) {
        this.downX = downX;
    }

    public float getDownY() {
        return downY;
    }

    public void setDownY(float downY) {
        this.downY = downY;
    }

    public float getUpX() {
        return upX;
    }

    public void setUpX(float upX) {
        this.upX = upX;
    }

    public float getUpY() {
        return upY;
    }

    public void setUpY(float upY) {
        this.upY = upY;
    }

    public float getDownRawX() {
        return downRawX;
    }

    public void setDownRawX(float downRawX) {
        this.downRawX = downRawX;
    }

    public float getDownRawY() {
        return downRawY;
    }

    public void setDownRawY(float downRawY) {
        this.downRawY = downRawY;
    }

    public float getUpRawX() {
        return upRawX;
    }

    public void setUpRawX(float upRawX) {
        this.upRawX = upRawX;
    }

    public float getUpRawY() {
        return upRawY;
    }

    public void setUpRawY(float upRawY) {
        this.upRawY = upRawY;
    }

    public void setLastRawX(float lastRawX) {
        this.lastRawX = lastRawX;
    }

    public void setLastRawY(float lastRawY) {
        this.lastRawY = lastRawY;
    }

    public long getDownTime() {
        return downTime;
    }

    public void setDownTime(long downTime) {
        this.downTime = downTime;
    }

    public long getUpTime() {
        return upTime;
    }

    public void setUpTime(long upTime) {
        this.upTime = upTime;
    }

    public int getToolType() {
        return toolType;
    }

    public void setToolType(int toolType) {
        this.toolType = toolType;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Reads the field that setSource writes.
     */
    public int getInputSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setTouched(boolean touched) {
        this.touched = touched;
    }

    public SparseArray<FrameState> getTouchPoints() {
        return touchInfo;
    }

    /**
     * Keeps the passed array itself rather than copying its entries, so later changes to that
     * array show through getTouchPoints.
     */
    public void setTouchInfo(SparseArray<FrameState> touchInfo) {
        this.touchInfo = touchInfo;
    }

    public View getTargetView() {
        return targetView;
    }

    public View getOtherView() {
        return otherView;
    }

    public int getClickAreaType() {
        return clickAreaType;
    }

    public int getClickCount() {
        return clickCount;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public List<Integer> getKeyViewIds() {
        return keyViewIds;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
