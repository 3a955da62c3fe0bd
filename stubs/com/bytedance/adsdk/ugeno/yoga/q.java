package com.bytedance.adsdk.ugeno.yoga;

/** Stand-in for a value of the Yoga layout engine (outside native code): flex wrap. */
public enum q {
    p("nowrap", 0),
    e("wrap", 1),
    yp("wrap-reverse", 2);

    private final String text;
    private final int value;

    q(String text, int value) {
        this.text = text;
        this.value = value;
    }

    public int p() {
        return value;
    }

    /** The value named by a template attribute; the first value when the name is unknown. */
    public static q p(String text) {
        for (q item : values()) {
            if (item.text.equalsIgnoreCase(text)) {
                return item;
            }
        }
        return values()[0];
    }
}
