/*
 * Renders a template-driven ad view into a container and reports user interaction back to the
 * host. render looks up template JSON in TemplateCache by id and version and requests it over the
 * network on a miss; renderView then builds an AdViewRenderer, registers a state that carries
 * extraParams, and on the shared handler renders, binds the ad JSON, adds the view, and reports
 * success or failure. onTouch records the latest touch into touchTracker, which onAction passes
 * along with clicks.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.HandlerHolder;
import com.bytedance.sdk.openadsdk.core.click.ClickCallback;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.RewardEvent;
import com.bytedance.sdk.openadsdk.core.net.RequestHelper;
import com.bytedance.sdk.openadsdk.core.support.DelegateLauncher;
import com.bytedance.sdk.openadsdk.core.support.DeviceInfoReporter;
import com.bytedance.sdk.openadsdk.core.ugeno.TemplateCache;
import com.bytedance.sdk.openadsdk.core.ugeno.callback.RenderListener;
import com.bytedance.sdk.openadsdk.core.ugeno.template.TemplateInfo;
import com.bytedance.sdk.openadsdk.core.ugeno.webview.PageWebView;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.ActionData;
import com.xiaomi.ad.mediation.sdk.ActionListener;
import com.xiaomi.ad.mediation.sdk.AdEventListener;
import com.xiaomi.ad.mediation.sdk.AdViewRenderer;
import com.xiaomi.ad.mediation.sdk.MediationView;
import com.xiaomi.ad.mediation.sdk.RenderState;
import com.xiaomi.ad.mediation.sdk.TouchListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 模板渲染器
 */
public class UgenoRenderer implements TouchListener, ActionListener {

    private Context context;
    private ViewGroup container;
    /**
     * Template descriptor; render reads its id and version to find the template JSON.
     */
    private TemplateInfo adModel;
    /**
     * Ad data: serialized into jsonData for binding and passed to DelegateLauncher.
     */
    private AdModel adInfo;
    /**
     * Set only in renderView, so before rendering it is null; setDownloadListener and destroy both
     * key the listener by this object.
     */
    private JSONObject jsonData;

    private RenderListener renderCallback;

    private MediationView renderedView;

    /**
     * Read when renderView runs, so setExtraParams must be called before rendering to have any
     * effect.
     */
    private Map<String, Object> extraParams;

    private ClickCallback callback;

    /**
     * One instance lives for the renderer's whole life; onTouch keeps overwriting it, and clicks
     * hand it to the callback.
     */
    private RewardEvent touchTracker;

    public UgenoRenderer(Context context, ViewGroup container, TemplateInfo templateInfo, AdModel adModel) {
        this.context = context;
        this.container = container;
        this.adModel = templateInfo;
        this.adInfo = adModel;
        this.touchTracker = new RewardEvent();
    }

    public void setRenderCallback(RenderListener callback) {
        this.renderCallback = callback;
    }

    /**
     * Uses jsonData as the key, so it should be called after renderView has assigned it.
     */
    public void setDownloadListener(DownloadListener listener) {
        //将底层的下载监听返送到webview
        PageWebView.setDownloadListener(jsonData, listener);
    }

    /**
     * 加载模板数据
     */
    public void render() {
        // With no template descriptor there is nothing to look up; failure is reported with code
        // -1.
        if (adModel == null) {
            if (renderCallback != null) {
                renderCallback.onRenderFail(-1);
            }
            return;
        }

        final String id = this.adModel.getId();
        final String version = this.adModel.getVersion();
        final String gzip = this.adModel.getGzip();
        JSONObject baseData = TemplateCache.getInstance().getTemplate(id, version);
        // On a cache miss the template is fetched, and renderView runs from the request's success
        // callback instead of on this thread.
        if (baseData == null) {
            RequestHelper.requestWithParams(adModel, new RequestHelper.SimpleCallback() {
                @Override
                public void onSuccess(JSONObject data) {
                    renderView(data);
                }

                @Override
                public void onFailure() {
                    if (renderCallback != null) {
                        renderCallback.onRenderFail(-1);
                    }
                }
            });
        } else {
            renderView(baseData);
        }
    }

    /**
     * Prepares the renderer on the calling thread, then leaves rendering and view insertion to the
     * shared handler.
     */
    public void renderView(JSONObject data) {
        //开始加载
        final AdViewRenderer renderer = new AdViewRenderer(context);
        // Assigns both the field and a final local, so the posted Runnable binds the same JSON
        // that the download listener is keyed by.
        final JSONObject jsonData = this.jsonData = adInfo.toJsonObject();

        final RenderState state = new RenderState();
        state.setContext(context);
        Map<String, Object> extraParams = this.extraParams;
        Map<String, Object> stateParams = new HashMap<>();
        // extraParams is wrapped under one key in a new map, so the state gets a single entry even
        // when extraParams is null.
        stateParams.put(decrypt_string.decrypt(new int[]{19733, 126, 112, 108, 74, 103, 112, 98, 116, 103, 113, 74,
                101, 116, 114, 112}), extraParams);
        state.setParams(stateParams);

        renderer.register(decrypt_string.decrypt(new int[]{56565, 135, 144, 130, 148, 135, 145, 170, 133, 148, 146,
                144}), state);

        renderer.setActionListener((ActionListener) this);
        renderer.setTouchListener((TouchListener) this);

        HandlerHolder.getHandler().post(new Runnable() {
            @Override
            public void run() {
                renderedView = renderer.render(data);
                // A null result means the template could not be turned into a view; nothing is
                // added and failure is reported with -1.
                if (renderedView == null) {
                    if (renderCallback != null) {
                        renderCallback.onRenderFail(-1);
                    }
                    return;
                }

                //渲染
                renderer.bindData(jsonData);
                // The view is added with the width and height the rendered view reports, not the
                // container's size.
                container.addView(renderedView.getView(),
                        new FrameLayout.LayoutParams(renderedView.getWidth(), renderedView.getHeight()));
                if (renderCallback != null) {
                    renderCallback.onRenderSuccess(renderedView.getView());
                }
            }
        });
    }

    /**
     * 用户交互操作处理逻辑
     */
    @Override
    public void onAction(ActionData actionData, ActionInfo actionInfo, ActionResult actionResult) {
        if (actionData == null) {
            return;
        }

        // Only action type 1 is handled; every other type is ignored.
        int type = actionData.getType();
        if (type == 1) {
            handleAction(actionData, actionData.getParams());
        }
    }

    private void handleAction(ActionData actionData, JSONObject params) {
        if (params == null) {
            return;
        }

        // The parameter's value picks the branch: one value forwards a click, another launches
        // DelegateLauncher, and any other value does nothing.
        String action = params.optString(decrypt_string.decrypt(new int[]{49266, 6, 11, 2, 23}));
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (action.equals(decrypt_string.decrypt(new int[]{65465, 218, 213, 208, 218, 210, 252, 207, 220, 215,
                205}))) {
            ClickCallback callback = this.callback;
            if (callback != null) {
                // Passes touchTracker so the click carries the coordinates and times of the latest
                // touch.
                callback.onClick(actionData.getTarget().getView(), touchTracker);
            }
        } else if (action.equals(decrypt_string.decrypt(new int[]{21524, 123, 100, 113, 122, 68, 123, 120, 125, 119,
                109}))) {
            DelegateLauncher.launch(context, adInfo);
        }
    }


    public void setCallback(ClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onTouch(MediationView view, MotionEvent motionEvent) {
        // Device id, tool type and source are refreshed on every event, whatever its action.
        touchTracker.setDeviceId(motionEvent.getDeviceId());
        touchTracker.setToolType(motionEvent.getToolType(0));
        touchTracker.setSource(motionEvent.getSource());
        int actionMasked = motionEvent.getActionMasked();
        switch (actionMasked) {
            // A press starts a new gesture: coordinates are stored both as truncated ints and as
            // raw floats, with a wall-clock timestamp and the touched flag.
            case MotionEvent.ACTION_DOWN:
                touchTracker.setDownX((int) motionEvent.getRawX());
                touchTracker.setDownY((int) motionEvent.getRawY());
                touchTracker.setDownRawX(motionEvent.getRawX());
                touchTracker.setDownRawY(motionEvent.getRawY());
                touchTracker.setDownTime(System.currentTimeMillis());

                touchTracker.setToolType(motionEvent.getToolType(0));
                touchTracker.setDeviceId(motionEvent.getDeviceId());
                touchTracker.setSource(motionEvent.getSource());

                touchTracker.setTouched(true);

                DeviceInfoReporter.feedTouchEvent(motionEvent);
                break;
            // Release records the final position and the lift time, which pair with the down
            // values stored earlier.
            case MotionEvent.ACTION_UP:
                touchTracker.setLastRawX(motionEvent.getRawX());
                touchTracker.setLastRawY(motionEvent.getRawY());
                touchTracker.setUpTime(System.currentTimeMillis());
                break;
            // Moves update only the last position, so after release it holds the point where the
            // finger lifted.
            case MotionEvent.ACTION_MOVE:
                touchTracker.setLastRawX(motionEvent.getRawX());
                touchTracker.setLastRawY(motionEvent.getRawY());
                break;
            default:
                break;
        }
    }

    @Override
    public void onEvent(MediationView view, String recordVer, AdEventListener.AdEventType actionPk) {

    }

    public void setExtraParams(Map<String, Object> extraParams) {
        this.extraParams = extraParams;
    }

    /**
     * Removes the listener keyed by the jsonData from the last renderView call.
     */
    public void destroy() {
        PageWebView.removeDownloadListener(jsonData);
    }
}
