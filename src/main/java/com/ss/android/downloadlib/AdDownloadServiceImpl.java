/*
 * A singleton that starts ad downloads and opens market URIs, keeping per-id state in the
 * DownloadRegistry singleton. The public Dialog and boolean entry points hand their work to
 * ThreadUtils.runTask and return what the task yields, and each task calls a yp overload. For
 * downloads, yp either rebinds an id that is already registered or starts a new model through
 * AdDownloadManager. It then binds the event at once or only after the user confirms a dialog. For
 * URIs, the model, config and controller are first written to the registry, so the id-based rebind
 * methods can find them afterwards.
 */
package com.ss.android.downloadlib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.DefaultDownloadController;
import com.ss.android.download.api.download.DefaultDownloadEventConfig;
import com.ss.android.download.api.model.DialogModel;
import com.ss.android.download.api.utils.UriUtils;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.AdDownloadService;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.model.AdOpenResult;
import com.ss.android.downloadlib.addownload.model.DownloadRequest;
import com.ss.android.downloadlib.addownload.model.DownloadRegistry;
import com.ss.android.downloadlib.addownload.AdDownloadUtils;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.analytics.AdOpenResolver;
import com.ss.android.downloadlib.analytics.EventLogger;
import com.ss.android.downloadlib.analytics.PackageUtils;
import com.ss.android.downloadlib.landing.AdOpenHandler;
import com.ss.android.downloadlib.utils.ThreadUtils;
import com.ss.android.socialbase.downloader.settings.SettingsManager;
import com.ss.android.downloadlib.db.AdEventReporter;

import org.json.JSONObject;

/**
 * Implements AdDownloadService. Each action goes through the single AdDownloadManager created in
 * the constructor, or through lookups in the registry by download id.
 */
public class AdDownloadServiceImpl implements AdDownloadService {
    /**
     * The tag passed to EventLogger.log just before the confirmation dialog is shown.
     */
    private static String p_4 = "AdDownloadServiceImpl";
    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile AdDownloadServiceImpl instance;
    private AdDownloadManager adDownloadManager;

    /**
     * The context is read from DownloadGlobals once, when the first getInstance call builds the
     * singleton.
     */
    private AdDownloadServiceImpl() {
        this.adDownloadManager = AdDownloadManager.getInstance(DownloadGlobals.getContext());
    }

    /**
     * Double-checked locking: the outer check avoids taking the lock once the instance exists, and
     * the inner check stops two racing threads from each building one.
     */
    public static AdDownloadServiceImpl getInstance() {
        if (instance == null) {
            synchronized (AdDownloadServiceImpl.class) {
                if (instance == null) {
                    instance = new AdDownloadServiceImpl();
                }
            }
        }

        return instance;
    }

    /**
     * This form has no button listener and passes false for forceContinueDownload.
     */
    @Override
    public Dialog p(final Context context, final String downloadUrl, final boolean useForceDownload, final DownloadModel model, final DownloadEventConfig config, final DownloadController controller, final DownloadStatusChangeListener listener, final int scene) {
        return this.p(context, downloadUrl, useForceDownload, model, config, controller, listener, scene, false);
    }

    /**
     * Passes false for forceContinueDownload and keeps the button listener.
     */
    @Override
    public Dialog p(final Context context, final String downloadUrl, final boolean useForceDownload, final DownloadModel model, final DownloadEventConfig config, final DownloadController controller, final DownloadStatusChangeListener listener, final int scene, final IDownloadButtonClickListener buttonListener) {
        return this.p(context, downloadUrl, useForceDownload, model, config, controller, listener, scene, false, buttonListener);
    }

    /**
     * Adds forceContinueDownload and passes a null button listener.
     */
    public Dialog p(final Context context, final String downloadUrl, final boolean useForceDownload, final DownloadModel model, final DownloadEventConfig config, final DownloadController controller, final DownloadStatusChangeListener listener, final int scene, final boolean forceContinueDownload) {
        return this.p(context, downloadUrl, useForceDownload, model, config, controller, listener, scene, forceContinueDownload, null);
    }

    /**
     * The last overload: it wraps yp in a ThreadUtils.ValueTask and returns the Dialog the task
     * produces. The inner p() only gives run() a typed result.
     */
    public Dialog p(final Context context, final String downloadUrl, final boolean useForceDownload, final DownloadModel model, final DownloadEventConfig config, final DownloadController controller, final DownloadStatusChangeListener listener, final int scene, final boolean forceContinueDownload, final IDownloadButtonClickListener buttonListener) {
        return ThreadUtils.runTask(new ThreadUtils.ValueTask() {
            @Override
            public Object run() {
                return this.p();
            }

            public Dialog p() {
                return AdDownloadServiceImpl.this.yp(context, downloadUrl, useForceDownload, model, config, controller, listener, scene, forceContinueDownload, buttonListener);
            }
        });
    }

    /**
     * There are three outcomes. A registered id is rebound and null is returned. A new model with
     * a context and a non-empty URL is started, and then it is either bound at once (returning
     * null) or shown a confirmation dialog, which is returned. In every other case nothing happens
     * and null is returned.
     */
    public Dialog yp(Context context, String downloadUrl, boolean useForceDownload, DownloadModel model, DownloadEventConfig config, DownloadController controller, DownloadStatusChangeListener listener, int scene, boolean forceContinueDownload, IDownloadButtonClickListener buttonListener) {
        // A known id is not started again. forceContinueDownload chooses p, which tries the
        // caller's config and controller first, or yp, which uses the ones in the registry.
        if (this.p(model.getId())) {
            if (forceContinueDownload) {
                this.p(model.getId(), config, controller);
            } else {
                this.yp(model.getId());
            }

            return null;
        } else if (context != null && !TextUtils.isEmpty(model.getDownloadUrl())) {
            // performDownload runs before the dialog decision, so it happens on both the dialog
            // path and the no-dialog path, even if the user later declines.
            this.adDownloadManager.performDownload(context, scene, listener, model);
            // A null config or controller falls back to the library defaults built by the static
            // methods at the end of this class.
            DownloadEventConfig finalEventConfig = PackageUtils.firstNonNull(config, defaultEventConfig());
            DownloadController finalController = PackageUtils.firstNonNull(controller, yp());
            // Scene 1 is forced on the chosen config, replacing whatever scene the caller set.
            finalEventConfig.setDownloadScene(1);
            // optInt defaults to 0, so a missing key keeps the dialog. Only an explicit 1 in the
            // extra config, or a true useForceDownload, skips it.
            boolean skipDialog = DownloadGlobals.getExtraConfigJson().optInt(decrypt_string.decrypt(new int[]{49706, 78, 67, 89, 75, 72, 70, 79, 117, 70, 90, 117, 78, 67, 75, 70, 69, 77}), 0) == 1 | useForceDownload;
            // a compliance-enabled controller whose model passes the check also downloads without the dialog
            if (finalController.enableShowComplianceDialog() && com.ss.android.downloadlib.addownload.compliance.AdDownloadHandler.getInstance().isWebUrlAllowed(model)) {
                skipDialog = true;
            }

            // Skipping the dialog binds right away and passes the button listener through. The
            // dialog path binds only on a positive click, and it does not pass the listener.
            if (skipDialog) {
                this.adDownloadManager.bindDownloadEventWithButton(model.getDownloadUrl(), model.getId(), 2, finalEventConfig, finalController, buttonListener);
                return null;
            } else {
                // Records the model's download URL under this class's tag before building the
                // dialog.
                EventLogger.log(p_4, decrypt_string.decrypt(new int[]{9533, 73, 79, 68, 110, 73, 92, 79, 73, 121, 82, 74, 83, 81, 82, 92, 89, 29, 78, 85, 82, 74, 29, 89, 84, 92, 81, 82, 90, 29, 92, 77, 77, 115, 92, 80, 88, 7}) + model.getDownloadUrl(), null);
                // The title is the model name. A positive click binds the download with the same
                // config and controller and reports an event. A negative click and a cancel only
                // report events, so this path binds nothing unless the user confirms.
                Dialog downloadDialog = DownloadGlobals.getDownloadDepend().showDialog(new DialogModel.Builder(context).setTitle(model.getName()).setMessage(decrypt_string.decrypt(new int[]{50015, 113457, 84219, 84702, 101716, 85026, 108603, 105931, 112247, 104264, 80960})).setPositiveText(decrypt_string.decrypt(new int[]{41233, 121215, 76469})).setNegativeText(decrypt_string.decrypt(new int[]{63088, 107942, 105464})).setCallback(new DialogModel.DialogCallback() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog) {
                        AdDownloadServiceImpl.this.adDownloadManager.bindDownloadEvent(model.getDownloadUrl(), model.getId(), 2, finalEventConfig, finalController);
                        AdEventReporter.getInstance().sendModelEvent(decrypt_string.decrypt(new int[]{28426, 102, 107, 100, 110, 99, 100, 109, 85, 110, 101, 125, 100, 102, 101, 107, 110, 85, 110, 99, 107, 102, 101, 109, 85, 105, 101, 100, 108, 99, 120, 103}), model, finalEventConfig, finalController);
                        // Each button callback dismisses the dialog itself. onCancel reports its
                        // event without calling dismiss.
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog) {
                        AdEventReporter.getInstance().sendModelEvent(decrypt_string.decrypt(new int[]{51394, 174, 163, 172, 166, 171, 172, 165, 157, 166, 173, 181, 172, 174, 173, 163, 166, 157, 166, 171, 163, 174, 173, 165, 157, 161, 163, 172, 161, 167, 174}), model, finalEventConfig, finalController);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        AdEventReporter.getInstance().sendModelEvent(decrypt_string.decrypt(new int[]{56374, 90, 87, 88, 82, 95, 88, 81, 105, 82, 89, 65, 88, 90, 89, 87, 82, 105, 82, 95, 87, 90, 89, 81, 105, 85, 87, 88, 85, 83, 90}), model, finalEventConfig, finalController);
                    }
                }).setDialogType(0).build());
                // A separate event is reported right after showDialog returns, before the dialog
                // is handed back to the caller.
                AdEventReporter.getInstance().sendModelEvent(decrypt_string.decrypt(new int[]{35929, 53, 56, 55, 61, 48, 55, 62, 6, 61, 54, 46, 55, 53, 54, 56, 61, 6, 61, 48, 56, 53, 54, 62, 6, 42, 49, 54, 46}), model, finalEventConfig, finalController);
                return downloadDialog;
            }
        } else {
            return null;
        }
    }

    /**
     * Starts a download for a registered id. The model held in the ad info takes priority over a
     * plain registered model. When neither exists, it returns false and nothing is started.
     */
    @Override
    public boolean p(Context context, long downloadId, String downloadUrl, DownloadStatusChangeListener listener, int scene) {
        AdDownloadInfo adInfo = DownloadRegistry.getInstance().getAdInfo(downloadId);
        if (adInfo != null) {
            this.adDownloadManager.performDownload(context, scene, listener, adInfo.getDownloadModel());
            return true;
        } else {
            DownloadModel downloadModel = DownloadRegistry.getInstance().getDownloadModel(downloadId);
            if (downloadModel != null) {
                this.adDownloadManager.performDownload(context, scene, listener, downloadModel);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Forwards a new event type to the manager, keyed by the registered model's URL. Unlike the
     * other lookups here, ad info alone is not enough, so an id that has only ad info returns
     * false.
     */
    @Override
    public boolean p(long downloadId, int newEventType) {
        DownloadModel model = DownloadRegistry.getInstance().getDownloadModel(downloadId);
        if (model != null) {
            this.adDownloadManager.notifyAdEvent(model.getDownloadUrl(), newEventType);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The model comes from the registry first, then from the ad info. The caller's config and
     * controller are used only when both are non-null and neither is a Default* type; any other
     * case falls back to yp(id). For example, a custom config paired with a
     * DefaultDownloadController goes to yp(id). An id with no model does nothing.
     */
    public void p(long downloadId, DownloadEventConfig config, DownloadController controller) {
        DownloadModel model = DownloadRegistry.getInstance().getDownloadModel(downloadId);
        AdDownloadInfo adInfo = DownloadRegistry.getInstance().getAdInfo(downloadId);
        if (model == null && adInfo != null) {
            model = adInfo.getDownloadModel();
        }

        if (model != null) {
            if (config != null && controller != null && !(config instanceof DefaultDownloadEventConfig) && !(controller instanceof DefaultDownloadController)) {
                config.setDownloadScene(1);
                this.adDownloadManager.bindDownloadEvent(model.getDownloadUrl(), downloadId, 2, config, controller);
            } else {
                this.yp(downloadId);
            }
        }

    }

    /**
     * Rebinds an id using the data held in the registry. Default* instances stored there count as
     * missing, so the steps below can replace them.
     */
    public void yp(long downloadId) {
        DownloadModel model = DownloadRegistry.getInstance().getDownloadModel(downloadId);
        AdDownloadInfo adInfo = DownloadRegistry.getInstance().getAdInfo(downloadId);
        if (model == null && adInfo != null) {
            model = adInfo.getDownloadModel();
        }

        if (model != null) {
            DownloadEventConfig config = DownloadRegistry.getInstance().getEventConfig(downloadId);
            DownloadController controller = DownloadRegistry.getInstance().getController(downloadId);
            if (config instanceof DefaultDownloadEventConfig) {
                config = null;
            }

            if (controller instanceof DefaultDownloadController) {
                controller = null;
            }

            // Without ad info, the missing pieces fall back to the static defaults. With ad info,
            // the config is built from the ad's button tag, refer and V3 flag with click events
            // off, and the controller comes from the ad info.
            if (adInfo == null) {
                if (config == null) {
                    config = defaultEventConfig();
                }

                if (controller == null) {
                    controller = yp();
                }
            } else {
                if (config == null) {
                    config = (new AdDownloadEventConfig.Builder()).setClickButtonTag(adInfo.getClickButtonTag()).setRefer(adInfo.getRefer()).setIsEnableV3Event(adInfo.isEnableV3Event()).setIsEnableClickEvent(false).setClickStartLabel(decrypt_string.decrypt(new int[]{51894, 213, 218, 223, 213, 221, 233, 197, 194, 215, 196, 194, 233, 210, 211, 194, 215, 223, 218})).setClickPauseLabel(decrypt_string.decrypt(new int[]{64523, 104, 103, 98, 104, 96, 84, 123, 106, 126, 120, 110, 84, 111, 110, 127, 106, 98, 103})).setClickContinueLabel(decrypt_string.decrypt(new int[]{63246, 109, 98, 103, 109, 101, 81, 109, 97, 96, 122, 103, 96, 123, 107, 81, 106, 107, 122, 111, 103, 98})).setClickInstallLabel(decrypt_string.decrypt(new int[]{65305, 122, 117, 112, 122, 114, 70, 112, 119, 106, 109, 120, 117, 117, 70, 125, 124, 109, 120, 112, 117})).setStorageDenyLabel(decrypt_string.decrypt(new int[]{51758, 93, 90, 65, 92, 79, 73, 75, 113, 74, 75, 64, 87, 113, 74, 75, 90, 79, 71, 66})).build();
                }

                if (controller == null) {
                    controller = adInfo.getController();
                }
            }

            // Scene 1 is set just before binding, as on the other bind paths. Every bind call in
            // this class passes 2 as the third argument.
            config.setDownloadScene(1);
            this.adDownloadManager.bindDownloadEvent(model.getDownloadUrl(), downloadId, 2, config, controller);
        }

    }

    /**
     * True if either a model or ad info is registered for the id. yp uses this test to choose
     * rebinding over starting a new download.
     */
    @Override
    public boolean p(long downloadId) {
        return DownloadRegistry.getInstance().getDownloadModel(downloadId) != null || DownloadRegistry.getInstance().getAdInfo(downloadId) != null;
    }

    /**
     * Passes a null button listener to the full overload.
     */
    @Override
    public boolean p(final Context context, final Uri uri, final DownloadModel model, final DownloadEventConfig config, final DownloadController controller) {
        return this.p(context, uri, model, config, controller, null);
    }

    /**
     * Runs the URI handling through ThreadUtils.runTask and unboxes the Boolean the task returns.
     */
    @Override
    public boolean p(final Context context, final Uri uri, final DownloadModel model, final DownloadEventConfig config, final DownloadController controller, final IDownloadButtonClickListener listener) {
        return ThreadUtils.<Boolean>runTask(new ThreadUtils.ValueTask() {
            @Override
            public Object run() {
                return this.p();
            }

            public Boolean p() {
                return AdDownloadServiceImpl.this.yp(context, uri, model, config, controller, listener);
            }
        }).booleanValue();
    }

    /**
     * Tries to open the URI through the market for the model. It returns false for a disallowed
     * scheme, when the extra config mode is 1, or when the open fails with type 6. It returns true
     * when the open succeeds (type 5), when AdOpenHandler handles it, or for any other result
     * type.
     */
    private boolean yp(Context context, Uri uri, DownloadModel model, DownloadEventConfig eventConfig, DownloadController controller, IDownloadButtonClickListener buttonClickListener) {
        if (!UriUtils.isAllowedScheme(uri)) {
            return false;
        } else {
            // optInt with no default gives 0 for a missing key, so only an explicit 1 turns this
            // path off.
            int downloadMode = DownloadGlobals.getExtraConfigJson().optInt(decrypt_string.decrypt(new int[]{17810, 246, 251, 225, 243, 240, 254, 247, 205, 255, 243, 224, 249, 247, 230}));
            if (downloadMode == 1) {
                return false;
            } else {
                // A null context falls back to the global one from DownloadGlobals.
                if (context == null) {
                    context = DownloadGlobals.getContext();
                }

                // When this value is non-empty and the model is an AdDownloadModel, it becomes the
                // model's package name. It is also passed to tryOpenMarket.
                String appScheme = UriUtils.getUriParam(uri);
                // With no model there is nothing to register or report. The market open is tried
                // directly, and only type 5 counts as success.
                if (model == null) {
                    AdOpenResult result = AdOpenResolver.tryOpenMarket(context, appScheme);
                    return result.getType() == 5;
                } else {
                    if (!TextUtils.isEmpty(appScheme) && model instanceof AdDownloadModel) {
                        ((AdDownloadModel) model).setPackageName(appScheme);
                    }

                    // Choosing the controller: a caller's controller is kept but switched to mode
                    // 2. An AdDownloadModel with an empty URL takes the URI as its URL and gets a
                    // mode-2 default. Any other model gets p(true) or yp() depending on the URL
                    // prefix checked here.
                    if (controller != null) {
                        controller.setDownloadMode(2);
                    } else if (model instanceof AdDownloadModel && TextUtils.isEmpty(model.getDownloadUrl())) {
                        ((AdDownloadModel) model).setDownloadUrl(uri.toString());
                        controller = p(true);
                    } else {
                        controller = model.getDownloadUrl().startsWith(decrypt_string.decrypt(new int[]{28637, 176, 188, 175, 182, 184, 169})) ? p(true) : yp();
                    }

                    // The request is stored in the registry before any open is attempted, so later
                    // calls by this id, such as p(long) and yp(long), find the model, config and
                    // controller.
                    DownloadRequest request = new DownloadRequest(model.getId(), model, PackageUtils.firstNonNull(eventConfig, defaultEventConfig()), controller);
                    DownloadRegistry.getInstance().putDownloadModel(request.model);
                    DownloadRegistry.getInstance().putEventConfig(request.id, request.eventConfig);
                    DownloadRegistry.getInstance().putController(request.id, request.controller);
                    // When the model's package check passes and the setting read here equals 1,
                    // AdOpenHandler gets the first chance. The market flow continues only if it
                    // reports that it did not handle the request.
                    if (PackageUtils.isModelPackageMatched(model) && SettingsManager.getDefaultInstance().getInt(decrypt_string.decrypt(new int[]{19568, 17, 0, 0, 47, 28, 25, 30, 27, 47, 31, 0, 4})) == 1) {
                        boolean handled = AdOpenHandler.handleAdClick(request);
                        if (handled) {
                            return true;
                        }
                    }

                    // The extras hold the URI and handle type 1 and are reused for the later
                    // events. The failure event therefore carries these keys as well as the error
                    // code.
                    JSONObject extras = new JSONObject();
                    String target = uri.toString();
                    PackageUtils.putJsonSafely(extras, decrypt_string.decrypt(new int[]{17421, 96, 108, 127, 102, 104, 121, 82, 120, 127, 97}), target);
                    Integer handleType = 1;
                    PackageUtils.putJsonSafely(extras, decrypt_string.decrypt(new int[]{47896, 124, 119, 111, 118, 116, 119, 121, 124, 71, 107, 123, 125, 118, 125}), handleType);
                    AdEventReporter.getInstance().sendBasicJsonEvent(decrypt_string.decrypt(new int[]{21390, 227, 239, 252, 229, 235, 250, 209, 237, 226, 231, 237, 229, 209, 225, 254, 235, 224}), extras, request);
                    AdOpenResult result = AdOpenResolver.tryOpenMarket(context, request, appScheme);
                    // target is reassigned from the URI to the result label joined with a fixed
                    // suffix. It is only used on the success path.
                    target = PackageUtils.joinStrings(new String[]{result.getLabel(), decrypt_string.decrypt(new int[]{5363, 156, 131, 150, 157, 172, 158, 146, 129, 152, 150, 135})});
                    // Type 5 means the app was opened, and the target goes to AdOpenHandler. Type
                    // 6 means the open failed: the error code is reported, and if the model has a
                    // click listener, its compliance failure handler is called.
                    if (result.getType() == 5) {
                        AdOpenHandler.openAdTarget(target, extras, request, true);
                        return true;
                    } else if (result.getType() == 6) {
                        Integer failReason = result.getErrorCode();
                        PackageUtils.putJsonSafely(extras, decrypt_string.decrypt(new int[]{35476, 241, 230, 230, 251, 230, 203, 247, 251, 240, 241}), failReason);
                        AdEventReporter.getInstance().sendBasicJsonEvent(decrypt_string.decrypt(new int[]{39933, 144, 156, 143, 150, 152, 137, 162, 146, 141, 152, 147, 162, 155, 156, 148, 145, 152, 153}), extras, request);
                        if (AdDownloadUtils.hasClickListener(model, buttonClickListener)) {
                            buttonClickListener.handleMarketFailedComplianceDialog();
                        }

                        return false;
                    } else {
                        return true;
                    }
                }
            }
        }
    }

    /**
     * The default controller, with download mode 0.
     */
    public static DownloadController yp() {
        return p(false);
    }

    /**
     * Builds a new controller on each call with link mode 0, the back dialog on, and multiple
     * downloads and the new web view off. The flag picks download mode 2 instead of 0.
     */
    public static DownloadController p(boolean ensureInternalMode) {
        AdDownloadController.Builder builder = (new AdDownloadController.Builder()).setLinkMode(0).setIsEnableBackDialog(true).setIsEnableMultipleDownload(false).setShouldUseNewWebView(false);
        if (ensureInternalMode) {
            builder.setDownloadMode(2);
        } else {
            builder.setDownloadMode(0);
        }

        return builder.build();
    }

    /**
     * Builds a new default config on each call, used as the fallback for the download, rebind and
     * URI paths. It uses one tag for both button and item and fixed labels, with scene 1, ordinary
     * click events off, the no-charge click event on and V3 events off.
     */
    public static DownloadEventConfig defaultEventConfig() {
        AdDownloadEventConfig.Builder builder = new AdDownloadEventConfig.Builder();
        String uniqueTag = decrypt_string.decrypt(new int[]{44807, 107, 102, 105, 99, 110, 105, 96, 88, 111, 50, 88, 99, 104, 112, 105, 107, 104, 102, 99, 88, 102, 99, 88, 101, 114, 115, 115, 104, 105});
        return builder.setClickButtonTag(uniqueTag).setClickItemTag(uniqueTag).setClickStartLabel(decrypt_string.decrypt(new int[]{6307, 192, 207, 202, 192, 200, 252, 208, 215, 194, 209, 215, 252, 199, 198, 215, 194, 202, 207})).setClickPauseLabel(decrypt_string.decrypt(new int[]{45209, 250, 245, 240, 250, 242, 198, 233, 248, 236, 234, 252, 198, 253, 252, 237, 248, 240, 245})).setClickContinueLabel(decrypt_string.decrypt(new int[]{23270, 133, 138, 143, 133, 141, 185, 133, 137, 136, 146, 143, 136, 147, 131, 185, 130, 131, 146, 135, 143, 138})).setClickInstallLabel(decrypt_string.decrypt(new int[]{59932, 127, 112, 117, 127, 119, 67, 117, 114, 111, 104, 125, 112, 112, 67, 120, 121, 104, 125, 117, 112})).setClickOpenLabel(decrypt_string.decrypt(new int[]{20132, 199, 200, 205, 199, 207, 251, 203, 212, 193, 202, 251, 192, 193, 208, 197, 205, 200})).setStorageDenyLabel(decrypt_string.decrypt(new int[]{47950, 61, 58, 33, 60, 47, 41, 43, 17, 42, 43, 32, 55, 17, 42, 43, 58, 47, 39, 34})).setDownloadScene(1).setIsEnableClickEvent(false).setIsEnableNoChargeClickEvent(true).setIsEnableV3Event(false).build();
    }
}
