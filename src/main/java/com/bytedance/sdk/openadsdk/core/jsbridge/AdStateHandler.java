package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.SyncTask;
import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.bridge.RequestContext;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * AdStateHandler 是一个用于查询广告播放状态的类。
 * 它继承自 SyncTask 类，并处理与广告播放状态查询相关的 JavaScript 消息。
 * 该类在初始化时注册一个处理器，并在被请求时返回当前广告播放状态。
 */
public class AdStateHandler extends SyncTask<JSONObject, JSONObject> {
    // 弱引用广告会话控制器，用于处理播放相关的操作。
    private WeakReference<AdSession> adRef;

    /**
     * 注册播放状态处理器到指定的 JsBridge 和广告。
     *
     * @param jsBridge JsBridge 实例
     * @param ad 广告实例
     */
    public static void register(
            NetworkClient jsBridge,
            AdSession ad
    ) {
        AdStateHandler playCheckHandler = new AdStateHandler(ad);
        jsBridge.addHandler(decrypt_string.decrypt(new int[]{60569,254,252,237,202,252,247,253,203,252,238,248,235,253,202,237,248,237,236,234}
        ), playCheckHandler);
    }

    /**
     * 执行播放检查操作，返回当前广告的播放状态。
     *
     * @param jsonObject 请求参数
     * @param requestContext 请求上下文
     * @return JSONObject 包含播放状态的 JSON 结果
     * @throws Exception 可能抛出的异常
     */
    @Override
    public JSONObject handle(
            JSONObject jsonObject,
            RequestContext requestContext
    ) throws Exception {
        // Stays empty when the session is gone, so the reply then carries no playing flag at all.
        JSONObject result = new JSONObject();

        // 检查广告会话是否存在且有效
        if (adRef != null && adRef.get() != null) {
            // The referent can be cleared between the check above and this read, so the value is
            // null-checked again.
            AdSession ad = adRef.get();
            if (ad != null) {
                // 获取当前广告的播放状态
                boolean isPlaying = ad.isPlaying();
                // 将播放状态添加到结果中
                result.put(decrypt_string.decrypt(new int[]{45874,91,65,96,87,69,83,64,86}
                ), isPlaying);
            }
        }

        return result;
    }

    /**
     * 构造函数，初始化 AdStateHandler 类的实例。
     *
     * @param adSession 广告会话控制器实例
     */
    public AdStateHandler(AdSession adSession) {
        // The bridge holds this handler, so a weak reference keeps it from keeping the session
        // alive.
        adRef = new WeakReference<>(adSession);
    }
}
