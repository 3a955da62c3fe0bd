package com.xiaomi.ad.mediation.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

/**
 * A template widget: it creates its view (e()), takes attributes (p(name, value)) and applies
 * them to the view (ut()): padding, and a background image from a URL.
 */
public abstract class gt<T extends View> {
    protected final Context yp_3;
    protected T b_3;
    /** The widget's id in the template. */
    protected String id;
    /** Background image URL and its cache key. */
    protected String o;
    protected String bk;
    /** Blur the background image, with radius xp. */
    protected boolean zd;
    protected float xp;
    /** Use the given scale type mk for the background instead of FIT_XY. */
    protected boolean gg;
    protected ImageView.ScaleType mk = ImageView.ScaleType.FIT_XY;
    /** Padding: u on every edge, unless the edge's own flag is set (left qx/xo, top dj/m, right y/uy, bottom jz/ri). */
    protected float u;
    protected boolean qx;
    protected float xo;
    protected boolean dj;
    protected float m;
    protected boolean y;
    protected float uy;
    protected boolean jz;
    protected float ri;

    public gt(Context context) {
        this.yp_3 = context;
    }

    /** Creates the widget's view. */
    public abstract View e();

    /** Takes one attribute of the template; unknown names are ignored. */
    public void p(String name, String value) {
    }

    /** Applies the attributes to the view. */
    @SuppressWarnings("unchecked")
    public void ut() {
        if (b_3 == null) {
            b_3 = (T) e();
        }
        z();
        if (!TextUtils.isEmpty(o)) {
            u();
        }
    }

    /** Applies the padding. */
    public void z() {
        if (b_3 == null) {
            return;
        }
        float left = qx ? xo : u;
        float top = dj ? m : u;
        float right = y ? uy : u;
        float bottom = jz ? ri : u;
        b_3.setPadding((int) left, (int) top, (int) right, (int) bottom);
    }

    /** Loads the background image. */
    public void u() {
    }

    /** Shows a loaded background. */
    public void p(Drawable drawable) {
        if (b_3 != null) {
            b_3.setBackground(drawable);
        }
    }

    /** The widget's view, null before ut() or e(). */
    public View o() {
        return b_3;
    }

    /** This widget when it has the id, else null. */
    public gt e(String widgetId) {
        return TextUtils.equals(id, widgetId) ? this : null;
    }

    /** The widget's id. */
    public String qx() {
        return id;
    }

    /** The parent widget, null for the top one. */
    public gt ri() {
        return null;
    }

    /** Layout width in px, or MATCH_PARENT / WRAP_CONTENT. */
    public int y() {
        return android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /** Layout height in px, or MATCH_PARENT / WRAP_CONTENT. */
    public int jz() {
        return android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /** Shows or hides the view. */
    public void yp(int visibility) {
        if (b_3 != null) {
            b_3.setVisibility(visibility);
        }
    }
}
