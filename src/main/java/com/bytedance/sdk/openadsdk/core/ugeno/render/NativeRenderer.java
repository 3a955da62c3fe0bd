/*
 * Builds an ad view from a template description and sends the template's actions back to the
 * caller. loadAd moves the work onto the main thread when needed. renderAd then fills a render
 * state with extra data: the ad material, the payloads of up to the first three items and a new
 * AdSession. It renders adDiv into rootView, wires list callbacks to adListener when the named
 * child is a he, and reports success or failure through callback. The renderer then calls p, which
 * handles type 1 actions here and passes type 10 actions to eventListener. Set nativeHelper and
 * interactionListener before loading, because renderAd copies them into the session when it runs.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.render;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.component.widget.recycler.RecyclerView;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.HandlerHolder;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.nativeexpress.AdRenderCallback;
import com.bytedance.sdk.openadsdk.core.stats.EventReporter;
import com.bytedance.sdk.openadsdk.core.event.report.ApiResponse;
import com.bytedance.sdk.openadsdk.core.event.report.ReportBuilder;
import com.bytedance.sdk.openadsdk.core.report.StatsReporter;
import com.bytedance.sdk.openadsdk.task.base.ApiCall;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.gt;
import com.xiaomi.ad.mediation.sdk.hc;
import com.xiaomi.ad.mediation.sdk.he;
import com.xiaomi.ad.mediation.sdk.hf;
import com.xiaomi.ad.mediation.sdk.ht;
import com.xiaomi.ad.mediation.sdk.ij;
import com.xiaomi.ad.mediation.sdk.in;
import com.xiaomi.ad.mediation.sdk.io;
import com.xiaomi.ad.mediation.sdk.is;
import com.xiaomi.ad.mediation.sdk.jc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渲染ugeno模板，并分发模板中的事件
 */
public class NativeRenderer implements is {
    private Context context;
    private StatsReporter statsReporter;
    private AdLifecycleListener adListener;
    private AdRenderCallback nativeHelper;
    private ViewStateListener eventListener;
    private RenderEventListener clickListener;
    private AdConfig interactionListener;
    private AdModel material;
    private int position;
    private String slotId;
    /**
     * Root of the rendered tree; null until renderAd renders adDiv. handleEvent looks up hide and
     * show targets here without a null check, so actions must arrive only after a successful
     * render.
     */
    private gt<View> rootView;
    /**
     * Child found in rootView by a fixed name. It is set only on the success path and is passed to
     * adListener in the item-bind and list-finished callbacks.
     */
    private gt currentView;
    /**
     * Replaced on every render. p clears one of its extras when a type 10 action arrives while
     * eventListener is set.
     */
    private AdSession requestConfig;

    public NativeRenderer(Context context, StatsReporter statsReporter, AdModel material, String slotId, int position) {
        this.context = context;
        this.statsReporter = statsReporter;
        this.material = material;
        this.slotId = slotId;
        this.position = position;
    }

    public void setAdListener(AdLifecycleListener adListener) {
        this.adListener = adListener;
    }

    public void setEventListener(ViewStateListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setClickListener(RenderEventListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Rendering builds views, so it has to run on the main thread. From any other thread the work
     * is posted through HandlerHolder's handler, so loadAd returns before rendering runs and
     * before callback fires.
     */
    public void loadAd(final JSONObject adDiv, final List<hc> adWidgetList, final TypeFourRewardHandler callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {    //isMainThread
            renderAd(adDiv, adWidgetList, callback);
        } else {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    renderAd(adDiv, adWidgetList, callback);
                }
            });
        }
    }

    public void setNativeHelper(AdRenderCallback nativeHelper) {
        this.nativeHelper = nativeHelper;
    }

    public void setInteractionListener(AdConfig interactionListener) {
        this.interactionListener = interactionListener;
    }

    public gt getCurrentView() {
        return currentView;
    }

    private void renderAd(JSONObject adDiv, List<hc> adWidgetList, TypeFourRewardHandler callback) {

        in _AdViewRenderer = new in(context);

        // The render state gets the context first and the extra map later, before it is registered
        // with the renderer.
        io _RenderState = new io();
        _RenderState.a(context);

        Map<String, Object> _Extra = new HashMap<>();
        _Extra.put(decrypt_string.decrypt(new int[]{ 41359,228,234,246,208,226,238,251,234,253,230,238,227 }),material);

        // 最多取前三个条目的数据
        List _ValueList=new ArrayList<>();
        // The condition i<=2 caps the list at three entries: five items give the payloads of items
        // 0, 1 and 2, and two items give both. adWidgetList must not be null here, since size() is
        // called before the later null check.
        for(int i=0;i<adWidgetList.size()&&i<=2;++i){
            _ValueList.add(adWidgetList.get(i).a());
        }
        // A new session is built for each render. It holds whatever nativeHelper and
        // interactionListener are set at this moment, so listeners set later do not reach it.
        requestConfig = new AdSession(context);
        requestConfig.setRenderCallback(nativeHelper);
        requestConfig.setAdConfig(interactionListener);
        requestConfig.setSlotId(slotId);
        requestConfig.setPosition(position);

        _Extra.put(decrypt_string.decrypt(new int[]{ 40721,122,116,104,78,117,112,101,112,78,125,120,98,101 }),_ValueList);
        _Extra.put(decrypt_string.decrypt(new int[]{ 23611,80,94,66,100,81,72,100,84,89,81,94,88,79 }),requestConfig);


        _RenderState.a(_Extra);
        // Registers the prepared state with the renderer under a fixed name before adDiv is
        // rendered.
        _AdViewRenderer.a(decrypt_string.decrypt(new int[]{ 3393,32,38,38,17,32,38,36 }), _RenderState);

        rootView = _AdViewRenderer.a(adDiv);
        // Success needs a root view and at least one item. Otherwise the else branch reports -1 to
        // statsReporter and to callback.
        if (rootView != null && adWidgetList != null && adWidgetList.size() > 0) {
            currentView = rootView.e(decrypt_string.decrypt(new int[]{ 57128,90,77,75,81,75,68,77,90,119,68,73,81,71,93,92 }));
            // Only a he child gets the item list and the list and attach callbacks. Any other
            // child type, or no child, still takes the success path.
            if (currentView instanceof he) {
                ((he) currentView).a(adWidgetList);
                ((he) currentView).a(new he.b() {
                    // Each forwarding method reads adListener when the event fires, so the
                    // listener can be set or replaced after rendering.
                    @Override
                    public void p(RecyclerView recyclerView, int newState) {
                        if (adListener != null) {
                            adListener.onScrollStateChanged(recyclerView, newState);
                        }
                    }

                    @Override
                    public void p(int recyclerViewId, int position) {
                        if (adListener != null) {
                            adListener.onPositionChanged(recyclerViewId, position);
                        }
                    }

                    @Override
                    public void p(int position, View view, hc adWidget) {
                        if (adListener != null) {
                            adListener.onItemBind(currentView, position, view, adWidget);
                        }
                    }

                    @Override
                    public void p() {
                        if (adListener != null) {
                            adListener.onListFinished(currentView);
                        }
                    }
                });
                ((he) currentView).a(new hf() {
                    @Override
                    public void p(gt<View> view) {
                        if (adListener != null) {
                            adListener.onItemAttached(view);
                        }
                    }

                    @Override
                    public void yp(gt<View> view) {
                        if (adListener != null) {
                            adListener.onItemDetached(view);
                        }
                    }
                });
            }
            // Template click events go to clickListener, which is also read at event time.
            _AdViewRenderer.a(new ij() {
                @Override
                public void p(gt view) {
                    if (clickListener != null) {
                        clickListener.onEvent(view);
                    }
                }
            });
            // Registers this object so the template's actions reach the p methods below.
            _AdViewRenderer.a(this);
            // The first item's payload is added under a fixed key to the object returned by
            // getJsonData, and that object is then bound to the rendered views.
            JSONObject _JSONObject=material.getJsonData();
            if(adWidgetList!=null&&adWidgetList.size()>0){
                hc _RenderData=adWidgetList.get(0);
                try {
                    // If the put fails, the error is only logged and binding continues without the
                    // payload.
                    _JSONObject.put(decrypt_string.decrypt(new int[]{ 31458,151,133,135,140,189,145,151,128,189,143,135,150,131 }),_RenderData.a());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            _AdViewRenderer.b(_JSONObject);
            // On success a duration of 0 is reported before callback receives rootView.
            statsReporter.reportDuration(0L);
            if (callback != null) {
                callback.onSuccess(rootView);
            }
        } else {
            if (statsReporter != null) {
                statsReporter.reportError(-1, decrypt_string.decrypt(new int[]{ 62831,26,8,10,1,0,79,29,10,1,11,10,29,79,9,14,6,3 }));
            }
            if (callback != null) {
                callback.onFailure(-1, decrypt_string.decrypt(new int[]{ 49338 }));
            }

        }
    }


    /**
     * Left empty, so this notification has no effect.
     */
    @Override
    public void p(gt view, String name, ht.a type) {

    }

    /**
     * Actions of any type other than 1 or 10 are ignored.
     */
    @Override
    public void p(jc action, is.b callback, is.a info) {
        if (action == null) {
            return;
        }
        // 类型1在本地处理，类型10通知状态监听
        if (action.b() == 1) {
            handleEvent(action, callback, info);
        } else if (action.b() == 10) {
            if (eventListener != null) {
                eventListener.onStateChanged(action.a());
                if (requestConfig != null) {
                    // The extra is cleared only when eventListener is set; without a listener the
                    // session is left as it is.
                    requestConfig.putExtra(decrypt_string.decrypt(new int[]{ 35937,22,4,3,23,8,4,22,55,8,18,8,3,13,4 }), null);
                }
            }
        }
    }

    private void handleEvent(jc action, is.b callback, is.a info) {
        if (action == null) {
            return;
        }
        if (action.a()==null) {
            return;
        }
        // A missing ext becomes an empty object, so each optString call below returns an empty
        // string. Such an action then falls through to clickListener and sends no report.
        JSONObject ext = action.c() != null ? action.c() : new JSONObject();
        String actionType = ext.optString(decrypt_string.decrypt(new int[]{ 64933,209,220,213,192 }));
        String actionTarget = ext.optString(decrypt_string.decrypt(new int[]{ 24630,88,89,82,83,127,82 }));
        // Two fixed action names hide or show the view named by target, and a missing target is
        // silently skipped. Any other name is forwarded to clickListener.
        if (actionType.equals(decrypt_string.decrypt(new int[]{ 50370,173,172,134,171,177,175,171,177,177 }))) {
            gt<View> hideView = rootView.e(actionTarget);
            if (hideView != null) {
                hideView.yp(View.GONE);
            }
        } else if (actionType.equals(decrypt_string.decrypt(new int[]{ 1765,138,139,182,141,138,146 }))) {
            gt<View> showView = rootView.e(actionTarget);
            if (showView != null) {
                showView.yp(View.VISIBLE);
            }
        } else {
            if (clickListener != null) {
                clickListener.onEvent(action.a());
            }
        }

        // A report is submitted only when this value is non-empty. The value is final so the
        // ApiCall can build its JSON later, with the value wrapped in a one-field object and
        // passed as the position.
        final String value = ext.optString(decrypt_string.decrypt(new int[]{ 55472,194,213,192,223,194,196,228,201,192,213 }));
        if (!TextUtils.isEmpty(value)) {
            //做事件的上报
            EventReporter.get().submit(new ApiCall() {
                @Override
                public ApiResponse call() throws Exception {
                    JSONObject paramers = new JSONObject();
                    paramers.putOpt(decrypt_string.decrypt(new int[]{ 15873,117,120,113,100 }), value);
                    return ReportBuilder.create().setType(decrypt_string.decrypt(new int[]{ 22982,167,161,161,153,165,170,175,165,173 }))
                            .setPosition(paramers.toString());
                }
            }, decrypt_string.decrypt(new int[]{ 27453,92,90,90,98,94,81,84,94,86 }));
        }
        // The follow-up data goes to callback last, after the local handling and the report
        // submission.
        if (callback != null && action.d() != null) {
            callback.p(action.d());
        }
    }

}
