/*
 * Keeps the locally stored template configuration in step with the one supplied by AdConfigHolder,
 * downloading, checking and pruning resource files as needed. The singleton's constructor
 * schedules a background init that restores TemplateStore, clears initialRun, checks local
 * resources and runs a first update. doUpdate refuses to work before that init finishes and while
 * another update runs. High-priority calls made during an update are counted and later replayed by
 * refreshIfStale if the last update is over ten minutes old.
 */
package com.bytedance.sdk.component.adexpress.cache;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.template.config.AdConfigHolder;
import com.bytedance.sdk.component.adexpress.template.model.TemplateNode;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.adexpress.webview.WebViewPool;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.common.decrypt_string;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class TemplateUpdater extends TemplateResourceManager {

    private static volatile TemplateUpdater instance;
    /**
     * True until the init task has restored TemplateStore; doUpdate returns immediately while it
     * is set.
     */
    private AtomicBoolean initialRun = new AtomicBoolean(true);
    /**
     * Set while doUpdate is working, so overlapping calls are turned away instead of running
     * twice.
     */
    private AtomicBoolean updating = new AtomicBoolean(false);
    /**
     * Result of the last loadLocal check on a valid stored template.
     */
    private boolean updated = false;
    private AtomicBoolean pending = new AtomicBoolean(false);
    /**
     * Number of high-priority doUpdate calls rejected because an update was already in progress.
     */
    private AtomicInteger pendingRequests = new AtomicInteger(0);
    private AtomicLong lastUpdated = new AtomicLong();
    /**
     * Lazily created by getCacheDir and shared by all instances.
     */
    private static File cacheDir;

    private TemplateUpdater() {
        startInit();
    }

    public static TemplateUpdater getInstance() {

        if (instance == null) {
            synchronized (TemplateUpdater.class) {
                if (instance == null) {
                    instance = new TemplateUpdater();
                }
            }
        }

        return instance;
    }

    /**
     * Order matters: initialRun must be cleared before refresh, or doUpdate would return at once.
     * The ready notification is posted to the config's handler only when a config exists and the
     * network is available.
     */
    private void startInit() {
        TaskExecutor.executeInBackground(new NamedRunnable(decrypt_string.decrypt(new int[]{13915, 50, 53, 50, 47})) {
            @Override
            public void run() {
                TemplateStore.restore();
                initialRun.set(false);
                loadLocal();
                refresh();
                if (AdConfigHolder.getInstance().getConfig() != null && NetworkUtils.isNetworkAvailable(AdConfigHolder.getInstance().getConfig().getContext())) {
                    AdConfigHolder.getInstance().getConfig().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (AdConfigHolder.getInstance().getConfig() != null) {
                                AdConfigHolder.getInstance().getConfig().notifyTemplateReady();
                            }
                        }
                    });
                }
            }
        }, 10);

    }

    /**
     * Resources of a valid stored template that fail checkResources are removed from disk. A null
     * or invalid stored template leaves updated unchanged.
     */
    public void loadLocal() {
        TemplateNode config = TemplateStore.getTemplateInfo();
        if (config != null && config.isValid()) {
            boolean isFinished = checkResources(config);

            if (!isFinished) {
                TemplateStore.deleteFromDisk();
            }

            updated = isFinished;
        }
    }

    /**
     * Returns true when any one of the three resource checks passes, not only when all do.
     */
    public boolean checkResources(TemplateNode dynamicTemplate) {
        if (dynamicTemplate == null) return false;
        return isResourceListReady(dynamicTemplate.getChildren()) || isPairResourceReady(dynamicTemplate.getAttrs()) || isAllResourcesReady(dynamicTemplate.getResources());
    }

    public boolean getUpdated() {
        return updated;
    }

    public TemplateNode getConfig() {
        return TemplateStore.getTemplateInfo();
    }

    @Override
    public File getResourceDir() {
        return getCacheDir();
    }

    public void refresh() {
        doUpdate(false);
    }

    /**
     * highPriority only changes how a rejected call is counted; the update work itself is the
     * same.
     */
    public void doUpdate(final boolean highPriority) {
        String TAG = decrypt_string.decrypt(new int[]{37299, 231, 214, 222, 195, 223, 210, 199, 214, 254, 210, 221, 210, 212, 214, 193});
        if (initialRun.get()) {
            LogUtils.debug(TAG, decrypt_string.decrypt(new int[]{54231, 187, 184, 182, 179, 131, 178, 186, 167, 187, 182, 163, 178, 247, 178, 165, 165, 184, 165, 230}));
            return;
        }

        try {
            // Rejected calls are not queued; only high-priority ones increment the counter that
            // refreshIfStale reads.
            if (updating.get()) {
                if (highPriority) {
                    pendingRequests.getAndIncrement();
                }
                LogUtils.debug(TAG, decrypt_string.decrypt(new int[]{12069, 73, 74, 68, 65, 113, 64, 72, 85, 73, 68, 81, 64, 5, 64, 87, 87, 74, 87, 23, 31, 5}) + highPriority);
                return;
            }

            updating.set(true);
            TemplateNode dynamicTemplate = AdConfigHolder.getInstance().getConfig().getDynamicTemplate();
            TemplateNode localTemplate = TemplateStore.getTemplateInfo();

            // An absent or invalid remote template ends the update and reports state 109 through
            // notifyState.
            if (dynamicTemplate == null || !dynamicTemplate.isValid()) {
                updating.set(false);
                notifyState(109);
                return;
            }

            // Matching the stored template counts as a completed update, so lastUpdated advances
            // without touching resources.
            if (!TemplateStore.isDifferentTemplate(dynamicTemplate)) {
                updating.set(false);
                lastUpdated.set(System.currentTimeMillis());
                LogUtils.debug(TAG, decrypt_string.decrypt(new int[]{49453, 65, 66, 76, 73, 121, 72, 64, 93, 65, 76, 89, 72, 13, 72, 95, 95, 66, 95, 25}));
                return;
            }

            // WebView pools are cleared on the handler's thread before the new template is
            // installed.
            if (AdConfigHolder.getInstance().getConfig() != null) {
                AdConfigHolder.getInstance().getConfig().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        WebViewPool.getInstance().clearPools();
                    }
                });
            }
            TemplateStore.setTemplateInfo(dynamicTemplate);

            boolean isModify = false;
            boolean forceMode = false;

            List<TemplateNode.ResourceItem> modifiedNode = null;
            List<TemplateNode.ResourceItem> deletedNode = null;

            // A successful download of the attrs package sets forceMode, which skips the
            // added-resource diff below.
            if (dynamicTemplate.getAttrs() != null && !TextUtils.isEmpty(dynamicTemplate.getAttrs().getName())) {
                forceMode = downloadAndUnzip(dynamicTemplate.getAttrs().getName());
            }

            if (dynamicTemplate.getChildren().size() != 0) {
                modifiedNode = getChangedResources(dynamicTemplate, localTemplate);
                isModify = modifiedNode != null;
            } else {
                isModify = forceMode;
            }

            // Without forceMode, isModify follows only whether getAddedResources returned a list,
            // overriding the result computed from changed resources.
            if (!forceMode) {
                deletedNode = getAddedResources(dynamicTemplate, localTemplate);
                if (modifiedNode != null && deletedNode != null) {
                    modifiedNode.addAll(deletedNode);
                } else {
                    modifiedNode = deletedNode;
                }

                if (deletedNode == null) {
                    updating.set(false);
                }
                isModify = deletedNode != null;
            }

            // Files are written to disk and stale resource files removed only when something
            // changed and checkResources passes.
            if (isModify && checkResources(dynamicTemplate)) {
                TemplateStore.setTemplateInfo(dynamicTemplate);
                TemplateStore.saveToDisk();
                deleteResourceFiles(modifiedNode);
            }

            // Re-checks the now-current stored template, possibly deleting it from disk if its
            // resources are incomplete.
            loadLocal();
            updating.set(false);
            lastUpdated.set(System.currentTimeMillis());
            refreshIfStale();

        } catch (Throwable throwable) {
            LogUtils.error(TAG, decrypt_string.decrypt(new int[]{32497, 157, 158, 144, 149, 165, 148, 156, 129, 157, 144, 133, 148, 209, 148, 131, 131, 158, 131, 203, 209}), throwable);
        }
    }

    // Runs a request that came in during an update, once the last update is over ten minutes old.
    private void refreshIfStale() {

        // getAndSet(0) clears the counter on every call. Example: three pending requests with the
        // last update five minutes ago reset to zero and trigger no refresh.
        if (pendingRequests.getAndSet(0) > 0 && System.currentTimeMillis() - lastUpdated.get() > 600000L) {
            refresh();
        }
    }

    /**
     * Built on first use under StorageUtil's storage directory, two nested subdirectories deep. On
     * an exception the field stays null and the next call tries again.
     */
    public static File getCacheDir() {
        if (cacheDir == null) {
            try {
                File root = StorageUtil.getStorageDir();
                File templateWork = new File(root, decrypt_string.decrypt(new int[]{13698, 246, 246, 221, 246, 239, 242, 238, 221, 242, 233, 229}));
                File cache = new File(templateWork, decrypt_string.decrypt(new int[]{47664, 68, 85, 93, 64, 92, 81, 68, 85}));
                // The mkdirs result is not checked; the directory is cached even if creation
                // failed.
                cache.mkdirs();
                cacheDir = cache;
            } catch (Throwable throwable) {
                LogUtils.warn(decrypt_string.decrypt(new int[]{40156, 136, 185, 177, 172, 176, 189, 168, 185, 145, 189, 178, 189, 187, 185, 174}), decrypt_string.decrypt(new int[]{61095, 192, 194, 211, 243, 194, 202, 215, 203, 198, 211, 194, 227, 206, 213, 135, 194, 213, 213, 200, 213}), throwable);
            }
        }
        return cacheDir;
    }

}
