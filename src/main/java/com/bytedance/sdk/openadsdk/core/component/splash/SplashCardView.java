package com.bytedance.sdk.openadsdk.core.component.splash;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.ItemCardInfo;
import com.bytedance.sdk.openadsdk.core.media.image.ImageResult;
import com.bytedance.sdk.openadsdk.core.monitor.report.AdEvent;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoController;

/**
 * The card that follows a splash: the ad's product card (its title and button, else the ad's) with the splash's
 * image (mode 2) or its video (mode 1), and a close button. Bound to the splash that shows it, it counts down the
 * card's duration there and closes through it.
 */
public class SplashCardView {
    /** What the card asks of the splash that shows it. */
    public interface Callback {
        Context getActivity();

        /** Ends the card after that many seconds (0: at once; below 0: the count goes on). */
        void startCountdown(long seconds);

        void stopCountdown();

        void close();
    }

    private FrameLayout content;
    private AdModel adModel;
    private String codeId;
    private int adType;
    private SplashCardHelper helper;
    private AdEvent downloadListener;
    private int mode;
    private Callback callback;

    /** Builds the card's view for the ad. */
    public void init(Context context, AdModel adModel) {
        this.adModel = adModel;
        content = new FrameLayout(context);
        ItemCardInfo card = adModel == null ? null : adModel.getItemCardInfo();
        TextView title = new TextView(context);
        title.setText(card != null && !TextUtils.isEmpty(card.getCardTitle()) ? card.getCardTitle()
                : adModel == null ? null : adModel.getTitle());
        content.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        TextView button = new TextView(context);
        button.setText(card != null && !TextUtils.isEmpty(card.getButtonText()) ? card.getButtonText()
                : adModel == null ? null : adModel.getButtonText());
        content.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        TextView close = new TextView(context);
        close.setText("X");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        content.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /** The slot, the ad type, the card's helper and the host's download listener. */
    public void bindHelper(String codeId, int adType, SplashCardHelper helper, AdEvent downloadListener) {
        this.codeId = codeId;
        this.adType = adType;
        this.helper = helper;
        this.downloadListener = downloadListener;
    }

    /** 1: a video card, 2: an image card. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public ViewGroup getContentView() {
        return content;
    }

    /** Shows the splash's image or video in the card and counts down the card's duration. */
    public void bind(ImageResult image, NativeVideoController video, Callback callback) {
        this.callback = callback;
        if (content == null) {
            return;
        }
        if (mode == 2 && image != null && image.getBitmap() != null) {
            ImageView view = new ImageView(content.getContext());
            view.setImageBitmap(image.getBitmap());
            content.addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (mode == 1 && video != null && video.getRenderView() != null) {
            View view = video.getRenderView();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            content.addView(view, 0);
        }
        int duration = SplashCardConfig.getDuration(adModel);
        if (duration > 0) {
            callback.startCountdown(duration);
        }
    }

    /** Ends the card: its countdown stops and the splash closes it. */
    public void finish() {
        if (callback != null) {
            callback.stopCountdown();
            callback.close();
        }
    }
}
