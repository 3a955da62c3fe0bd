package com.bytedance.adsdk.ugeno.yoga;

/** Stand-in for a value of the Yoga layout engine (outside native code): position type. */
public enum po {
    yp("relative", 0),
    e("absolute", 1);

    private final String text;
    private final int value;

    po(String text, int value) {
        this.text = text;
        this.value = value;
    }

    public int p() {
        return value;
    }

    /** The value named by a template attribute; the first value when the name is unknown. */
    public static po p(String text) {
        for (po item : values()) {
            if (item.text.equalsIgnoreCase(text)) {
                return item;
            }
        }
        return values()[0];
    }
}
