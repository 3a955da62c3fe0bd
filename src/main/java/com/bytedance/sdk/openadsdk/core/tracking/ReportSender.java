/*
 * Collects one template description from each usable ad in a list and gives each one to the
 * template cache manager on a background task. When there is nothing to cache, it reports failure
 * through the given callback instead. An ad contributes its page color info if it has one, and
 * otherwise its end card template info. Null ads and splash page ads are skipped. The same
 * callback object is passed to every submitted caching task.
 */
package com.bytedance.sdk.openadsdk.core.tracking;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.cache.TemplateCacheManager;
import com.bytedance.sdk.component.adexpress.template.config.AdConfigHolder;
import com.bytedance.sdk.component.adexpress.template.model.TemplateInfo;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

/**
 * 为广告的模板信息发起缓存任务
 */
public class ReportSender {
    /**
     * 为每个广告的模板信息发起缓存任务
     *
     * @param adModel 广告模型列表
     */
    public static void sendAll(List<AdModel> adModel, final TemplateCacheManager.FetchCallback callback) {
        // Without a callback there is nowhere to report a result, so the method returns without
        // doing anything, even for a null or empty list.
        if (callback == null) {
            return;
        }
        if (adModel == null || adModel.size() <= 0) {
            callback.onFailure();
            return;
        }
        List<TemplateInfo> templateInfos = new ArrayList<>();
        for (AdModel ad : adModel) {
            if (ad == null) continue;
            if (ad.isSplashPage()) continue;
            // Page color info takes priority and the end card template is only a fallback, so an
            // ad with neither is skipped.
            TemplateInfo info = ad.getPageColorInfo();
            if (info == null) {
                info = ad.getEndCardTemplateInfo();
                if (info == null) {
                    continue;
                }
            }
            templateInfos.add(info);
        }
        //  如果模版缓存列表为空
        if (templateInfos.size() <= 0) {
            // Reached when every ad was null, was a splash page or had no template info, for
            // example a list holding only splash ads.
            callback.onFailure();
            return;
        } else {
            for (TemplateInfo temp : templateInfos) {
                final String id = temp.id;
                final String url = temp.url;
                final String path = temp.md5;
                final String hash = temp.tag;
                final String ver = temp.templateId;
                // The default name comes from the shared config when one is loaded and from a
                // fixed fallback otherwise; it is used only when the template's key is empty.
                String defaultName = AdConfigHolder.getInstance().getConfig() != null ? AdConfigHolder.getInstance().getConfig().getDefaultName() : decrypt_string.decrypt(new int[]{50793});
                final String name = TextUtils.isEmpty(temp.key) ? defaultName : temp.key;

                // Each template is cached on its own pooled task, and the fields were copied into
                // final locals above so that the runnable can capture them.
                TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{41582, 29, 15, 24, 11, 58, 11, 3, 30, 2, 15, 26, 11})) {
                    @Override
                    public void run() {
                        TemplateCacheManager.getInstance().cacheTemplateWithCallback(id, url, path, hash, ver, name, callback);
                    }
                }, 10);
            }
        }
    }
}
