package com.bytedance.android.metrics;

import java.util.Locale;

/**
 * Stand-in for the live SDK's metrics library (outside code, not served): how a user entered a live room: a list cell or a card.
 */
public enum EnterMethod {
    LIVE_CELL, LIVE_CARD, NO_VALUE;

    /** The value's name in lower case, as the live room's report takes it. */
    public String lowerName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
