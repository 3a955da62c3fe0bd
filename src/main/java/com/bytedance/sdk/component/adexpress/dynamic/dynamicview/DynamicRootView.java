package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.core.AdSizeInfo;
import com.bytedance.sdk.component.adexpress.core.SizeListener;
import com.bytedance.sdk.component.adexpress.dynamic.callback.AdBlockLoader;
import com.bytedance.sdk.component.adexpress.dynamic.config.DynamicAttributes;
import com.bytedance.sdk.component.adexpress.dynamic.config.LayoutNode;
import com.bytedance.sdk.component.adexpress.dynamic.render.WidgetFactory;
import com.bytedance.sdk.component.adexpress.theme.ThemeStatusBroadcastReceiver;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

import java.util.List;
import java.util.Map;

/**
 * The view a dynamic template renders into. render builds a widget for each laid-out node, each
 * inside its parent's widget, and reports the result to the render listener: the root's size in
 * dp on success, or a code and message through notifyRenderFail.
 */
public class DynamicRootView extends FrameLayout {

    private final AdModel renderRequest;
    private SizeListener renderListener;

    public DynamicRootView(Context context, ThemeStatusBroadcastReceiver themeStatusBroadcastReceiver,
                           boolean dynamicShowType, AdModel renderRequest, AdBlockLoader adBlockLoader) {
        super(context);
        this.renderRequest = renderRequest;
    }

    public void setRenderListener(SizeListener renderListener) {
        this.renderListener = renderListener;
    }

    public AdModel getRenderRequest() {
        return renderRequest;
    }

    /**
     * A node whose type has no widget is left out with its children.
     */
    public void render(LayoutNode root, int renderType) {
        removeAllViews();
        addWidget(this, root);
        renderListener.onAdSizeReady(new AdSizeInfo().setSuccess(true).setVisible(true)
                .setWidth(root.getMarginRight()).setHeight(root.getMarginBottom()));
    }

    private void addWidget(FrameLayout parent, LayoutNode node) {
        DynamicBaseWidget widget = WidgetFactory.createWidget(getContext(), this, node);
        if (widget == null) {
            return;
        }
        parent.addView(widget);
        List<LayoutNode> children = node.getChildren();
        if (children != null) {
            for (LayoutNode child : children) {
                addWidget(widget, child);
            }
        }
    }

    public void notifyRenderFail(int code, String message) {
        renderListener.onAdSizeReady(new AdSizeInfo().setSuccess(false).setCode(code).setMessage(message));
    }

    /** The background colour the template names; an empty name keeps the current one. */
    public void setBgColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            setBackgroundColor(DynamicAttributes.parseColor(color));
        }
    }

    /** The widgets here are plain boxes that take no colour from the template's material. */
    public void setBgMaterialCenterCalcColor(Map<Integer, String> colors) {
    }

    /** No widget here plays media, so pausing, resuming and muting have nothing to act on. */
    public void pause() {
    }

    public void resume() {
    }

    public void setSoundMute(boolean mute) {
    }
}
