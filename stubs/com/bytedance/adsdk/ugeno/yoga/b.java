package com.bytedance.adsdk.ugeno.yoga;

/** Stand-in for a value of the Yoga layout engine (outside native code): flex direction. */
public enum b {
    p("column", 0),
    e("row", 1),
    yp("column-reverse", 2),
    ut("row-reverse", 3);

    private final String text;
    private final int value;

    b(String text, int value) {
        this.text = text;
        this.value = value;
    }

    public int p() {
        return value;
    }

    /** The value named by a template attribute; the first value when the name is unknown. */
    public static b p(String text) {
        for (b item : values()) {
            if (item.text.equalsIgnoreCase(text)) {
                return item;
            }
        }
        return values()[0];
    }
}
