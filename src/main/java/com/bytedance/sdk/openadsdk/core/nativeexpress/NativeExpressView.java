package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.component.video.api.controller.ItemVideoController;
import com.bytedance.sdk.component.adexpress.ItemEvent;
import com.bytedance.sdk.component.adexpress.backup.BackupListener;
import com.bytedance.sdk.openadsdk.adapi.nativead.AdRenderHandler;
import com.bytedance.sdk.openadsdk.adapi.nativead.config.RenderConfig;
import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;

/**
 * A template (express) ad as a view, the splash's: render() renders the ad's template with the
 * template renderer (image or video renderer) at the screen's size and puts the result in this
 * view; a failed render asks the backup listener for a plain view and fails only when it puts
 * none. A tap in the rendered template, or an interaction handed in, is the ad's click: the creative
 * click listener takes type 2, the view's click listener the others, then the interaction listener
 * hears it.
 */
public class NativeExpressView extends FrameLayout {
    /** Video events of one kind closer together than this (ms) are forwarded as local ones. */
    public static long eventInterval = 500L;

    /** Render time limit (ms) of a splash template. */
    public static final int RENDER_TIMEOUT_MS = 3000;

    protected final boolean expressTypeTwo;
    protected final AdModel adModel;
    protected final AdEvent adEvent;
    protected final String codeId;
    protected final boolean splash;
    private final FrameLayout videoContainer;
    private ExpressInteractionListener interactionListener;
    private BackupListener backupListener;
    private ExpressClickListener clickListener;
    private ExpressClickCreativeListener clickCreativeListener;
    protected ItemVideoController.VideoAdListener videoAdListener;
    protected ItemVideoController.VideoAdInteractionListener videoAdInteractionListener;
    private AdRenderHandler renderer;
    private int displayMode;
    private int clickCount;
    private boolean backupShown;
    private boolean destroyed;

    public NativeExpressView(boolean expressTypeTwo, Context context, AdModel adModel, AdEvent adEvent, String codeId,
            boolean splash) {
        super(context);
        this.expressTypeTwo = expressTypeTwo;
        this.adModel = adModel;
        this.adEvent = adEvent;
        this.codeId = codeId;
        this.splash = splash;
        videoContainer = new FrameLayout(context);
        addView(videoContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setExpressInteractionListener(ExpressInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void setBackupListener(BackupListener listener) {
        this.backupListener = listener;
    }

    public void setClickListener(ExpressClickListener listener) {
        this.clickListener = listener;
    }

    public void setClickCreativeListener(ExpressClickCreativeListener listener) {
        this.clickCreativeListener = listener;
    }

    public void setVideoAdListener(ItemVideoController.VideoAdListener listener) {
        this.videoAdListener = listener;
    }

    public void setVideoAdInteractionListener(ItemVideoController.VideoAdInteractionListener listener) {
        this.videoAdInteractionListener = listener;
    }

    /** The countdown (s) the splash shows over the view. */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    /** The rendered ad's video, when it has one; null here. */
    public ItemVideoController getVideoController() {
        return null;
    }

    /** The container the ad's video plays in. */
    public ViewGroup getVideoContainer() {
        return videoContainer;
    }

    /** Templates rendered here carry no compliance bar of their own. */
    public boolean hasComplianceBar() {
        return false;
    }

    public void markClicked() {
        clickCount++;
    }

    public int getClickCount() {
        return clickCount;
    }

    /** 1 when the view was torn down before any click, else 0. */
    public int getAbortState() {
        return destroyed && clickCount == 0 ? 1 : 0;
    }

    public boolean isBackupShown() {
        return backupShown;
    }

    public AdModel getAdModel() {
        return adModel;
    }

    public String getCodeId() {
        return codeId;
    }

    /** Renders the template; the interaction listener hears the result. */
    public void render() {
        if (adModel == null) {
            onRenderFail(AdRenderHandler.NO_TEMPLATE, "no ad");
            return;
        }
        Context context = getContext();
        RenderConfig config = new RenderConfig(
                DisplayUtils.pxToDp(context, DisplayUtils.getScreenWidth(context)),
                DisplayUtils.pxToDp(context, DisplayUtils.getScreenHeight(context)), true, RENDER_TIMEOUT_MS);
        renderer = createRenderer(context, config);
        renderer.setExpressInteractionListener(
                new com.bytedance.sdk.openadsdk.express.api.nativead.listener.ExpressInteractionListener(null) {
                    @Override
                    public void onAdClicked(View view, int type) {
                        performInteraction(view, type, new ItemEvent());
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        NativeExpressView.this.onRenderFail(code, msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        onRendered(view, width, height);
                    }
                });
        renderer.render();
    }

    /** The renderer of the ad's template: the image renderer here, the video one for video views. */
    protected AdRenderHandler createRenderer(Context context, RenderConfig config) {
        return new ImageExpressRenderer(context, adModel, config);
    }

    protected void onRendered(View view, float width, float height) {
        if (destroyed) {
            return;
        }
        if (view != null && view != this) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (interactionListener != null) {
            interactionListener.onRendered(this, width, height);
        }
    }

    /** A failed render: the backup view, when the listener puts one in, else the failure. */
    protected void onRenderFail(int code, String msg) {
        if (destroyed) {
            return;
        }
        if (backupListener != null && backupListener.onBackup(this, code)) {
            backupShown = true;
            Context context = getContext();
            int width = getWidth() > 0 ? getWidth() : DisplayUtils.getScreenWidth(context);
            int height = getHeight() > 0 ? getHeight() : DisplayUtils.getScreenHeight(context);
            if (interactionListener != null) {
                interactionListener.onRendered(this, width, height);
            }
            return;
        }
        if (interactionListener != null) {
            interactionListener.onRenderFailed(this, msg, code);
        }
    }

    /** A click of that type on a view of the ad (type 2: the creative). */
    public void performInteraction(View view, int clickType, ItemEvent event) {
        markClicked();
        com.bytedance.sdk.openadsdk.core.clickguard.ComponentManager target =
                clickType == 2 && clickCreativeListener != null ? clickCreativeListener : clickListener;
        if (target != null) {
            target.handleClick(view, null);
        }
        if (interactionListener != null) {
            interactionListener.onClicked(view, clickType);
        }
    }

    public void destroy() {
        destroyed = true;
        if (renderer != null) {
            renderer.destroy();
            renderer = null;
        }
        interactionListener = null;
        backupListener = null;
        removeAllViews();
    }
}
