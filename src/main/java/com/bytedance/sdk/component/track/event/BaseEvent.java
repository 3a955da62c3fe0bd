package com.bytedance.sdk.component.track.event;

import com.bytedance.sdk.component.bridge.registry.MethodRegistry;
import com.bytedance.sdk.component.flow.core.ActionCallback;
import com.bytedance.sdk.component.flow.core.ParamInjector;
import com.bytedance.sdk.component.flow.core.action.ActionHandler;
import com.bytedance.sdk.component.track.callback.EventHandler;
import com.bytedance.sdk.component.track.callback.ListenerProvider;
import com.bytedance.sdk.component.track.callback.ResultListener;
import com.bytedance.sdk.openadsdk.core.config.AdDeepLink;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * An event routed by its name to the action registered in MethodRegistry, unless the provider's
 * event handler takes it first. Sending fills the action's fields from the extras and runs it; the
 * result listener hears the start and the end.
 */
public class BaseEvent {
    private final String name;
    private final JSONObject adData;
    private final AdDeepLink deepLink;
    private final Map<String, Object> extras;
    private final EventOption option = new EventOption();
    private ListenerProvider listenerProvider;

    public BaseEvent(String name, JSONObject adData, AdDeepLink deepLink, Map<String, Object> extras) {
        this.name = name;
        this.adData = adData;
        this.deepLink = deepLink;
        this.extras = extras == null ? new HashMap<String, Object>() : extras;
    }

    public void setListenerProvider(ListenerProvider provider) {
        this.listenerProvider = provider;
    }

    public EventOption getOption() {
        return option;
    }

    /** What the event asked for: the name it was routed by. */
    public Request getRequest() {
        return new Request(name);
    }

    /**
     * Runs the action. With no action under the name the event fails at once; true means an
     * action took it.
     */
    public boolean send() {
        final ResultListener listener = listenerProvider == null ? null : listenerProvider.getResultListener();
        if (listener != null) {
            listener.onStart(this);
        }
        EventHandler handler = listenerProvider == null ? null : listenerProvider.getEventHandler();
        if (handler != null && handler.handle(this)) {
            return true;
        }
        ActionHandler action = MethodRegistry.getInstance().get(name);
        Map<String, Object> dataToPass = new HashMap<>();
        if (action == null) {
            if (listener != null) {
                listener.onFailure(this, dataToPass);
            }
            return false;
        }
        Map<String, Object> slotData = new HashMap<>(extras);
        synchronized (action) {
            ParamInjector.inject(action, slotData);
            return action.handle(slotData, dataToPass, new ActionCallback() {
                @Override
                public void onSuccess(Map<String, Object> data) {
                    if (listener != null) {
                        listener.onSuccess(BaseEvent.this, data);
                    }
                }

                @Override
                public void onFailure(Map<String, Object> data) {
                    if (listener != null) {
                        listener.onFailure(BaseEvent.this, data);
                    }
                }
            });
        }
    }

    public static class Request {
        private final String url;

        Request(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
