package com.bytedance.adsdk.ugeno.yoga;

/** Stand-in for a value of the Yoga layout engine (outside native code): edge. */
public enum ut {
    p("left", 0),
    e("top", 1),
    yp("right", 2),
    ut("bottom", 3);

    private final String text;
    private final int value;

    ut(String text, int value) {
        this.text = text;
        this.value = value;
    }

    public int p() {
        return value;
    }

    /** The value named by a template attribute; the first value when the name is unknown. */
    public static ut p(String text) {
        for (ut item : values()) {
            if (item.text.equalsIgnoreCase(text)) {
                return item;
            }
        }
        return values()[0];
    }
}
