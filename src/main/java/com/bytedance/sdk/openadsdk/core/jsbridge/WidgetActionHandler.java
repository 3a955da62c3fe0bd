package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.SyncTask;
import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.bridge.RequestContext;
import com.bytedance.sdk.openadsdk.core.widget.listener.WidgetListener;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * WidgetActionHandler 是一个用于处理与 WidgetListener 相关的 JavaScript 消息的类。
 * 该类负责接收来自前端的请求并根据不同的操作类型调用 WidgetListener 中的相应方法。
 */
public class WidgetActionHandler extends SyncTask<JSONObject, JSONObject> {
    // 接收操作分发的监听器
    private WidgetListener listener;

    /**
     * 注册 WidgetActionHandler 到指定的 JsBridge。
     *
     * @param jsBridge JsBridge 实例
     * @param listener WidgetListener 实例
     */
    public static void register(NetworkClient jsBridge, WidgetListener listener) {
        WidgetActionHandler handler = new WidgetActionHandler(listener);
        // 将 WidgetActionHandler 注册到 jsBridge 中，以便处理来自 JavaScript 的消息。
        jsBridge.addHandler(decrypt_string.decrypt(new int[]{
                12221,232,218,216,211,249,210,202,211,209,210,220,217,249,212,220,209,210,218,244,211,201,216,207,220,222,201,212,210,211}
        ), handler);
    }

    /**
     * 执行处理方法，接收请求并分发到相应的 WidgetListener 方法。
     *
     * @param jsonObject 请求参数
     * @param requestContext 请求上下文
     * @return JSONObject，返回空结果
     * @throws Exception 可能抛出的异常
     */
    @Override
    public JSONObject handle(JSONObject jsonObject, RequestContext requestContext) throws Exception {
        // Dispatch result is ignored; the reply is always an empty object.
        dispatchAction(jsonObject);

        return emptyResult();
    }

    /**
     * 根据传入的操作类型分发请求。
     *
     * @param jsonObject 请求参数
     */
    private void dispatchAction(JSONObject jsonObject) {
        // A null request or listener makes the call a no-op while still replying.
        if (jsonObject == null || listener == null) {
            return;
        }
        // 从 JSON 对象中获取操作类型
        int actionType = jsonObject.optInt(decrypt_string.decrypt(new int[]{
                11905,200,239,245,228,243,224,226,245,232,238,239,213,248,241,228}
        ));
        // 根据不同的操作类型调用相应的 WidgetListener 方法
        switch (actionType) {
            // Codes 1 to 5 each map to one listener method, all passed null; any other value is
            // ignored.
            case 1:
                listener.onClick(null);
                break;
            case 2:
                listener.onClose(null);
                break;
            case 3:
                listener.onRefresh();
                break;
            case 4:
                listener.onSkip(null);
                break;
            case 5:
                listener.onReward(null);
                break;
        }

        return;
    }

    /**
     * 构造函数，初始化 WidgetActionHandler 类的实例。
     *
     * @param listener WidgetListener 实例
     */
    public WidgetActionHandler(WidgetListener listener) {
        // May be null; dispatchAction checks before every call.
        this.listener = listener;
    }

    /**
     * 返回一个空的 JSONObject，表示没有结果返回。
     *
     * @return 空的 JSONObject
     */
    public JSONObject emptyResult() {
        return new JSONObject();
    }
}
