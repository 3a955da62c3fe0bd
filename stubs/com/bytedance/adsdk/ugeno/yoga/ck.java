package com.bytedance.adsdk.ugeno.yoga;

/** Stand-in for a value of the Yoga layout engine (outside native code): justify content. */
public enum ck {
    p("flex-start", 0),
    e("center", 1),
    yp("flex-end", 2),
    ut("space-between", 3),
    b("space-around", 4),
    q("space-evenly", 5);

    private final String text;
    private final int value;

    ck(String text, int value) {
        this.text = text;
        this.value = value;
    }

    public int p() {
        return value;
    }

    /** The value named by a template attribute; the first value when the name is unknown. */
    public static ck p(String text) {
        for (ck item : values()) {
            if (item.text.equalsIgnoreCase(text)) {
                return item;
            }
        }
        return values()[0];
    }
}
