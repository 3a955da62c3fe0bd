/*
 * Builds a container view backed by a YogaLayout and configures it from string attributes. v
 * creates the layout and keeps its node in zu. The outer p(tag, value) parses container attributes
 * into az, fv, xv, yk and im, which ut later pushes onto zu, and z pushes four side values taken
 * from inherited fields. u adds a background ImageView at index 0, loaded either directly or
 * through a bitmap callback, and the nested p_2 parses per-child attributes and turns them into
 * YogaLayout.p in yp.
 */
package com.bytedance.adsdk.ugeno.yoga.yp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.adsdk.ugeno.yoga.YogaLayout;
import com.bytedance.adsdk.ugeno.yoga.b;
import com.bytedance.adsdk.ugeno.yoga.ck;
import com.bytedance.adsdk.ugeno.yoga.mr;
import com.bytedance.adsdk.ugeno.yoga.po;
import com.bytedance.adsdk.ugeno.yoga.q;
import com.bytedance.adsdk.ugeno.yoga.ut;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.gi;
import com.xiaomi.ad.mediation.sdk.gm;
import com.xiaomi.ad.mediation.sdk.gs;
import com.xiaomi.ad.mediation.sdk.gt;
import com.xiaomi.ad.mediation.sdk.ha;
import com.xiaomi.ad.mediation.sdk.ih;

public class p extends gs<YogaLayout> {

    /**
     * Node of the layout most recently built by v; ut and z write to it, so v must have run before
     * them or they fail on null.
     */
    private mr zu;
    private b az;
    private ck fv;
    private q xv;
    /**
     * yk and im have the same type but are applied differently: yk goes through zu.p and im
     * through zu.e in ut.
     */
    private com.bytedance.adsdk.ugeno.yoga.p_2 yk;
    private com.bytedance.adsdk.ugeno.yoga.p_2 im;

    @Override
    public View e() {
        return v();
    }

    @Override
    public gs.a p() {
        return n();
    }

    /**
     * Defaults used when the matching tag never arrives in p(tag, value); ut pushes these onto the
     * node either way.
     */
    public p(Context context) {
        super(context);
        az = b.e;
        fv = ck.p;
        xv = q.p;
        yk = com.bytedance.adsdk.ugeno.yoga.p_2.b;
        im = com.bytedance.adsdk.ugeno.yoga.p_2.b;
    }

    public YogaLayout v() {
        YogaLayout yogaLayout = new YogaLayout(yp_3);
        yogaLayout.p(this);
        zu = yogaLayout.getYogaNode();
        return yogaLayout;
    }

    @Override
    public void u() {
        // With zd set, the image arrives as a Bitmap in a callback. It is passed to gm.a with the
        // context and xp truncated to int, and the result goes to gm.a(Runnable), whose Runnable
        // calls p(Drawable). A null bitmap or a null processed result adds nothing.
        if (zd) {
            ih.a().b().p(o, bk, new ha.a() {
                @Override
                public void p(final Bitmap bitmap) {
                    if (bitmap != null) {
                        final Bitmap processed = gm.a(
                                p.this.yp_3,
                                bitmap,
                                (int) p.this.xp
                        );
                        if (processed != null) {
                            gm.a(new Runnable() {
                                @Override
                                public void run() {
                                    p.this.p(new BitmapDrawable(processed));
                                }
                            });
                        }
                    }
                }
            });
        } else {
            ImageView imageView = new ImageView(yp_3);
            // Without zd, the loader is given the ImageView itself and the width and height b_3
            // reports at this moment.
            ih.a().b().p(o, bk, imageView, b_3.getWidth(), b_3.getHeight());
            // Both branches end at FIT_XY unless gg is set and mk is some other scale type; for
            // example gg true with mk CENTER_CROP gives CENTER_CROP, while gg false gives FIT_XY.
            if (gg && mk != ImageView.ScaleType.FIT_XY) {
                imageView.setScaleType(mk);
            } else {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            YogaLayout.p layoutParams = new YogaLayout.p(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.q(po.e.p());
            // Index 0 places the image as the first child so later children draw over it; if b_3
            // is not a YogaLayout the ImageView is never attached.
            if (b_3 instanceof YogaLayout) {
                ((YogaLayout) b_3).addView(imageView, 0, layoutParams);
            }
        }
    }

    @Override
    public void p(Drawable drawable) {
        ImageView imageView = new ImageView(yp_3);
        imageView.setImageDrawable(drawable);
        if (gg && mk != ImageView.ScaleType.FIT_XY) {
            imageView.setScaleType(mk);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        YogaLayout.p layoutParams = new YogaLayout.p(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.q(po.e.p());
        if (b_3 instanceof YogaLayout) {
            ((YogaLayout) b_3).addView(imageView, 0, layoutParams);
        }
    }

    @Override
    public void ut() {
        super.ut();
        // super.ut runs first, then the five container values, either the constructor defaults or
        // those parsed in p(tag, value), are written onto zu.
        zu.p(az);
        zu.p(fv);
        zu.p(xv);
        zu.p(yk);
        zu.e(im);
    }

    @Override
    public void z() {

        // Each side uses its own value only when its flag is set and otherwise falls back to u;
        // for example qx true with xo 8 and u 4 gives left 8 and the other three sides 4.
        float left = qx ? xo : u;
        float top = dj ? m : u;
        float right = y ? uy : u;
        float bottom = jz ? ri : u;

        zu.yp(ut.p, left);
        zu.yp(ut.e, top);
        zu.yp(ut.yp, right);
        zu.yp(ut.ut, bottom);
    }


    @Override
    public void p(gt child) {
        super.p(child);
    }

    @Override
    public void p(gt child, ViewGroup.LayoutParams layoutParams) {
        // A null child is ignored; a child whose view is null is still recorded in p_5 but nothing
        // is added to the layout.
        if (child == null) {
            return;
        }
        p_5.add(child);
        View view = child.o();
        if (view != null) {
            ((YogaLayout) b_3).addView(view, layoutParams);
        }
    }

    public p_2 n() {
        return new p_2();
    }

    /**
     * Per-child attributes: p(context, name, value) fills the fields and yp converts them to
     * YogaLayout.p. The private booleans record whether an optional attribute was given, so yp
     * applies ri, qx, dj, y, m and jz only when their flag is set, while se, g, xo and uy always
     * apply and u applies only when width p is -1.
     */
    public static class p_2 extends gs.a {

        private boolean bk;
        private boolean ct;
        public int dj;
        private boolean gg;
        public float jz;
        private boolean mk;
        public int qx;
        public int ri;
        private boolean xp;
        public int y;
        private boolean zd;
        public int se = 1;
        public float g = 0.0F;
        public float u = 1.0F;
        public int xo = com.bytedance.adsdk.ugeno.yoga.p_2.p.p();
        public float m = -1.0F;
        public int uy = po.yp.p();

        @Override
        public ViewGroup.LayoutParams p() {
            return yp();
        }

        @Override
        public void p(Context context, String attrName, String attrValue) {

            if (TextUtils.isEmpty(attrName)) {
                return;
            }

            super.p(context, attrName, attrValue);

            // map the attribute name to a branch index
            int index = -1;
            // Matching by hashCode and then equals keeps a hash collision from picking the wrong
            // branch; an unknown name leaves index at -1 and the second switch does nothing.
            switch (attrName.hashCode()) {
                case -1783760955:
                    if (attrName.equals(decrypt_string.decrypt(new int[]{41849, 31, 21, 28, 1, 59, 24, 10, 16, 10}))) {
                        index = 0;
                    }
                    break;
                case -1383228885:
                    if (attrName.equals(decrypt_string.decrypt(new int[]{55837, 127, 114, 105, 105, 114, 112}))) {
                        index = 1;
                    }
                    break;
                case 115029:
                    if (attrName.equals(decrypt_string.decrypt(new int[]{37742, 26, 1, 30}))) {
                        index = 2;
                    }
                    break;
                case 3317767:
                    if (attrName.equals(decrypt_string.decrypt(new int[]{40598, 250, 243, 240, 226}))) {
                        index = 3;
                    }
                    break;
                case 106006350:
                    if (attrName.equals(decrypt_string.decrypt(new int[]{13663, 48, 45, 59, 58, 45}))) {
                        index = 4;
                    }
                    break;
                case 108285963:
                    if (attrName.equals(decrypt_string.decrypt(new int[]{45269, 167, 180, 161, 188, 186}))) {
                        index = 5;
                    }
                    break;
                case 108511772:
                    if (attrName.equals(decrypt_string.decrypt(new int[]{7075, 209, 202, 196, 203, 215}))) {
                        index = 6;
                    }
                    break;
                case 747804969:
                    if (attrName.equals(decrypt_string.decrypt(new int[]{8735, 111, 112, 108, 118, 107, 118, 112, 113}))) {
                        index = 7;
                    }
                    break;
                case 1031115618:
                    if (attrName.equals(decrypt_string.decrypt(new int[]{61355, 205, 199, 206, 211, 248, 195, 217, 194, 197, 192}))) {
                        index = 8;
                    }
                    break;
                case 1743739820:
                    if (attrName.equals(decrypt_string.decrypt(new int[]{44036, 98, 104, 97, 124, 67, 118, 107, 115}))) {
                        index = 9;
                    }
                    break;
                case 1767100401:
                    if (attrName.equals(decrypt_string.decrypt(new int[]{20585, 8, 5, 0, 14, 7, 58, 12, 5, 15}))) {
                        index = 10;
                    }
                    break;
                default:
                    break;
            }

            switch (index) {
                case 0:
                    ct = true;
                    m = gi.a(attrValue, -1.0F);
                    break;
                case 1:
                    mk = true;
                    // Indices 1, 2, 3 and 6 parse an int with 0 as the fallback passed to gi.a,
                    // convert it through gm.a with the context and truncate to int; indices 0, 5,
                    // 8 and 9 keep the parsed float as is.
                    qx = (int) gm.a(context, (float) gi.a(attrValue, 0));
                    break;
                case 2:
                    bk = true;
                    ri = (int) gm.a(context, (float) gi.a(attrValue, 0));
                    break;
                case 3:
                    xp = true;
                    dj = (int) gm.a(context, (float) gi.a(attrValue, 0));
                    break;
                case 4:
                    se = gi.a(attrValue, 1);
                    break;
                case 5:
                    gg = true;
                    jz = gi.a(attrValue, 0.0F);
                    break;
                case 6:
                    zd = true;
                    y = (int) gm.a(context, (float) gi.a(attrValue, 0));
                    break;
                case 7:
                    uy = po.p(attrValue).p();
                    break;
                case 8:
                    u = gi.a(attrValue, 1.0F);
                    break;
                case 9:
                    g = gi.a(attrValue, 0.0F);
                    break;
                case 10:
                    xo = com.bytedance.adsdk.ugeno.yoga.p_2.p(attrValue).p();
                    break;
                default:
                    break;
            }
        }

        public YogaLayout.p yp() {
            YogaLayout.p params = new YogaLayout.p((int) p, (int) yp);

            // Each of the four side values takes its own field when its flag is set and otherwise
            // e; for example dq true with ut 10 and e 2 sends 10 to nb and 2 to the other three.
            params.nb((int) (dq ? ut : e));
            params.ck((int) (wo ? b : e));
            params.z((int) (is ? q : e));
            params.po((int) (uu ? av : e));

            params.p(se);
            params.b(xo);
            params.yp(g);
            // u reaches the params only for width -1.0F; any other width drops it even if the
            // attribute was set.
            if (p == -1.0F) {
                params.e(u);
            }
            if (ct) {
                params.ut(m);
            }
            params.q(uy);

            if (bk) {
                params.av(ri);
            }
            if (mk) {
                params.o(qx);
            }
            if (xp) {
                params.t(dj);
            }
            if (zd) {
                params.mr(y);
            }

            // jz needs all three: the attribute was given, e() returns true, and the value is
            // positive; jz of 0 or below is ignored.
            if (gg && e() && jz > 0.0F) {
                params.pm(jz);
            }

            return params;
        }

        /**
         * True only when at least one of width p and height yp is -2.0F and they are not both
         * -1.0F. Traced: p -1 with yp -2 gives true; p -1 with yp -1 gives false; p 100 with yp 50
         * gives false.
         */
        public boolean e() {
            if (p == -1.0F && yp == -1.0F) {
                return false;
            } else if (p == -2.0F || yp == -2.0F) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Lists se, g, u, xo, m, uy, ri, qx, dj and y with a label before each, closed by a brace;
         * the boolean flags and jz are left out.
         */
        @Override
        public String toString() {
            return decrypt_string.decrypt(new int[]{2867, 127, 82, 74, 92, 70, 71, 99, 82, 65, 82, 94, 64, 72, 94, 124, 65, 87, 86, 65, 14}) + se + decrypt_string.decrypt(new int[]{36231, 171, 167, 234, 193, 235, 226, 255, 192, 245, 232, 240, 186}) + g + decrypt_string.decrypt(new int[]{8289, 77, 65, 12, 39, 13, 4, 25, 50, 9, 19, 8, 15, 10, 92}) + u + decrypt_string.decrypt(new int[]{58989, 65, 77, 0, 44, 1, 4, 10, 3, 62, 8, 1, 11, 80}) + xo + decrypt_string.decrypt(new int[]{28227, 111, 99, 46, 5, 47, 38, 59, 1, 34, 48, 42, 48, 126}) + m + decrypt_string.decrypt(new int[]{23240, 228, 232, 165, 152, 167, 187, 161, 188, 161, 167, 166, 245}) + uy + decrypt_string.decrypt(new int[]{55309, 33, 45, 96, 89, 98, 125, 48}) + ri + decrypt_string.decrypt(new int[]{16733, 113, 125, 48, 31, 50, 41, 41, 50, 48, 96}) + qx + decrypt_string.decrypt(new int[]{54499, 207, 195, 142, 175, 134, 133, 151, 222}) + dj + decrypt_string.decrypt(new int[]{22046, 50, 62, 115, 76, 119, 121, 118, 106, 35}) + y + '}';
        }
    }

    @Override
    public void p(String tag, String value) {
        // super.p handles the tag first; afterwards only five tags change this class, each stored
        // for ut to apply later, and any other tag leaves the fields as they were.
        super.p(tag, value);
        // map the attribute name to a branch index
        int index = -1;
        switch (tag.hashCode()) {
            case -1063257157:
                if (tag.equals(decrypt_string.decrypt(new int[]{33395, 18, 31, 26, 20, 29, 58, 7, 22, 30, 0}))) {
                    index = 0;
                }
                break;
            case -975171706:
                if (tag.equals(decrypt_string.decrypt(new int[]{27788, 234, 224, 233, 244, 200, 229, 254, 233, 239, 248, 229, 227, 226}))) {
                    index = 1;
                }
                break;
            case -752601676:
                if (tag.equals(decrypt_string.decrypt(new int[]{58517, 244, 249, 252, 242, 251, 214, 250, 251, 225, 240, 251, 225}))) {
                    index = 2;
                }
                break;
            case 1744216035:
                if (tag.equals(decrypt_string.decrypt(new int[]{20820, 50, 56, 49, 44, 3, 38, 53, 36}))) {
                    index = 3;
                }
                break;
            case 1860657097:
                if (tag.equals(decrypt_string.decrypt(new int[]{35770, 208, 207, 201, 206, 211, 220, 195, 249, 213, 212, 206, 223, 212, 206}))) {
                    index = 4;
                }
                break;
            default:
                break;
        }

        switch (index) {
            case 0:
                yk = com.bytedance.adsdk.ugeno.yoga.p_2.p(value);
                break;
            case 1:
                az = b.p(value);
                break;
            case 2:
                im = com.bytedance.adsdk.ugeno.yoga.p_2.p(value);
                break;
            case 3:
                fv = ck.p(value);
                break;
            case 4:
                xv = q.p(value);
                break;
            default:
                break;
        }
    }
}
