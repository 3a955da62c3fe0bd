package com.bytedance.adsdk.ugeno.yoga;

/** Stand-in for a value of the Yoga layout engine (outside native code): alignment. */
public enum p_2 {
    p("auto", 0),
    b("flex-start", 1),
    e("center", 2),
    yp("flex-end", 3),
    ut("stretch", 4),
    q("baseline", 5),
    av("space-between", 6),
    o("space-around", 7);

    private final String text;
    private final int value;

    p_2(String text, int value) {
        this.text = text;
        this.value = value;
    }

    public int p() {
        return value;
    }

    /** The value named by a template attribute; the first value when the name is unknown. */
    public static p_2 p(String text) {
        for (p_2 item : values()) {
            if (item.text.equalsIgnoreCase(text)) {
                return item;
            }
        }
        return values()[0];
    }
}
