/*
 * Keeps a single shared on-disk cache of template resource files and serves verified files to a
 * WebView. A manifest of the resource set is restored from a config file in the resource
 * directory, then compared with a newer manifest built from app config; only when every new
 * resource is present is the manifest replaced, saved, and the old files removed. validate sets
 * the ready flag only when the loaded manifest is complete, and interceptRequest returns files
 * only while ready and only when a file's digest matches the manifest label. The manifest and
 * directory are static; the loading and ready flags belong to the singleton.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.cache;

import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bytedance.sdk.component.adexpress.cache.StorageUtil;
import com.bytedance.sdk.component.adexpress.cache.TemplateResourceManager;
import com.bytedance.sdk.component.adexpress.template.model.TemplateNode;
import com.bytedance.sdk.component.adexpress.util.ResourceTypeUtil;
import com.bytedance.sdk.component.adexpress.webview.WebViewPool;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.Base64Utils;
import com.bytedance.sdk.component.utils.FileUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.HandlerHolder;
import com.bytedance.sdk.openadsdk.core.ugeno.template.TemplateManifest;
import com.common.decrypt_string;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

/**
 * 模板资源缓存，支持资源下载和管理
 */
public class TemplateResourceCache extends TemplateResourceManager {

    /**
     * 缓存插件信息
     */
    private static AtomicReference<TemplateManifest> loadedTemplate = new AtomicReference<>(null);
    /**
     * Resolved lazily by getResourceDir and reused afterwards; it stays null if creating the
     * directory throws, so the next call tries again.
     */
    private static volatile File cacheDir;
    /**
     * Lets only one downloadResources run proceed at a time; the method resets it on its normal
     * exit and on its early returns.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Written only by validate; while false, getResourceFile returns null, so interceptRequest
     * serves nothing from the cache.
     */
    private AtomicBoolean ready = new AtomicBoolean(false);
    private static volatile TemplateResourceCache instance;

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to threads
     * that skip the lock.
     */
    public static TemplateResourceCache getInstance() {
        if (instance == null) {
            synchronized (TemplateResourceCache.class) {
                if (instance == null) {
                    instance = new TemplateResourceCache();
                }
            }
        }
        return instance;
    }

    /**
     * Runs the whole refresh on a background task, so callers never block on disk reads or file
     * checks.
     */
    public void preloadTemplate() {
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{970, 175, 164, 173, 163, 164, 175,
                169, 171, 169, 162, 175, 231, 163, 164, 163, 190})) {
            @Override
            public void run() {
                String tag = decrypt_string.decrypt(new int[]{44467, 227, 223, 210, 202, 240, 220, 222, 195, 220,
                        221, 214, 221, 199, 246, 221, 212, 218, 221, 214, 240, 210, 208, 219, 214, 254, 210, 221, 210,
                        212, 214, 193});
                // Order matters: validate checks the manifest that loadFromDisk restores, and
                // downloadResources compares the new manifest against that same one. Any failure
                // is only logged.
                try {
                    //异步从磁盘缓存中加载
                    loadFromDisk();
                    //获取缓存插件信息，并进行校验
                    validate();
                    //下载插件资源
                    downloadResources();
                    LogUtils.debug(tag, decrypt_string.decrypt(new int[]{8150, 163, 181, 251, 191, 176}));
                } catch (Throwable e) {
                    LogUtils.debug(tag, decrypt_string.decrypt(new int[]{24641, 52, 34, 108, 40, 36}));
                }
            }
        });
    }

    //加载本地磁盘图层
    private void loadFromDisk() {
        String tag = decrypt_string.decrypt(new int[]{12757, 133, 185, 180, 172, 150, 186, 184, 165, 186, 187, 176,
                187, 161, 144, 187, 178, 188, 187, 176, 150, 180, 182, 189, 176, 152, 180, 187, 180, 178, 176, 167});
        InputStream is = null;
        try {
            // A manifest already in memory wins, so the disk copy is read at most once until
            // deleteTemplate clears it.
            if (loadedTemplate.get() != null) {
                return;
            }

            File rootPath = getResourceDir();
            String configName = decrypt_string.decrypt(new int[]{22902, 6, 23, 21, 29, 23, 17, 19, 41, 3, 17, 19,
                    24, 41, 2, 19, 27, 6, 88, 28, 5, 25, 24});
            File configFile = new File(rootPath, configName);
            long size = configFile.length();
            // File.length() returns 0 for a missing file, so an absent or empty config falls to
            // the log branch without throwing.
            if (size > 0 && configFile.exists() && configFile.isFile()) {
                // The buffer is sized to the whole file, so the file is read in one piece before
                // being decoded as text and parsed as JSON.
                byte[] buffer = new byte[Long.valueOf(size).intValue()];
                is = new FileInputStream(configFile);
                is.read(buffer);
                String configStr = decrypt_string.decrypt(new int[]{26379, 126, 127, 109, 38, 51});
                String dt = new String(buffer, configStr);
                JSONObject jsonObject = new JSONObject(dt);
                // The parsed manifest becomes the shared state that validate, downloadResources
                // and getResourceFile all read.
                TemplateManifest templateInfo = TemplateManifest.fromJson(jsonObject);
                loadedTemplate.set(templateInfo);
            } else {
                LogUtils.debug(tag, decrypt_string.decrypt(new int[]{21671, 193, 201, 194}));
            }
        } catch (Throwable e) {
            LogUtils.error(tag, decrypt_string.decrypt(new int[]{8509, 75, 88, 79, 78, 84, 82, 83, 29, 84, 83, 84,
                    73, 29, 88, 79, 79, 82, 79}), e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a manifest from app config entry 2 and compares it with the loaded one. It stops
     * early if another run is active, the new manifest is invalid, or containsResource reports
     * false for the old manifest and the new version. Otherwise it clears the WebView pools and
     * swaps in the new manifest once all its resources are present, then revalidates.
     */
    public void downloadResources() {
        String tag = decrypt_string.decrypt(new int[]{33338, 106, 86, 91, 67, 121, 85, 87, 74, 85, 84, 95, 84, 78,
                127, 84, 93, 83, 84, 95, 121, 91, 89, 82, 95, 119, 91, 84, 91, 93, 95, 72});
        try {
            // The check and the set are separate calls on the AtomicBoolean, not a single
            // compare-and-set.
            if (!loading.get()) {
                loading.set(true);
            } else {
                LogUtils.debug(tag, decrypt_string.decrypt(new int[]{21132, 224, 227, 237, 232, 216, 233, 225, 252,
                        224, 237, 248, 233, 172, 233, 254, 254, 227, 254, 190, 182, 172}));
                return;
            }
            TemplateManifest newTemplate = new TemplateManifest(AppContext.getInstance().getConfig(2));
            TemplateManifest oldTemplate = loadedTemplate.get();

            if (!newTemplate.isValid()) {
                LogUtils.debug(tag, decrypt_string.decrypt(new int[]{65279, 147, 144, 158, 155, 171, 154, 146, 143,
                        147, 158, 139, 154, 223, 154, 141, 141, 144, 141, 204}));
                loading.set(false);
                return;
            }

            if (!containsResource(oldTemplate, newTemplate.getVersion())) {
                LogUtils.debug(tag, decrypt_string.decrypt(new int[]{15141, 73, 74, 68, 65, 113, 64, 72, 85, 73, 68,
                        81, 64, 5, 64, 87, 87, 74, 87, 17}));
                loading.set(false);
                return;
            }

            // Posted to the handler, so the pools are cleared later on the handler's thread rather
            // than before the following steps.
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    WebViewPool.getInstance().clearPools();
                }
            });

            //新的资源和旧资源需要删除的内容
            List<TemplateNode.ResourceItem> oldResources = getAddedResources(newTemplate, oldTemplate);
            // A null list means nothing to replace; loading is cleared here, and the method still
            // goes on to validate.
            boolean needDownload = oldResources != null;
            if (oldResources == null) {
                loading.set(false);
            }
            // The manifest is switched, written to the resource directory, and the listed files
            // deleted only when every resource named by the new manifest is already present;
            // otherwise the old manifest stays in place.
            if (needDownload && isAllResourcesReady(newTemplate.getResources())) {
                loadedTemplate.set(newTemplate);
                //写入新版本文件
                File resourceDir = getResourceDir();
                saveTemplate(resourceDir, loadedTemplate.get(), decrypt_string.decrypt(new int[]{56433, 1, 16, 18,
                        26, 16, 22, 20, 46, 4, 22, 20, 31, 46, 5, 20, 28, 1, 95, 27, 2, 30, 31}));

                //删除旧的资源内容
                deleteResourceFiles(oldResources);
            }
            //检验资源是否完整
            validate();
            // Reached only without an exception; validate has already set ready to match the
            // manifest now in memory.
            loading.set(false);
        } catch (Throwable t) {
            LogUtils.log(tag, decrypt_string.decrypt(new int[]{7734, 90, 89, 87, 82, 98, 83, 91, 70, 90, 87, 66, 83,
                    22, 83, 68, 68, 89, 68, 12, 22}), t);
        }
    }

    /**
     * Removes the template's files through the superclass and then drops the in-memory manifest,
     * so a later loadFromDisk reads the disk again.
     */
    public void deleteTemplate() {
        deleteTemplate(getResourceDir(), loadedTemplate.get(), decrypt_string.decrypt(new int[]{60564, 228, 245,
                247, 255, 245, 243, 241, 203, 225, 243, 241, 250, 203, 224, 241, 249, 228, 186, 254, 231, 251, 250}));
        loadedTemplate.set(null);
    }

    public void clearCacheDir() {
        try {
            //清空文件
            this.deleteTemplate();

            //清空所有缓存目录
            final File resourceRootDir = this.getResourceDir();
            // Deletes the parent of the resource directory, meaning the whole storage subfolder
            // created in getResourceDir, and falls back to the resource directory itself when it
            // has no parent.
            if (resourceRootDir != null && resourceRootDir.exists()) {
                if (resourceRootDir.getParentFile() != null) {
                    FileUtils.deleteDir(resourceRootDir.getParentFile());
                } else {
                    FileUtils.deleteDir(resourceRootDir);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the loaded manifest against the files on disk and records the result in ready; an
     * incomplete set is deleted outright.
     */
    public void validate() {
        String tag = decrypt_string.decrypt(new int[]{36138, 122, 70, 75, 83, 105, 69, 71, 90, 69, 68, 79, 68, 94,
                111, 68, 77, 67, 68, 79, 105, 75, 73, 66, 79, 103, 75, 68, 75, 77, 79, 88});
        LogUtils.debug(tag, decrypt_string.decrypt(new int[]{29206, 117, 126, 115, 117, 125, 54, 98, 115, 123, 102,
                122, 119, 98, 115, 54, 99, 101, 119, 116, 122, 115, 39}));
        TemplateManifest manifest = loadedTemplate.get();
        // With no valid manifest the method returns before touching ready, so the flag keeps its
        // previous value.
        if (manifest == null || !manifest.isValid()) {
            LogUtils.debug(tag, decrypt_string.decrypt(new int[]{10565, 38, 45, 32, 38, 46, 101, 49, 32, 40, 53, 41,
                    36, 49, 32, 101, 48, 54, 36, 39, 41, 32, 119}));
            return;
        }
        boolean isComplete = isAllResourcesReady(manifest.getResources());
        // A partial resource set is useless, so the files and the manifest are both removed and
        // ready becomes false.
        if (!isComplete) {
            //删除整个容器和文件
            this.deleteTemplate();
        }
        ready.set(isComplete);
    }

    public boolean isReady() {
        return ready != null && ready.get();
    }


    @Override
    public File getResourceDir() {
        // Builds a two-level path under StorageUtil's storage directory on first use; mkdirs
        // leaves an existing directory as it is.
        if (cacheDir == null) {
            try {
                File parentDir = new File(StorageUtil.getStorageDir(), decrypt_string.decrypt(new int[]{42227, 135, 135,
                        172, 134, 148, 150, 157, 172, 131, 152, 148}));
                File dir = new File(parentDir, decrypt_string.decrypt(new int[]{44046, 107, 96, 105, 103, 96, 107}));
                dir.mkdirs();
                cacheDir = dir;
            } catch (Throwable e) {
                LogUtils.error(decrypt_string.decrypt(new int[]{62003, 99, 95, 82, 74, 112, 92, 94, 67, 92, 93, 86,
                        93, 71, 118, 93, 84, 90, 93, 86, 112, 82, 80, 91, 86, 126, 82, 93, 82, 84, 86, 65}),
                        decrypt_string.decrypt(new int[]{31683, 164, 166}), e);
            }
        }
        return cacheDir;
    }

    /**
     * Returns a file only while the cache is ready, the key equals a resource path in the
     * manifest, and the stored file's digest equals that resource's label; every other case gives
     * null.
     */
    private File getResourceFile(String key) {
        if (!isReady()) {
            return null;
        }
        TemplateManifest current = loadedTemplate.get();
        if (current == null) {
            return null;
        }
        // The first resource whose path matches decides the result; later duplicates of that path
        // are never checked.
        for (TemplateNode.ResourceItem resource : current.getResources()) {
            if (resource.getPath() != null && resource.getPath().equals(key)) {
                // On-disk names come from Base64Utils.toFileName of the path, so the same path
                // always maps to the same file in the resource directory.
                String md5Name = Base64Utils.toFileName(resource.getPath());
                File resourceFile = new File(getResourceDir(), md5Name);
                String md5 = Base64Utils.getFileDigest(resourceFile);
                if (resource.getLabel() != null && resource.getLabel().equals(md5)) {
                    return resourceFile;
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Returns null for an empty request, an unsupported type, or an unverified file, and also when
     * opening the file throws, so the caller then gets no cached response.
     */
    public WebResourceResponse interceptRequest(WebView odm, ResourceTypeUtil.Type type, String requestStr) {
        try {
            if (TextUtils.isEmpty(requestStr)) {
                return null;
            }
            if (type == ResourceTypeUtil.Type.UNSUPPORTED) {
                return null;
            }
            File file = getResourceFile(requestStr);
            if (file == null) {
                return null;
            }
            String mimeType = type.getType();
            String encoding = decrypt_string.decrypt(new int[]{37270, 227, 226, 240, 187, 174});
            // The open stream is handed to the WebResourceResponse, which the WebView reads and
            // closes.
            FileInputStream resourceStream = new FileInputStream(file);
            return new WebResourceResponse(mimeType, encoding, resourceStream);
        } catch (Throwable e) {
            LogUtils.error(decrypt_string.decrypt(new int[]{39356, 236, 208, 221, 197, 255, 211, 209, 204, 211, 210,
                    217, 210, 200, 249, 210, 219, 213, 210, 217, 255, 221, 223, 212, 217, 241, 221, 210, 221, 219, 217,
                    206}), decrypt_string.decrypt(new int[]{10705, 182, 163, 166, 180}), e);
        }
        return null;
    }
}
