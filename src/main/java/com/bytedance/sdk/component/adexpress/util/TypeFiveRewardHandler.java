package com.bytedance.sdk.component.adexpress.util;

/**
 * Kinds of WebView resources served from the template cache.
 */
public class TypeFiveRewardHandler {

    public enum ResourceType {
        HTML("text/html"), CSS("text/css"), JS("application/javascript"), IMAGE("image/*");

        private final String type;

        ResourceType(String type) {
            this.type = type;
        }

        /** The MIME type the response is served with. */
        public String getType() {
            return type;
        }
    }
}
