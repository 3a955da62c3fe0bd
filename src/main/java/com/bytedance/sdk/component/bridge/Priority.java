package com.bytedance.sdk.component.bridge;

import java.util.Locale;

/**
 * How far a page is trusted, from lowest to highest. BLOCKED pages may call nothing.
 */
public enum Priority {
    BLOCKED, DEFAULT, PROTECTED, PRIVATE, HIGHEST;

    /**
     * The rule's priority text, by name and case-insensitive; unknown text gives DEFAULT.
     */
    static Priority fromString(String text) {
        for (Priority p : values()) {
            if (p.name().equals(text == null ? null : text.toUpperCase(Locale.ROOT))) {
                return p;
            }
        }
        return DEFAULT;
    }
}
