/*
 * Coordinates the ad-status handlers behind a reward video activity's web page. It keeps one
 * primary handler, created only for ads whose interaction type is 4, and one sub handler per
 * download URL, created as the page starts downloads. initialize must run first, because it stores
 * the ad model, page URL and page key that later handler creation and page reloads read. Pause,
 * resume and refresh go to the primary handler first and then to each non-null sub handler;
 * refresh also reposts a page event through a cross-process binder on a background task. The muted
 * flag is shared state pushed into each handler's status controller, and the primary handler's
 * video status events are relayed to a VideoStateListener through a per-callback time gate.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.manager;

import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AppEventService;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.RewardEvent;
import com.bytedance.sdk.openadsdk.core.download.AdDownloadHelper;
import com.bytedance.sdk.openadsdk.core.bridge.action.PackageJsonUtils;
import com.bytedance.sdk.openadsdk.core.bridge.action.BaseAdHandler;
import com.bytedance.sdk.openadsdk.core.bridge.action.ExpressAdLoader;
import com.bytedance.sdk.openadsdk.core.monitor.report.AdEvent;
import com.bytedance.sdk.openadsdk.core.monitor.report.AdStatusHandler;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.AidlConnectionManager;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast.AidlBase;
import com.bytedance.sdk.openadsdk.core.multipro.settings.ProcessState.StateSource;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressView;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;
import com.bytedance.sdk.openadsdk.downloadnew.core.ITTDownloadAdapter;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RewardWebController {
  /**
   * Keyed by the download URL given to prepareSubController, so a repeated URL reuses its handler
   * instead of creating another one.
   */
  final Map<String, AdStatusHandler> subControllers = Collections.synchronizedMap(new HashMap<>());
  /**
   * 主控制器
   */
  AdStatusHandler primaryController;
  /**
   * Page URL from initialize; it is passed to every handler built here and is separate from the
   * per-download URL keys of subControllers.
   */
  private String url;
  /**
   * Passed to onViewClick when a matching click event is logged, then reset to null, so each
   * stored view is reported at most once.
   */
  View clickView;
  private AdModel adModel;
  private TTBaseVideoActivity activity;
  /**
   * Millisecond timestamps, one per relayed callback, each moved only when its callback is relayed
   * as remote; starting at 0 makes the first relay of each kind remote unless eventInterval
   * exceeds the current epoch time.
   */
  private long lastLoadTime = 0;
  private long lastPauseTime = 0;
  private long lastPlayTime = 0;
  private long lastErrorTime = 0;
  private long lastProgressTime = 0;
  private long lastCompleteTime = 0;

  /**
   * Starts true. setMuted pushes it into the download listener and the primary handler, and
   * prepareSubController pushes it into each sub handler it builds or reuses, through setEnabled
   * on the status controller.
   */
  private boolean muted = true;

  /**
   * One listener for the controller's lifetime, handed out by getDownloadController; its downloads
   * come back here through prepareSubController.
   */
  private final WebDownloadListener downloadController = new WebDownloadListener();
  /**
   * Guards initialize so later calls cannot replace the model, URL, page key or primary handler.
   */
  private boolean initialized = false;
  private String pageKey;

  /**
   * Stores only the activity; no handler exists until initialize runs.
   */
  public RewardWebController(TTBaseVideoActivity activity) {
    this.activity = activity;
    this.clickView = null;
  }

  public void initialize(AdModel adModel, String url, String pageKey) {
    // A second call returns at once even with different arguments, so the first model, URL and
    // page key stay.
    if (initialized) return;
    initialized = true;
    this.adModel = adModel;
    this.url = url;
    // createPrimaryController reads only adModel, url and activity, so setting pageKey after it
    // does not affect it.
    createPrimaryController();
    this.pageKey = pageKey;
  }

  /**
   * With a null model or an interaction type other than 4, primaryController stays null, and the
   * null checks elsewhere then skip it.
   */
  private void createPrimaryController() {
    if (adModel != null && adModel.getInteractionType() == 4) {
      primaryController = AdDownloadHelper.createLoader(activity, adModel, url);
    }
  }

  /**
   * Same test as createPrimaryController, but it builds only when no handler exists, so repeated
   * calls never replace one; the field can still be null afterwards.
   */
  public void ensurePrimaryController() {
    if (primaryController == null && adModel != null && adModel.getInteractionType() == 4) {
      primaryController = AdDownloadHelper.createLoader(activity, adModel, url);
    }
  }

  /** The listener the end cards report to: the primary download controller. */
  public AdStatusHandler getListener() {
    return primaryController;
  }

  public AdStatusHandler getPrimaryController() {
    return primaryController;
  }

  public boolean hasPrimaryController() {
    return primaryController != null;
  }

  public void onPause() {
    if (primaryController != null) {
      // The activity is rebound to the primary handler on each pause, before pausing it; sub
      // handlers get no rebind.
      primaryController.bindActivity(activity);
      primaryController.onPause();
    }
    // Sub handlers run after the primary one, in the map's iteration order, which for a HashMap
    // does not follow insertion order.
    for (Map.Entry<String, AdStatusHandler> entry : subControllers.entrySet()) {
      if (entry.getValue() != null) {
        entry.getValue().onPause();
      }
    }
  }

  /**
   * Mirrors onPause without the activity rebind.
   */
  public void onResume() {
    if (primaryController != null) {
      primaryController.onResume();
    }
    for (Map.Entry<String, AdStatusHandler> entry : subControllers.entrySet()) {
      if (entry.getValue() != null) {
        entry.getValue().onResume();
      }
    }
  }

  public void onRefresh() {
    if (primaryController != null) {
      primaryController.onRefresh();
    }
    for (Map.Entry<String, AdStatusHandler> entry : subControllers.entrySet()) {
      if (entry.getValue() != null) {
        entry.getValue().onRefresh();
      }
    }

    // Any Throwable from loadPage, including one raised while scheduling its task, is logged and
    // swallowed, so refresh never throws to its caller.
    try {
      loadPage(this.pageKey);
    } catch (Throwable e) {
      LogUtils.error(decrypt_string.decrypt(new int[]{20225,83,100,118,96,115,101,71,116,109,109,69,110,118,111,109,110,96,101,76,96,111,96,102,100,115}), decrypt_string.decrypt(new int[]{22629,23,0,8,10,19,0,69,3,23,10,8,69,44,49,49,36,21,21,33,10,18,11,9,10,4,1,41,12,22,17,0,11,0,23,69,17,13,23,10,18,69,32,29,6,0,21,17,12,10,11,69,95,69}), e);
    }
  }

  /**
   * Receives the page key, not the url field, despite the parameter name. The event is sent inside
   * a TaskExecutor task through the binder for process code 3, so onRefresh returns before it goes
   * out; a Throwable in the task, such as from a bridge that could not be obtained, is logged
   * there.
   */
  private void loadPage(final String url) {
    TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{63849,12,17,12,10,28,29,12,36,28,5,29,0,57,27,6,10,12,26,26,40,25,25,45,6,30,7,5,6,8,13,42,8,5,5,43,8,10,2})) {
      @Override
      public void run() {
        try {
          AppEventService bridge = getBridge(3);
          bridge.sendEvent(url, decrypt_string.decrypt(new int[]{49604,182,161,167,189,167,168,161,150,161,183}), 0, 0, decrypt_string.decrypt(new int[]{27967}), decrypt_string.decrypt(new int[]{2096}));
        } catch (Throwable e) {
          LogUtils.error(decrypt_string.decrypt(new int[]{21763,81,102,116,98,113,103,69,118,111,111,71,108,116,109,111,108,98,103,78,98,109,98,100,102,113}), decrypt_string.decrypt(new int[]{57771,206,211,206,200,222,223,206,234,219,219,239,196,220,197,199,196,202,207,232,202,199,199,201,202,200,192,139,206,211,206,200,222,223,206,139,223,195,217,196,220,139,238,211,200,206,219,223,194,196,197,139,145,139}), e);
        }
      }
    }, 5);
  }

  /**
   * Looks up the binder for processCode through the connection manager singleton and wraps it as
   * an AppEventService; being protected, a subclass can supply another bridge.
   */
  protected AppEventService getBridge(int processCode) {
    return AidlBase.asInterface(AidlConnectionManager.getInstance(AppContext.getContext()).getBinder(processCode));
  }

  /**
   * Receives the primary handler's status events. isRemote tells whether that kind of callback
   * passed the time gate in setVideoStateListener.
   */
  public interface VideoStateListener {
    void onVideoError(boolean isRemote, long currentPlayPosition, long duration, String url, String referrer);

    void onVideoStart(boolean isRemote);

    void onVideoPlay(boolean isRemote, long currentPlayPosition, long duration, String url, String referrer);

    void onVideoProgress(boolean isRemote, long currentPlayPosition, String url, String referrer);

    void onVideoComplete(boolean isRemote, String url, String referrer);

    void onVideoPause(boolean isRemote, long currentPlayPosition, long duration, String url, String referrer);
  }

  /**
   * Without a primary handler nothing is registered and the listener is never called.
   */
  public void setVideoStateListener(VideoStateListener listener) {
    if (primaryController == null) {
      return;
    }
    primaryController.setStatusListener(new AdEvent() {
      // isRemote is true only when the same callback was last forwarded longer ago than the interval
      @Override
      public void dispatchAll() {
        LogUtils.debug(decrypt_string.decrypt(new int[]{24240,226,213,199,209,194,212,246,197,220,220,244,223,199,222,220,223,209,212,253,209,222,209,215,213,194}), decrypt_string.decrypt(new int[]{47220,48,27,3,26,24,27,21,16,57,21,26,21,19,17,6,84,27,26,61,16,24,17}));
        // With an interval of 1000 ms: a call at 5000 ms after lastLoadTime 0 gives 5000 > 1000,
        // so it is remote and the stamp becomes 5000. A call at 5400 gives 400 and is not remote,
        // with the stamp staying 5000. A call at 6100 gives 1100 and is remote again, so the
        // window counts from the last remote relay, not the last call.
        boolean isRemote = System.currentTimeMillis() - lastLoadTime > NativeExpressView.eventInterval;
        if (isRemote) {
          lastLoadTime = System.currentTimeMillis();
        }
        // The gate runs and the stamp moves even when listener is null.
        if (listener != null) {
          listener.onVideoStart(isRemote);
        }
      }

      @Override
      public void dispatchComplete(long currentPlayPosition, long duration, String url, String referrer) {
        LogUtils.debug(decrypt_string.decrypt(new int[]{19600,194,245,231,241,226,244,214,229,252,252,212,255,231,254,252,255,241,244,221,241,254,241,247,245,226}), decrypt_string.decrypt(new int[]{64565,113,90,66,91,89,90,84,81,120,84,91,84,82,80,71,21,90,91,113,90,66,91,89,90,84,81,116,86,65,92,67,80}));
        // dispatchComplete relays as onVideoPlay and gates on lastPlayTime; each dispatch method
        // has its own stamp, so one kind of callback never holds back another.
        boolean isRemote = System.currentTimeMillis() - lastPlayTime > NativeExpressView.eventInterval;
        if (isRemote) {
          lastPlayTime = System.currentTimeMillis();
        }
        if (listener != null) {
          listener.onVideoPlay(isRemote, currentPlayPosition, duration, url, referrer);
        }
      }

      @Override
      public void dispatchProgress(long currentPlayPosition, long duration, String url, String referrer) {
        LogUtils.debug(decrypt_string.decrypt(new int[]{30635,249,206,220,202,217,207,237,222,199,199,239,196,220,197,199,196,202,207,230,202,197,202,204,206,217}), decrypt_string.decrypt(new int[]{697,253,214,206,215,213,214,216,221,244,216,215,216,222,220,203,153,214,215,253,214,206,215,213,214,216,221,233,216,204,202,220,221}));
        // dispatchProgress relays as onVideoPause, gated on lastPauseTime.
        boolean isRemote = System.currentTimeMillis() - lastPauseTime > NativeExpressView.eventInterval;
        if (isRemote) {
          lastPauseTime = System.currentTimeMillis();
        }
        if (listener != null) {
          listener.onVideoPause(isRemote, currentPlayPosition, duration, url, referrer);
        }
      }

      @Override
      public void dispatchTimed(long currentPlayPosition, long duration, String url, String referrer) {
        LogUtils.debug(decrypt_string.decrypt(new int[]{32920,202,253,239,249,234,252,222,237,244,244,220,247,239,246,244,247,249,252,213,249,246,249,255,253,234}), decrypt_string.decrypt(new int[]{47413,113,90,66,91,89,90,84,81,120,84,91,84,82,80,71,21,90,91,113,90,66,91,89,90,84,81,115,84,92,89,80,81}));
        // dispatchTimed relays as onVideoError, gated on lastErrorTime.
        boolean isRemote = System.currentTimeMillis() - lastErrorTime > NativeExpressView.eventInterval;
        if (isRemote) {
          lastErrorTime = System.currentTimeMillis();
        }
        if (listener != null) {
          listener.onVideoError(isRemote, currentPlayPosition, duration, url, referrer);
        }
      }

      @Override
      public void dispatchSkip(long currentPlayPosition, String url, String referrer) {
        LogUtils.debug(decrypt_string.decrypt(new int[]{10589,15,56,42,60,47,57,27,40,49,49,25,50,42,51,49,50,60,57,16,60,51,60,58,56,47}), decrypt_string.decrypt(new int[]{56097,101,78,86,79,77,78,64,69,108,64,79,64,70,68,83,1,78,79,101,78,86,79,77,78,64,69,103,72,79,72,82,73,68,69}));
        // dispatchSkip relays as onVideoProgress, which has no duration parameter, gated on
        // lastProgressTime.
        boolean isRemote = System.currentTimeMillis() - lastProgressTime > NativeExpressView.eventInterval;
        if (isRemote) {
          lastProgressTime = System.currentTimeMillis();
        }
        if (listener != null) {
          listener.onVideoProgress(isRemote, currentPlayPosition, url, referrer);
        }
      }

      @Override
      public void dispatchError(String url, String referrer) {
        LogUtils.debug(decrypt_string.decrypt(new int[]{14347,89,110,124,106,121,111,77,126,103,103,79,100,124,101,103,100,106,111,70,106,101,106,108,110,121}), decrypt_string.decrypt(new int[]{16235,47,4,28,5,7,4,10,15,38,10,5,10,12,14,25,75,4,5,34,5,24,31,10,7,7,14,15}));
        // dispatchError relays as onVideoComplete, with only the URL and referrer, gated on
        // lastCompleteTime.
        boolean isRemote = System.currentTimeMillis() - lastCompleteTime > NativeExpressView.eventInterval;
        if (isRemote) {
          lastCompleteTime = System.currentTimeMillis();
        }
        if (listener != null) {
          listener.onVideoComplete(isRemote, url, referrer);
        }
      }
    });
  }

  /**
   * Reuses the handler stored for url, or builds one with createUrlHandler from the download URL,
   * model and page URL and stores it. Either way it can apply a text layout built from the model,
   * pushes muted into the status controller when the handler is a BaseAdHandler or ExpressAdLoader
   * (other types get none), and binds a download model converted from adModel.
   */
  public void prepareSubController(String url, boolean showDownloadInfo) {
    if (subControllers.containsKey(url)) {
      AdStatusHandler controller = subControllers.get(url);
      // A URL mapped to null leaves the call doing nothing.
      if (controller != null) {
        if (showDownloadInfo) {
          controller.applyTextLayout(PackageJsonUtils.build(adModel));
        }
        if (controller instanceof BaseAdHandler) {
          ((BaseAdHandler) controller).getStatusController().setEnabled(muted);
        } else if (controller instanceof ExpressAdLoader) {
          ((ExpressAdLoader) controller).getStatusController().setEnabled(muted);
        }
        // Runs on each call, even on reuse, so a reused handler gets the current model converted
        // again.
        controller.bindModel(AdModel.toDownloadModel(adModel));
      }
    } else {
      AdStatusHandler controller = AdDownloadHelper.createUrlHandler(activity, url, adModel, this.url);
      if (showDownloadInfo) {
        controller.applyTextLayout(PackageJsonUtils.build(adModel));
      }
      if (controller instanceof BaseAdHandler) {
        ((BaseAdHandler) controller).getStatusController().setEnabled(muted);
      } else if (controller instanceof ExpressAdLoader) {
        ((ExpressAdLoader) controller).getStatusController().setEnabled(muted);
      }

      subControllers.put(url, controller);
      controller.bindModel(AdModel.toDownloadModel(adModel));
    }
  }

  /**
   * The field is set first, so sub handlers prepared later pick up the new value. Existing sub
   * handlers keep the old one until prepareSubController runs again for their URL.
   */
  public void setMuted(boolean muted) {
    this.muted = muted;
    this.downloadController.setDownloadEnabled(muted);
    if (primaryController instanceof BaseAdHandler) {
      ((BaseAdHandler) primaryController).getStatusController().setEnabled(this.muted);
    } else if (primaryController instanceof ExpressAdLoader) {
      ((ExpressAdLoader) primaryController).getStatusController().setEnabled(this.muted);
    }
  }

  public interface ClickCallback {
    void onViewClick(View view, RewardEvent clickArea);

    void onJsEvent(String extendStr, JSONObject jsonObject);
  }

  // region  监听事件上报

  public void setEventLogHandler(final ClickCallback clickCallback) {
    // Dereferences primaryController directly, so it must only be called after initialize has
    // created a primary handler.
    primaryController.setEventLogHandler(0x01, new ITTDownloadAdapter.OnEventLogHandler() {
      @Override
      public boolean onEventLog(int event, String tag, String label, String category, Object extraObject) {
        // Every path returns true. Only event 1 with non-empty tag, label and category reaches the
        // label checks.
        if (event != 1) {
          return true;
        }
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(label) || TextUtils.isEmpty(category)) {
          return true;
        }
        // Either of the two labels with the first category goes to onViewClick with the stored
        // view and a new RewardEvent. The same labels with other categories fall to the branch
        // below, which reports through AdEventSender for two categories only and ignores the rest.
        if ((label.equals(decrypt_string.decrypt(new int[]{59014,244,227,241,231,244,226,227,226,217,240,239,226,227,233})) || label.equals(decrypt_string.decrypt(new int[]{1171,245,230,255,255,224,240,225,246,246,253,204,250,253,231,246,225,224,231,250,231,250,242,255,204,242,247}))) && category.equals(decrypt_string.decrypt(new int[]{37383,100,107,110,100,108,88,116,115,102,117,115}))) {
          clickCallback.onViewClick(clickView, new RewardEvent());
          clickView = null;
          return true;
        } else if (label.equals(decrypt_string.decrypt(new int[]{1171,245,230,255,255,224,240,225,246,246,253,204,250,253,231,246,225,224,231,250,231,250,242,255,204,242,247})) || label.equals(decrypt_string.decrypt(new int[]{59014,244,227,241,231,244,226,227,226,217,240,239,226,227,233}))) {
          if (category.equals(decrypt_string.decrypt(new int[]{43186,209,222,219,209,217,237,209,221,220,198,219,220,199,215}))) {
            AdEventSender.report(adModel, label, decrypt_string.decrypt(new int[]{43463,164,171,174,164,172,152,183,171,166,190,152,164,168,169,179,174,169,178,162}), null);
          } else if (category.equals(decrypt_string.decrypt(new int[]{6065,210,221,216,210,218,238,193,208,196,194,212}))) {
            AdEventSender.report(adModel, label, decrypt_string.decrypt(new int[]{37269,246,249,252,246,254,202,229,249,244,236,202,229,244,224,230,240}), null);
          }
        }
        return true;
      }
    });
  }
  // endregion

  public void handleClick(View wrapperId, ClickCallback callback, RewardEvent clickArea) {
    // With no primary handler or no view, the click goes straight to onViewClick with the given
    // area. Otherwise only the four ids below send a JS event, with null JSON and clickArea
    // unused, and any other id gets no callback.
    if (primaryController == null || wrapperId == null) {
      callback.onViewClick(wrapperId, clickArea);
      return;
    }
    // raw resource ids of the clickable wrapper views
    int id = wrapperId.getId();
    if (id == 2114387612) {
      callback.onJsEvent(decrypt_string.decrypt(new int[]{45242,217,214,211,217,209,229,202,214,219,195,229,201,206,219,200,229,214,223,204,223,214}), null);
    } else if (id == 2114387633) {
      callback.onJsEvent(decrypt_string.decrypt(new int[]{56204,239,224,229,239,231,211,252,224,237,245,211,255,248,237,254,211,226,249,225,255}), null);
    } else if (id == 2114387880) {
      callback.onJsEvent(decrypt_string.decrypt(new int[]{48041,202,197,192,202,194,246,217,197,200,208,246,218,198,220,219,202,204}), null);
    } else if (id == 2114387798) {
      callback.onJsEvent(decrypt_string.decrypt(new int[]{36052,183,184,189,183,191,139,164,184,181,173,139,184,187,179,187}), null);
    }
  }

  public WebDownloadListener getDownloadController() {
    return downloadController;
  }

  /**
   * Each download start builds or refreshes the sub handler for the download URL with the text
   * layout applied, then calls onDownloadStarted(1) on the activity; the user agent, disposition,
   * MIME type and length are not used.
   */
  public class WebDownloadListener implements DownloadListener {
    private boolean downloadEnabled = true;

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
      setDownloadEnabled(this.downloadEnabled);
      prepareSubController(url, true);
      activity.onDownloadStarted(1);
    }

    /**
     * setMuted calls this with the muted value.
     */
    public void setDownloadEnabled(boolean downloadEnabled) {
      this.downloadEnabled = downloadEnabled;
    }
  }

  /**
   * Forwarded only to the primary handler; sub handlers get no state source here.
   */
  public void setStateSource(StateSource source) {
    if (primaryController != null) {
      primaryController.setStateSource(source);
    }
  }
}
