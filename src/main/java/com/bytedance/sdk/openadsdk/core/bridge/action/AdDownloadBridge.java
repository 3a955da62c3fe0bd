/*
 * Ties one ad's APK download to a host bridge and to the ad download layer. The constructor builds
 * a download model, controller and status reporter from the ad model, then sends the first status.
 * sendAdStatus sets the loading flag and hands the reporter and model to the settings bridge.
 * release runs sendDownloadEvent, which clears that flag and sends a matching call, then drops
 * listeners registered with another process, either now or once a tracked Activity is destroyed. A
 * shared params map gathers the model, controller, reporter, key and flags; fillEventParams merges
 * it into the map it passes to ConfigCache. startDownload and the stored action handlers all lead
 * to performDownload.
 */
package com.bytedance.sdk.openadsdk.core.bridge.action;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.adevent.store.AdExtraStore;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.thread.ThreadPools;
import com.bytedance.sdk.openadsdk.core.AdRequestItem;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AppEventService;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.mr.click.report.ClickEventHandler;
import com.bytedance.sdk.openadsdk.core.mr.download.DownloadHelper;
import com.bytedance.sdk.openadsdk.core.monitor.report.AdEvent;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.ReportItem;
import com.bytedance.sdk.openadsdk.core.deeplink.route.handler.AdActionHandler;
import com.bytedance.sdk.openadsdk.core.download.report.DownloadStatusReporter;
import com.bytedance.sdk.openadsdk.core.cache2.ConfigCache;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessUtils;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.AidlConnectionManager;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.callback.DownloadCallbackRelay;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast.BroadcastRegistry;
import com.bytedance.sdk.openadsdk.core.support.ActivityTracker;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.support.ParamBuilder;
import com.bytedance.sdk.openadsdk.downloadnew.core.ITTDownloadAdapter;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.xiaomi.ad.mediation.sdk.b;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class AdDownloadBridge extends BaseAdHandler {
    private boolean isFrozen;
    /**
     * Destroy callback handed to the ActivityTracker. While it is non-null one is already pending,
     * so registerActivityCallback adds no second one. The callback sets it back to null after
     * flushing.
     */
    private volatile Runnable activityFinishTask;
    /**
     * Never empty after construction: it comes from the argument, then the ad's extra JSON, then a
     * fixed fallback string.
     */
    protected String downloadKey;
    private AdDownloadController downloadController;
    private DownloadModel downloadModel;
    /**
     * Volatile so the double-checked locking in getController never hands another thread a
     * half-built handler.
     */
    private volatile ClickEventHandler controller;
    protected WeakReference<Context> contextRef;
    protected AdModel adModel;
    protected Bridge bridge;
    /**
     * Ids passed to addEventHandler. Created on first use; release copies and empties it.
     */
    private HashSet<Integer> eventIds;
    /**
     * The ad model's hashCode followed by its request id as text. A hash of 12345 and request id
     * "r9" give "12345r9". Keys the status reporter and the remote listener registrations.
     */
    private final String requestKey;
    /**
     * Relays registered with the other process, kept until flushAidlEvents unregisters them. Both
     * writers lock on the list itself.
     */
    private List<AdRequestItem> pendingAidlEvents = new CopyOnWriteArrayList();
    protected volatile boolean available = false;
    /**
     * Live map returned by getParams, so callers and the setters below share the same instance.
     */
    private Map<String, Object> params = new HashMap();
    /**
     * True from a sendAdStatus until the next sendDownloadEvent or restartDownload. It lets
     * sendDownloadEvent send its bridge call once for each status sent.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);
    DownloadStatusReporter statsTracker;

    public AdDownloadBridge(Context context, AdModel adModel, String downloadKey) {
        this.contextRef = new WeakReference<>(context);
        this.adModel = adModel;
        this.bridge = SdkSettings.getInstance().getBridge();
        // An empty or null key falls back to one taken from the ad's extra JSON.
        if (TextUtils.isEmpty(downloadKey)) {
            downloadKey = AppUtils.getExtraJson(adModel);
        }
        this.downloadKey = TextUtils.isEmpty(downloadKey) ? decrypt_string.decrypt(new int[]{60688, 117, 125, 114, 117, 116, 117, 116, 79, 113, 116}) : downloadKey;
        this.requestKey = adModel.hashCode() + adModel.getRequestId();
        // Without a report item the constructor stops here. statsTracker, downloadModel and
        // downloadController stay null, so performDownload returns false, getState returns 1 and
        // no first status goes out.
        ReportItem reportItem = adModel.getReportItem();
        if (reportItem == null) {
            return;
        }
        // Sets the global context only when none is set yet, so an existing one is kept.
        if (AppContext.getContext() == null) {
            AppContext.setContext(context);
        }
        this.statsTracker = new DownloadStatusReporter(this.requestKey, reportItem.getContent());
        this.downloadModel = DownloadHelper.createAdDownloadBuilder(this.downloadKey, adModel, null).build();
        this.downloadController = DownloadHelper.createControllerBuilder(adModel).build();
        refresh();
    }

    @Override
    public ClickEventHandler getController() {
        // Double-checked locking: the unlocked check skips the lock once the handler exists. The
        // second check inside stops two threads from each building one. The handler keeps the
        // context found at creation, even if setActivity changes it later.
        if (this.controller == null) {
            synchronized (this) {
                if (this.controller == null) {
                    this.controller = new ClickEventHandler(getContext(), this.adModel);
                }
            }
        }
        return this.controller;
    }

    @Override
    public boolean isDirectDownload() {
        AdDownloadController adDownloadController = this.downloadController;
        // False without a controller, as when the report item was missing. Otherwise true only
        // when the controller's download mode equals 2.
        return adDownloadController != null && adDownloadController.getDownloadMode() == 2;
    }

    @Override
    public void refresh() {
        sendAdStatus();
    }

    @Override
    public void onStart() {
        // The bridge's own context fills the global one if it is still unset, before the status is
        // resent.
        if (AppContext.getContext() == null) {
            AppContext.setContext(getContext());
        }
        sendAdStatus();
    }

    @Override
    public void onPreDestroy() {
    }

    @Override
    public void release() {
        DownloadStatusReporter downloadStatusReporter = this.statsTracker;
        if (downloadStatusReporter != null) {
            downloadStatusReporter.releaseListener();
        }
        sendDownloadEvent();
        HashSet<Integer> hashSet = this.eventIds;
        if (hashSet != null && hashSet.size() > 0) {
            // The background task iterates its own copy, so clearing eventIds or refilling it
            // through addEventHandler cannot disturb it.
            final HashSet releasedIds = new HashSet();
            releasedIds.addAll(this.eventIds);
            this.eventIds.clear();
            final Iterator it = releasedIds.iterator();
            // Unregister the event log handlers off the calling thread
            ThreadUtils.executeTask(new NamedRunnable(decrypt_string.decrypt(new int[]{17160, 122, 109, 101, 103, 126, 109, 87, 100, 103, 111, 87, 96, 105, 102, 100, 108, 109, 122})) {
                @Override
                public void run() {
                    while (it.hasNext()) {
                        int eventId = ((Integer) it.next()).intValue();
                        if (AdDownloadBridge.this.bridge != null) {
                            // One bridge call with code 3 for each released id. Nothing is sent
                            // when the bridge is null, but the ids are still removed from the
                            // copy.
                            AdDownloadBridge.this.bridge.call(3, b.a(1).a(0, new ParamBuilder().put(decrypt_string.decrypt(new int[]{32259, 107, 106, 103}), Integer.valueOf(eventId))).b(), Void.class);
                        }
                        it.remove();
                    }
                }
            });
        }
        WeakReference<Context> weakReference = this.contextRef;
        if (weakReference != null) {
            weakReference.clear();
            this.contextRef = null;
        }
    }

    @Override
    public void setActivity(Activity activity) {
        // A null activity is ignored, so the previous context stays bound and no status is sent.
        if (activity == null) {
            return;
        }
        this.contextRef = new WeakReference<>(activity);
        sendAdStatus();
    }

    /**
     * Returns without flushing once contextRef is null. When the context is an Activity that
     * SdkSettings tracks, the remote listeners are removed after that Activity is destroyed. Any
     * other context flushes them now.
     */
    private void resolveActivity() {
        if (this.contextRef == null) {
            return;
        }
        Context context = getContext();
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity != null && SdkSettings.getInstance().isTrackedActivity(activity)) {
            registerActivityCallback(activity);
        } else {
            flushAidlEvents();
        }
    }

    private void registerActivityCallback(Activity activity) {
        // With no tracker nothing is scheduled, and the relays stay in pendingAidlEvents until
        // some later flush.
        ActivityTracker activityTracker = SdkSettings.getInstance().getActivityTracker();
        if (activityTracker == null) {
            return;
        }
        if (this.activityFinishTask == null) {
            this.activityFinishTask = new Runnable() {
                @Override
                public void run() {
                    AdDownloadBridge.this.flushAidlEvents();
                    AdDownloadBridge.this.activityFinishTask = null;
                }
            };
            activityTracker.addDestroyTask(activity, this.activityFinishTask);
        }
    }

    private void sendDownloadEvent() {
        // Locks on this, like sendAdStatus, so the check and clear of loading and the bridge call
        // cannot interleave with a status send. The call with code 4 goes out only if a status was
        // sent since the last clear. resolveActivity runs either way.
        synchronized (this) {
            if (this.loading.get()) {
                this.loading.set(false);
                if (this.bridge != null) {
                    // Passes hashCode, the same value sendAdStatus and performDownload use. The
                    // download URL is sent, or a fixed fallback string when there is no model.
                    this.bridge.call(4, b.a(1).a(0, new ParamBuilder().put(decrypt_string.decrypt(new int[]{27079, 175, 166, 180, 175, 132, 168, 163, 162}), Integer.valueOf(hashCode())).put(decrypt_string.decrypt(new int[]{26756, 224, 235, 243, 234, 232, 235, 229, 224, 209, 246, 232}), this.downloadModel != null ? this.downloadModel.getDownloadUrl() : decrypt_string.decrypt(new int[]{58089}))).b(), Void.class);
                }
            }
            resolveActivity();
        }
    }

    private void sendAdStatus() {
        // The params are refilled before each send, so readers of the shared map see the current
        // model, controller and reporter. The loading flag is set even when the bridge is null.
        synchronized (this) {
            fillParams();
            this.loading.set(true);
            if (this.bridge != null) {
                this.bridge.call(5, b.a().a(0, new ParamBuilder().put(decrypt_string.decrypt(new int[]{23173, 237, 228, 246, 237, 198, 234, 225, 224}), Integer.valueOf(hashCode())).put(decrypt_string.decrypt(new int[]{16609, 133, 142, 150, 143, 141, 142, 128, 133, 178, 149, 128, 149, 148, 146, 162, 137, 128, 143, 134, 132, 173, 136, 146, 149, 132, 143, 132, 147}), this.statsTracker).put(decrypt_string.decrypt(new int[]{56282, 190, 181, 173, 180, 182, 181, 187, 190, 151, 181, 190, 191, 182}), this.downloadModel)).b(), Void.class);
            }
        }
    }

    /**
     * Each call replaces the stored action handler with a new one. It resolves the context when it
     * runs, not when it is stored.
     */
    private void fillParams() {
        this.params.put(decrypt_string.decrypt(new int[]{19186, 150, 157, 133, 156, 158, 157, 147, 150, 173, 159, 157, 150, 151, 158}), this.downloadModel);
        this.params.put(decrypt_string.decrypt(new int[]{4449, 5, 14, 22, 15, 13, 14, 0, 5, 62, 2, 14, 15, 21, 19, 14, 13, 13, 4, 19}), this.downloadController);
        ReportItem reportItem = this.adModel.getReportItem();
        if (reportItem != null) {
            this.params.put(decrypt_string.decrypt(new int[]{18328, 252, 247, 239, 246, 244, 247, 249, 252, 199, 237, 234, 244}), reportItem.getName());
        }
        this.params.put(decrypt_string.decrypt(new int[]{61339, 255, 244, 236, 245, 247, 244, 250, 255, 196, 232, 239, 250, 239, 238, 232, 196, 247, 242, 232, 239, 254, 245, 254, 233}), this.statsTracker);
        this.params.put(decrypt_string.decrypt(new int[]{4175, 42, 57, 42, 33, 59, 16, 59, 46, 40}), this.downloadKey);
        this.params.put(decrypt_string.decrypt(new int[]{62145, 165, 168, 160, 173, 174, 166, 158, 181, 174, 158, 173, 160, 175, 165, 168, 175, 166, 158, 177, 160, 166, 164, 158, 162, 174, 175, 183, 164, 179, 181}), new AdActionHandler() {
            @Override
            public boolean start(Map<String, Object> params) {
                return AdDownloadBridge.this.performDownload(AdDownloadBridge.this.getContext(), AdDownloadBridge.this.adModel, AdDownloadBridge.this.downloadKey);
            }
        });
        Map<String, Object> map = this.params;
        // May create the ClickEventHandler here, on the first status send.
        ClickEventHandler clickEventHandler = getController();
        map.put(decrypt_string.decrypt(new int[]{3902, 90, 81, 73, 80, 82, 81, 95, 90, 97, 78, 81, 78, 75, 78, 97, 83, 95, 80, 95, 89, 91, 76}), clickEventHandler);
    }

    /**
     * Starts the ad's APK download in the ad download layer: the model and its status reporter are
     * bound under this bridge, then the download is asked for. False without a model or context.
     */
    public boolean performDownload(Context context, AdModel adModel, String downloadKey) {
        // The model and controller are null when the constructor returned early without a report
        // item.
        if (context == null || this.downloadModel == null || this.downloadController == null) {
            return false;
        }
        com.ss.android.downloadlib.AdDownloadManager manager = com.ss.android.downloadlib.AdDownloadManager.getInstance(context);
        manager.performDownload(context, hashCode(), this.statsTracker, this.downloadModel);
        // The event binding is keyed by the model's download URL and id, with an event config
        // built from the download key.
        manager.bindDownloadEvent(this.downloadModel.getDownloadUrl(), this.downloadModel.getId(), 2,
                DownloadHelper.createEventConfig(downloadKey).build(), this.downloadController);
        return true;
    }

    @Override
    public void bindModel(DownloadModel model) {
        // A null model is ignored. A new model is used by the next status send and download;
        // nothing is pushed right away.
        if (model != null) {
            this.downloadModel = model;
        }
    }

    @Override
    public void startDownload(JSONObject extras) {
        performDownload(getContext(), this.adModel, this.downloadKey);
    }

    @Override
    public boolean shouldInterceptJson(JSONObject extras) {
        return false;
    }

    @Override
    public void handleMessage(Message message) {
    }

    @Override
    public void fillEventParams(JSONObject extras) {
        // Does nothing until ConfigCache is ready.
        if (!ConfigCache.isReady()) {
            return;
        }
        AppUtils.registerJsBridges();
        // Later puts replace earlier ones with an equal key. Entries added after putAll(params)
        // therefore win over the shared map, and the AdExtraStore extras and the final flag can
        // override anything before them.
        HashMap map = new HashMap();
        map.put(decrypt_string.decrypt(new int[]{46961, 28, 16, 5, 20, 3, 24, 16, 29, 46, 28, 20, 5, 16}), this.adModel);
        Context context = getContext();
        map.put(decrypt_string.decrypt(new int[]{10103, 20, 24, 25, 3, 18, 15, 3}), context);
        Boolean directDownload = Boolean.valueOf(isDirectDownload());
        map.put(decrypt_string.decrypt(new int[]{33417, 224, 250, 214, 228, 232, 251, 226, 236, 253, 214, 234, 230, 255, 236, 251, 253}), directDownload);
        map.put(decrypt_string.decrypt(new int[]{18824, 236, 231, 255, 230, 228, 231, 233, 236, 215, 229, 231, 236, 237, 228}), this.downloadModel);
        map.put(decrypt_string.decrypt(new int[]{51203, 103, 108, 116, 109, 111, 108, 98, 103, 92, 96, 108, 109, 119, 113, 108, 111, 111, 102, 113}), this.downloadController);
        ReportItem reportItem = this.adModel.getReportItem();
        if (reportItem != null) {
            map.put(decrypt_string.decrypt(new int[]{3438, 10, 1, 25, 0, 2, 1, 15, 10, 49, 27, 28, 2}), reportItem.getName());
        }
        map.putAll(this.params);
        map.put(decrypt_string.decrypt(new int[]{47153, 85, 94, 70, 95, 93, 94, 80, 85, 110, 66, 69, 80, 69, 68, 66, 110, 93, 88, 66, 69, 84, 95, 84, 67}), this.statsTracker);
        map.put(decrypt_string.decrypt(new int[]{13704, 237, 254, 237, 230, 252, 215, 252, 233, 239}), this.downloadKey);
        // Adds the code mapped from the download key next to the key itself.
        map.put(decrypt_string.decrypt(new int[]{32969, 186, 166, 188, 187, 170, 172}), AppUtils.mapNameToCode(this.downloadKey));
        map.put(decrypt_string.decrypt(new int[]{58756, 224, 237, 229, 232, 235, 227, 219, 240, 235, 219, 232, 229, 234, 224, 237, 234, 227, 219, 244, 229, 227, 225, 219, 231, 235, 234, 242, 225, 246, 240}), new AdActionHandler() {
            @Override
            public boolean start(Map<String, Object> params) {
                return AdDownloadBridge.this.performDownload(AdDownloadBridge.this.getContext(), AdDownloadBridge.this.adModel, AdDownloadBridge.this.downloadKey);
            }
        });
        ClickEventHandler clickEventHandler = getController();
        map.put(decrypt_string.decrypt(new int[]{44122, 62, 53, 45, 52, 54, 53, 59, 62, 5, 42, 53, 42, 47, 42, 5, 55, 59, 52, 59, 61, 63, 40}), clickEventHandler);
        // Looks up extras under the same hashCode and request id string that forms requestKey.
        map.putAll(AdExtraStore.getInstance().getExtras(this.adModel.hashCode() + this.adModel.getRequestId()));
        map.put(decrypt_string.decrypt(new int[]{9701, 134, 138, 139, 147, 128, 151, 145, 186, 131, 151, 138, 136, 186, 129, 138, 146, 139, 137, 138, 132, 129, 128, 151}), Boolean.TRUE);
        HashMap<String, Object> map2 = new HashMap<>();
        // Passes a new empty map as the second argument.
        ConfigCache.sendRequest(this.adModel, map2, decrypt_string.decrypt(new int[]{36645, 70, 73, 76, 70, 78, 96, 83, 64, 75, 81}), map, this.downloadKey);
    }

    @Override
    public void restartDownload() {
        if (this.loading != null) {
            // Clears loading first, so no download event is pending for the old status. The
            // sendAdStatus at the end sets it again after the bridge call with code 8, which
            // carries the URL or a fallback string and TRUE.
            this.loading.set(false);
        }
        if (this.bridge != null) {
            this.bridge.call(8, b.a().a(0, new ParamBuilder().put(decrypt_string.decrypt(new int[]{6077, 217, 210, 202, 211, 209, 210, 220, 217, 232, 207, 209}), this.downloadModel != null ? this.downloadModel.getDownloadUrl() : decrypt_string.decrypt(new int[]{21080})).put(decrypt_string.decrypt(new int[]{3478, 240, 249, 228, 245, 243}), Boolean.TRUE)).b(), Void.class);
        }
        sendAdStatus();
    }

    @Override
    public void handleAdEvent(AdModel adModel, JSONObject extras) {
        // Skipped only when no context is found at all, neither the weakly held one nor the global
        // one.
        if (getContext() == null) {
            return;
        }
        fillEventParams(extras);
    }

    @Override
    public boolean checkAllowed(boolean allowed) {
        return false;
    }

    protected Context getContext() {
        // Uses the weakly held context while it is alive, or else the global one. Any Throwable
        // also falls back to the global one.
        try {
            WeakReference<Context> weakReference = this.contextRef;
            Context context = weakReference != null ? weakReference.get() : null;
            if (context != null) {
                return context;
            }
            return AppContext.getContext();
        } catch (Throwable th) {
            return AppContext.getContext();
        }
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public boolean isAdClosed() {
        return false;
    }

    @Override
    public void trackEvent(AdEvent listener) {
        // Always asks for the remote registration as well.
        trackEventAndSync(listener, true);
    }

    @Override
    public void trackEventAndSync(AdEvent listener, boolean sync) {
        // A null listener is ignored entirely: nothing is attached and no status is sent.
        if (listener == null) {
            return;
        }
        if (this.statsTracker != null) {
            // Replaces any listener the reporter already has.
            this.statsTracker.setListener(listener);
        }
        if (sync) {
            sendToAidl(listener);
        }
        sendAdStatus();
    }

    // Registers the listener with the other process so status updates reach it
    private void sendToAidl(final AdEvent listener) {
        if (!MultiProcessUtils.isMultiProcess() || listener == null) {
            return;
        }
        ThreadPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AidlConnectionManager aidlConnectionManager = AidlConnectionManager.getInstance(AppContext.getContext());
                DownloadCallbackRelay downloadCallbackRelay = new DownloadCallbackRelay(listener);
                // Uses the binder that AidlConnectionManager returns for index 3.
                AppEventService appEventService = BroadcastRegistry.asInterface(aidlConnectionManager.getBinder(3));
                if (appEventService != null) {
                    try {
                        appEventService.registerListener(AdDownloadBridge.this.requestKey, downloadCallbackRelay);
                        synchronized (AdDownloadBridge.this.pendingAidlEvents) {
                            AdDownloadBridge.this.pendingAidlEvents.add(downloadCallbackRelay);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Does nothing outside multi-process mode. On the IO executor it unregisters every recorded
     * relay under requestKey and then clears the list. If the service is unavailable, or a
     * RemoteException stops the loop, clear is not reached and the entries remain for a later
     * flush.
     */
    private void flushAidlEvents() {
        if (!MultiProcessUtils.isMultiProcess()) {
            return;
        }
        ThreadPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppEventService appEventService = BroadcastRegistry.asInterface(AidlConnectionManager.getInstance(AppContext.getContext()).getBinder(3));
                try {
                    synchronized (AdDownloadBridge.this.pendingAidlEvents) {
                        if (appEventService != null) {
                            if (AdDownloadBridge.this.pendingAidlEvents.size() > 0) {
                                Iterator it = AdDownloadBridge.this.pendingAidlEvents.iterator();
                                while (it.hasNext()) {
                                    appEventService.unregisterListener(AdDownloadBridge.this.requestKey, (AdRequestItem) it.next());
                                }
                                AdDownloadBridge.this.pendingAidlEvents.clear();
                            }
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void addEventHandler(int eventId, ITTDownloadAdapter.OnEventLogHandler onEventLogHandler) {
        if (this.eventIds == null) {
            this.eventIds = new HashSet<>();
        }
        // A repeated id is stored once, but the bridge call with code 9 is sent again each time,
        // while release unregisters each id only once.
        this.eventIds.add(Integer.valueOf(eventId));
        if (this.bridge != null) {
            this.bridge.call(9, b.a().a(0, new ParamBuilder().put(decrypt_string.decrypt(new int[]{55654, 15, 2}), Integer.valueOf(eventId)).put(decrypt_string.decrypt(new int[]{12459, 196, 197, 238, 221, 206, 197, 223, 231, 196, 204, 227, 202, 197, 207, 199, 206, 217}), onEventLogHandler)).b(), Void.class);
        }
    }

    @Override
    public void setAdType(int adType) {
        // Like the setters below, this only writes into the shared params map. fillEventParams
        // reads it at once through putAll, and the next fillParams adds its own entries beside it.
        this.params.put(decrypt_string.decrypt(new int[]{8287, 49, 58, 58, 59, 0, 60, 55, 58, 60, 52, 0, 60, 48, 50, 47, 51, 54, 62, 49, 60, 58}), Integer.valueOf(adType));
    }

    @Override
    public Map<String, Object> getParams() {
        return this.params;
    }

    @Override
    public void setAutoOpen(boolean autoOpen) {
        this.params.put(decrypt_string.decrypt(new int[]{8170, 137, 133, 132, 156, 143, 152, 158, 181, 140, 152, 133, 135, 181, 134, 139, 132, 142, 131, 132, 141, 181, 154, 139, 141, 143}), Boolean.valueOf(autoOpen));
    }

    @Override
    public void setAvailable(boolean available) {
        this.available = available;
    }

    @Override
    public void setCanDownload(boolean canDownload) {
        this.params.put(decrypt_string.decrypt(new int[]{63312, 57, 35, 15, 63, 32, 53, 62, 15, 63, 32, 32, 63, 15, 61, 49, 34, 59, 53, 36, 15, 49, 37, 36, 63, 15, 52, 63, 39, 62, 60, 63, 49, 52}), Boolean.valueOf(canDownload));
    }

    @Override
    public void setFrozen(boolean frozen) {
        this.isFrozen = frozen;
        // The flag is kept in the field and also copied into params for readers of the shared map.
        this.params.put(decrypt_string.decrypt(new int[]{27563, 194, 216, 244, 200, 199, 194, 200, 192, 244, 201, 222, 223, 223, 196, 197}), Boolean.valueOf(frozen));
    }

    @Override
    public int getState() {
        // Returns 1 when there is no reporter, which happens when the constructor returned early.
        // Otherwise it returns the reporter's current status.
        return this.statsTracker == null ? 1 : this.statsTracker.getStatus();
    }
}
