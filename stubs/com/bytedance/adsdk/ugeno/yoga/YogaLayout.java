package com.bytedance.adsdk.ugeno.yoga;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Stand-in for the Yoga flexbox container (outside native layout engine). It lays its children
 * out as a LinearLayout: in a row or a column after the node's flex direction, with the node's
 * padding and each child's margins; flex grow becomes the child's weight. Absolute children,
 * justify, wrap and alignment are not laid out.
 */
public class YogaLayout extends LinearLayout {

    /** Layout settings of one child. */
    public static class p extends LinearLayout.LayoutParams {
        public int flexShrinkMode = 1;
        public int alignSelf;
        public float flexGrow;
        public float flexShrink = 1.0F;
        public float aspectRatio = -1.0F;
        public int positionType;
        public int positionLeft;
        public int positionTop;
        public int positionRight;
        public int positionBottom;
        public float flexBasis;

        public p(int width, int height) {
            super(width, height);
        }

        /** Left, top, right and bottom margins. */
        public void nb(int value) {
            leftMargin = value;
        }

        public void ck(int value) {
            topMargin = value;
        }

        public void z(int value) {
            rightMargin = value;
        }

        public void po(int value) {
            bottomMargin = value;
        }

        public void p(int value) {
            flexShrinkMode = value;
        }

        public void b(int value) {
            alignSelf = value;
        }

        public void yp(float value) {
            flexGrow = value;
            weight = value;
        }

        public void e(float value) {
            flexShrink = value;
        }

        public void ut(float value) {
            aspectRatio = value;
        }

        public void q(int value) {
            positionType = value;
        }

        public void o(int value) {
            positionLeft = value;
        }

        public void t(int value) {
            positionTop = value;
        }

        public void mr(int value) {
            positionRight = value;
        }

        public void av(int value) {
            positionBottom = value;
        }

        public void pm(float value) {
            flexBasis = value;
        }
    }

    private final mr node = new mr();
    private Object owner;

    public YogaLayout(Context context) {
        super(context);
    }

    /** The widget that owns this container. */
    public void p(Object widget) {
        this.owner = widget;
    }

    public mr getYogaNode() {
        return node;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setOrientation(node.getDirection() == b.e || node.getDirection() == b.ut ? HORIZONTAL : VERTICAL);
        setPadding((int) node.getPadding(ut.p), (int) node.getPadding(ut.e),
                (int) node.getPadding(ut.yp), (int) node.getPadding(ut.ut));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params instanceof LinearLayout.LayoutParams ? params : new p(params.width, params.height));
    }
}
