/*
 * Turns a JSON template into a tree of MediationView widgets and routes their input to listeners.
 * inflate builds the tree depth-first through build, applying literal props at once and leaving
 * ${...} props for bindData, which resolves them against data in a second walk of the tree.
 * Widgets call back into onTouch, onClick, fire and trigger, which forward to the touch, click and
 * action listeners held here. Behaviours receive whatever action listener is set when inflate
 * runs. Render states are kept by name in insertion order, and release destroys every widget built
 * and drops the listeners.
 */
package com.xiaomi.ad.mediation.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.adsdk.ugeno.yoga.yp.p;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Renders a template to a widget tree and binds it to data. A template node is
 * {"type", "id", "props": {name: value}, "children": [...], "events": [...]}. The type is
 * FlexLayout, FrameLayout, Text, Image, Video or RecyclerLayout, or the class name of a widget
 * with a (Context) constructor. A prop value may hold ${expression}s (lr), bound to the data by
 * bindData. An event is {"type": n, "data": {...}, "callback": {...}, "renderer": class name} (an
 * action; type 1 is a tap) or {"name": ...} (a named event, fired on a tap).
 */
public class AdViewRenderer {
    /**
     * Matches one ${...} group; group 1 is the text between the braces, which cannot contain a
     * closing brace, so "${a}${b}" gives two matches.
     */
    private static final Pattern EXPRESSION = Pattern.compile("\\$\\{([^}]*)\\}");

    protected final Context context;
    /**
     * Kept in insertion order so that the last registered state can be found; see register.
     */
    private final Map<String, RenderState> states = new LinkedHashMap<>();
    /**
     * Every widget that build made, across all inflate calls, in post-order (children before their
     * parent), for release to destroy.
     */
    private final List<MediationView> widgets = new ArrayList<>();
    private ActionListener actionListener;
    private TouchListener touchListener;
    private ij clickListener;
    private Object extraData;
    private MediationView<View> root;

    public AdViewRenderer(Context context) {
        this.context = context;
    }

    /**
     * Removing first moves a re-registered name to the end. Registering A, B, then A again leaves
     * the order B, A, so getRenderState returns A's new state; a plain put would keep A first.
     */
    public void register(String name, RenderState state) {
        states.remove(name);
        states.put(name, state);
    }

    public void putRenderState(String name, RenderState state) {
        register(name, state);
    }

    /** The state last registered, which the widgets read. */
    public RenderState getRenderState() {
        // Walks the whole map to reach its last entry; the result is null when nothing is
        // registered.
        RenderState last = null;
        for (RenderState state : states.values()) {
            last = state;
        }
        return last;
    }

    public RenderState getRenderState(String name) {
        return states.get(name);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setClickListener(ij clickListener) {
        this.clickListener = clickListener;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    public Object getExtraData() {
        return extraData;
    }

    public MediationView<View> getRoot() {
        return root;
    }

    public MediationView<View> render(JSONObject template) {
        return inflate(template);
    }

    /** Builds the widget tree of the template; null when its top node can't be made. */
    @SuppressWarnings("unchecked")
    public MediationView<View> inflate(JSONObject template) {
        // Replaces any earlier root; widgets of earlier trees stay in the widget list until
        // release.
        root = template == null ? null : (MediationView<View>) build(template, null);
        return root;
    }

    /** Builds the tree and binds it to the data, with the extra's values where the data has none. */
    public MediationView<View> inflate(JSONObject template, JSONObject data, JSONObject extra) {
        MediationView<View> tree = inflate(template);
        // Binding is skipped when there is neither data nor extra, so ${...} props get no value
        // until bindData is called.
        if (tree != null && (data != null || extra != null)) {
            JSONObject merged = new JSONObject();
            try {
                // Extra is copied first so that data overwrites it: extra {a:1,b:2} and data {a:3}
                // merge to {a:3,b:2}. A JSONException stops the copying, but whatever was merged
                // so far is still bound.
                copy(extra, merged);
                copy(data, merged);
            } catch (JSONException ignored) {
            }
            bindData(merged);
        }
        return tree;
    }

    private static void copy(JSONObject from, JSONObject to) throws JSONException {
        if (from == null) {
            return;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
    }

    public void bindData(JSONObject data) {
        if (root != null) {
            bind(root, data);
        }
    }

    MediationView build(JSONObject node, gs container) {
        MediationView widget = create(node.optString("type"));
        if (widget == null) {
            return null;
        }
        widget.renderer = this;
        widget.type = node.optString("type");
        widget.setId(node.optString("id", null));
        // Makes the view before any attribute is applied, since setParam may change it
        // (visibility, background).
        widget.getView();
        JSONObject props = node.optJSONObject("props");
        if (props != null) {
            widget.props = props;
            Iterator<String> keys = props.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = props.optString(key);
                // Only literal values are applied now. A value holding ${ waits for bind, which
                // finds it in the raw props kept on the widget.
                if (!value.contains("${")) {
                    widget.setParam(key, value);
                }
            }
        }
        // Events are read before attachEvents below, which installs a click listener only when the
        // widget has actions or named events.
        readEvents(widget, node.optJSONArray("events"));
        JSONArray children = node.optJSONArray("children");
        // A list widget takes only the first child, as the template for each item, and builds no
        // children itself; any other container builds every child.
        if (children != null && widget instanceof he) {
            ((he) widget).setItemTemplate(children.optJSONObject(0));
        } else if (children != null && widget instanceof gs) {
            gs group = (gs) widget;
            for (int i = 0; i < children.length(); i++) {
                JSONObject childNode = children.optJSONObject(i);
                // Non-object entries and children whose type can't be made are skipped without
                // failing the rest.
                MediationView child = childNode == null ? null : build(childNode, group);
                if (child != null) {
                    child.parent = widget;
                    // Layout params are built from the child's size and the props applied so far,
                    // which are only the literal ones; ${...} props are bound later and don't
                    // reach them here.
                    group.p(child, layoutParams(group, child));
                }
            }
        }
        widget.ut();
        widget.attachEvents();
        // Added after the children, so the list is in post-order and release destroys children
        // before their parents.
        widgets.add(widget);
        return widget;
    }

    /**
     * Starts from the container's own params, sets the size, then hands every literal prop to
     * them. Margin additionally sets the shared margin e, which FrameWidget uses for each side
     * that has no value of its own.
     */
    private ViewGroup.LayoutParams layoutParams(gs group, MediationView child) {
        gs.a params = group.p();
        params.p = child.width;
        params.yp = child.height;
        Iterator<String> keys = child.boundProps.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = child.boundProps.optString(key);
            if ("margin".equals(key)) {
                params.e = gm.a(context, gi.a(value, 0f));
            }
            params.p(context, key, value);
        }
        return params.p();
    }

    /**
     * Built-in names map to fixed widget classes. Anything else is taken as a class name and must
     * yield a MediationView, otherwise the result is null.
     */
    private MediationView create(String type) {
        switch (type) {
            case "FlexLayout":
                return new p(context);
            case "FrameLayout":
                return new FrameWidget(context);
            case "Text":
                return new TextWidget(context);
            case "Image":
                return new jn(context);
            case "Video":
                return new VideoWidget(context);
            case "RecyclerLayout":
                return new he(context);
            default:
                Object made = newInstance(type);
                return made instanceof MediationView ? (MediationView) made : null;
        }
    }

    private Object newInstance(String className) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            // Needs a public constructor taking a Context; a missing class or constructor, or any
            // exception the constructor throws, yields null.
            return Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            return null;
        }
    }

    private void readEvents(MediationView widget, JSONArray events) {
        if (events == null) {
            return;
        }
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.optJSONObject(i);
            if (event == null) {
                continue;
            }
            // An entry with a name is only a named event; its other keys are ignored.
            if (event.has("name")) {
                widget.events.add(new ht.a(event.optString("name")));
                continue;
            }
            jc action = new jc(widget, event.optInt("type"), event.optJSONObject("data"), event.optJSONObject("callback"));
            // Keyed by type, so a later action of the same type replaces an earlier one on this
            // widget.
            widget.actionDataMap.put(action.getType(), action);
            // The behaviour is attached and started at build time with the action listener set at
            // that moment. A missing class, or one that is not a BaseRenderer, is ignored.
            Object behaviour = newInstance(event.optString("renderer", null));
            if (behaviour instanceof BaseRenderer) {
                ((BaseRenderer) behaviour).attach(widget, this, actionListener, action);
                ((BaseRenderer) behaviour).onRender(action);
            }
        }
    }

    /** Binds the widget and its children: ${expression} props get their values from the data. */
    void bind(MediationView widget, JSONObject data) {
        // Each ${...} prop is resolved again from its raw template value, so binding again with
        // new data starts from scratch.
        widget.data = data;
        Iterator<String> keys = widget.props.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = widget.props.optString(key);
            if (value.contains("${")) {
                widget.setParam(key, resolve(value, data));
            }
        }
        // Children are bound before the widget's own onBind, so onBind sees a fully bound subtree.
        if (widget instanceof gs) {
            for (Object child : ((gs) widget).getChildren()) {
                bind((MediationView) child, data);
            }
        }
        widget.onBind();
    }

    /**
     * Replaces each ${expr} with the expression's value in the data. A null value, or an
     * evaluation that throws a RuntimeException, becomes an empty string. For example, "Hi ${n}!"
     * with n evaluating to 5 gives "Hi 5!". A ${ with no closing brace isn't matched and stays as
     * it is.
     */
    static String resolve(String value, JSONObject data) {
        Matcher matcher = EXPRESSION.matcher(value);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            Object result;
            try {
                result = lr.a(matcher.group(1)).a(data);
            } catch (RuntimeException e) {
                result = null;
            }
            // quoteReplacement keeps $ and \ in values literal instead of having them read as
            // group references.
            matcher.appendReplacement(out, Matcher.quoteReplacement(result == null ? "" : String.valueOf(result)));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    void onTouch(MediationView widget, MotionEvent event) {
        if (touchListener != null) {
            touchListener.recordTouch(widget, event);
        }
    }

    /** A tap: the click listener, then each action the widget declares, then its named events. */
    void onClick(MediationView widget) {
        // The click listener is told even when no action listener is set.
        if (clickListener != null) {
            clickListener.p(widget);
        }
        if (actionListener == null) {
            return;
        }
        // Actions go first, then named events. Both lists are copied, so a listener that changes
        // them during dispatch doesn't break the loop.
        for (Object action : new ArrayList<>(widget.actionDataMap.values())) {
            actionListener.handleEvent((ActionData) action, widget, null);
        }
        for (Object event : new ArrayList<>(widget.events)) {
            actionListener.onWidgetEvent(widget, widget.getId(), (AdEventListener.AdEventType) event);
        }
    }

    /** Fires a named event of the widget's tree. */
    void onNamedEvent(MediationView widget, String name) {
        if (actionListener != null) {
            actionListener.onWidgetEvent(widget, widget.getId(), new ht.a(name));
        }
    }

    /** Fires the action a callback describes ({"type", "data"}) at the widget. */
    void fire(MediationView widget, JSONObject callback) {
        if (actionListener != null) {
            // The callback's own nested callback becomes the new action's callback, so callbacks
            // can chain. callback must be non-null; MediationView.p checks this before calling.
            actionListener.handleEvent(new jc(widget, callback.optInt("type"), callback.optJSONObject("data"), callback.optJSONObject("callback")), widget, null);
        }
    }

    /** A behaviour's trigger: a tap action with the data is fired at the widget. */
    public void trigger(MediationView widget, ActionListener listener, JSONObject data) {
        // The renderer's listener wins. The behaviour's listener is used only when none is set
        // here, as after release has cleared it.
        ActionListener target = actionListener != null ? actionListener : listener;
        if (target != null) {
            // Type 1 marks a tap; no callback is attached.
            target.handleEvent(new jc(widget, 1, data, null), widget, null);
        }
    }

    public void release() {
        // Destroys children before their parents and then clears the list; the root, the render
        // states and the extra data are kept.
        for (MediationView widget : widgets) {
            widget.destroy();
        }
        widgets.clear();
        // Dropping the listeners stops later taps, touches and actions from being reported.
        actionListener = null;
        touchListener = null;
        clickListener = null;
    }
}
