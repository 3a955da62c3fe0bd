/*
 * Renderer that inflates an ad template through the engine, registers itself as the engine's
 * action and touch listener, and turns widget events into interaction reports. bindWidgets first
 * publishes a RenderState holding screen, device, language, settings and style values. It then
 * inflates the template with the ad info as JSON and picks two widgets whose ids depend on the
 * ad's extra JSON. onWidgetEvent makes two ids wait on a centered-view check; dispatchEvent then
 * maps the event name to a click type and sends touch data and extra flags to the render listener.
 * updateSubtitle later drives the two picked widgets.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.render2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.component.adexpress.core.LoadCallback;
import com.bytedance.sdk.openadsdk.core.callback.CheckCallback;
import com.bytedance.sdk.openadsdk.core.config.AdInfo;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.shouldReport;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.support.CenterViewTracker;
import com.bytedance.sdk.openadsdk.core.ugeno.component.placeholder.PlaceholderComponent;
import com.bytedance.sdk.openadsdk.core.ugeno.component.text.TextComponent;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.ActionListener;
import com.xiaomi.ad.mediation.sdk.AdEventListener;
import com.xiaomi.ad.mediation.sdk.MediationView;
import com.xiaomi.ad.mediation.sdk.RenderState;
import com.xiaomi.ad.mediation.sdk.TouchListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicRenderer extends UgenoRenderer {
    /**
     * Widgets located by id after inflation; both stay null if inflation returned no root, and
     * updateSubtitle then does nothing.
     */
    private MediationView primaryView, secondaryView;

    public DynamicRenderer(Context context, AdModel model, UgenoEngine dispatcher, ViewGroup bindView) {
        super(context, model, dispatcher, bindView);
    }

    @Override
    protected JSONObject loadConfig() {
        // The template config is an object nested in the template JSON under a decrypted key,
        // while loadRenderData returns the whole template JSON as the data.
        return renderInfo.getTemplateJson().optJSONObject(decrypt_string.decrypt(new int[]{1554, 106, 70, 119, 127, 98, 126, 115, 102, 119}));
    }

    @Override
    protected void bindWidgets(LoadCallback callback) {
        // Registered before inflate, so the render state is already in place while the engine
        // builds widgets.
        putAdInfo();
        dispatcher.setActionListener((ActionListener) this);
        dispatcher.setTouchListener((TouchListener) this);
        AdInfo adInfo = adModel.getAdInfo();
        try {
            if (adInfo != null) {
                // With no ad info the engine inflates with a null third argument rather than an
                // empty object.
                JSONObject ub = adInfo.toJson();
                rootWidget = dispatcher.inflate(configJson, renderData, ub);
            } else {
                rootWidget = dispatcher.inflate(configJson, renderData, null);
            }
            String extraJson = AppUtils.getExtraJson(adModel);
            if (rootWidget != null) {
                // The extra JSON string selects between two pairs of widget ids; both branches
                // fill the same two fields, only with different ids.
                if (TextUtils.equals(extraJson, decrypt_string.decrypt(new int[]{13569, 115, 100, 118, 96, 115, 101, 100, 101, 94, 119, 104, 101, 100, 110}))) {
                    primaryView = rootWidget.findWidgetById(decrypt_string.decrypt(new int[]{54693, 247, 243, 230, 202, 208, 203, 209, 193, 202, 210, 203}));
                    secondaryView = rootWidget.findWidgetById(decrypt_string.decrypt(new int[]{18759, 21, 17, 20, 44, 46, 55}));
                } else {
                    primaryView = rootWidget.findWidgetById(decrypt_string.decrypt(new int[]{1506, 164, 180, 161, 141, 151, 140, 150, 134, 141, 149, 140}));
                    secondaryView = rootWidget.findWidgetById(decrypt_string.decrypt(new int[]{1556, 82, 66, 71, 127, 125, 100}));
                }
            }
            // Both marks are taken after inflation has already returned.
            renderInfo.getRenderMonitor().markStart();
            renderInfo.getRenderMonitor().markEnd();
        } catch (UnsatisfiedLinkError e) {
            if (callback != null) {
                callback.onLoadFailure(139, decrypt_string.decrypt(new int[]{31272, 93, 79, 77, 70, 8, 81, 71, 79, 73, 8, 91, 71, 8, 68, 71, 73, 76, 8, 78, 73, 65, 68}));
            }
        }
    }

    /**
     * Collects environment values from renderInfo into a parameter map and registers them with the
     * engine under a fixed decrypted key, together with context, config and render data.
     */
    private void putAdInfo() {
        RenderState renderState = new RenderState();
        Map<String, Object> materialImageMap = new HashMap<>();
        materialImageMap.put(decrypt_string.decrypt(new int[]{19906, 177, 170, 163, 169, 167, 157, 180, 163, 174, 183, 167}), renderInfo.getScreenWidth());
        materialImageMap.put(decrypt_string.decrypt(new int[]{26901, 118, 116, 121, 118, 96, 121, 116, 97, 124, 122, 123, 74, 120, 112, 97, 125, 122, 113}), renderInfo.getScreenHeight());
        materialImageMap.put(decrypt_string.decrypt(new int[]{63033, 75, 86, 77, 88, 77, 80, 86, 87, 102, 88, 87, 94, 85, 92}), renderInfo.getOrientation());
        materialImageMap.put(decrypt_string.decrypt(new int[]{26067, 176, 178, 191, 176, 166, 191, 178, 167, 186, 188, 189, 140, 190, 182, 167, 187, 188, 183, 140, 167, 164, 186, 160, 167}), renderInfo.getStatusBarHeight());
        materialImageMap.put(decrypt_string.decrypt(new int[]{53365, 1, 2, 28, 6, 1, 42, 22, 26, 27, 19, 28, 18}), renderInfo.getDeviceJson());
        materialImageMap.put(decrypt_string.decrypt(new int[]{17915, 146, 150, 154, 156, 158, 164, 146, 149, 157, 148}), renderInfo.getExtraMap());
        materialImageMap.put(decrypt_string.decrypt(new int[]{15309, 174, 172, 174, 165, 168, 146, 169, 164, 191}), renderInfo.getLanguage());
        materialImageMap.put(decrypt_string.decrypt(new int[]{817, 66, 89, 80, 90, 84, 110, 88, 95, 69, 84, 67, 80, 82, 69, 110, 82, 94, 95, 87}), renderInfo.getSettingsJson());
        materialImageMap.put(decrypt_string.decrypt(new int[]{22300, 104, 107, 117, 111, 104, 67, 117, 114, 104, 121, 110, 125, 127, 104, 67, 127, 115, 114, 122}), renderInfo.getStyleJson());
        renderState.setParams(materialImageMap);
        renderState.setContext(context);
        renderState.setConfig(configJson);
        renderState.setData(renderData);
        dispatcher.putRenderState(decrypt_string.decrypt(new int[]{1942, 247, 242}), renderState);
    }

    @Override
    protected MediationView findRootWidget() {
        if (rootWidget == null) {
            return null;
        }
        // The root returned is a child looked up by id inside the inflated tree, not rootWidget
        // itself, and is null until bindWidgets has inflated.
        return rootWidget.findWidgetById(decrypt_string.decrypt(new int[]{7702, 64, 127, 114, 115, 121, 64, 37}));
    }

    @Override
    protected JSONObject loadRenderData() {
        return renderInfo.getTemplateJson();
    }

    @Override
    public void onWidgetEvent(MediationView widget, String id, AdEventListener.AdEventType eventType) {
        // A null event type is dropped because dispatchEvent reads its name.
        if (eventType == null) {
            return;
        }
        // Events from these two ids count only while the parent view is the centered one. The
        // check is asynchronous, so parentRef is tested again inside the callback, since the view
        // may be gone by then.
        if (TextUtils.equals(id, decrypt_string.decrypt(new int[]{43364, 23, 12, 5, 15, 1})) ||
                TextUtils.equals(id, decrypt_string.decrypt(new int[]{53082, 46, 45, 51, 41, 46}))) {
            if (parentRef == null || parentRef.get() == null) {
                return;
            }
            CenterViewTracker.checkCenterView(parentRef, new CheckCallback() {
                @Override
                public void onChecked() {
                    if (parentRef == null || parentRef.get() == null) {
                        return;
                    }
                    boolean isCenterView = CenterViewTracker.isCenterView(parentRef.get());
                    if (!isCenterView) {
                        return;
                    }
                    dispatchEvent(widget, id, eventType);
                }
            });
        } else {
            dispatchEvent(widget, id, eventType);
        }
    }

    private void dispatchEvent(MediationView widget, String id, AdEventListener.AdEventType eventType) {
        // Event names map to click-type codes; an unlisted name keeps 0, and two different names
        // both map to 4.
        int clickType = 0;
        String eventName = eventType.getName();
        if (eventName.equals(decrypt_string.decrypt(new int[]{60395, 132, 155, 142, 133, 170, 155, 155, 187, 142, 153, 134, 130, 152, 152, 130, 132, 133}))) {
            clickType = 10;
        } else if (eventName.equals(decrypt_string.decrypt(new int[]{24003, 172, 179, 166, 173, 147, 177, 170, 181, 162, 160, 186}))) {
            clickType = 7;
        } else if (eventName.equals(decrypt_string.decrypt(new int[]{48468, 36, 53, 33, 39, 49, 2, 61, 48, 49, 59}))) {
            clickType = 4;
        } else if (eventName.equals(decrypt_string.decrypt(new int[]{39399, 148, 140, 142, 151}))) {
            clickType = 6;
        } else if (eventName.equals(decrypt_string.decrypt(new int[]{44737, 162, 173, 174, 178, 164}))) {
            clickType = 8;
        } else if (eventName.equals(decrypt_string.decrypt(new int[]{27542, 249, 230, 243, 248, 215, 230, 230, 208, 227, 248, 245, 226, 255, 249, 248}))) {
            clickType = 12;
        } else if (eventName.equals(decrypt_string.decrypt(new int[]{62830, 24, 7, 10, 11, 1, 45, 1, 0, 26, 28, 1, 2}))) {
            clickType = 4;
        } else if (eventName.equals(decrypt_string.decrypt(new int[]{63766, 117, 121, 120, 96, 115, 100, 98}))) {
            clickType = 2;
        } else if (eventName.equals(decrypt_string.decrypt(new int[]{55592, 69, 93, 92, 77, 126, 65, 76, 77, 71}))) {
            clickType = 5;
        } else if (eventName.equals(decrypt_string.decrypt(new int[]{60335, 192, 223, 202, 193, 238, 223, 223, 255, 192, 195, 198, 204, 214}))) {
            clickType = 9;
        } else if (eventName.equals(decrypt_string.decrypt(new int[]{1335, 83, 94, 68, 91, 94, 92, 82}))) {
            clickType = 3;
        }
        // Coordinates and times are read from touchInfo at dispatch time, along with the widget's
        // info.
        shouldReport.Builder builder = new shouldReport.Builder()
                .downX(touchInfo.getDownX())
                .downY(touchInfo.getDownY())
                .upX(touchInfo.getUpX())
                .upY(touchInfo.getUpY())
                .widgetInfo(widget.getWidgetInfo())
                .downTime(touchInfo.getDownTime())
                .upTime(touchInfo.getUpTime());

        JSONObject extra = new JSONObject();
        // Two specific ids get an integer flag of 1 in extra; if adding it throws, the error is
        // swallowed and the report goes out without it.
        if (TextUtils.equals(id, decrypt_string.decrypt(new int[]{64764, 143, 148, 157, 151, 153})) ||
                TextUtils.equals(id, decrypt_string.decrypt(new int[]{3657, 61, 62, 32, 58, 61}))) {
            try {
                extra.put(decrypt_string.decrypt(new int[]{20204, 143, 131, 130, 154, 137, 158, 152, 173, 143, 152, 133, 131, 130, 184, 149, 156, 137}), 1);
            } catch (Throwable e) {
            }
        }
        View nativeView = widget.getNativeView();

        try {
            // When the widget's native view is a TextView whose text contains a decrypted marker,
            // a boolean flag is added; other views skip this.
            if (nativeView instanceof TextView) {
                CharSequence text = ((TextView) nativeView).getText();
                if (text != null) {
                    String feedback = text.toString();
                    if (feedback.contains(decrypt_string.decrypt(new int[]{4770, 89257, 105951}))) {
                        extra.put(decrypt_string.decrypt(new int[]{2061, 100, 126, 82, 110, 98, 96, 125, 97, 100, 108, 99, 121, 82, 105, 98, 122, 99, 97, 98, 108, 105}), true);
                    }
                }
            }
        } catch (JSONException ignored) {
        }

        builder.extra(extra);
        shouldReport shouldReport = builder.build();
        // Without a render listener the report is built and then discarded.
        if (renderListener != null) {
            renderListener.onInteraction(nativeView, clickType, shouldReport);
        }
    }

    @Override
    public void updateSubtitle(CharSequence result, int precent, int type, boolean forceHide) {
        // Without a primary widget nothing changes. Type 0 hides the primary widget and detaches
        // its native view when the result equals a decrypted string or forceHide is set. Otherwise
        // type 0 shows it with the result as center text, and it shows the secondary widget if
        // that is a placeholder. Any other type only updates and shows the primary text widget.
        if (primaryView == null) {
            return;
        }
        if (type == 0) {
            if (TextUtils.equals(result, decrypt_string.decrypt(new int[]{26471, 87})) || forceHide) {
                if (primaryView != null) {
                    primaryView.setVisibility(View.GONE);
                    // The parent may be null, as when an earlier call already removed the native
                    // view.
                    ViewGroup pView = (ViewGroup) primaryView.getNativeView().getParent();
                    if (pView != null) {
                        pView.removeView(primaryView.getNativeView());
                    }
                }
            } else {
                // setCenterText wraps the result in the widget's prefix and suffix; a primary
                // widget of another type is left untouched.
                if (primaryView instanceof TextComponent) {
                    primaryView.setVisibility(View.VISIBLE);
                    ((TextComponent) primaryView).setCenterText(String.valueOf(result));
                }
            }
            if (secondaryView instanceof PlaceholderComponent) {
                secondaryView.setVisibility(View.VISIBLE);
            }
        } else {
            if (primaryView instanceof TextComponent) {
                ((TextComponent) primaryView).setCenterText(String.valueOf(result));
                ((TextComponent) primaryView).setVisibility(View.VISIBLE);
            }
        }
    }
}
