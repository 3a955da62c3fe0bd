/*
 * Shows a bottom bar over the video screen. bind must run first: it adds a 76 dp bottom-gravity
 * ImageView to the container and keeps the content view, and showBar later adds its bar to that
 * same container. showBar builds the bar from a countdown text and a label whose click calls
 * hideBar. It also starts a blurred cover load that fills bgImage, then slides the bar up while
 * moving the content view up by the bar height over 300 ms. updateCountdown rewrites the bar text,
 * hideBar cancels running slides and restores the layout, and playCloseAnimation hides the bar,
 * then animates the content before notifying the VideoPlayState listener.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.component.adexpress.util.BlurUtils;
import com.bytedance.sdk.component.image.ImageLoadListener;
import com.bytedance.sdk.component.image.ImageResponse;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.RewardEvent;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;
import com.bytedance.sdk.openadsdk.core.event.RewardTracker;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.video.player2.VideoPlayState;
import com.bytedance.sdk.openadsdk.tracing.ImageLoader;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

public class BottomBarController {
    private final TTBaseVideoActivity activity;
    private final AdModel adInfo;
    /**
     * Receives onBottomBarHidden from hideBar and onCloseAnimationEnd from playCloseAnimation, and
     * is called without a null check.
     */
    private final VideoPlayState listener;
    private ViewGroup container;
    private TextView timeView;
    private ImageView bgImage;
    private View contentView;
    private LinearLayout barLayout;

    /**
     * Kept so hideBar can cancel the slide-in while it still runs; both animators stay null until
     * showBar reaches its try block.
     */
    private ObjectAnimator barAnimator;
    private ObjectAnimator contentAnimator;

    public BottomBarController(TTBaseVideoActivity activity, AdModel adInfoRef, VideoPlayState listener) {
        this.activity = activity;
        this.adInfo = adInfoRef;
        this.listener = listener;
    }

    /**
     * Must run before showBar, which calls container.addView outside its try block. Calling it
     * twice adds a second background ImageView, and bgImage then points only to the newer one.
     */
    public void bind(ViewGroup boxContainer, View contentView) {
        this.container = boxContainer;
        this.contentView = contentView;

        // 创建背景图片
        this.bgImage = new ImageView(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPxInt(activity, 76));
        params.gravity = Gravity.BOTTOM;
        this.bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added before the bar, so the bar that showBar adds later sits above this background in
        // the container's child order.
        this.container.addView(bgImage, params);
    }

    public void showBar() {
        // Property name shared by both slide animators, taken from decrypt_string.decrypt as it
        // stands.
        String propertyName = decrypt_string.decrypt(new int[]{ 27145, 125, 123, 104, 103, 122, 101, 104, 125, 96,
                102, 103, 80 });

        // 创建底部操作栏
        this.barLayout = new LinearLayout(activity);
        this.barLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        this.barLayout.setPadding(0, DisplayUtils.dpToPxInt(activity, 16), 0, 0);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPxInt(activity, 76));

        // 倒计时文本
        this.timeView = new TextView(activity);
        this.timeView.setTextSize(12);
        this.timeView.setTextColor(Color.WHITE);
        this.timeView.setSingleLine();
        // With the 260 dp width cap, START ellipsizing cuts an over-long countdown line at its
        // beginning, so its end stays visible.
        this.timeView.setEllipsize(TextUtils.TruncateAt.START);
        this.timeView.setGravity(Gravity.RIGHT);
        this.timeView.setMaxWidth(DisplayUtils.dpToPxInt(activity, 260));
        this.barLayout.addView(this.timeView);

        // 点击后隐藏底部栏
        TextView closeLabel = new TextView(activity);
        closeLabel.setTextSize(12);
        closeLabel.setTextColor(Color.WHITE);
        closeLabel.setTypeface(Typeface.DEFAULT_BOLD);
        closeLabel.setGravity(Gravity.CENTER);
        closeLabel.setSingleLine();
        closeLabel.setText(decrypt_string.decrypt(new int[] { 33209, 119407, 126001 }));
        closeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBar();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = DisplayUtils.dpToPxInt(activity, 10);
        this.barLayout.addView(closeLabel, lp);


        String icUrl = VideoInfo.getCoverUrl(adInfo);
        // Radius 25 goes to BlurUtils.blur. The load is asynchronous, so the bar can appear before
        // its background is set.
        loadBackground(25, icUrl);

        // The same 76 dp as the bar and background heights; it sets both where the bar stops and
        // how far the content view moves up.
        int barHeight = DisplayUtils.dpToPxInt(activity, 76);

        // Added before the animators are built, so if anything in the try block throws, the bar
        // stays at its layout position and the error is only logged.
        this.container.addView(this.barLayout, params);

        try {
            // 获取屏幕可使用高度
            int screenHeight = DisplayUtils.getScreenHeight(activity);
            int finalY;
            // Notch example in pixels: screen 2200, real height 2400, bar 228 and status bar 96
            // give finalY = 2200 - 228 + 200 - 96 = 2076.
            if (DisplayUtils.isNotchScreen(activity)) {
                int trueHeight = DisplayUtils.getRealScreenHeight(activity);
                int diff = trueHeight - screenHeight;
                int barH = getStatusBarHeight();
                finalY = screenHeight - barHeight + diff - barH;
            } else {
                int barH = getNavBarHeight();
                // Example in pixels: screen 2200, bar 228 and navigation bar 132 give finalY =
                // 2200 - 228 + 132 = 2104; if no resource is found, 0 is added.
                finalY = screenHeight - barHeight + barH;
            }

            // 底部控制条入场动画
            this.barAnimator = ObjectAnimator.ofFloat(this.barLayout, propertyName, screenHeight, finalY);
            this.barAnimator.setDuration(300);
            this.barAnimator.start();

            // 同步播放内容视图的位移动画
            this.contentAnimator = ObjectAnimator.ofFloat(this.contentView, propertyName, 0, -barHeight);
            this.contentAnimator.setDuration(300);
            this.contentAnimator.start();
        } catch (Throwable e) {
            String msg = decrypt_string.decrypt(new int[] { 22139 }) + e.getMessage();
            LogUtils.log(decrypt_string.decrypt(new int[] { 41445, 137, 132, 156, 138, 144, 145 }), msg);
        }
    }

    /**
     * Looks up a dimension resource by the three strings given to getIdentifier (name, type,
     * package) and returns its pixel size. getIdentifier returns 0 when nothing matches, and this
     * method then returns 0.
     */
    private int getNavBarHeight() {
        int navBarHeight = 0;
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier(
                decrypt_string.decrypt(new int[] { 59720, 38, 41, 62, 33, 47, 41, 60, 33, 39, 38, 23, 42, 41, 58,
                        23, 32, 45, 33, 47, 32, 60 }),
                decrypt_string.decrypt(new int[] { 64356, 0, 13, 9, 1, 10 }),
                decrypt_string.decrypt(new int[] { 10150, 199, 200, 194, 212, 201, 207, 194 }));
        if (resourceId > 0) {
            navBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        return navBarHeight;
    }

    /**
     * Same lookup as getNavBarHeight with its own resource name, returning 0 when the identifier
     * is not found.
     */
    public int getStatusBarHeight() {
        int res = 0;
        Resources resources = activity.getResources();
        int stateId = resources.getIdentifier(
                decrypt_string.decrypt(new int[] { 43096, 43, 44, 57, 44, 45, 43, 7, 58, 57, 42, 7, 48, 61, 49, 63, 48,
                        44 }),
                decrypt_string.decrypt(new int[] { 24941, 9, 4, 0, 8, 3 }),
                decrypt_string.decrypt(new int[] { 3280, 177, 190, 180, 162, 191, 185, 180 }));

        if (stateId > 0) {
            res = resources.getDimensionPixelSize(stateId);
        }
        return res;
    }


    public void loadBackground(int blur, String url) {
        // 加载背景图并按统一半径做模糊处理
        ImageLoader.load(url).setLoadType(2).setBitmapConfig(Bitmap.Config.ARGB_8888).request(new ImageLoadListener<Bitmap>() {
            @ATSMethod(1)
            @Override
            public void onSuccess(ImageResponse<Bitmap> imageResponse) {
                try {
                    Bitmap bmp = imageResponse.getResult();
                    if (bmp == null) {
                        return;
                    }
                    // An RGB_565 bitmap is first copied to a mutable ARGB_8888 bitmap; bitmaps in
                    // other configs are blurred as returned.
                    if (bmp.getConfig() == Bitmap.Config.RGB_565) {
                        bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
                    }
                    bmp = BlurUtils.blur(activity, bmp, blur);
                    // A null blur result leaves both views without a background.
                    if (bmp == null) {
                        return;
                    }

                    final Drawable drawable = new BitmapDrawable(activity.getResources(), bmp);

                    // View changes are posted to the main thread from the load callback; any
                    // throwable raised before this point is logged, not rethrown.
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // loadBackground is public, so barLayout can still be null here; in
                            // that case only bgImage receives the image.
                            if (barLayout != null) {
                                barLayout.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[] { 6990, 109, 120, 120, 126, 126, 126, 126, 126, 126 })));
                            }
                            if (bgImage != null) {
                                bgImage.setImageDrawable(drawable);
                            }
                        }
                    });
                } catch (Throwable e) {
                    String msg = e.getMessage();
                    LogUtils.log(decrypt_string.decrypt(new int[] { 29025, 13, 0, 24, 14, 20, 21 }), msg);
                }
            }

            @ATSMethod(2)
            @Override
            public void onFailed(int code, String s, Throwable throwable) {

            }
        }, 4);
    }

    /**
     * Hides the bar first, so onBottomBarHidden fires before the 1000 ms animation starts, and
     * onCloseAnimationEnd fires only once it ends.
     */
    public void playCloseAnimation() {
        hideBar();

        String propertyName = decrypt_string.decrypt(new int[] { 49892, 133, 136, 148, 140, 133 });
        // Animates contentView from 1 to 0.3 on the property named here; contentView must already
        // be set by bind.
        final ObjectAnimator oba = ObjectAnimator.ofFloat(this.contentView, propertyName, 1f, 0.3f);
        oba.setDuration(1000L);
        oba.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Alpha goes back to 1 so the content view is fully visible again after the
                // callback.
                contentView.setAlpha(1f);
                listener.onCloseAnimationEnd();
            }
        });
        oba.start();
    }

    /**
     * Builds an enabled RewardEvent and passes it to both track and trackDetail, with null as the
     * first argument; a null tracker sends nothing.
     */
    public void sendTrackEvent(RewardTracker trackEvent) {
        RewardEvent e = new RewardEvent();
        e.setEnabled(true);
        if (trackEvent != null) {
            trackEvent.track(e);
            trackEvent.trackDetail(null, e);
        }
    }

    /**
     * Each view is null-checked, so this may run before showBar, but the listener is notified on
     * every call.
     */
    public void hideBar() {
        // Only a running animator is cancelled and dropped; one that has already finished stays
        // referenced.
        if (this.barAnimator != null && this.barAnimator.isRunning()) {
            this.barAnimator.cancel();
            this.barAnimator = null;
        }
        if (this.contentAnimator != null && this.contentAnimator.isRunning()) {
            this.contentAnimator.cancel();
            this.contentAnimator = null;
        }

        if (this.barLayout != null) {
            this.barLayout.setVisibility(View.GONE);
        }
        if (this.contentView != null) {
            // Undoes the content shift from showBar, including a partial shift left by a cancelled
            // animator.
            this.contentView.setTranslationY(0f);
        }
        if (this.bgImage != null) {
            this.bgImage.setVisibility(View.GONE);
        }
        this.listener.onBottomBarHidden();
    }

    /**
     * Does nothing until showBar has created timeView; the number is placed between two fixed
     * strings.
     */
    public void updateCountdown(long countdown) {
        if (this.timeView != null) {
            this.timeView.setText(decrypt_string.decrypt(new int[] { 17773, 71839, 68439, 75205, 71629, 117264, 74649, 72823, 118411, 75176, 113249 }) + countdown
                    + decrypt_string.decrypt(new int[] { 24194, 75600, 68236, 80971, 119797, 66263, 75704 }));
        }
    }

}
