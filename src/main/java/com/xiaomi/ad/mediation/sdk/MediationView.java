package com.xiaomi.ad.mediation.sdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A widget of a rendered template, as AdViewRenderer builds it: its view, id, parent, attributes
 * (props, bound to data by bindData), the actions it declares, and the behaviour attached to it.
 * Taps and touches on its view go to the renderer, which tells the listeners.
 */
public abstract class MediationView<T extends View> extends gt<T> implements is.b {
    protected final Context context;
    protected T widgetView;
    protected MediationView parent;
    protected AdViewRenderer renderer;
    protected String type;
    /** The attributes as the template gives them, and as bound to the data. */
    protected JSONObject props = new JSONObject();
    protected JSONObject boundProps = new JSONObject();
    protected JSONObject data;
    /** The actions the template declares on this widget, by type. */
    protected final Map<Integer, ActionData> actionDataMap = new HashMap<>();
    protected final List<AdEventListener.AdEventType> events = new ArrayList<>();
    /** Layout size in px, or MATCH_PARENT / WRAP_CONTENT. */
    protected int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    protected int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int flags;
    private RenderLifecycle lifecycle;

    public MediationView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void ut() {
        super.ut();
        widgetView = b_3;
    }

    /** The widget's view, made on first use. */
    public View getView() {
        if (b_3 == null) {
            ut();
        }
        return b_3;
    }

    public View getNativeView() {
        return getView();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String qx() {
        return id;
    }

    public String getType() {
        return type;
    }

    @SuppressWarnings("unchecked")
    public MediationView<View> findChild(String widgetId) {
        return (MediationView<View>) e(widgetId);
    }

    public MediationView<View> findChildById(String widgetId) {
        return findChild(widgetId);
    }

    public MediationView<View> findWidgetById(String widgetId) {
        return findChild(widgetId);
    }

    public MediationView getParentWidget() {
        return parent;
    }

    @Override
    public gt ri() {
        return parent;
    }

    /** The top widget of the tree the given widget is in. */
    public MediationView getRoot(MediationView widget) {
        MediationView node = widget;
        while (node != null && node.parent != null) {
            node = node.parent;
        }
        return node;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int y() {
        return width;
    }

    @Override
    public int jz() {
        return height;
    }

    public void setVisibility(int visibility) {
        View view = getView();
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void yp(int visibility) {
        setVisibility(visibility);
    }

    public boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    public JSONObject getProps() {
        return boundProps;
    }

    public JSONObject getData() {
        return data;
    }

    /** What a tap on this widget reports: its id and type. */
    public JSONObject getEventData() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("type", type);
        } catch (JSONException ignored) {
        }
        return json;
    }

    /** The widget's id, type and where its view is on screen (px). */
    public JSONObject getWidgetInfo() {
        JSONObject json = getEventData();
        View view = b_3;
        if (view != null) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            try {
                json.put("x", rect.left);
                json.put("y", rect.top);
                json.put("width", view.getWidth());
                json.put("height", view.getHeight());
            } catch (JSONException ignored) {
            }
        }
        return json;
    }

    public RenderState getRenderState() {
        return renderer == null ? null : renderer.getRenderState();
    }

    public boolean hasActionData(int actionType) {
        return actionDataMap.containsKey(actionType);
    }

    public void setLifecycle(RenderLifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    /**
     * Takes one attribute: width and height (dp, -1 match parent, -2 wrap content), visibility
     * (visible, invisible, gone), flags (an int), backgroundColor; then the widget's own attributes.
     */
    public void setParam(String key, String value) {
        if (key == null) {
            return;
        }
        try {
            boundProps.put(key, value);
        } catch (JSONException ignored) {
        }
        switch (key) {
            case "width":
                width = toSize(value);
                break;
            case "height":
                height = toSize(value);
                break;
            case "visibility":
                setVisibility("gone".equals(value) ? View.GONE : "invisible".equals(value) ? View.INVISIBLE : View.VISIBLE);
                break;
            case "flags":
                flags = gi.a(value, 0);
                break;
            case "backgroundColor":
                try {
                    getView().setBackgroundColor(Color.parseColor(value));
                } catch (RuntimeException ignored) {
                }
                break;
            default:
                break;
        }
        p(key, value);
    }

    int toSize(String value) {
        float size = gi.a(value, -2f);
        if (size == -1f || size == -2f) {
            return (int) size;
        }
        return (int) gm.a(context, size);
    }

    /** Called after the widget's attributes were bound to the data. */
    public void onBind() {
    }

    /** Applies the attributes again. */
    public void refresh() {
        Iterator<String> keys = boundProps.keys();
        List<String> names = new ArrayList<>();
        while (keys.hasNext()) {
            names.add(keys.next());
        }
        for (String name : names) {
            setParam(name, boundProps.optString(name));
        }
        ut();
    }

    public void destroy() {
        if (lifecycle != null) {
            lifecycle.onDestroy();
        }
    }

    /** Runs an action's callback: the action it names is fired at this widget. */
    @Override
    public void p(JSONObject callbackData) {
        if (renderer != null && callbackData != null) {
            renderer.fire(this, callbackData);
        }
    }

    /** Routes the view's touches and taps to the renderer, and its window state to the lifecycle. */
    void attachEvents() {
        final View view = getView();
        if (view == null) {
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (renderer != null) {
                    renderer.onTouch(MediationView.this, event);
                }
                return false;
            }
        });
        if (!actionDataMap.isEmpty() || !events.isEmpty()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (renderer != null) {
                        renderer.onClick(MediationView.this);
                    }
                }
            });
        }
        final ViewTreeObserver.OnWindowFocusChangeListener focus = new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                if (lifecycle != null) {
                    lifecycle.onFocusChanged(hasFocus);
                }
            }
        };
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.getViewTreeObserver().addOnWindowFocusChangeListener(focus);
                if (lifecycle != null) {
                    lifecycle.onVisible();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnWindowFocusChangeListener(focus);
                if (lifecycle != null) {
                    lifecycle.onDetach();
                }
            }
        });
    }
}
