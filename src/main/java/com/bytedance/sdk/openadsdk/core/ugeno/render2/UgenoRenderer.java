/*
 * Renders a template-driven ad view and handles what happens in it. The constructor reads the
 * template config. render() inflates the widget tree through an AdViewRenderer, binds the template
 * data, puts the root view in a FrameLayout sized from the expected dp dimensions capped at the
 * screen size, and reports success or an error code to the LoadCallback. Widget actions reach
 * handleEvent, which routes them by type to rotation sensing, on-screen tracking, visibility
 * changes or dispatchClick; dispatchClick builds a ClickInfo from the touch data that recordTouch
 * stores. The subtitle, sound, end-cover and video methods look up widgets in the tree that render
 * builds, so before render they do nothing.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.render2;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.component.adexpress.core.Renderer;
import com.bytedance.sdk.component.adexpress.core.AdSizeInfo;
import com.bytedance.sdk.component.adexpress.core.ClickListener;
import com.bytedance.sdk.component.adexpress.core.LoadCallback;
import com.bytedance.sdk.component.adexpress.render.SizeListener;
import com.bytedance.sdk.component.common.config.update.ConfigUpdater;
import com.bytedance.sdk.component.utils.AnimationController;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.callback.ViewStateCallback;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.ClickInfo;
import com.bytedance.sdk.openadsdk.core.config.RewardEvent;
import com.bytedance.sdk.openadsdk.core.support.CenterViewTracker;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.ugeno.callback.RenderListener;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractComponent;
import com.bytedance.sdk.openadsdk.core.ugeno.component.video.VideoComponent;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.ActionData;
import com.xiaomi.ad.mediation.sdk.ActionListener;
import com.xiaomi.ad.mediation.sdk.AdEventListener;
import com.xiaomi.ad.mediation.sdk.AdViewRenderer;
import com.xiaomi.ad.mediation.sdk.MediationClickable;
import com.xiaomi.ad.mediation.sdk.MediationTextView;
import com.xiaomi.ad.mediation.sdk.MediationView;
import com.xiaomi.ad.mediation.sdk.MediationViewGroup;
import com.xiaomi.ad.mediation.sdk.TouchListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is both the renderer and the action and touch listener that the dispatcher calls back,
 * so widget events are handled against this instance's state.
 */
public class UgenoRenderer implements Renderer, SizeListener<View>, TouchListener, ActionListener {

    /**
     * Root of the inflated widget tree, null until bindWidgets runs; render fails with code 138 if
     * inflation leaves it null.
     */
    protected MediationView<View> rootWidget;
    /**
     * Widgets carrying flag 4, gathered from rootWidget by collectInteractable during render and
     * destroyed by releaseWidgets.
     */
    private List<MediationView<View>> widgets;

    /**
     * When set true through setRenderDone before render reaches its final check, render reports
     * failure 137 instead of success.
     */
    protected AtomicBoolean renderDone;
    /**
     * Hosts the root widget's view; getView returns it and onRenderSuccess receives it.
     */
    protected FrameLayout container;

    protected InteractComponent interactComponent;
    protected Context context;

    /**
     * Supplies the template, template data, expected size, interact config and timing tracker; the
     * constructor, render and handleRotation call it without a null check, so it must be non-null.
     */
    protected RenderContext renderCallback;
    /** The render context when it is a whole render (the dynamic renderer's sections and monitor). */
    protected UgenoEngine renderInfo;
    /** Told of the interactions in the rendered view. */
    protected RenderListener renderListener;
    /**
     * Holds the latest down and up coordinates and times written by recordTouch and read by
     * dispatchClick; each new gesture overwrites the previous one.
     */
    protected RewardEvent touchInfo = new RewardEvent();

    protected AdSizeInfo renderSize;
    protected ClickListener clickListener;
    protected JSONObject configJson;
    protected JSONObject renderData;

    /**
     * Held weakly so the renderer does not keep the host ViewGroup alive; handleScreenEvent stops
     * once it has been cleared.
     */
    protected WeakReference<ViewGroup> parentRef;
    /**
     * Widget returned by findRootWidget; the video control methods act only when it is a
     * VideoComponent.
     */
    protected MediationView rootComponent;

    /**
     * Inflates the template and binds data, calling back into this class through the action and
     * touch listeners set in bindWidgets.
     */
    protected AdViewRenderer dispatcher;
    protected AdModel adModel;

    /**
     * Image sources for the sound widget, taken from a matching action's data in dispatchClick and
     * applied by setSoundMute; empty or null paths leave the current source unchanged.
     */
    private String unmuteSoundPath;
    private String muteSoundPath;
    /**
     * Set only in the constructor; it also gates adding the action name to the click extras in
     * dispatchClick.
     */
    private boolean autoPlayEnabled = false;

    /**
     * The config is loaded here so the lock-flag branch below can read it; render loads it again
     * before inflating.
     */
    public UgenoRenderer(Context context, AdModel model, RenderContext callback, ViewGroup parent) {
        this.context = context;
        this.dispatcher = new AdViewRenderer(context);
        this.adModel = model;
        
        this.renderCallback = callback;
        // renderInfo is set only when the callback is itself a UgenoEngine, otherwise it stays
        // null.
        this.renderInfo = callback instanceof UgenoEngine ? (UgenoEngine) callback : null;
        this.container = new FrameLayout(context);
        this.parentRef = new WeakReference<>(parent);
        this.renderDone = new AtomicBoolean(false);
        this.configJson = loadConfig();

        // The nested config object is passed to ConfigUpdater and enables autoPlayEnabled only
        // when the model is non-null, its lock flag is set and the object exists.
        if (model != null && model.isLockFlagSet() && configJson != null) {
            String configKey = decrypt_string.decrypt(new int[]{53152, 197, 214, 197, 206, 212, 255, 212, 197, 205, 208, 204, 193, 212, 197});
            JSONObject configObject = configJson.optJSONObject(configKey);
            if (configObject != null) {
                autoPlayEnabled = true;
                ConfigUpdater.update(configObject);
            }
        }
    }

    public void setRenderListener(RenderListener listener) {
        this.renderListener = listener;
    }

    public void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    public void setInteractComponent(InteractComponent component) {
        this.interactComponent = component;
    }

    /**
     * Destroys each widget that render collected; before render, or when none were collected, it
     * returns at once. The list itself is kept.
     */
    public void releaseWidgets() {
        if (widgets == null || widgets.size() == 0) {
            return;
        }

        for (MediationView<View> widget : widgets) {
            widget.destroy();
        }
    }

    /**
     * Walks the tree depth-first and adds each widget with flag 4 before its children, so the
     * result is in pre-order. Example: a flagged group holding two flagged leaves yields [group,
     * leaf1, leaf2]. A null widget falls into the else branch and is skipped.
     */
    private void collectInteractable(MediationView<View> container, List<MediationView<View>> result) {
        if (container instanceof MediationViewGroup) {
            if (container.hasFlag(4)) {
                result.add(container);
            }

            List children = ((MediationViewGroup) container).getChildren();
            if (children == null || children.size() == 0) {
                return;
            }

            for (MediationView child : (List<MediationView>) children) {
                collectInteractable(child, result);
            }
        } else {
            if (container != null && container.hasFlag(4)) {
                result.add(container);
            }
        }
    }

    @Override
    public void render(LoadCallback callback) {
        // The template and data are reloaded on every call; if either is missing, render fails
        // with 133 before anything is inflated.
        renderCallback.getTracker().markRenderStart();
        configJson = loadConfig();
        this.renderData = loadRenderData();
        if (configJson == null || renderData == null) {
            callback.onRenderFail(133, null);
            return;
        }

        bindWidgets(callback);
        if (rootWidget == null) {
            callback.onRenderFail(138, null);
            return;
        }

        renderSize = new UgenoAdSizeInfo();
        renderSize.setSuccess(true);
        renderSize.setRenderType(getRenderType());
        // When this widget is a VideoComponent, its view is passed on through the size info as the
        // video container; the cast assumes that view is a FrameLayout.
        rootComponent = findRootWidget();
        if(rootComponent != null && rootComponent instanceof VideoComponent) {
            FrameLayout videoContainer = (FrameLayout) rootComponent.getView();
            ((UgenoAdSizeInfo) renderSize).setVideoContainer(videoContainer);
        }

        // The root widget's own pixel size becomes the layout size of its view inside the
        // container.
        int width = rootWidget.getWidth();
        int height = rootWidget.getHeight();
        widgets = new ArrayList<>();
        collectInteractable(rootWidget, widgets);

        String logMessage = decrypt_string.decrypt(new int[]{16048,194, 213, 222, 212, 213, 194, 138, 144, 199, 217, 212, 196, 216, 141}) + width + decrypt_string.decrypt(new int[]{8121,130, 153, 209, 220, 208, 222, 209, 205, 132}) + height;
        String tag = decrypt_string.decrypt(new int[]{50325,192, 210, 240, 251, 199, 240, 251, 241, 240, 231});
        LogUtils.log(tag, logMessage);

        // The view is detached from any earlier parent because addView throws if the child already
        // has one, for example when render runs a second time.
        View childView = rootWidget.getView();
        ViewGroup predParent = (ViewGroup) childView.getParent();
        if (predParent != null) {
            predParent.removeView(childView);
        }

        this.container.addView(rootWidget.getView(), new FrameLayout.LayoutParams(width, height));
        // The expected size arrives in dp; it is converted to px and capped at the screen size,
        // where the height cap adds the status bar height to the real screen height.
        float widthInDp = renderCallback.getExpectedWidth();
        float heightInDp = renderCallback.getExpectedHeight();

        LogUtils.log(tag, decrypt_string.decrypt(new int[]{60734,76, 91, 80, 90, 91, 76, 4, 30, 95, 90, 105, 87, 90, 74, 86, 30, 3, 30}) + widthInDp + decrypt_string.decrypt(new int[]{47057,234, 241, 176, 181, 153, 180, 184, 182, 185, 165, 241, 236, 241}) + heightInDp);
        float widthRequest = DisplayUtils.dpToPx(context, widthInDp);
        float heightRequest = DisplayUtils.dpToPx(context, heightInDp);

        int screenWidth = DisplayUtils.getScreenWidth(context);
        int screenHeight = DisplayUtils.getRealScreenHeight(context) + DisplayUtils.getStatusBarHeight(context);
        widthRequest = widthRequest <= screenWidth ? widthRequest : screenWidth;
        heightRequest = heightRequest <= screenHeight ? heightRequest : screenHeight;

        // A non-positive expected height lets the container wrap its content vertically; the width
        // always uses the capped request.
        if (heightInDp <= 0) {
            this.container.setLayoutParams(new FrameLayout.LayoutParams((int) widthRequest, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            this.container.setLayoutParams(new FrameLayout.LayoutParams((int) widthRequest, (int) heightRequest));
        }

        // If either expected dimension is missing, the container is measured without limits and
        // both reported sizes come from that measurement in dp. Example: an expected 360 x 0 dp
        // reports the measured width, not 360.
        if ((heightInDp <= 0) || (widthInDp <= 0)) {
            int measureWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int measureHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            container.measure(measureWidth, measureHeight);
            widthInDp = DisplayUtils.pxToDp(context, container.getMeasuredWidth());
            heightInDp = DisplayUtils.pxToDp(context, container.getMeasuredHeight());

            renderSize.setWidth((double) widthInDp);
            renderSize.setHeight((double) heightInDp);
        } else {
            renderSize.setWidth((double) widthInDp);
            renderSize.setHeight((double) heightInDp);
        }

        // If renderDone is already set, the result becomes failure 137 and onRenderSuccess is not
        // called.
        if (renderDone.get()) {
            callback.onRenderFail(137, null);
            return;
        }

        callback.onRenderSuccess(container, renderSize);
    }

    /**
     * Looks up a fixed child id below rootWidget; returns null before render.
     */
    protected MediationView findRootWidget() {
        if (rootWidget == null) {
            return null;
        }

        return rootWidget.findChild(decrypt_string.decrypt(new int[]{24694,32, 31, 18, 19, 25, 38, 26, 23, 21, 19, 30, 25, 26, 18, 19, 4}));
    }

    /**
     * The listeners are registered before inflation so events raised while inflating or binding
     * reach this instance; the tracker marks the end of inflation and the start of binding around
     * bindData.
     */
    protected void bindWidgets(LoadCallback callback) {
        dispatcher.setActionListener((ActionListener) this);
        dispatcher.setTouchListener((TouchListener) this);
        this.rootWidget = this.dispatcher.inflate(configJson);
        renderCallback.getTracker().markInflateEnd();
        renderCallback.getTracker().markBindStart();

        this.dispatcher.bindData(renderData);
    }

    /**
     * Null until render gets past the check on the inflated root.
     */
    public List<MediationView<View>> getWidgets() {
        return widgets;
    }

    public boolean isAutoPlayEnabled() {
        return autoPlayEnabled;
    }

    /**
     * Overridable source of the template; by default it comes from renderCallback.
     */
    protected JSONObject loadConfig() {
        return renderCallback.getTemplate();
    }

    protected JSONObject loadRenderData() {
        return renderCallback.getTemplateData();
    }

    public void setRenderDone(boolean done) {
        this.renderDone.set(done);
    }

    @Override
    public View getView() {
        return container;
    }

    /**
     * Delegates to the model, so adModel must be non-null here even though the constructor accepts
     * null.
     */
    @Override
    public int getRenderType() {
        return adModel.getRenderType();
    }

    /**
     * Routes actions by type in a fixed order: 18 starts rotation sensing, 3 waits for on-screen
     * tracking, 9 and 10 set a widget's visibility, 19 and 20 show or hide a widget through a
     * section lookup, a type-1 action flagged in its data goes to handleStringAction, and any
     * other action becomes a plain click with trigger type 0.
     */
    @Override
    public void handleEvent(ActionData action, ActionListener.ActionInfo extras, ActionListener.ActionResult result) {
        if (action == null) {
            return;
        }

        if (action.getType() == 18) {
            handleRotation(action, extras, result);
            return;
        }

        if (action.getType() == 3) {
            handleScreenEvent(action, extras, result);
            return;
        }

        if (action.getType() == 9) {
            applyInverseVisibility(action.getData());
            return;
        }

        if (action.getType() == 10) {
            applyVisibility(action.getData());
            return;
        }

        String logTag = decrypt_string.decrypt(new int[]{44402,30, 20, 8, 95, 6, 23, 1, 6});
        if (action.getType() == 19) {
            String logMsg = decrypt_string.decrypt(new int[]{40149,153, 154, 129, 129, 156, 144, 138, 148, 155, 156, 152, 138, 134, 129, 148, 135, 129, 245, 239}) + action.getData();
            LogUtils.log(logTag, logMsg);
            handleVisibilityTrigger(true, action);
            return;
        }

        if (action.getType() == 20) {
            String logMsg = decrypt_string.decrypt(new int[]{41139,255, 252, 231, 231, 250, 246, 236, 242, 253, 250, 254, 236, 246, 253, 247, 147, 137}) + action.getData();
            LogUtils.log(logTag, logMsg);
            handleVisibilityTrigger(false, action);
            return;
        }

        if (isDirectEvent(action)) {
            String logMsg = decrypt_string.decrypt(new int[]{11716,128, 171, 179, 170, 228, 254}) + action.getData();
            LogUtils.log(logTag, logMsg);
            handleStringAction(action, extras, result);
            return;
        }

        dispatchClick(action, extras, result, 0);
    }

    /**
     * Reads a nested section and target object from the action data. Showing makes the target
     * visible only when its state value is 0, and hiding makes it gone only when it is 1. A
     * missing state defaults to -1, so neither happens.
     */
    private void handleVisibilityTrigger(boolean show, ActionData action) {
        JSONObject params = action.getData();
        if (params == null) {
            return;
        }

        String sectionKey = decrypt_string.decrypt(new int[]{19838,31, 16, 23, 19, 59, 8, 27, 16, 10});
        JSONObject section = params.optJSONObject(sectionKey);
        if (section == null) {
            return;
        }

        // the key also serves as the id of the widget to toggle
        String targetKey = decrypt_string.decrypt(new int[]{47203,15, 12, 23, 23, 10, 6, 60, 1, 2, 0, 8});
        JSONObject targetInfo = section.optJSONObject(targetKey);
        if (targetInfo == null) {
            return;
        }

        int state = targetInfo.optInt(decrypt_string.decrypt(new int[]{52745,97, 109}), -1);
        if (show) {
            if (state == 0) {
                MediationView target = findWidgetByName(action.getWidget(), targetKey);
                if (target != null) {
                    target.setVisibility(View.VISIBLE);
                }
            }
            return;
        }

        if (state == 1) {
            MediationView target = findWidgetByName(action.getWidget(), targetKey);
            if (target != null) {
                target.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Climbs the parent links to the top of the anchor's tree and searches from there, so a widget
     * anywhere in that tree can be found, not only below the anchor; a null anchor yields null.
     */
    private MediationView findWidgetByName(MediationView anchor, String name) {
        if (anchor == null) {
            return null;
        }

        MediationView iterator = anchor;
        while (true) {
            if (iterator.getParentWidget() == null) {
                return iterator.findChild(name);
            }
            iterator = iterator.getParentWidget();
        }
    }

    /**
     * True only for type-1 actions whose data holds true under a fixed key; missing data or a
     * missing key gives false.
     */
    private boolean isDirectEvent(ActionData action) {
        if (action == null || action.getType() != 1) {
            return false;
        }

        JSONObject data = action.getData();
        String key = decrypt_string.decrypt(new int[]{56998,202, 201, 210, 210, 207, 195, 227, 208, 195, 200, 210});
        if (data == null) {
            return false;
        }

        return data.optBoolean(key, false);
    }

    /**
     * The data is non-null here because isDirectEvent already required it. One type value
     * dispatches a click with trigger 0, another calls onInteract when an interact component is
     * set, and any other or empty value is ignored.
     */
    private void handleStringAction(ActionData action, ActionListener.ActionInfo extras, ActionListener.ActionResult result) {
        String typeKey = decrypt_string.decrypt(new int[]{62452,128, 141, 132, 145});
        String actionType = action.getData().optString(typeKey, null);
        if (TextUtils.isEmpty(actionType)) {
            return;
        }

        if (!actionType.equals(decrypt_string.decrypt(new int[]{55413, 22, 25, 28, 22, 30, 48, 3, 16, 27, 1}))) {
            if (actionType.equals(decrypt_string.decrypt(new int[]{26377,106, 101, 102, 122, 108}))) {
                if (interactComponent != null) {
                    interactComponent.onInteract();
                }
            }
        } else {
            dispatchClick(action, extras, result, 0);
        }
    }

    /**
     * Builds an AnimationController of kind 2 from the model's settings. The action's widget view
     * is rotated to follow sensor readings, and a click with trigger 2 is dispatched when the
     * controller reports trigger type 2.
     */
    private void handleRotation(ActionData action, ActionListener.ActionInfo extras, ActionListener.ActionResult result) {
        final AnimationController con = new AnimationController(AppContext.getContext(), 2, renderCallback.getInteractConfig());
        con.setSensitivity((float) adModel.getHotWordCount());
        con.setInteractionType(adModel.getInteractionType());
        con.setAngleThreshold((float) adModel.getDeepLinkUrl());
        con.setInteractionConfig(adModel.getInteractionConfig());
        con.setAngleUnit(adModel.getBannerFlag());
        con.setPlayMode(adModel.getPlayMode());
        con.setInteractionExtra(adModel.getInteractionExtra());

        // When isLook is set, the next reading becomes the new baseline; it starts true and is set
        // again after each trigger. focusListenerAdded keeps the focus listener to a single
        // registration, and currentRotation is a one-element array so the anonymous listeners can
        // update it.
        final AtomicBoolean isLook = new AtomicBoolean(true);
        final AtomicBoolean focusListenerAdded = new AtomicBoolean(false);
        final float[] currentRotation = {0f};

        con.setTriggerListener(new AnimationController.TriggerListener() {
            @Override
            public void onTrigger(int type) {
                // Only trigger type 2 is handled. The controller is stopped and the rotation
                // reset; the focus listener then restarts the controller when the window regains
                // focus and stops it again when focus is lost.
                if (type != 2) {
                    return;
                }

                con.stop();
                currentRotation[0] = 0f;
                View view = ((MediationView) extras).getView();
                if (view != null && focusListenerAdded.compareAndSet(false, true)) {
                    view.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
                        @Override
                        public void onWindowFocusChanged(boolean hasFocus) {
                            if (hasFocus) {
                                con.start();
                            } else {
                                con.stop();
                                currentRotation[0] = 0f;
                            }
                        }
                    });
                }

                if (isLook != null) {
                    isLook.set(true);
                }
                dispatchClick(action, extras, result, 2);
            }
        });

        con.setSensorListener(new AnimationController.SensorListener() {
            float lastAbsX = 0.0f;
            float lastAbsY = 0.0f;
            float lastAbsZ = 0.0f;
            float lastX = 0.0f;
            float lastY = 0.0f;
            float lastZ = 0.0f;
            long lastTime = System.currentTimeMillis();

            @Override
            public void onSensorChanged(float x, float y, float z) {
                long now = System.currentTimeMillis();
                // Readings that arrive less than 100 ms after the last accepted one are dropped,
                // which limits processing to about ten per second.
                if (now - lastTime < 100) {
                    return;
                }
                lastTime = now;
                if (action == null) {
                    return;
                }

                JSONObject data = action.getData();
                if (data == null) {
                    return;
                }

                String factorKey = decrypt_string.decrypt(new int[]{40979,97, 124, 103, 114, 103, 118, 73});
                // Without a factor in the action data (default -1), no rotation is computed.
                double factor = data.optDouble(factorKey, -1);
                if (factor == -1) {
                    return;
                }

                if ((extras instanceof MediationView) == false) {
                    return;
                }

                MediationView handle = (MediationView) extras;
                View view = handle.getView();
                // Hidden or detached views are not animated.
                if (view == null || !view.isShown()) {
                    return;
                }

                float absX = Math.abs(x);
                float absY = Math.abs(y);
                float absZ = Math.abs(z);

                // the first complete reading only sets the baseline
                if (isLook != null && isLook.get()) {
                    // A reading with any zero axis still replaces the baseline but leaves isLook
                    // set, so the baseline keeps moving until all three axes are nonzero.
                    if (x != 0.0f && y != 0.0f && z != 0.0f) {
                        isLook.set(false);
                    }

                    this.lastAbsX = absX;
                    this.lastAbsY = absY;
                    this.lastAbsZ = absZ;
                    this.lastX = x;
                    this.lastY = y;
                    this.lastZ = z;
                    return;
                }

                // The baseline stays fixed after that first complete reading, so each delta is
                // measured from it rather than from the previous reading.
                float rotation = 0.0f;
                int head = 0;
                // The axis whose absolute value changed most sets the rotation. On a tie the later
                // axis in x, y, z order wins, and the sign follows whether the signed value rose
                // or fell. head becomes 1 when x or y reaches the maximum, even if z ties with it.
                float maxDelta = Math.max(Math.abs(absX - this.lastAbsX), Math.max(Math.abs(absY - this.lastAbsY), Math.abs(absZ - this.lastAbsZ)));
                int angle = adModel.getDeepLinkUrl();
                if (angle <= 0) {
                    angle = 50;
                }

                if (Math.abs(absX - this.lastAbsX) == maxDelta) {
                    rotation = x >= this.lastX ? maxDelta : -maxDelta;
                    head = 1;
                }

                if (Math.abs(absY - this.lastAbsY) == maxDelta) {
                    rotation = y >= this.lastY ? maxDelta : -maxDelta;
                    head = 1;
                }

                if (Math.abs(absZ - this.lastAbsZ) == maxDelta) {
                    rotation = z >= this.lastZ ? maxDelta : -maxDelta;
                }

                // With banner flag 0 the delta is scaled as delta*180/factor and rounded up; for
                // example, delta 0.5 with factor 30 gives ceil(3.0) = 3. Otherwise the delta is
                // converted from radians to degrees and divided by factor; an x or y change under
                // angle-8 degrees (42 with the default 50) is ignored, and x or y rotations are
                // made negative.
                if (adModel.getBannerFlag() == 0) {
                    rotation = (float) Math.ceil((rotation * 180) / factor);
                } else {
                    double rotationDegrees = Math.toDegrees((double) rotation);
                    rotation = (float) Math.ceil(rotationDegrees / factor);

                    if (head != 0 && Math.abs(rotationDegrees) < angle - 8) {
                        return;
                    }

                    if (head != 0) {
                        rotation = -Math.abs(rotation);
                    }
                }

                // Changes under 1.3 from the current rotation start no animation. Larger ones
                // animate linearly from the current value to the new one over 100 ms, and the new
                // value becomes the current rotation.
                if (Math.abs(rotation - currentRotation[0]) < 1.3) {
                    return;
                }

                float[] values = {currentRotation[0], rotation};
                String propertyName = decrypt_string.decrypt(new int[]{7100,206, 211, 200, 221, 200, 213, 211, 210});
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, propertyName, values);
                animator.setInterpolator(new LinearInterpolator());
                animator.setDuration(100);
                animator.start();

                currentRotation[0] = rotation;
            }
        });

        con.start();
    }

    /**
     * Finds the widget by the id in the data and sets it visible or gone when the value matches
     * one of two fixed strings. Any other value leaves it unchanged, as do an empty id, a missing
     * root or a missing widget.
     */
    private void applyVisibility(JSONObject data) {
        if (data == null) {
            return;
        }

        String visKey = decrypt_string.decrypt(new int[]{59685,81, 92, 85, 64});
        String vis = data.optString(visKey);
        String idKey = decrypt_string.decrypt(new int[]{59435,69, 68, 79, 78, 98, 79});
        String viewId = data.optString(idKey);
        if (TextUtils.isEmpty(viewId)) {
            return;
        }

        if (rootWidget == null) {
            return;
        }

        MediationView target = rootWidget.findChild(viewId);
        if (target == null) {
            return;
        }

        String visible = decrypt_string.decrypt(new int[]{61034,5, 4, 57, 2, 5, 29});
        String gone = decrypt_string.decrypt(new int[]{20921,214, 215, 253, 208, 202, 212, 208, 202, 202});
        if (TextUtils.equals(vis, visible)) {
            target.setVisibility(View.VISIBLE);
            return;
        }

        if (TextUtils.equals(vis, gone)) {
            target.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same lookup and guards as applyVisibility, but tests the gone string before the
     * visible one.
     */
    private void applyInverseVisibility(JSONObject data) {
        if (data == null) {
            return;
        }

        String visKey = decrypt_string.decrypt(new int[]{36859,143, 130, 139, 158});
        String vis = data.optString(visKey);
        String idKey = decrypt_string.decrypt(new int[]{6753,15, 14, 5, 4, 40, 5});
        String viewId = data.optString(idKey);
        if (TextUtils.isEmpty(viewId)) {
            return;
        }

        if (rootWidget == null) {
            return;
        }

        MediationView target = rootWidget.findChild(viewId);
        if (target == null) {
            return;
        }

        String gone = decrypt_string.decrypt(new int[]{26039,216, 217, 243, 222, 196, 218, 222, 196, 196});
        String visible = decrypt_string.decrypt(new int[]{64359,8, 9, 52, 15, 8, 16});
        if (TextUtils.equals(vis, gone)) {
            target.setVisibility(View.GONE);
            return;
        }

        if (TextUtils.equals(vis, visible)) {
            target.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registers the weakly held parent with CenterViewTracker. Each state change it reports
     * dispatches a click with trigger 1, but only while the parent still exists and is marked by
     * the tracker.
     */
    private void handleScreenEvent(final ActionData action, final ActionListener.ActionInfo extras, final ActionListener.ActionResult result) {
        if (parentRef == null || parentRef.get() == null) {
            return;
        }
        CenterViewTracker.track(parentRef, new ViewStateCallback() {
            @Override
            public void onStateChanged() {
                if (parentRef == null || parentRef.get() == null) {
                    return;
                }

                if (false == CenterViewTracker.isMarked(parentRef.get())) {
                    return;
                }

                dispatchClick(action, extras, result, 1);
            }
        });
    }

    /**
     * Maps the action name in the data to a click code, or 0 when no name matches. It builds a
     * ClickInfo from the last recorded touch and any extras, sends it to clickListener, then
     * passes the action's callback data to the ActionInfo.
     */
    private void dispatchClick(ActionData action, ActionListener.ActionInfo extras, ActionListener.ActionResult result, int type) {
        if (action == null) {
            return;
        }

        MediationView widget = action.getWidget();
        if (widget == null) {
            return;
        }

        // Missing data is replaced by an empty object, so the lookups below return defaults
        // instead of failing.
        final JSONObject data = action.getData() != null ? action.getData() : new JSONObject();
        int click = 0;
        int actionId = -1;
        String actionText = decrypt_string.decrypt(new int[]{46710});
        String nameKey = decrypt_string.decrypt(new int[]{28492,56, 53, 60, 41});
        String actionName = data.optString(nameKey);
        if (TextUtils.equals(actionName, decrypt_string.decrypt(new int[]{26794,201, 198, 195, 201, 193, 239, 220, 207, 196, 222}))) {
            click = 2;
            actionText = data.optString(decrypt_string.decrypt(new int[]{7970,81, 87, 64, 97, 77, 76, 84, 71, 80, 86, 110, 75, 76, 73, 118, 67, 69}));
            actionId = data.optInt(decrypt_string.decrypt(new int[]{3908,32, 52, 37, 20, 43, 55, 45, 48, 45, 43, 42}), -1);
        } else if (TextUtils.equals(actionName, decrypt_string.decrypt(new int[]{58046,211, 203, 202, 219, 232, 215, 218, 219, 209}))) {
            click = 5;
            // This branch also stores the two sound image paths that setSoundMute applies later; a
            // later action of the same kind overwrites them.
            muteSoundPath = data.optString(decrypt_string.decrypt(new int[]{59334,171, 179, 178, 163, 149, 180, 165}));
            unmuteSoundPath = data.optString(decrypt_string.decrypt(new int[]{38715,78, 85, 86, 78, 79, 94, 104, 73, 88}));
        } else if (TextUtils.equals(actionName, decrypt_string.decrypt(new int[]{29406,186, 183, 173, 178, 183, 181, 187}))) {
            click = 3;
        } else if (TextUtils.equals(actionName, decrypt_string.decrypt(new int[]{37623,132, 156, 158, 135}))) {
            click = 6;
        } else if (TextUtils.equals(actionName, decrypt_string.decrypt(new int[]{6619,180, 171, 190, 181, 139, 180, 183, 178, 184, 162}))) {
            click = 7;
        } else if (TextUtils.equals(actionName, decrypt_string.decrypt(new int[]{38340,171, 180, 161, 170, 133, 180, 180, 148, 171, 168, 173, 167, 189}))) {
            click = 9;
        } else if (TextUtils.equals(actionName, decrypt_string.decrypt(new int[]{761,150, 137, 156, 151, 184, 137, 137, 169, 156, 139, 148, 144, 138, 138, 144, 150, 151}))) {
            click = 10;
        } else if (TextUtils.equals(actionName, decrypt_string.decrypt(new int[]{53191,164, 171, 168, 180, 162}))) {
            click = 8;
        } else if (TextUtils.equals(actionName, decrypt_string.decrypt(new int[]{62319,0,31, 10, 1, 46, 31, 31, 41, 26, 1, 12, 27, 6, 0, 1, 43, 10, 28, 12}))) {
            click = 12;
        } else if (TextUtils.equals(actionName, decrypt_string.decrypt(new int[]{24823,129, 158, 147, 146, 152, 180, 152, 153, 131, 133, 152, 155})) || TextUtils.equals(actionName, decrypt_string.decrypt(new int[]{32069,53, 36, 48, 54, 32, 19, 44, 33, 32, 42}))) {
            click = 4;
        }

        // The touch fields come from touchInfo, so a click raised by sensor or screen tracking
        // carries whatever the last recorded gesture left there.
        ClickInfo.Builder builder = new ClickInfo.Builder().setUpRawY(touchInfo.getUpRawY())
                .setUpRawX(touchInfo.getUpRawX())
                .setDownRawY(touchInfo.getDownRawY())
                .setDownRawX(touchInfo.getDownRawX())
                .setEventData(widget.getEventData())
                .setUpTime(touchInfo.getUpTime())
                .setDownTime(touchInfo.getDownTime())
                .setActionText(actionText)
                .setActionId(actionId);

        JSONObject extra = new JSONObject();
        // A trigger type is added only when it is non-zero (1 from screen tracking, 2 from
        // rotation); a failed put is ignored.
        if (type > 0) {
            String triggerKey = decrypt_string.decrypt(new int[]{49687,116, 120, 121, 97, 114, 101, 99, 86, 116, 99, 126, 120, 121, 67, 110, 103, 114});
            try {
                extra.put(triggerKey, type);
            } catch (Throwable e) {}
        }

        // For text widgets, a flag is added to the extras when the displayed text contains a fixed
        // pattern.
        View view = widget.getView();
        try {
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                if (text != null) {
                    String content = text.toString();
                    String pattern = decrypt_string.decrypt(new int[]{49288,102019, 86005});
                    if (content.contains(pattern)) {
                        extra.put(decrypt_string.decrypt(new int[]{20968,129, 155, 183, 139, 135, 133, 152, 132, 129, 137, 134, 156, 183, 140, 135, 159, 134, 132, 135, 137, 140}), true);
                    }
                }
            }
        } catch (JSONException e) {
            // ignore
        }

        try {
            // The action name is added only when the lock flag is set, autoPlayEnabled was turned
            // on in the constructor, and the data carries a true flag.
            if (adModel != null && adModel.isLockFlagSet() && autoPlayEnabled) {
                if (data.optBoolean(decrypt_string.decrypt(new int[]{33096,61, 43, 32, 41, 33, 38}), false)) {
                    extra.put(decrypt_string.decrypt(new int[]{57793,180, 162, 169, 160, 168, 175, 158, 164, 183, 164, 175, 181, 158, 175, 160, 172, 164}), actionName);
                }
            }
        } catch (JSONException e) {
            // ignore
        }

        builder.setExtra(extra);
        ClickInfo clickInfo = builder.build();

        // Without a click listener the click is dropped, but the callback below still runs.
        if (this.clickListener != null) {
            this.clickListener.onClick(view, click, clickInfo);
        }

        if (extras != null && action.getCallbackData() != null) {
            extras.onCallback(action.getCallbackData());
        }
    }

    /**
     * Shows the fixed-id cover widget; does nothing before render or when the widget or its view
     * is missing.
     */
    public void showEndCover() {
        if (rootWidget == null) {
            return;
        }
        String widgetId = decrypt_string.decrypt(new int[]{15471,12, 0, 29, 25, 10, 29, 48, 12, 0, 1, 27, 14, 6, 1, 10, 29});
        MediationView cover = rootWidget.findChild(widgetId);
        if (cover != null && cover.getView() != null) {
            cover.getView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counterpart of showEndCover that sets the same kind of lookup's view to gone, with the same
     * guards.
     */
    public void hideEndCover() {
        if (rootWidget == null) {
            return;
        }
        String widgetId = decrypt_string.decrypt(new int[]{35781,166, 170, 183, 179, 160, 183, 154, 166, 170, 171, 177, 164, 172, 171, 160, 183});
        MediationView cover = rootWidget.findChild(widgetId);
        if (cover != null && cover.getView() != null) {
            cover.getView().setVisibility(View.GONE);
        }
    }

    /**
     * This and the video methods below act only when render found a VideoComponent as
     * rootComponent; before render they do nothing.
     */
    public void pauseComponent() {
        if (!(rootComponent instanceof VideoComponent)) {
            return;
        }

        VideoComponent component = (VideoComponent) rootComponent;
        component.pause();
    }

    /**
     * vp and vd are passed to the component unchanged.
     */
    public void updateProgress(long vp, long vd) {
        if (!(rootComponent instanceof VideoComponent)) {
            return;
        }

        VideoComponent component = (VideoComponent) rootComponent;
        component.updateProgress(vp, vd);
    }

    public void resumeComponent() {
        if (!(rootComponent instanceof VideoComponent)) {
            return;
        }

        VideoComponent component = (VideoComponent) rootComponent;
        component.resume();
    }

    public void stopComponent() {
        if (!(rootComponent instanceof VideoComponent)) {
            return;
        }

        VideoComponent component = (VideoComponent) rootComponent;
        component.stop();
    }

    public void releaseComponent() {
        if (!(rootComponent instanceof VideoComponent)) {
            return;
        }

        VideoComponent component = (VideoComponent) rootComponent;
        component.release();
    }

    /**
     * After render, makes the panel widget visible if it exists, then updates text only when both
     * the countdown and hint widgets are text widgets. In state 0, a fixed finished value or
     * forced hides the countdown and sets the done hint; otherwise the countdown shows subtitle
     * plus a suffix and a waiting hint is shown. Any other state only updates the countdown text.
     */
    @Override
    public void updateSubtitle(CharSequence subtitle, int progress, int state, boolean forced) {
        if (rootWidget == null) {
            return;
        }

        String panelId = decrypt_string.decrypt(new int[]{61299,16, 28, 6, 29, 7, 44, 23, 28, 4, 29, 44, 0, 24, 26, 3, 44, 16, 28, 29, 7, 18, 26, 29, 22, 1});
        MediationView panel = rootWidget.findChild(panelId);
        if (panel != null && panel.getView() != null) {
            panel.getView().setVisibility(View.VISIBLE);
        }

        String countdownId = decrypt_string.decrypt(new int[]{25212,31, 19, 9, 18, 8, 35, 24, 19, 11, 18});
        MediationView countdown = rootWidget.findChild(countdownId);
        String hintId = decrypt_string.decrypt(new int[]{64860,47, 55, 53, 44});
        MediationView hint = rootWidget.findChild(hintId);
        if (countdown instanceof MediationTextView && hint instanceof MediationTextView) {
            String suffix = decrypt_string.decrypt(new int[]{60495,60, 111});
            if (state == 0) {
                String finishedText = decrypt_string.decrypt(new int[]{63862,70});
                if (TextUtils.equals(subtitle, finishedText) || forced) {
                    ((MediationTextView) countdown).getView().setVisibility(View.GONE);
                    String doneHint = decrypt_string.decrypt(new int[]{26205,125870, 125338});
                    ((MediationTextView) hint).setText(doneHint);
                } else {
                    String cdTime = subtitle + suffix;
                    ((MediationTextView) countdown).setText(cdTime);
                    String waitingHint = decrypt_string.decrypt(new int[]{7244,48, 108, 102847, 103307});
                    ((MediationTextView) hint).setText(waitingHint);
                    ((MediationTextView) hint).getView().setVisibility(View.VISIBLE);
                }
            } else {
                String cdTime = subtitle + suffix;
                ((MediationTextView) countdown).setText(cdTime);
            }
        }
    }

    /**
     * Sets the sound widget's image to the path that dispatchClick stored for the chosen state,
     * keeping the current image when that path is empty, and refreshes the widget either way. The
     * cast assumes the widget is MediationClickable.
     */
    @Override
    public void setSoundMute(boolean mute) {
        if (rootWidget == null) {
            return;
        }

        String soundId = decrypt_string.decrypt(new int[]{50198,123, 99, 98, 115, 73, 127, 123, 119, 113, 115});
        MediationView sound = rootWidget.findChild(soundId);
        if (sound == null) {
            return;
        }

        if (mute) {
            if (!TextUtils.isEmpty(muteSoundPath)) {
                ((MediationClickable) sound).setSrc(muteSoundPath);
            }
        } else {
            if (!TextUtils.isEmpty(unmuteSoundPath)) {
                ((MediationClickable) sound).setSrc(unmuteSoundPath);
            }
        }

        sound.refresh();
    }

    /**
     * A down event records integer and raw coordinates, time, tool type, device and source; an up
     * event records raw coordinates and time. Other actions are ignored, so a cancelled gesture
     * keeps the previous up values.
     */
    @Override
    public void recordTouch(MediationView view, MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchInfo.setDownX((int) event.getRawX());
                touchInfo.setDownY((int) event.getRawY());
                touchInfo.setDownRawX(event.getRawX());
                touchInfo.setDownRawY(event.getRawY());
                touchInfo.setDownTime(System.currentTimeMillis());
                touchInfo.setToolType(event.getToolType(0));
                touchInfo.setDeviceId(event.getDeviceId());
                touchInfo.setSource(event.getSource());
                break;
            case MotionEvent.ACTION_UP:
                touchInfo.setUpRawX(event.getRawX());
                touchInfo.setUpRawY(event.getRawY());
                touchInfo.setUpTime(System.currentTimeMillis());
                break;
            default:
                break;
        }
    }

    /**
     * Widget events are accepted and ignored.
     */
    @Override
    public void onWidgetEvent(MediationView view, String alias, AdEventListener.AdEventType type) {
    }
}
