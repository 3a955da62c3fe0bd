/*
 * Inflates a template view from JSON on the main thread, reports the outcome to a StatsReporter
 * and a TypeFourRewardHandler, and then acts as the renderer's touch and action listener.
 * loadAsync either loads directly when called on the main thread or posts the load to the main
 * handler. doLoad inflates with a new AdViewRenderer, registers this object as its listener, binds
 * the template data and reports success with the view. Touch events go to an optional
 * TouchListener, and type 1 actions go to an optional ResultCallback. Both callbacks are read when
 * events arrive, so they can be set before or after loading.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.touch;

import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.HandlerHolder;
import com.bytedance.sdk.openadsdk.core.report.StatsReporter;
import com.bytedance.sdk.openadsdk.core.ugeno.render.TypeFourRewardHandler;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.ActionData;
import com.xiaomi.ad.mediation.sdk.ActionListener;
import com.xiaomi.ad.mediation.sdk.AdEventListener;
import com.xiaomi.ad.mediation.sdk.AdViewRenderer;
import com.xiaomi.ad.mediation.sdk.MediationView;
import com.xiaomi.ad.mediation.sdk.TouchListener;
import com.xiaomi.ad.mediation.sdk.jc;

import org.json.JSONObject;

/**
 * 模版视图加载及 touch、action 事件处理
 *
 */
public class TouchEventRouter implements TouchListener, ActionListener {

    private StatsReporter loadCallback;
    /**
     * Holds the view from the latest load, or null after a failed inflate.
     */
    private MediationView<View> loadedView;
    private ResultCallback resultCallback;
    private TouchListener touchListener;
    private Context context;
    private String codeId;
    private int renderType;
    public TouchEventRouter(Context context, StatsReporter loadCallback, String codeId, int renderType) {
        this.context = context;
        this.loadCallback = loadCallback;
        this.codeId = codeId;
        this.renderType = renderType;
    }

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * On the main thread the load finishes before this returns. From any other thread the load is
     * posted and this returns at once, so handler callbacks arrive later.
     */
    public void loadAsync(final JSONObject viewData, final JSONObject template, final TypeFourRewardHandler handler) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            doLoad(viewData, template, handler);
        } else {
            HandlerHolder.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    doLoad(viewData, template, handler);
                }
            });
        }
    }

    private void doLoad(JSONObject viewData, JSONObject template, TypeFourRewardHandler handler) {
        AdViewRenderer renderer = new AdViewRenderer(context);
        loadedView = renderer.inflate(viewData);
        // On failure both callbacks receive code -1. The method then returns before listeners are
        // attached or data is bound.
        if (loadedView == null) {
            if (loadCallback != null) {
                loadCallback.reportError(-1, decrypt_string.decrypt(new int[]{30302, 43, 57, 59, 48, 49, 126, 44, 59, 48, 58, 59, 44, 126, 56, 63, 55, 50}));
            }
            if (handler != null) {
                handler.onFail(-1, decrypt_string.decrypt(new int[]{56935}));
            }
            return;
        }
        // Listeners are attached to the renderer before binding, so later touch and action events
        // come back to this router.
        renderer.setTouchListener((TouchListener) this);
        renderer.setActionListener((ActionListener) this);
        renderer.bindData(template);
        if (loadCallback != null) {
            // Reports a duration of 0 rather than a measured time.
            loadCallback.reportDuration(0L);
        }
        if (handler != null) {
            handler.onSuccess(loadedView);
        }
    }

    @Override
    public void onViewEvent(MediationView view, String action, AdEventListener.AdEventType eventType) {

    }

    @Override
    public void onAdAction(ActionData data, ActionListener.ActionInfo actionInfo, ActionListener.ActionResult result) {
        if (data == null) {
            return;
        }
        // Only type 1 actions are forwarded, cast to jc. Null data and all other types are
        // dropped.
        if (data.getType() == 1) {
            if (resultCallback != null) {
                resultCallback.onResult((jc) data);
            }
        }
    }

    @Override
    public void onTouch(MediationView view, MotionEvent event) {
        // Without a registered listener, touches are dropped.
        if (touchListener != null) {
            touchListener.onTouch(view, event);
        }
    }

    /**
     * Receives the data of type 1 actions passed on by onAdAction.
     */
    public interface ResultCallback {
        void onResult(jc result);
    }
}
