/*
 * Collects one click in a ClickInfo through the nested Builder: the touch-down and touch-up
 * coordinates and times, the tapped widget's event data, the action text and id, and extra JSON.
 * Each coordinate setter writes its value twice, into the raw field here and into the matching
 * inherited position field, so both read the same number.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.component.adexpress.ItemEvent;

import org.json.JSONObject;

/**
 * A click in a rendered template: the touch points and times, the tapped widget's event data,
 * the action's text and id, and extra fields.
 */
public class ClickInfo extends ItemEvent {
    public float downRawX;
    public float downRawY;
    public float upRawX;
    public float upRawY;
    public JSONObject eventData;
    public String actionText;
    /**
     * Starts at -1 rather than 0, and keeps that value when the builder never calls setActionId.
     */
    public int actionId = -1;
    public JSONObject extra;

    public static class Builder {
        /**
         * Every setter changes this one instance, and build returns it without copying. Setters
         * called after build therefore alter the ClickInfo already handed out, so one Builder
         * should serve one click.
         */
        private final ClickInfo info = new ClickInfo();

        /**
         * Sets downRawX and the inherited downX together; for example, setDownRawX(120f) leaves
         * both at 120.
         */
        public Builder setDownRawX(float x) {
            info.downRawX = x;
            info.downX = x;
            return this;
        }

        public Builder setDownRawY(float y) {
            info.downRawY = y;
            info.downY = y;
            return this;
        }

        public Builder setUpRawX(float x) {
            info.upRawX = x;
            info.upX = x;
            return this;
        }

        public Builder setUpRawY(float y) {
            info.upRawY = y;
            info.upY = y;
            return this;
        }

        public Builder setDownTime(long time) {
            info.downTime = time;
            return this;
        }

        public Builder setUpTime(long time) {
            info.upTime = time;
            return this;
        }

        public Builder setEventData(JSONObject eventData) {
            info.eventData = eventData;
            return this;
        }

        public Builder setActionText(String actionText) {
            info.actionText = actionText;
            return this;
        }

        public Builder setActionId(int actionId) {
            info.actionId = actionId;
            return this;
        }

        public Builder setExtra(JSONObject extra) {
            info.extra = extra;
            return this;
        }

        public ClickInfo build() {
            return info;
        }
    }
}
