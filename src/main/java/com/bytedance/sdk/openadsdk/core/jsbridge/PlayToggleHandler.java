/*
 * Pauses or resumes a weakly held ad session on request from the bridge. A boolean read from the
 * request picks the direction. A pause also notifies the session's PlayableCallback, and a resume
 * does not. The handler returns null while the session is alive and an empty object once it has
 * been collected.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.SyncTask;
import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.bridge.RequestContext;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.player.PlayableCallback;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * PlayToggleHandler 是一个用于控制广告播放状态的类。
 * 它继承自 SyncTask 类，并处理与广告播放相关的 JavaScript 消息。
 * 该类的功能包括根据传入的标志暂停或恢复广告播放，并通知相关的回调。
 */
public class PlayToggleHandler extends SyncTask<JSONObject, JSONObject> {
    // 弱引用广告会话实例，用于处理与广告播放相关的操作。
    private WeakReference<AdSession> adRef;

    /**
     * 注册播放控制处理器到指定的 JsBridge 和广告会话。
     *
     * @param jsBridge JsBridge 实例
     * @param adSession 广告会话实例
     */
    public static void register(
            NetworkClient jsBridge,
            AdSession adSession
    ) {
        PlayToggleHandler playControlHandler = new PlayToggleHandler(adSession);
        jsBridge.addHandler(decrypt_string.decrypt(new int[]{35190,4,19,24,18,19,4,41,20,3,2,2,25,24}),
                playControlHandler);
    }

    /**
     * 构造函数，初始化 PlayToggleHandler 类的实例。
     *
     * @param adSession 广告会话实例
     */
    public PlayToggleHandler(AdSession adSession) {
        // The weak reference lets the session be garbage-collected even though this handler stays
        // registered.
        adRef = new WeakReference<>(adSession);
    }

    /**
     * 执行播放控制操作，根据传入的标志暂停或恢复广告播放。
     *
     * @param jsonObject 包含控制参数的 JSONObject
     * @param requestContext 请求上下文
     * @return 会话有效时返回 null，否则返回空的 JSONObject
     * @throws Exception 可能抛出的异常
     */
    @Override
    public JSONObject handle(
            JSONObject jsonObject,
            RequestContext requestContext
    ) throws Exception {
        // If the session has been collected, nothing is changed and an empty object is returned.
        if (adRef != null && adRef.get() != null) {
            String key = decrypt_string.decrypt(new int[]{42897,248,226,206,245,248,227,244,242,229,206,245,254,230,255,253,254,240,245}
            );

            // getBoolean throws when the key is missing or not a boolean, and a null request
            // throws too. The catch swallows both, so playback stays as it was and null is still
            // returned.
            try {
                // 读取传入的暂停标志
                boolean pause = jsonObject.getBoolean(key);
                WeakReference<AdSession> adSession;
                if (pause) {
                    // 如果为真，暂停播放
                    adSession = this.adRef;
                    adSession.get().setPlaying(false);

                    // 获取广告的可播放性回调并通知暂停
                    PlayableCallback playableCallback = adRef.get().getPlayableCallback();
                    // The session may have no callback. In that case the pause still takes effect
                    // but no one is notified.
                    if (playableCallback != null) {
                        playableCallback.onPause();
                    }
                } else {
                    // 如果为假，恢复播放
                    adSession = this.adRef;
                    // Resuming only sets the flag and fires no callback.
                    adSession.get().setPlaying(true);
                }
            } catch (Throwable e) {
                // 忽略参数读取或调用中的异常
            }

            return null;
        }

        return new JSONObject();
    }
}
