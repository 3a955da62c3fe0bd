package com.bytedance.sdk.openadsdk.core.component.load;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.api.open.ad.ComponentAd;
import com.bytedance.sdk.openadsdk.listener.ad.load.component.ComponentAdListener;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * What a host ad SDK (a mediation layer) calls to ask this SDK for a scene's ad: the scene is the
 * slot, the component loader loads it, and the answer comes back on the main thread, the ads'
 * count or the loader's error code and message. Its types are the platform's only, so a host can
 * find it by class name as mediation adapters do.
 */
public final class SceneAdAdapter {
    private SceneAdAdapter() {
    }

    public static void loadScene(Context context, String scene, final Consumer<Integer> onLoaded,
            final BiConsumer<Integer, String> onFailed) {
        final Handler main = new Handler(Looper.getMainLooper());
        AdEvent slot = new AdEvent(scene).setId(scene);
        ComponentLoader.getInstance().loadComponentAd(context, slot, new ComponentAdListener() {
            @Override
            public void onLoaded(final List<ComponentAd> ads) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoaded.accept(ads == null ? 0 : ads.size());
                    }
                });
            }

            @Override
            public void onError(final int code, final String message) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onFailed.accept(code, message);
                    }
                });
            }
        });
    }
}
