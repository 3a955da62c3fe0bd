/*
 * Picks one of two render paths for an ad. Ads marked for dynamic render go to the dynamic
 * renderer; the rest have their template fetched and rendered by the template engine through a
 * one-step render chain. Every result from either path is posted to the main looper before
 * succeed() or fail() runs, and those two report only through the interaction listener, so it must
 * be set before render() for anything to be heard. destroy() releases the engine renderer's
 * widgets and drops the listener, which silences results that arrive later. The dislike dialog is
 * built lazily, once, and shared by the dislike calls.
 */
package com.bytedance.sdk.openadsdk.adapi.nativead;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bytedance.sdk.component.adexpress.ItemEvent;
import com.bytedance.sdk.component.adexpress.core.AdSizeInfo;
import com.bytedance.sdk.component.adexpress.core.ClickListener;
import com.bytedance.sdk.component.adexpress.core.LoadCallback;
import com.bytedance.sdk.component.adexpress.core.Renderer;
import com.bytedance.sdk.component.adexpress.dynamic.RewardCallback;
import com.bytedance.sdk.component.adexpress.dynamic.maxCount;
import com.bytedance.sdk.component.adexpress.dynamic.render.DynamicRenderer;
import com.bytedance.sdk.component.adexpress.dynamic.util.DynamicRenderHandler;
import com.bytedance.sdk.component.adexpress.theme.ThemeStatusBroadcastReceiver;
import com.bytedance.sdk.openadsdk.adapi.nativead.config.RenderConfig;
import com.bytedance.sdk.openadsdk.adapi.nativead.listener.AdEventListener;
import com.bytedance.sdk.openadsdk.adapi.nativead.model.DislikeAction;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.dislike.DislikeDialogLauncher;
import com.bytedance.sdk.openadsdk.core.dislike.helper.DislikeDialogUtils;
import com.bytedance.sdk.openadsdk.core.dislike.ui.DislikeDialog;
import com.bytedance.sdk.openadsdk.core.support.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.ugeno.render.TemplateDataLoader;
import com.bytedance.sdk.openadsdk.core.ugeno.render2.RenderTimeout;
import com.bytedance.sdk.openadsdk.core.ugeno.render2.RewardResult;
import com.bytedance.sdk.openadsdk.core.ugeno.render2.UgenoEngine;
import com.bytedance.sdk.openadsdk.core.ugeno.render2.UgenoRenderer;
import com.bytedance.sdk.openadsdk.dislike.api.nativead.callback.DislikeCallback;
import com.bytedance.sdk.openadsdk.express.api.nativead.listener.ExpressInteractionListener;

import java.util.Collections;

import org.json.JSONObject;

/**
 * Renders a native express ad from its template: the ad's template (its layout template info) is
 * loaded, rendered with the ad's data within the render config's time limit, and the listener is
 * told the view and its size, or the failure's code. Taps in the rendered view are the ad's
 * clicks; the view's first attach is its show.
 */
public abstract class AdRenderHandler {
    /** The ad has no template to render. */
    public static final int NO_TEMPLATE = 133;

    protected final Context context;
    protected final AdModel adModel;
    protected final RenderConfig renderConfig;
    /**
     * Every listener call passes through this handler, so the listener hears render results and
     * failures on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExpressInteractionListener listener;
    private AdEventListener adEventListener;
    private DislikeDialog dislikeDialog;
    private Activity activity;
    /**
     * Set only on the template-engine path; it stays null for dynamic renders, and destroy()
     * checks for that.
     */
    private UgenoRenderer renderer;

    protected AdRenderHandler(Context context, AdModel adModel, RenderConfig renderConfig) {
        this.context = context;
        this.adModel = adModel;
        this.renderConfig = renderConfig;
    }

    public void setExpressInteractionListener(ExpressInteractionListener listener) {
        this.listener = listener;
    }

    public void setAdEventListener(AdEventListener adEventListener) {
        this.adEventListener = adEventListener;
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    public DislikeAction getDislikeDialog(Activity activity) {
        // Built on first use with that call's activity; later calls return the same dialog and
        // ignore their activity argument.
        if (dislikeDialog == null) {
            dislikeDialog = new DislikeDialog(activity, adModel.getDislikeModel(), null, false);
            DislikeDialogLauncher.prepare(activity, dislikeDialog, adModel);
        }
        return dislikeDialog;
    }

    public void setDislikeCallback(Activity activity, DislikeCallback callback) {
        // Goes through getDislikeDialog, so the dialog is created here if it does not exist yet.
        getDislikeDialog(activity).setDislikeCallback(callback);
    }

    public void setDislikeDialog(Dialog dialog, int[] types) {
        // Binds a dialog supplied by the host to the ad's dislike model with the given types; this
        // dialog is not kept in dislikeDialog.
        DislikeDialogUtils.bindDialog(adModel.getDislikeModel(), dialog, types);
    }

    public void render() {
        // A template that asks for native render is drawn by the dynamic renderer from the ad's
        // template data, the others by the template engine.
        if (adModel.isUseDynamic()) {
            renderDynamic();
            return;
        }
        // Only onSuccess is answered, and the template reaches render(JSONObject) through the main
        // handler.
        TemplateDataLoader.load(adModel.getImageInfo(), new TemplateDataLoader.TemplateCallback() {
            @Override
            public void onSuccess(final JSONObject template) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        render(template);
                    }
                });
            }
        });
    }

    private void render(JSONObject template) {
        // A null template ends the render at once: the listener gets NO_TEMPLATE, so the message
        // reads "render failed: 133".
        if (template == null) {
            fail(NO_TEMPLATE);
            return;
        }
        // The engine gets the template, the ad as JSON, and the express width, height and time
        // limit from the render config.
        UgenoEngine engine = new UgenoEngine(context, adModel, template, adModel.toJsonObject(),
                renderConfig.getExpressWidth(), renderConfig.getExpressHeight(), renderConfig.getRenderTimeout());
        // The template's motion widgets read the settings' motion config (as the template animations do), and its
        // device section is the device info the ad reports carry (as in the express JSON).
        engine.setInteractConfig(SdkSettings.getInstance().getAnimationConfig());
        engine.setDeviceJson(DeviceInfo.getDeviceInfo(0));
        renderer = new UgenoRenderer(context, adModel, engine, null);
        // Both click forms end in onAdClicked with the view and click area; the item event and the
        // click type are dropped.
        renderer.setClickListener(new ClickListener() {
            @Override
            public void onClick(View view, int clickArea, ItemEvent itemEvent) {
                if (listener != null) {
                    listener.onAdClicked(view, clickArea);
                }
            }

            @Override
            public void onClickWithType(View view, int clickArea, ItemEvent itemEvent, int type) {
                onClick(view, clickArea, itemEvent);
            }
        });
        // The render runs as a chain of one step. This RenderTimeout wraps the renderer and
        // engine, and RewardResult reports the outcome to the maxCount callback below once start()
        // is called.
        RewardCallback step = new RenderTimeout(context, renderer, new com.bytedance.sdk.component.adexpress.dynamic.ClickListener() {
            @Override
            public void onInteract() {
            }
        }, engine);
        new RewardResult(Collections.singletonList(step), new maxCount() {
            @Override
            public void onRenderSuccess(final Renderer rendered, final AdSizeInfo sizeInfo) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The rendered view is passed on with the width and height from AdSizeInfo
                        // cast to float.
                        succeed(rendered.getView(), (float) sizeInfo.getWidth(), (float) sizeInfo.getHeight());
                    }
                });
            }

            @Override
            public void onRenderFail(final int code) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fail(code);
                    }
                });
            }
        }).start();
    }

    private void renderDynamic() {
        // Each dynamic render gets a new theme receiver and a new render handler.
        DynamicRenderer dynamic = new DynamicRenderer(context, new ThemeStatusBroadcastReceiver(), false,
                new DynamicRenderHandler(), adModel, null);
        dynamic.render(new LoadCallback() {
            @Override
            public void onRenderSuccess(final View view, final AdSizeInfo sizeInfo) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        succeed(view, (float) sizeInfo.getWidth(), (float) sizeInfo.getHeight());
                    }
                });
            }

            @Override
            public void onRenderFail(final int code, String message) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fail(code);
                    }
                });
            }
        });
    }

    private void succeed(final View view, float width, float height) {
        // Without a listener nothing is reported and the show watcher is not attached either, so a
        // listener set later never hears this view's show.
        if (listener == null) {
            return;
        }
        listener.onRenderSuccess(view, width, height);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            // Kept per view, so only the first attach reports a show; detaching and attaching
            // again reports nothing more.
            private boolean shown;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown && listener != null) {
                    shown = true;
                    listener.onAdShow(v, 0);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private void fail(int code) {
        if (listener != null) {
            // The view is null because nothing was rendered; the code appears both in the message
            // and as the last argument.
            listener.onRenderFail(null, "render failed: " + code, code);
        }
    }

    public void destroy() {
        if (renderer != null) {
            renderer.releaseWidgets();
        }
        // With the listener null, succeed() and fail() return early, so results still queued on
        // the main handler after destroy() are dropped.
        listener = null;
    }
}
