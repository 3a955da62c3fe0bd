package com.xiaomi.ad.mediation.sdk;

/**
 * Named widget events of a template ({"name": ...} in a widget's events), fired when the widget
 * is tapped.
 */
public interface AdEventListener {
    /** The event's name as the template gives it. */
    class AdEventType {
        private final String name;

        public AdEventType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
