/*
 * Collects an event's name, ad JSON, deep link, extras and callback through chained setters. build
 * then turns them into one BaseEvent and reports it to the callback.
 */
package com.bytedance.sdk.component.flow.core.event;

import com.bytedance.sdk.component.track.callback.EventCallback;
import com.bytedance.sdk.component.track.event.BaseEvent;
import com.bytedance.sdk.openadsdk.core.config.AdDeepLink;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds an event that runs the action registered under its name: the extras become the action's
 * data, the ad's JSON and report info travel with it.
 */
public class EventBuilder {
    private final String name;
    private JSONObject adData;
    private AdDeepLink deepLink;
    /**
     * Successive withExtras calls merge into this map. A repeated key keeps the last value, and a
     * null map adds nothing.
     */
    private final Map<String, Object> extras = new HashMap<>();
    private EventCallback callback;

    public EventBuilder(String name) {
        this.name = name;
    }

    public EventBuilder withAdData(JSONObject adData) {
        this.adData = adData;
        return this;
    }

    public EventBuilder withDeepLink(AdDeepLink deepLink) {
        this.deepLink = deepLink;
        return this;
    }

    public EventBuilder withExtras(Map<String, Object> values) {
        if (values != null) {
            extras.putAll(values);
        }
        return this;
    }

    public EventBuilder withCallback(EventCallback callback) {
        this.callback = callback;
        return this;
    }

    public BaseEvent build() {
        BaseEvent event = new BaseEvent(name, adData, deepLink, extras);
        // Without a callback nothing is reported. With one, the callback hears of the event first
        // and then of its option.
        if (callback != null) {
            callback.onEventCreated(event);
            callback.onOptionCreated(event.getOption());
        }
        return event;
    }
}
