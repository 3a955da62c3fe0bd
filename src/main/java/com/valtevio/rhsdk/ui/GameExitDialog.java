/*
 * Builds a two-button exit confirmation entirely in code and shows it through an inner AlertDialog
 * during construction, sized from the screen's pixel size and orientation. createContentViews
 * places a centered box holding a title, a divider, a centered message and a bottom row with sure
 * and cancel buttons. Each button changes color on touch down and up. Callers attach click
 * listeners and may override text and colors after construction. dismiss closes the inner
 * AlertDialog.
 */
package com.valtevio.rhsdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.decrypt_string;

/**
 * Description : 游戏退出弹窗
 */
public class GameExitDialog extends Dialog {
    private Activity context;
    /**
     * The window the user actually sees; this class's own Dialog window is never given content or
     * shown here.
     */
    private AlertDialog mGameExitDialog;
    private TextView mTitle;
    private TextView mMessage;
    /**
     * widthpx and heightpx are set in the constructor before createContentViews reads them for the
     * box and button sizes.
     */
    private int widthpx;
    private int heightpx;
    private Button btn_sure;
    private Button btn_cancel;

    public GameExitDialog(Activity context) {
        super(context);
        this.context = context;
        // Landscape uses half the screen each way. Portrait uses 80% width and 40% height; for
        // 1080x1920 that is (int)(864+0.5)=864 and (int)(768+0.5)=768. The +0.5 rounds to the
        // nearest pixel because the int cast truncates.
        int ori = context.getResources().getConfiguration().orientation;     //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            widthpx = (int) (getScreenWidth_px(this.context) * 0.5 + 0.5);
            heightpx = (int) (getScreenHeight_px(this.context) * 0.5 + 0.5);
        } else {
            widthpx = (int) (getScreenWidth_px(this.context) * 0.8 + 0.5);
            heightpx = (int) (getScreenHeight_px(this.context) * 0.4 + 0.5);
        }
        // show() runs before the window content is set, so the AlertDialog has already installed
        // its own layout and the custom view replaces it.
        mGameExitDialog = new AlertDialog.Builder(context).create();
        mGameExitDialog.show();
        mGameExitDialog.getWindow().setContentView(
                createContentViews(this.context));
    }

    /**
     * Returns a full-size outer layout with a widthpx by heightpx box centered in it. The title,
     * divider and message are positioned by RelativeLayout rules, and the button row is pinned to
     * the box's bottom.
     */
    public View createContentViews(Activity context) {
        RelativeLayout rl = new RelativeLayout(context);
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // One parsed color string serves as the background of both the outer layout and the inner
        // box.
        String backgroundColor = decrypt_string.decrypt(new int[]{3104, 3, 102, 102, 102, 97, 102, 97});
        rl.setBackgroundColor(Color.parseColor(backgroundColor));
        rl.setLayoutParams(rp);

        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthpx,
                heightpx);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        relativeLayout.setBackgroundColor(Color.parseColor(backgroundColor));
        relativeLayout.setLayoutParams(params);
        // 标题
        RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p1.topMargin = 20;
        p1.leftMargin = 20;
        mTitle = new TextView(context);
        // The divider's BELOW rule refers to this id, so the two numbers have to change together.
        mTitle.setId(489);
        mTitle.setText(decrypt_string.decrypt(new int[]{13477, 107685, 91487, 88733, 87722}));
        mTitle.setTextSize(21);
        mTitle.setTextColor(Color.GRAY);
        mTitle.setLayoutParams(p1);

        // 分割线
        RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, 1);

        // The divider is 1 pixel tall and sits 20 pixels under the title.
        p2.topMargin = 20;
        p2.addRule(RelativeLayout.BELOW, 489);
        View divider = new View(context);
        divider.setId(189);
        divider.setBackgroundColor(Color.GRAY);
        divider.setLayoutParams(p2);
        // 内容区域布局
        RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p3.topMargin = 35;
        p3.bottomMargin = 30;
        // The message is centered in the box independently of the title, so a long message can
        // overlap the title or the buttons.
        p3.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mMessage = new TextView(context);
        mMessage.setId(589);
        mMessage.setText(decrypt_string.decrypt(new int[]{1953, 84243, 95632, 94501, 84378, 84251, 129197, 91913, 98255, 89147, 101920, 104353, 87643, 86458, 223}));
        mMessage.setTextSize(18);
        mMessage.setTextColor(Color.GRAY);
        mMessage.setLayoutParams(p3);
        // 线性布局
        LinearLayout llLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams llLParams = new RelativeLayout.LayoutParams(widthpx, RelativeLayout.LayoutParams.WRAP_CONTENT);
        llLParams.topMargin = 10;
        // The button row is pinned to the bottom of the box.
        llLParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        llLayout.setLayoutParams(llLParams);
        llLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Both buttons share this one params object, so they get the same weight and margins.
        LinearLayout.LayoutParams btn_Params = new LinearLayout.LayoutParams(
                widthpx, LinearLayout.LayoutParams.WRAP_CONTENT);
        btn_Params.weight = 1;
        btn_Params.setMargins(20, 0, 20, 30);
        btn_sure = new Button(context);
        btn_sure.setId(920722);
        btn_sure.setText(decrypt_string.decrypt(new int[]{33834, 130116, 69518}));
        btn_sure.setTextSize(18);
        btn_sure.setTextColor(Color.WHITE);
        btn_sure.setGravity(Gravity.CENTER);
        btn_sure.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{39723, 8, 29, 105, 106, 105, 109, 28})));
        // The touch listener only swaps the background on down and up; returning false leaves the
        // event to the button, so the click listener still fires.
        btn_sure.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    view.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{16371, 208, 198, 182, 202, 178, 182, 193})));
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{57567, 252, 233, 157, 158, 157, 153, 232})));
                }
                return false;
            }
        });
        btn_sure.setLayoutParams(btn_Params);

        // Built like the sure button, with its own color pair for resting and pressed states.
        btn_cancel = new Button(context);
        btn_cancel.setId(920723);
        btn_cancel.setText(decrypt_string.decrypt(new int[]{7719, 85489, 95151}));
        btn_cancel.setTextSize(18);
        btn_cancel.setTextColor(Color.WHITE);
        btn_cancel.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{38640, 211, 179, 179, 179, 179, 179, 179})));
        btn_cancel.setGravity(Gravity.CENTER);
        btn_cancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    view.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{12304, 51, 82, 37, 82, 37, 82, 37})));
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{13949, 94, 62, 62, 62, 62, 62, 62})));
                }
                return false;
            }
        });
        btn_cancel.setLayoutParams(btn_Params);
        llLayout.addView(btn_sure);
        llLayout.addView(btn_cancel);
        // 将控件添加到主内容布局
        relativeLayout.addView(mTitle);
        relativeLayout.addView(divider);
        relativeLayout.addView(mMessage);
        relativeLayout.addView(llLayout);
        rl.addView(relativeLayout);

        return rl;

    }

    /**
     * 确定点击事件处理
     *
     * @param listener
     */
    public void setPositiveOnClickListener(View.OnClickListener listener) {
        // After construction both fields are already set, so the listener is attached; the check
        // only guards against null.
        if (mGameExitDialog != null && btn_sure != null) {
            btn_sure.setOnClickListener(listener);
        }
    }

    /**
     * 取消点击事件处理
     *
     * @param listener
     */
    public void setNegativeOnClickListener(View.OnClickListener listener) {
        if (mGameExitDialog != null && btn_cancel != null) {
            btn_cancel.setOnClickListener(listener);
        }
    }

    /**
     * 弹窗消失
     */
    @Override
    public void dismiss() {
        // Only the inner AlertDialog is closed; super.dismiss is not called.
        if (mGameExitDialog != null) {
            mGameExitDialog.dismiss();
        }
    }

    //获取屏幕宽(px)
    public int getScreenWidth_px(Activity mActivity) {
        // Returns the default display's width in pixels from its DisplayMetrics.
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    //获取屏幕高(px)
    public int getScreenHeight_px(Activity mActivity) {
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Safe to call right after construction, because the views exist by then; the dialog is
     * already showing, so the text changes appear at once. Returns this for chaining.
     */
    public Dialog setText(String title, String msg) {
        mTitle.setText(title);
        mMessage.setText(msg);
        return this;
    }

    /**
     * Takes packed ARGB color ints, unlike the string colors parsed while the views are built.
     */
    public Dialog setTextColor(int titleColor, int msgColor) {
        mTitle.setTextColor(titleColor);
        mMessage.setTextColor(msgColor);
        return this;
    }
}
