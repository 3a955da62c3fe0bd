package com.xiaomi.ad.mediation.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** A template widget that holds child widgets. */
public abstract class gs<T extends ViewGroup> extends MediationView<T> implements MediationViewGroup {

    /** Layout attributes a child takes inside this container. */
    public abstract static class a {
        /** Width and height: a size, -1 match parent, -2 wrap content. */
        public float p = -2.0F;
        public float yp = -2.0F;
        /** Margin: e on every edge, unless the edge's flag is set (left dq/ut, top wo/b, right is/q, bottom uu/av). */
        public float e;
        public boolean dq;
        public float ut;
        public boolean wo;
        public float b;
        public boolean is;
        public float q;
        public boolean uu;
        public float av;

        /** Takes one layout attribute of a child; unknown names are ignored. */
        public void p(Context context, String name, String value) {
        }

        public abstract ViewGroup.LayoutParams p();
    }

    protected final List<gt> p_5 = new ArrayList<>();

    public gs(Context context) {
        super(context);
    }

    @Override
    public List<gt> getChildren() {
        return p_5;
    }

    /** A fresh holder of the layout attributes of one child. */
    public abstract a p();

    public void p(gt child) {
        if (child != null) {
            p_5.add(child);
            View view = child.o();
            if (view != null && b_3 != null) {
                b_3.addView(view);
            }
        }
    }

    public void p(gt child, ViewGroup.LayoutParams layoutParams) {
        if (child != null) {
            p_5.add(child);
            View view = child.o();
            if (view != null && b_3 != null) {
                b_3.addView(view, layoutParams);
            }
        }
    }

    @Override
    public gt e(String widgetId) {
        gt self = super.e(widgetId);
        if (self != null) {
            return self;
        }
        for (gt child : p_5) {
            gt found = child.e(widgetId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
