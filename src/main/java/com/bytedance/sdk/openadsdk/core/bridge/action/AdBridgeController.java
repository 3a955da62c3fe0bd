/*
 * Runs the click flow for one ad: it registers the controller and its download status reporter
 * with a bridge taken from the settings, then turns each click into a deep link, a market open, a
 * landing page or a download sent through that bridge. A download can first pass a compliance
 * dialog. init, attach and bindActivity register with the bridge, and release undoes that. State
 * shared across these calls is kept in fields: the registration flag, the render state, the shown
 * flags, forceOpen and the listener type. Remote download callbacks are registered only in
 * multi-process mode, are cached, and are unregistered once the bound activity is gone.
 */
package com.bytedance.sdk.openadsdk.core.bridge.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.DeviceUtils;
import com.bytedance.sdk.component.utils.HandlerUtils;
import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.AdPlayer;
import com.bytedance.sdk.openadsdk.core.AdRequestItem;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AppEventService;
import com.bytedance.sdk.openadsdk.core.HandlerHolder;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.activity.base.TTMiddlePageActivity;
import com.bytedance.sdk.openadsdk.core.bridge.ClickTaskRunner;
import com.bytedance.sdk.openadsdk.core.mr.click.report.BaseClickAction;
import com.bytedance.sdk.openadsdk.core.mr.click.report.ClickEventHandler;
import com.bytedance.sdk.openadsdk.core.mr.click.report.DownloadAction;
import com.bytedance.sdk.openadsdk.core.mr.click.report.InstallAction;
import com.bytedance.sdk.openadsdk.core.mr.click.report.OpenAction;
import com.bytedance.sdk.openadsdk.core.bridge.action.helper.ActionHelper;
import com.bytedance.sdk.openadsdk.core.download.report.DownloadStatusReporter;
import com.bytedance.sdk.openadsdk.core.mr.download.DownloadHelper;
import com.bytedance.sdk.openadsdk.core.interaction.click.callback.ClickResultListener;
import com.bytedance.sdk.openadsdk.core.monitor.report.AdEvent;
import com.bytedance.sdk.openadsdk.core.monitor.report.ReportDispatcher;
import com.bytedance.sdk.openadsdk.core.config.AppComplianceInfo;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.PlayableConfig;
import com.bytedance.sdk.openadsdk.core.limit.DisplayLimiter;
import com.bytedance.sdk.openadsdk.core.config.AdDeepLink;
import com.bytedance.sdk.openadsdk.core.config.ReportItem;
import com.bytedance.sdk.openadsdk.core.dialog.compliance.callback.DialogBridgeCallback;
import com.bytedance.sdk.openadsdk.core.bridge.toast.DeepLinkHandler;
import com.bytedance.sdk.openadsdk.core.bridge.toast.TipHelper;
import com.bytedance.sdk.openadsdk.core.live.AdReporter;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessUtils;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.AidlConnectionManager;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast.BroadcastRegistry;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.callback.DownloadCallbackRelay;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;
import com.bytedance.sdk.openadsdk.core.report.ReportQueue;
import com.bytedance.sdk.openadsdk.core.support.ActivityTracker;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.support.ParamBuilder;
import com.bytedance.sdk.openadsdk.core.ugeno.PlayableHelper;
import com.bytedance.sdk.openadsdk.downloadnew.core.ITTDownloadAdapter;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.xiaomi.ad.mediation.sdk.b;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class AdBridgeController extends BaseAdHandler {

   /**
    * True from notifyBridgeState until notifyDestroyed or resetState. notifyDestroyed sends its
    * unregister call only while this is true, and it clears the flag so the call is not repeated.
    */
   private AtomicBoolean pendingClick;

   /**
    * Set by openDeepLink after it sends its fallback event. Together with shownFlag it stops that
    * event from being sent again.
    */
   protected boolean hasShown;

   /**
    * Picks the branch in handleListenerType and handleListenerTypeWithPost. It stays 0, which is
    * the default branch, until setListenerType is called.
    */
   private int listenerType;

   protected String slotId;
   protected AdModel adModel;
   protected ReportItem adSlot;

   /**
    * Set to true by updateDialogState(true) so that recordRenderedState skips its next update. The
    * dispatch paths set it back to false.
    */
   private volatile boolean ignoreUpdate;
   /**
    * Created lazily in getDialogManager. It is volatile so that the double-checked locking there
    * publishes a fully built handler.
    */
   private volatile ClickEventHandler dialogManager;
   /**
    * Bound to the main looper with this controller as its callback, so delayed message 9 from
    * tryShowInterstitial reaches handleMessage.
    */
   private HandlerUtils handler;
   /**
    * Weak, so the controller does not keep an activity alive. bindActivity replaces it and release
    * clears it; getContext falls back to the application context when it is empty.
    */
   protected WeakReference<Context> contextRef;

   protected Bridge bridge;

   /**
    * Exists only when the ad has a report item. notifyBridgeState passes it to the bridge, and it
    * reports to adListener.
    */
   private DownloadStatusReporter loader;
   /**
    * Non-null while a destroy task is waiting on the bound activity, which stops a second task
    * from being registered.
    */
   private volatile Runnable dismissTask;

   /**
    * Set after a successful open or download path. openDeepLink reads it to allow its fallback
    * event to be sent again.
    */
   protected AtomicBoolean shownFlag;

   /**
    * Ids added through addEventLogHandler. Created on first use, and each id is sent to the bridge
    * again in release.
    */
   private HashSet<Integer> pendingIds;

   /**
    * Nothing in this class changes it from 0. Its values 1, 3, 4 and 6 steer handleDownloadClick,
    * and 3 and 4 steer openDeepLink.
    */
   protected AtomicInteger renderState;

   /**
    * Collects the AdEvent sinks added by dispatchEvent, and serves as the listener of the status
    * reporter.
    */
   private ReportDispatcher adListener;

   /**
    * Relays that the remote service accepted. flushPendingEvents unregisters them all and then
    * empties the list.
    */
   private List<AdRequestItem> cachedEvents;

   /**
    * Passed through to ActionHelper.updateRenderState.
    */
   private boolean isPreloaded;

   /**
    * Remembered from openWithFallback. When message 9 finds the app still in the foreground, this
    * decides whether a download starts.
    */
   private boolean hasPendingResult;

   protected volatile boolean forceOpen;

   /**
    * The key for remote callbacks and the status reporter. Because an int plus a String
    * concatenates, hash 12345 with request id "r1" gives "12345r1". It is null when the model is
    * null.
    */
   private String bridgeId;

   /**
    * When forceOpen is set, a false value here sends openTarget down the app path instead of the
    * landing page.
    */
   protected volatile boolean isRealtime;

   /**
    * The click controller of one ad shown under the slot id: it keeps the ad's report item, a
    * status reporter the host tells about the download, and the listeners that hear it.
    */
   public AdBridgeController(Context context, AdModel adModel, String slotId) {
      this.contextRef = new WeakReference<>(context);
      this.adModel = adModel;
      this.slotId = slotId;
      // Every bridge call in this class checks for null, so a missing bridge turns registration
      // and dispatch into no-ops.
      this.bridge = SdkSettings.getInstance().getBridge();
      this.pendingClick = new AtomicBoolean(false);
      this.shownFlag = new AtomicBoolean(false);
      this.renderState = new AtomicInteger(0);
      // Synchronized because the worker runnables of registerEventWithService and
      // flushPendingEvents both touch it.
      this.cachedEvents = Collections.synchronizedList(new ArrayList<AdRequestItem>());
      this.handler = new HandlerUtils(Looper.getMainLooper(), this);
      // adModel.hashCode() + a String is a String concatenation, not an arithmetic sum.
      this.bridgeId = adModel == null ? null : adModel.hashCode() + adModel.getRequestId();
      this.adListener = new ReportDispatcher();
      this.adSlot = adModel == null ? null : adModel.getReportItem();
      // Without a report item no reporter is made, and registration, open and unregistration later
      // return early because adSlot is null.
      if (adSlot != null) {
         this.loader = new DownloadStatusReporter(bridgeId, adSlot.getDownloadUrl());
         this.loader.setListener(adListener);
      }
   }

   @Override
   public ClickEventHandler getDialogManager() {
      // Double-checked locking: the second null test inside the lock stops two threads from each
      // creating a handler.
      if (dialogManager == null) {
         synchronized (this) {
            if (dialogManager == null) {
               dialogManager = new ClickEventHandler(getContext(), adModel);
            }
         }
      }
      return dialogManager;
   }

   @Override
   public void attach() {
      // Registers with the bridge again. pendingClick is set even if it was already true.
      notifyBridgeState();
   }

   @Override
   public void init() {
      // Seeds the global context from this controller only when none is set yet.
      if (AppContext.getContext() == null) {
         AppContext.setContext(getContext());
      }
      notifyBridgeState();
   }

   @Override
   public void release() {
      // Sinks are cleared first, so no event reaches listeners while the controller is torn down.
      if (adListener != null) {
         adListener.clearSinks();
      }
      // Runs before contextRef is cleared below, because openActivityOrFinish reads the context to
      // decide whether to wait for the activity.
      notifyDestroyed();
      if (pendingIds != null && pendingIds.size() > 0) {
         // The ids are copied and the shared set cleared at once. The main-thread runnable
         // iterates only the copy, so later additions are not lost.
         HashSet<Integer> ids = new HashSet<>();
         ids.addAll(pendingIds);

         pendingIds.clear();

         Iterator<Integer> iterator = ids.iterator();
         ThreadUtils.runOnMainThread(new NamedRunnable(decrypt_string.decrypt(new int[]{1172, 230, 241, 249, 251, 226, 241, 203, 248, 251, 243, 203, 252, 245, 250, 248, 240, 241, 230})) {
            @Override
            public void run() {
               while (iterator.hasNext()) {
                  int id = iterator.next();
                  if (bridge != null) {
                     // Bridge call 3 carries one id per call. Each id is removed from the copy
                     // after its call, even when the bridge is null.
                     bridge.call(3, b.a(1).a(0,
                             new ParamBuilder()
                                     .add(decrypt_string.decrypt(new int[]{62195, 155, 154, 151}), id)
                     ).b(), Void.class);
                  }
                  iterator.remove();
               }
            }
         });
      }

      // Cleared last, after every step that still needs the context.
      if (contextRef != null) {
         contextRef.clear();
         contextRef = null;
      }
   }

   @Override
   public void bindActivity(Activity activity) {
      // A null activity is ignored and keeps the current context.
      if (activity == null) {
         return;
      }
      // The new activity becomes the context, and registration is sent again with it.
      contextRef = new WeakReference<>(activity);
      notifyBridgeState();
   }

   /**
    * Activity仍可用时等其关闭后再注销回调，否则立即注销.
    */
   private void openActivityOrFinish() {
      // A null reference means the controller was already released, so there is nothing to wait
      // for.
      if (contextRef == null) {
         return;
      }
      Context context = getContext();
      Activity activity = null;
      if (context instanceof Activity) {
         activity = (Activity) context;
      }
      // An active activity defers unregistration of the remote callbacks until it is destroyed.
      // Otherwise they are flushed now.
      if (activity != null && SdkSettings.getLifecycle().isActive(activity)) {
         registerDismissListener(activity);
         return;
      }

      flushPendingEvents();
   }

   /**
    * Activity关闭后注销回调.
    */
   private void registerDismissListener(Activity activity) {
      ActivityTracker tracker = SdkSettings.getLifecycle().getActivityTracker();
      // Without a tracker the callbacks are neither deferred nor flushed.
      if (tracker == null) {
         return;
      }

      // Only one destroy task is kept. The task clears the field after it runs, so a later call
      // can register another.
      if (dismissTask == null) {
         dismissTask = new Runnable() {
            @Override
            public void run() {
               flushPendingEvents();
               dismissTask = null;
            }
         };
         tracker.addDestroyTask(activity, dismissTask);
      }
   }

   /**
    * 通知Bridge视图已销毁，并注销回调.
    */
   private void notifyDestroyed() {
      synchronized (this) {
         // Mirrors notifyBridgeState: without a report item nothing was registered, so there is
         // nothing to undo.
         if (adSlot == null) {
            return;
         }
         if (pendingClick != null && pendingClick.get()) {
            pendingClick.set(false);

            if (bridge != null) {
               // Identified by this controller's hashCode, the same value used to register in
               // notifyBridgeState.
               ParamBuilder p = new ParamBuilder().add(decrypt_string.decrypt(new int[]{27338, 162, 171, 185, 162, 137, 165, 174, 175}),
                       hashCode());
               bridge.call(4, b.a(1).a(0, p).b(), Void.class);
            }
         }

         // Remote callbacks are handled after the bridge call, and inside the same lock.
         openActivityOrFinish();
      }
   }

   /**
    * 向Bridge注册当前视图.
    */
   private void notifyBridgeState() {
      synchronized (this) {
         if (adSlot == null) {
            return;
         }
         // Marked registered before the bridge call, even when the bridge is null.
         pendingClick.set(true);

         if (bridge != null) {
            ParamBuilder p1 = new ParamBuilder().add(decrypt_string.decrypt(new int[]{11781, 109, 100, 118, 109, 70, 106, 97, 96}), hashCode());
            String type = decrypt_string.decrypt(new int[]{41982, 154, 145, 137, 144, 146, 145, 159, 154, 173, 138, 159, 138, 139, 141, 189, 150, 159, 144, 153, 155, 178, 151, 141, 138, 155, 144, 155, 140});
            // The reporter is sent with the registration, so the bridge can report download status
            // through it.
            ParamBuilder p = p1.add(type, loader);
            bridge.call(5, b.a().a(0, p).b(), Void.class);
         }
      }
   }

   @Override
   public void startDownload(JSONObject obj) {
      // Every download start, including those from handleDownloadClick and handleOpenResult, goes
      // through handleOpenAction.
      handleOpenAction(obj);
   }

   private void handleOpenAction(JSONObject obj) {
      boolean canOpen;

      // The render state is recorded before the context and report item checks, so it runs even
      // when the click is dropped.
      recordRenderedState();
      if (getContext() == null || adSlot == null) {
         return;
      }
      // A refusal from checkCanOpen ends the click. checkCanOpen has already shown its toast.
      canOpen = checkCanOpen();
      if (!canOpen) {
         return;
      }
      String slot = this.slotId;

      // The slot id is passed as both of the first two arguments.
      ActionHelper.recordClick(slot, slot, obj);
      // Params hold the download URL and the fixed value 2.
      ParamBuilder p = new ParamBuilder()
            .add(decrypt_string.decrypt(new int[]{35864, 124, 119, 111, 118, 116, 119, 121, 124, 77, 106, 116}), adSlot.getDownloadUrl())
            .add(decrypt_string.decrypt(new int[]{61794, 3, 1, 22, 11, 13, 12, 61, 22, 27, 18, 7, 61, 0, 23, 22, 22, 13, 12}), 2);
      if (adModel != null) {
         if (!TextUtils.isEmpty(adModel.getPrice())) {
            // The price is parsed as a double and truncated, so "12.9" adds 12. A non-numeric
            // price makes Double.valueOf throw NumberFormatException out of this method.
            p.add(decrypt_string.decrypt(new int[]{30493, 116, 121}), Double.valueOf(adModel.getPrice()).longValue());
         }
      }

      // In direct mode the listener goes into the params. The compliance dialog is tried first; if
      // it is not taken, the params are dispatched on the click runner.
      if (isDirectMode()) {
         IDownloadButtonClickListener listener = new IDownloadButtonClickListener() {
            @Override
            public void handleMarketFailedComplianceDialog() {
               if (p == null) {
                  return;
               }
               // If the market fails, the market dialog state is reset and the click action
               // rebound. One entry is removed from p, the dialog is tried again without a
               // listener, and the listener-type path with post is the fallback.
               ActionHelper.setMarketDialogState(0);

               getDialogManager().setAction(createClickAction());
               p.remove(decrypt_string.decrypt(new int[]{55645, 57, 50, 42, 51, 49, 50, 60, 57, 31, 40, 41, 41, 50, 51, 30, 49, 52, 62, 54, 17, 52, 46, 41, 56, 51, 56, 47}));
               if (tryComplianceDialog(null, null, p)) {
                  return;
               }
               handleListenerTypeWithPost(p);
            }

            @Override
            public void handleComplianceDialog(boolean isAgree) {

            }
         };
         DownloadHelper.putClickListener(p, listener);

         if (tryComplianceDialog(null, listener, p)) {
            return;
         }

         dispatchAsync(p, listener);
         return;
      }

      // Outside direct mode, listenerType alone decides what happens.
      handleListenerType(p);
   }

   private boolean checkCanOpen() {
      // With no bridge to ask, or click mode 1, or a direct-download playable, the click is always
      // allowed.
      if (bridge == null) {
         return true;
      }

      if (adModel.getClickMode() == 1) {
         return true;
      }

      if (PlayableConfig.isDirectDownload(adModel)) {
         return true;
      }

      ParamBuilder p = new ParamBuilder()
            .add(decrypt_string.decrypt(new int[]{53751, 147, 152, 128, 153, 155, 152, 150, 147, 162, 133, 155}), adSlot.getDownloadUrl());
      // Bridge call 6 answers for the download URL. True shows a short toast on the main thread
      // and refuses the click.
      if (bridge.call(6, b.a().a(0, p).b(), Boolean.class)) {
         ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
               Toast.makeText(getContext(), decrypt_string.decrypt(new int[]{33650, 122342, 128602, 124945, 119898, 118137, 68623, 92, 92, 92}), Toast.LENGTH_SHORT).show();
            }
         });
         return false;
      }
      return true;
   }

   /**
    * 异步派发回调.
    * @param params 参数
    * @param listener 回调
    */
   private void dispatchAsync(final Map<String, Object> params, final IDownloadButtonClickListener listener) {
      // The callback runs through ClickTaskRunner with the ad model.
      ClickTaskRunner.execute(new Runnable() {
         @Override
         public void run() {
            dispatchCallback(listener, params);
         }
      }, adModel);

      // Cleared right after scheduling, not when the task runs.
      ignoreUpdate = false;
   }

   private void dispatchCallback(IDownloadButtonClickListener listener, Map<String, Object> params) {
      try {
         // Without a listener the raw params go out as call 16; with one, sendBridgeEvent sends
         // call 17.
         if (listener == null) {
            sendMapToBridge(params);
            ignoreUpdate = false;
            return;
         }

         sendBridgeEvent(listener, params);
         ignoreUpdate = false;

      } catch (Throwable th) {
         return;
      }
   }

   /**
    * 向Bridge发送事件，附带合规弹窗回调
    */
   private void sendBridgeEvent(IDownloadButtonClickListener listener, Map<String, Object> parms) {
      if (bridge == null) {
         return;
      }

      String key = decrypt_string.decrypt(new int[]{4532, 221, 192, 209, 217, 247, 216, 221, 215, 223, 248, 221, 199, 192, 209, 218, 209, 198});
      // One entry is added with a null value; the dialog callback may replace it below.
      ParamBuilder p = new ParamBuilder()
            .add(key, null)
            .add(decrypt_string.decrypt(new int[]{62866, 246, 253, 229, 252, 254, 253, 243, 246, 208, 231, 230, 230, 253, 252, 209, 254, 251, 241, 249, 222, 251, 225, 230, 247, 252, 247, 224}), listener)
            .withAll(parms);
      // Below version code 4500 call 17 goes out once, with that entry still null.
      if (SdkConstants.VERSION_CODE < 4500) {
         bridge.call(17, b.a().a(0, p).b(), Void.class);
         return;
      }

      p.put(key, new DialogBridgeCallback() {
         @Override
         public void onCall(Bridge entity, Bridge stat, Bridge result) {
            // When the bridge calls back, the landing page opens unless forceOpen is set or
            // compliance is enabled. In those cases the compliance state is set to 1, one entry is
            // removed, and call 17 is sent again.
            if (!forceOpen && !adModel.isComplianceEnabled()) {
               AdPlayer.open(getContext(), adModel.getTargetUrl(), adModel, AppUtils.mapNameToCode(slotId), slotId, null);
            } else {
               // 设置合规弹窗状态
               ActionHelper.setComplianceDialogState(1);
               p.remove(decrypt_string.decrypt(new int[]{26930, 91, 70, 87, 95, 113, 94, 91, 81, 89, 126, 91, 65, 70, 87, 92, 87, 64}));
               bridge.call(17, b.a().a(0, p).b(), Void.class);
            }
         }
      });

      // The first call 17 carries the callback. The callback can send a second call.
      bridge.call(17, b.a().a(0, p).b(), Void.class);
   }

   private void sendMapToBridge(Map<String, Object> params) {
      if (bridge != null) {
         // Call 16 receives the params map without extra entries.
         bridge.call(16, b.a().a(0, params).b(), Void.class);
      }
   }

   /**
    * Type 1 hands off to PackageJsonUtils unless intercepted. Type 2 looks up AppComplianceInfo on a worker
    * and treats a missing or invalid entry like type 1. Any other type goes to the compliance
    * dialog without info.
    */
   private void handleListenerType(final Map<String, Object> p) {
      switch (listenerType) {
         case 1:
            // isIntercepted returns false in this class, so this toast always shows for type 1.
            if (!isIntercepted()) {
               PackageJsonUtils.showToast(AppContext.getContext());
            }
            break;
         case 2:
            TaskExecutor.submit(new NamedRunnable(decrypt_string.decrypt(new int[]{16775, 243, 243, 216, 227, 232, 240, 233, 235, 232, 230, 227, 216, 228, 239, 226, 228, 236})) {
               @Override
               public void run() {
                  // The lookup runs on a worker thread. When the info is valid,
                  // showComplianceDialog and its dispatch also run there.
                  AppComplianceInfo info = AppContext.getAdInfoManager().getAdInfo(adModel, adSlot.getDownloadUrl());
                  if (info == null || !info.isValid()) {
                     if (!isIntercepted()) {
                        PackageJsonUtils.showToast(AppContext.getContext());
                     }
                     return;
                  }

                  showComplianceDialog(info, p);
               }
            });
            break;
         default:
            // Every listener type other than 1 or 2 dispatches with null compliance info.
            showComplianceDialog(null, p);
      }
   }

   /**
    * Unlike handleListenerType, type 1 does nothing here and an invalid AppComplianceInfo just stops. A
    * valid entry dispatches back on the main handler.
    */
   private void handleListenerTypeWithPost(final Map<String, Object> p) {
      switch (listenerType) {
         case 1:
            break;
         case 2:
            TaskExecutor.submit(new NamedRunnable(decrypt_string.decrypt(new int[]{53312, 52, 52, 31, 45, 33, 50, 43, 37, 52, 31, 36, 47, 55, 46, 44, 47, 33, 36, 31, 35, 40, 37, 35, 43})) {
               @Override
               public void run() {
                  // A missing or invalid entry drops the click without any dispatch or toast.
                  AppComplianceInfo info = AppContext.getAdInfoManager().getAdInfo(adModel, adSlot.getDownloadUrl());
                  if (info == null || !info.isValid()) {
                     return;
                  }

                  // A valid entry hands dispatch back to the main thread.
                  HandlerHolder.getMainHandler().post(new Runnable() {
                     @Override
                     public void run() {
                        dispatchCallback(null, p);
                     }
                  });
               }
            });
            break;

         default:
            // Any type other than 1 or 2 dispatches on the calling thread.
            dispatchCallback(null, p);
      }
   }

   private void showComplianceDialog(final AppComplianceInfo info, final Map<String, Object> p) {
      IDownloadButtonClickListener listener = new IDownloadButtonClickListener() {
         @Override
         public void handleComplianceDialog(boolean checked) {
            // 未展示合规弹窗时直接派发
            if (!checked || !tryComplianceDialog(info, null, p)) {

               dispatchCallback(null, p);
            }
         }

         @Override
         public void handleMarketFailedComplianceDialog() {

         }
      };

      // Sent through dispatchCallback as call 17. Its answer arrives through
      // handleComplianceDialog.
      dispatchCallback(listener, p);
   }

   @Override
   public boolean isDirectMode() {
      if (bridge == null) {
         return false;
      }
      // Direct mode means the bridge reports download mode 2. Without a bridge it is never direct.
      return ActionHelper.getDownloadMode(bridge) == 2;
   }

   @Override
   public void resetState() {
      if (adSlot == null) {
         return;
      }
      // The flag is cleared, call 8 is sent with a true flag, and the controller is registered
      // again.
      pendingClick.set(false);
      if (bridge != null) {
         b build = b.a();
         ValueSet set = build.a(0,
               new ParamBuilder().add(decrypt_string.decrypt(new int[]{49636, 130, 139, 150, 135, 129}), true)
         ).b();
         bridge.call(8, set, Void.class);
      }

      notifyBridgeState();
   }

   @Override
   public void handleClick(AdModel model, JSONObject config) {
      if (getContext() == null) {
         return;
      }
      // A passed model wins; otherwise the model is parsed from config and replaces the current
      // one.
      this.adModel = model != null ? model : AdModelParser.parse(config);
      boolean shakeViewEnableDefault =
            TipHelper.canShowTip(adModel, getContext());

      // The tip shows only when allowed and the ad is neither playable nor a playable endcard. The
      // click goes on once the tip is done.
      if (shakeViewEnableDefault && !PlayableHelper.isPlayable(adModel) && !PlayableHelper.isPlayableEndcard(adModel)) {
         new TipHelper(adModel, getContext())
               .setSlotId(slotId)
               .showTip(new TipHelper.Callback() {
                  @Override
                  public void onDone() {
                     proceedClick(config);
                  }
               });
      } else {
         proceedClick(config);
      }
   }

   private void proceedClick(final JSONObject config) {
      AdReporter reporter = AdReporter.getInstance();
      // Status 1 from the reporter ends the click.
      if (reporter.getStatus(adModel) == 1) {
         return;
      }

      Map<String, Object> extras = new HashMap<>(1);
      extras.put(decrypt_string.decrypt(new int[]{51264, 37, 54, 37, 46, 52, 31, 52, 33, 39}), slotId);
      // Only the low byte of the result counts. A result of 0x100 masks to 0 and ends the click;
      // 0x101 goes on.
      if ((reporter.handle(getContext(), adModel, extras) & 0xff) == 0) {
         return;
      }


      // The click action is bound before any open path, so dialogs see the current mode.
      getDialogManager().bindAction(createClickAction(), adModel);

      // The middle page is prepared for every slot id except one fixed value.
      if (!decrypt_string.decrypt(new int[]{5761, 231, 228, 228, 229, 222, 247, 232, 229, 228, 238, 222, 236, 232, 229, 229, 237, 228, 222, 241, 224, 230, 228}).equals(slotId)) {
         TTMiddlePageActivity.prepare(getContext(), adModel);
      }

      if (config != null) {
         String key = decrypt_string.decrypt(new int[]{33068, 66, 73, 73, 72, 102, 89, 65, 92, 123, 73, 79, 68, 77, 88});
         // The flag defaults to true. It is removed from config before config is passed on, and
         // the deep link handler then gets the first try.
         if (config.optBoolean(key, true)) {
            config.remove(key);
            DeepLinkHandler handler = new DeepLinkHandler(adModel, getContext());
            // If the handler declines at once, openTarget runs now; if it accepts but fails later,
            // onFailure runs openTarget.
            if (!handler.setTag(slotId).setAutoOpen(forceOpen).handleClick(new DeepLinkHandler.ActionCallback() {
               @Override
               public void onSuccess() {
               }

               @Override
               public void onFailure() {
                  openTarget(config);
               }
            })) {
               openTarget(config);
            }
            return;
         }
      }

      openTarget(config);
   }

   private void openTarget(JSONObject config) {
      // A started deep link ends the click and marks the ad shown.
      if (openDeepLink()) {
         shownFlag.set(true);
         return;
      }

      // The app path runs on (forceOpen and not realtime), download info present, no target URL,
      // or download disabled. For example, forceOpen true and realtime false take the app path
      // even with a target URL. Otherwise the landing page opens.
      if (forceOpen && !isRealtime || adModel.getDownloadInfo() != null || adModel.getTargetUrl() == null || adModel.isDownloadDisabled()) {
         if (isIntercepted()) {
            return;
         }

         // A successful market open ends the click before any download.
         if (tryShowInterstitial()) {
            shownFlag.set(true);
            return;
         }

         // A download is never started when it is disabled, even on this path.
         if (adModel.isDownloadDisabled()) {
            return;
         }

         // A download starts only when there is a download URL.
         startIfReady(config);
         return;
      }

      AdPlayer.open(getContext(), adModel.getTargetUrl(), adModel, AppUtils.mapNameToCode(slotId), slotId, null);
   }

   private BaseClickAction createClickAction() {
      // Priority: direct mode beats forceOpen, and DownloadAction is the default.
      if (isDirectMode()) {
         return new InstallAction();
      }

      if (forceOpen) {
         return new OpenAction();
      }


      return new DownloadAction();
   }

   @Override
   public boolean isInterstitialAvailable() {
      // Requires open type 3 and an app package in the report item.
      return adModel != null && adSlot != null && adModel.getOpenType() == 3 && adSlot.getAppPackage() != null;
   }

   private boolean tryShowInterstitial() {
      if (adSlot == null || !isInterstitialAvailable()) {
         return false;
      }

      // On success, message 9 is checked after 3000 ms to see whether the app went to the
      // background. On failure, the result is recorded at once.
      boolean showInterstitial = ActionHelper.openMarket(getContext(), adSlot.getAppPackage(), adModel, slotId, forceOpen);
      if (showInterstitial) {
         Message msg = Message.obtain();
         msg.what = 9;
         handler.sendMessageDelayed(msg, 3000);
      } else {
         recordClickResult(false);
      }
      return showInterstitial;
   }

   protected Context getContext() {
      try {
         // A released or collected context falls back to the application context, including when
         // getting it throws.
         if (contextRef == null) {
            return AppContext.getContext();
         }

         Context context = contextRef.get();
         if (context == null) {
            context = AppContext.getContext();
         }
         return context;
      } catch (Throwable th) {
      }

      return AppContext.getContext();
   }

   /**
    * Returns true only when startActivity ran without throwing. Every other path returns false,
    * and some of them send reports first.
    */
   public boolean openDeepLink() {
      String tag = decrypt_string.decrypt(new int[]{30464, 111, 112, 101, 110, 95, 117, 114, 108, 95, 97, 112, 112});
      if (adModel.getDeepLink() != null) {
         String url = adModel.getDeepLink().getOpenUrl();
         if (!TextUtils.isEmpty(url)) {
            // The default base URL is reset before each deep link attempt.
            AdDeepLink.setDefaultBaseUrl(null);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(decrypt_string.decrypt(new int[]{63721, 136, 135, 141, 155, 134, 128, 141, 199, 128, 135, 157, 140, 135, 157, 199, 136, 138, 157, 128, 134, 135, 199, 191, 160, 172, 190}));
            // NEW_TASK is needed because getContext() can fall back to the application context,
            // which cannot start an activity without a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(uri);
            if (forceOpen) {
               String scheme = getUriScheme(url);
               // With forceOpen, the URL's scheme is reported before the start.
               AdEventSender.reportWithScheme(adModel, slotId, decrypt_string.decrypt(new int[]{59754, 6, 26, 53, 5, 26, 15, 4, 53, 14, 26, 6}), scheme);
            }

            // Checks whether the intent can start before anything is sent.
            boolean intentStart = AppUtils.startIntent(getContext(), intent);
            String label = decrypt_string.decrypt(new int[]{27564, 192, 220, 243, 200, 201, 201, 220, 192, 197, 194, 199, 243, 202, 205, 197, 192, 243, 222, 201, 205, 192, 216, 197, 193, 201});
            String label2 = decrypt_string.decrypt(new int[]{23372, 32, 60, 19, 35, 60, 41, 34, 57, 62, 32, 19, 42, 45, 37, 32, 41, 40});
            String label3 = decrypt_string.decrypt(new int[]{42589, 57, 56, 56, 45, 49, 52, 51, 54, 2, 59, 60, 52, 49, 2, 47, 56, 60, 49, 41, 52, 48, 56});
            if (intentStart) {

               try {
                  AppUtils.tryOpenAdLink(forceOpen, TTMiddlePageActivity.isMiddlePage(adModel), adModel, slotId);

                  // The bridge sender goes first. The local sender is used when it returns false,
                  // for example when there is no bridge.
                  if (!sendAdEvent(slotId, tag, adModel)) {
                     AdEventSender.sendEvent(adModel, slotId, tag, null);
                  }

                  // A throw from the start, or from any report around it, drops to the catch
                  // block. That block opens the target URL if there is one, reports failure, and
                  // returns false.
                  getContext().startActivity(intent);

                  ReportQueue.getInstance().submit(adModel, slotId, forceOpen);

                  if (forceOpen) {
                     AdEventSender.reportEvent(adModel, slotId, decrypt_string.decrypt(new int[]{14319, 131, 159, 176, 128, 159, 138, 129, 154, 157, 131}));
                     AdEventSender.reportEvent(adModel, slotId, decrypt_string.decrypt(new int[]{64660, 248, 228, 203, 240, 241, 241, 228, 248, 253, 250, 255, 203, 231, 225, 247, 247, 241, 231, 231, 203, 230, 241, 245, 248, 224, 253, 249, 241}));
                  } else {
                     AdEventSender.reportEvent(adModel, slotId, decrypt_string.decrypt(new int[]{30794, 46, 47, 47, 58, 38, 35, 36, 33, 21, 57, 63, 41, 41, 47, 57, 57, 21, 56, 47, 43, 38, 62, 35, 39, 47}));
                  }

               } catch (Throwable ex) {

                  if (!TextUtils.isEmpty(adModel.getTargetUrl())) {
                     AdPlayer.open(getContext(), adModel.getTargetUrl(), adModel, AppUtils.mapNameToCode(slotId), slotId, null);
                  }

                  if (forceOpen) {
                     AdEventSender.reportDeepLinkEvent(adModel, slotId, label2);
                     reportTagged(adModel, slotId, label);
                  } else {
                     reportTagged(adModel, slotId, label3);
                  }

                  return false;
               }

               return true;
            }

            // If the intent cannot start, the failure reports go out as in the catch block, but
            // the landing page is not opened.
            if (forceOpen) {
               AdEventSender.reportDeepLinkEvent(adModel, slotId, label2);
               reportTagged(adModel, slotId, label);
            } else {
               reportTagged(adModel, slotId, label3);
            }
         }

         // Sent once unless reset: not in render states 3 or 4, and only on the first time or when
         // shownFlag is set. A first call with hasShown false sends it; a second call with
         // shownFlag false skips it.
         if (renderState.get() != 4 && renderState.get() != 3 && (!hasShown || shownFlag.get())) {
            hasShown = true;
            if (!sendAdEvent(slotId, decrypt_string.decrypt(new int[]{24686, 1, 30, 11, 0, 49, 8, 15, 2, 2, 12, 15, 13, 5, 49, 27, 28, 2}), adModel)) {
               AdEventSender.sendEvent(adModel, slotId, decrypt_string.decrypt(new int[]{24686, 1, 30, 11, 0, 49, 8, 15, 2, 2, 12, 15, 13, 5, 49, 27, 28, 2}), null);
            }
         }
      }

      return false;
   }

   void reportTagged(AdModel info, String slotId, String eventTag) {
      // Reports are skipped in direct mode.
      if (!isDirectMode()) {
         AdEventSender.reportEvent(info, slotId, eventTag);
      }
   }

   @Override
   public boolean openWithFallback(boolean showInterstitial) {
      // Remembered for handleMessage, which may then start a download.
      hasPendingResult = showInterstitial;
      return tryShowInterstitial();
   }

   @Override
   public boolean handleDownloadClick(JSONObject jsonObject) {
      boolean startIntent = true;

      if (renderState.get() == 1) {
         // Network type 0 shows a short toast with a resource string and returns true without a
         // download. A failing toast is ignored.
         if (DeviceUtils.getNetworkType(getContext()) == 0) {
            try {
               Toast.makeText(getContext(), ResourceUtils
                           .getString(getContext(), decrypt_string.decrypt(new int[]{1035, 127, 127, 84, 101, 100, 84, 101, 110, 127, 124, 100, 121, 96})),
                       Toast.LENGTH_SHORT
               ).show();
            } catch (Exception ex) {

            }
            return startIntent;
         }

         if (AppUtils.isPermissionGranted(getContext())) {
            AppUtils.tryOpenAdLink(forceOpen, TTMiddlePageActivity.isMiddlePage(adModel), adModel, slotId);
         }

         // In render state 1 a download starts, shownFlag is set, and true is returned.
         handleOpenResult(jsonObject);
         return startIntent;
      }

      if (AppUtils.isPermissionGranted(getContext())) {
         AppUtils.tryOpenAdLink(forceOpen, TTMiddlePageActivity.isMiddlePage(adModel), adModel, slotId);
      }

      // Other states return false after starting the download. shownFlag is then cleared for
      // states 3 and 4 and set for 6; other states leave it as it is.
      startIntent = false;
      startDownload(jsonObject);
      if (renderState.get() == 3 || renderState.get() == 4) {

         shownFlag.set(false);
      } else if (renderState.get() == 6) {
         shownFlag.set(true);
      }

      return startIntent;
   }

   private boolean tryComplianceDialog(AppComplianceInfo info, IDownloadButtonClickListener listener,
                                       final Map<String, Object> params) {
      ClickEventHandler handler = getDialogManager();
      // Returns false when the handler declines, so the caller dispatches on its own.
      if (!handler.tryAction()) {
         return false;
      }

      // Over the daily limit it still returns true, so the caller stops and nothing is dispatched.
      if (isDialogLimited(getContext(), adModel, slotId)) {
         return true;
      }

      handler.handleClick(info, slotId, adSlot.getDownloadUrl(),
              new ClickResultListener() {
                 @Override
                 public void onResult() {
                    // After the dialog, direct mode blocks the next render update and dispatches
                    // on the click runner. Otherwise it dispatches on the calling thread.
                    if (isDirectMode()) {
                       updateDialogState(true);
                       dispatchAsync(params, listener);
                    } else {
                       dispatchCallback(listener, params);
                    }
                 }
              });
      return true;
   }

   private void handleOpenResult(JSONObject result) {

      // Starts the download through startDownload, then marks the ad shown.
      sendJsonEvent(result);

      shownFlag.set(true);
   }

   private void sendJsonEvent(JSONObject result) {
      startDownload(result);
   }

   protected boolean sendAdEvent(String tag, String label, AdModel item) {
      if (bridge != null) {
         // Params hold the tag, the label and the log extra as a string.
         ParamBuilder p = new ParamBuilder()
                 .add(decrypt_string.decrypt(new int[]{15056, 164, 177, 183, 153, 190, 164, 181, 162, 179, 181, 160, 164}), tag).add(decrypt_string.decrypt(new int[]{13004, 160, 173, 174, 169, 160}), label)
                 .add(decrypt_string.decrypt(new int[]{25605, 104, 96, 113, 100}), item.getLogExtra().toString());
         // The bridge's Boolean answer is returned, so callers fall back to the local sender on
         // false.
         return bridge.call(2, b.a().a(0, p).b(), Boolean.class);
      }
      return false;
   }

   @Override
   public void onEvent(final AdEvent adEvent) {
      // Events from the outside are also registered with the remote service.
      dispatchEvent(adEvent, true);
   }

   /**
    * 派发下载事件.
    * @param adEvent 事件
    * @param cache   是否同时注册到Service
    */
   @Override
   public void dispatchEvent(AdEvent adEvent, boolean cache) {
      if (adEvent == null) {
         return;
      }

      if (adListener != null) {
         adListener.addSink(adEvent);
      }

      if (cache) {
         // Only when cache is true, and only in multi-process mode.
         registerEventWithService(adEvent);
      }

      // Registers with the bridge again after every added event.
      notifyBridgeState();
   }

   private void registerEventWithService(final AdEvent event) {
      // In a single process there is nothing to register remotely.
      if (!MultiProcessUtils.isMultiProcess() || event == null) {
         return;
      }

      TaskExecutor.getExecutor().execute(new Runnable() {
         @Override
         public void run() {
            AidlConnectionManager manager = AidlConnectionManager.getInstance(AppContext.getContext());
            DownloadCallbackRelay relay = new DownloadCallbackRelay(event);

            // Binder 3 is queried on a worker thread. If no service is returned, the event is not
            // registered.
            AppEventService ad = BroadcastRegistry.asInterface(manager.queryBinder(3));
            if (ad != null) {
               try {
                  ad.registerCallback(bridgeId, relay);
                  // A relay is cached only after registration succeeds, so flushing unregisters
                  // only accepted relays.
                  synchronized (cachedEvents) {
                     cachedEvents.add(relay);
                  }
               } catch (RemoteException e) {
                  e.printStackTrace();
               }
            }
         }
      });
   }

   private void flushPendingEvents() {
      // Only in multi-process mode.
      if (!MultiProcessUtils.isMultiProcess()) {
         return;
      }

      TaskExecutor.getExecutor().execute(new Runnable() {
         @Override
         public void run() {
            AidlConnectionManager manager = AidlConnectionManager.getInstance(AppContext.getContext());
            AppEventService ad = BroadcastRegistry.asInterface(manager.queryBinder(3));

            try {
               // The lock is held while every relay is unregistered and the list cleared. A
               // RemoteException stops the loop and leaves the remaining relays cached.
               synchronized (cachedEvents) {
                  if (ad == null || cachedEvents.size() <= 0) {
                     return;
                  }

                  for (AdRequestItem service : cachedEvents) {
                     ad.unregisterCallback(bridgeId, service);
                  }
                  cachedEvents.clear();
               }
            } catch (RemoteException e) {
               e.printStackTrace();
            }
         }
      });
   }

   @Override
   public void addEventLogHandler(int id, ITTDownloadAdapter.OnEventLogHandler logHandler) {
      // Created on first use. A HashSet collapses repeated ids, but each call still sends call 9.
      if (pendingIds == null) {
         pendingIds = new HashSet<>();
      }

      pendingIds.add(id);
      if (bridge != null) {
         ValueSet set = b.a().a(0,
               new ParamBuilder()
                       .add(decrypt_string.decrypt(new int[]{47785, 192, 205}), id)
                       .add(decrypt_string.decrypt(new int[]{23075, 76, 77, 102, 85, 70, 77, 87, 111, 76, 68, 107, 66, 77, 71, 79, 70, 81}), logHandler)
         ).b();
         bridge.call(9, set, Void.class);
      }
   }

   @Override
   public void setListenerType(int type) {
      listenerType = type;
   }

   @Override
   public Map<String, Object> getExtras() {
      // A new empty map on every call.
      return new HashMap<>();
   }

   @Override
   public boolean isIntercepted() {
      // Always false here, so the intercept checks above never block.
      return false;
   }

   @Override
   public void onDetach() {
   }

   /**
    * 消息9：延迟检查跳转结果，失败时按需走兜底逻辑.
    */
   @Override
   public void handleMessage(Message msg) {
      if (msg.what == 9) {
         // With no lifecycle, or the app in the background, the market open counts as a success.
         // In the foreground it counts as a failure, and a download may follow when
         // openWithFallback asked for it.
         if (SdkSettings.getLifecycle() == null || SdkSettings.getLifecycle().isAppInBackground()) {
            recordClickResult(true);
         } else {
            recordClickResult(false);
            if (hasPendingResult) {
               startIfReady(AdModel.toJson(adModel));
            }
         }
      }
   }


   @Override
   public void setForceOpen(boolean force) {
      forceOpen = force;
   }

   @Override
   public void setRealtime(boolean realtime) {
      isRealtime = realtime;
   }

   @Override
   public void updateDialogState(boolean ignore) {
      // Below version code 5400 this does nothing. A false argument is ignored, so the dispatch
      // paths are what clear ignoreUpdate.
      if (SdkConstants.VERSION_CODE < 5400) {
         return;
      }

      if (!ignore) {
         return;
      }

      // Set before the mode check, so the next recordRenderedState is skipped even outside direct
      // mode.
      ignoreUpdate = ignore;

      //非直接模式，不更新渲染状态
      if (!isDirectMode()) {
         return;
      }

      // Updates the render state right away with true. recordRenderedState passes false.
      ActionHelper.updateRenderState(adModel, isPreloaded, true);
   }

   @Override
   public void setPreloaded(boolean preload) {
      isPreloaded = preload;
   }

   /**
    * 记录广告状态
    */
   private void recordRenderedState() {
      if (SdkConstants.VERSION_CODE < 5400) {
         return;
      }

      //非直接模式，不更新渲染状态
      if (!isDirectMode()) {
         return;
      }

      // A pending ignore from updateDialogState skips this update. The dispatch paths reset the
      // flag.
      if (ignoreUpdate) {
         return;
      }

      ActionHelper.updateRenderState(adModel, isPreloaded, false);
   }

   /**
    * 上报跳转结果.
    * @param success 是否成功
    */
   private void recordClickResult(boolean success) {
      if (success) {
         // One of two fixed render events, sent through reportRenderEvent.
         AdEventSender.reportRenderEvent(adModel, slotId, decrypt_string.decrypt(new int[]{54349, 60, 56, 36, 46, 38, 44, 61, 61, 18, 62, 56, 46, 46, 40, 62, 62}));
      } else {
         AdEventSender.reportRenderEvent(adModel, slotId, decrypt_string.decrypt(new int[]{20655, 222, 218, 198, 204, 196, 206, 223, 223, 240, 201, 206, 198, 195}));
      }
   }

   @Override
   public int getRenderState() {
      return renderState.get();
   }

   private void startIfReady(JSONObject config) {
      // Only with a download URL, which handleDownloadClick's download path needs.
      if (adSlot != null && adSlot.getDownloadUrl() != null) {
         handleDownloadClick(config);
      }
   }

   /**
    * The compliance dialog of a slot is shown at most the settings' daily limit of times; over it,
    * the click is taken without showing it.
    */
   private boolean isDialogLimited(Context context, AdModel model, String slot) {
      // The limit is checked before the show is recorded, so the call that reaches the limit still
      // shows and the next one is refused.
      if (DisplayLimiter.isOverLimit(slot)) {
         return true;
      }
      DisplayLimiter.recordShow(slot);
      return false;
   }

   protected String getUriScheme(String url) {
      if (TextUtils.isEmpty(url)) {
         // Empty input, an unparsed URI and a missing scheme all return the same fixed value.
         return decrypt_string.decrypt(new int[]{8628});
      }

      Uri uri = Uri.parse(url);
      if (uri == null) {
         return decrypt_string.decrypt(new int[]{8628});
      }

      if (TextUtils.isEmpty(uri.getScheme())) {
         return decrypt_string.decrypt(new int[]{8628});
      }

      return uri.getScheme().toLowerCase(Locale.US);
   }
}
