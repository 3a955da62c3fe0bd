/*
 * Builds in code a vertical bar for the feedback screen with two parts. The first is a 44dp top
 * row with two pressable image buttons at the start, a centered single-line title and a label at
 * the end. The second is a panel below it that starts hidden: a thin divider, two small text lines
 * and a row of two text buttons split by a short divider. Every view gets a fixed integer id,
 * which is the only handle to it once createView returns. The title and the two panel text lines
 * are left empty here. Each call builds a new, separate tree.
 */
package com.bytedance.sdk.openadsdk.res.layout.feedback;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;
import com.bytedance.sdk.openadsdk.res.CornerBackgroundDrawable;
import com.bytedance.sdk.openadsdk.res.RoundCornerDrawable;
import com.bytedance.sdk.openadsdk.res.layout.LayoutBuilder;
import com.common.decrypt_string;

public class BottomBarLayout implements LayoutBuilder {
    @Override
    public View createView(Context context) {

        LinearLayout rootView = new LinearLayout(context);

        rootView.setId(2114387605);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the bar fills the parent's width and is as
        // tall as its children. While the panel is GONE, that is just the 44dp top row.
        rootView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        // -1 as a color int is 0xFFFFFFFF, which is opaque white.
        rootView.setBackgroundColor(-1);
        rootView.setOrientation(LinearLayout.VERTICAL);



        //顶部布局
        {
            RelativeLayout relativeLayout = new RelativeLayout(context);
            relativeLayout.setId(2114387604);
            relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, DisplayUtils.dpToPxInt(context,44)));
            {
                // First image button. No horizontal rule is set, so it sits at the row's start
                // edge. Its 5dp margin plus 5dp padding put the drawable 10dp in from that edge.
                ImageView imageView = new ImageView(context);
                imageView.setId(2114387708);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.setMargins(DisplayUtils.dpToPxInt(context,5),DisplayUtils.dpToPxInt(context,5),DisplayUtils.dpToPxInt(context,5),DisplayUtils.dpToPxInt(context,5));
                imageView.setLayoutParams(layoutParams);
                imageView.setClickable(true);
                imageView.setFocusable(true);
                imageView.setPadding(DisplayUtils.dpToPxInt(context,5),DisplayUtils.dpToPxInt(context,5),DisplayUtils.dpToPxInt(context,5),DisplayUtils.dpToPxInt(context,5));


                //按下与常态两种状态的图片
                int color = Color.parseColor(decrypt_string.decrypt(new int[]{31808,99,116,120,116,120,116,120}));
                // This is the pressed-state drawable. The color parsed just above is used only for
                // this state.
                RoundCornerDrawable drawable1 = new RoundCornerDrawable(0x30);
                drawable1.setColor(color);
                // The 2dp radius is turned into whole pixels and then widened to float, so any
                // fractional pixel is lost.
                float temp = DisplayUtils.dpToPxInt(context, 2);
                drawable1.setRadius(temp);


                RoundCornerDrawable drawable2 = new RoundCornerDrawable(0x30);
                drawable2.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{24370,17,4,4,4,4,4,4})));
                drawable2.setRadius(temp);


                // A StateListDrawable uses the first entry whose state set matches, in the order
                // the entries were added. The empty set matches every state, so it must be added
                // after the pressed entry, or the pressed look would never show.
                StateListDrawable stateListDrawable = new StateListDrawable();
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed},drawable1);
                stateListDrawable.addState(new int[0],drawable2);

                imageView.setImageDrawable(stateListDrawable);


                relativeLayout.addView(imageView);

            }
            {
                // Second image button. It has the same padding, colors and press behaviour as the
                // first, but uses CornerBackgroundDrawable instead of RoundCornerDrawable.
                ImageView imageView = new ImageView(context);
                imageView.setId(2114387707);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                // END_OF points at the first button's id, so these two ids must change together or
                // this button falls back to the row's start edge.
                layoutParams.addRule(RelativeLayout.END_OF,2114387708);
                imageView .setLayoutParams(layoutParams);
                imageView.setClickable(true);
                imageView.setFocusable(true);
                imageView.setPadding(DisplayUtils.dpToPxInt(context,5),DisplayUtils.dpToPxInt(context,5),DisplayUtils.dpToPxInt(context,5),DisplayUtils.dpToPxInt(context,5));

                int color = Color.parseColor(decrypt_string.decrypt(new int[]{31808,99,116,120,116,120,116,120}));

                CornerBackgroundDrawable drawable1 = new CornerBackgroundDrawable(0x30);
                drawable1.setColor(color);
                float temp = DisplayUtils.dpToPxInt(context, 2);
                drawable1.setRadius(temp);


                CornerBackgroundDrawable drawable2 = new CornerBackgroundDrawable(0x30);
                drawable2.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{24370,17,4,4,4,4,4,4})));
                drawable2.setRadius(temp);


                StateListDrawable stateListDrawable = new StateListDrawable();
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed},drawable1);
                stateListDrawable.addState(new int[0],drawable2);

                imageView.setImageDrawable(stateListDrawable);

                relativeLayout.addView(imageView);
            }
            {
                // Title slot, 200dp wide and centered in the row. Its 25dp padding on each side
                // leaves 200 - 25 - 25 = 150dp for the text itself.
                TextView textView = new TextView(context);
                textView.setId(2114387952);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtils.dpToPxInt(context,200), -2);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.setMargins(DisplayUtils.dpToPxInt(context,25),0,DisplayUtils.dpToPxInt(context,25),0);
                textView.setLayoutParams(layoutParams);
                // With MARQUEE on a single line, long text scrolls only while the view is selected
                // or focused. Otherwise it is just cut off.
                textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(DisplayUtils.dpToPxInt(context,25),0,DisplayUtils.dpToPxInt(context,25),0);
                textView.setSingleLine(true);

                relativeLayout.addView(textView);
            }
            {
                // Label at the end of the row, 15dp in from the edge. Its text and color are set
                // here, unlike the title's.
                TextView textView = new TextView(context);
                textView.setId(2114387630);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                // ALIGN_PARENT_END and ALIGN_PARENT_RIGHT are both set so the label lands on the
                // right in left-to-right layouts, whether or not the platform knows the START/END
                // rules.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.setMargins(0,0,DisplayUtils.dpToPxInt(context,15),0);
                textView.setLayoutParams(layoutParams);
                textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                textView.setGravity(Gravity.END);
                textView.setSingleLine(true);
                textView.setText(ResourceUtils.getString(context, decrypt_string.decrypt(new int[]{29385,189,189,150,175,172,172,173,171,168,170,162})));
                textView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{3394,97,122,114,122,114,122,114})));

                relativeLayout.addView(textView);
            }

            // The top row is added before the panel, so in this vertical layout the panel always
            // appears below it.
            rootView.addView(relativeLayout);
        }


        //默认隐藏的面板布局
        {
            // The panel is a fixed 77dp tall and GONE, so it takes no space until it is shown.
            // From the top: a 1dp line, two 15dp text lines with 8dp and 7dp top margins, then the
            // button row with an 8dp top margin. The row gets what is left: 77 - 1 - 23 - 22 - 8 = 23dp.
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setId(2114387679);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, DisplayUtils.dpToPxInt(context,77));
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{877,78,11,11,11,11,11,11})));
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setVisibility(View.GONE);

            {
                // Full-width 1dp divider. It is drawn only by the ImageView's background color,
                // since no image is set.
                ImageView imageView = new ImageView(context);
                imageView.setId(2114387603);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(-1, DisplayUtils.dpToPxInt(context,1));
                imageView.setLayoutParams(layoutParams1);
                imageView.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{34592,3,102,18,102,18,102,18})));

                linearLayout.addView(imageView);
            }
            {
                // First panel text line: a fixed 15dp tall, 16dp in from each side and 10sp text.
                // A line that is too long is cut with an ellipsis at its end.
                TextView textView = new TextView(context);
                textView.setId(2114387613);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(-1, DisplayUtils.dpToPxInt(context,15));
                layoutParams1.setMargins(DisplayUtils.dpToPxInt(context,16),DisplayUtils.dpToPxInt(context,8),DisplayUtils.dpToPxInt(context,16),0);
                textView.setLayoutParams(layoutParams1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setSingleLine(true);
                textView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{7126,245,239,239,239,239,239,239})));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);

                linearLayout.addView(textView);
            }
            {
                // Second panel text line. It is styled the same as the first, with a 7dp top
                // margin instead of 8dp.
                TextView textView = new TextView(context);
                textView.setId(2114387704);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(-1, DisplayUtils.dpToPxInt(context,15));
                layoutParams1.setMargins(DisplayUtils.dpToPxInt(context,16),DisplayUtils.dpToPxInt(context,7),DisplayUtils.dpToPxInt(context,16),0);
                textView.setLayoutParams(layoutParams1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setSingleLine(true);
                textView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{7126,245,239,239,239,239,239,239})));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);

                linearLayout.addView(textView);
            }

            //底部按钮布局
            {
                RelativeLayout relativeLayout = new RelativeLayout(context);
                relativeLayout.setId(2114387602);
                // In a vertical LinearLayout, a MATCH_PARENT height here takes the space the
                // earlier children leave in the fixed-height panel.
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(-1, -1);
                layoutParams1.setMargins(0,DisplayUtils.dpToPxInt(context,8),0,0);


                relativeLayout.setLayoutParams(layoutParams1);
                relativeLayout.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{18892,239,254,250,143,248,143,248,143,248})));


                {
                    // Left button, 70dp wide and 64dp in from the start edge. The TOP and BOTTOM
                    // rules stretch it to the full row height, and CENTER gravity places its 12sp
                    // text in the middle of that box.
                    TextView textView = new TextView(context);
                    textView.setId(2114387601);
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(DisplayUtils.dpToPxInt(context,70), -1);
                    layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_START);
                    layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams2.setMargins(DisplayUtils.dpToPxInt(context,64),0,0,0);
                    textView.setLayoutParams(layoutParams2);
                    textView.setGravity(Gravity.CENTER);
                    textView.setText(decrypt_string.decrypt(new int[]{18550,71394,81246,77621,122406}));
                    textView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{62210,33,51,67,53,49,71,58})));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);

                    relativeLayout.addView(textView);
                }
                {
                    // Short divider, 0.5dp by 9dp, centered in the row. Both buttons sit 64dp from
                    // their own edge, so the divider falls midway between them. For example, on a
                    // 360dp row the left button spans 64–134dp, the right one spans 226–296dp and
                    // the divider sits at 180dp.
                    ImageView imageView = new ImageView(context);
                    imageView.setId(2114387600);
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(DisplayUtils.dpToPxInt(context,0.5f), DisplayUtils.dpToPxInt(context,9));
                    layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
                    imageView.setLayoutParams(layoutParams2);
                    imageView.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{3813,198,161,221,161,221,161,221})));

                    relativeLayout.addView(imageView);
                }
                {
                    // Right button, which mirrors the left: 70dp wide and 64dp in from the end
                    // edge. It has its own text and color.
                    TextView textView = new TextView(context);
                    textView.setId(2114387703);
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(DisplayUtils.dpToPxInt(context,70), -1);
                    layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_END);
                    layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams2.setMargins(0,0,DisplayUtils.dpToPxInt(context,64),0);
                    textView.setLayoutParams(layoutParams2);
                    textView.setGravity(Gravity.CENTER);
                    textView.setText(decrypt_string.decrypt(new int[]{9993,111001,89800,95302,109735}));
                    textView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{38761,74,88,40,94,90,44,81})));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);

                    relativeLayout.addView(textView);
                }

                // The button row is added last, so it sits below the two text lines inside the
                // panel.
                linearLayout.addView(relativeLayout);
            }

            rootView.addView(linearLayout);
        }

        // The returned root has no parent yet, so the caller decides where to attach it.
        return rootView;
    }
}
