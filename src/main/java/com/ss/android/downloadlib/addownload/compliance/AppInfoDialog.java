/*
 * Shows a dialog describing an app tied to a download id and lets the user continue the download,
 * open the detail or privacy screen, or give up. The constructor looks up an AppDetailInfo in
 * DownloadInfoRegistry. onCreate sets up the window, calls bindViews and reports a show event.
 * bindViews fills the views, starts an asynchronous icon load from BitmapCache and wires the click
 * handlers. Each user action reports an event through ComplianceEvents, keyed by the info's own
 * id, and every dismiss also finishes the host activity through AppInstallHelper.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.model.AppDetailInfo;
import com.ss.android.downloadlib.analytics.PackageUtils;
import com.ss.android.downloadlib.guide.install.ClipImageView;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.xiaomi.ad.mediation.mimonew.R;

public class AppInfoDialog extends Dialog {

    /**
     * Used to look up the info, the icon bitmap and the detail and privacy screens, while events
     * use adId instead.
     */
    private final long downloadId;
    private final AppDetailInfo downloadInfo;
    /**
     * Host activity: the click handlers hand it to AdDownloadHandler, and dismiss finishes it.
     */
    private Activity activity;

    private TextView nameView;
    private TextView versionView;
    private TextView developerView;
    private TextView detailView;
    private TextView privacyView;
    private TextView giveUpView;
    private ClipImageView iconView;
    private LinearLayout downloadLayout;

    /**
     * Copied from downloadInfo.downloadId in onCreate and used for every event and for
     * continueDownload, so it stays 0 if onCreate returns early.
     */
    private long adId;

    public AppInfoDialog(Activity activity, long downloadId) {
        super(activity);
        this.activity = activity;
        this.downloadId = downloadId;
        // May be null when the registry holds no entry for this id, so onCreate checks it before
        // any view is built.
        downloadInfo = DownloadInfoRegistry.getInstance().get(downloadId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no info there is nothing to show, so the dialog closes at once, which through the
        // dismiss override also finishes the activity.
        if (downloadInfo == null) {
            dismiss();
            return;
        }

        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ttdownloader_dialog_appinfo);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.ttdownloader_bg_transparent);
        }
        // A back press or an outside touch cancels the dialog, which fires the cancel listener
        // below and then dismisses it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        adId = downloadInfo.downloadId;
        bindViews();
        ComplianceEvents.reportEvent(decrypt_string.decrypt(new int[]{1432, 244, 232, 199, 249, 232, 232, 199, 252, 241, 249, 244, 247, 255, 199, 235, 240, 247, 239}), adId);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ComplianceEvents.reportWithRefer(decrypt_string.decrypt(new int[]{33442, 206, 210, 253, 195, 210, 210, 253, 198, 203, 195, 206, 205, 197, 253, 193, 195, 204, 193, 199, 206}), adId);
            }
        });
    }

    private void bindViews() {
        nameView = (TextView) findViewById(R.id.tv_app_name);
        versionView = (TextView) findViewById(R.id.tv_app_version);
        developerView = (TextView) findViewById(R.id.tv_app_developer);
        detailView = (TextView) findViewById(R.id.tv_app_detail);
        privacyView = (TextView) findViewById(R.id.tv_app_privacy);
        giveUpView = (TextView) findViewById(R.id.tv_give_up);
        iconView = (ClipImageView) findViewById(R.id.iv_app_icon);
        downloadLayout = (LinearLayout) findViewById(R.id.ll_download);

        nameView.setText(PackageUtils.joinStrings(new String[]{downloadInfo.appName, decrypt_string.decrypt(new int[]{32235, 198, 198})}));
        versionView.setText(decrypt_string.decrypt(new int[]{18853, 80877, 77449, 72274, 112319}) + PackageUtils.joinStrings(new String[]{downloadInfo.versionName, decrypt_string.decrypt(new int[]{32235, 198, 198})}));
        developerView.setText(decrypt_string.decrypt(new int[]{61820, 110204, 107181, 94585, 69222}) + PackageUtils.joinStrings(new String[]{downloadInfo.developerName, decrypt_string.decrypt(new int[]{16939, 72895, 79619, 69066, 74308, 76104, 70915, 72103, 71599, 68614})}));
        // The icon corner radius is 8dp converted to pixels for the current display density.
        iconView.setRoundRadius(PackageUtils.dp2px(DownloadGlobals.getContext(), 8.0F));
        iconView.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{1979, 152, 254, 249, 254, 249, 254, 249})));
        // The icon arrives later through a callback; a null bitmap leaves the background colour
        // showing and reports code 8.
        BitmapCache.getInstance().requestBitmap(downloadId, new BitmapCache.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    iconView.setImageBitmap(bitmap);
                } else {
                    ComplianceEvents.reportCode(8, adId);
                }
            }
        });
        detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is handed to AdDownloadHandler before the detail screen opens, and
                // the dialog itself stays open.
                AdDownloadHandler.getInstance().setActivity(activity);
                AppDetailInfoActivity.start(activity, downloadId);
                ComplianceEvents.reportWithRefer(decrypt_string.decrypt(new int[]{59527, 235, 247, 216, 230, 247, 247, 216, 227, 238, 230, 235, 232, 224, 216, 228, 235, 238, 228, 236, 216, 227, 226, 243, 230, 238, 235}), adId);
            }
        });
        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdDownloadHandler.getInstance().setActivity(activity);
                AppPrivacyPolicyActivity.start(activity, downloadId);
                ComplianceEvents.reportWithRefer(decrypt_string.decrypt(new int[]{51347, 255, 227, 204, 242, 227, 227, 204, 247, 250, 242, 255, 252, 244, 204, 240, 255, 250, 240, 248, 204, 227, 225, 250, 229, 242, 240, 234}), adId);
            }
        });
        // Giving up dismisses first, which finishes the activity, and the event still goes out
        // because adId is a plain field.
        giveUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ComplianceEvents.reportWithRefer(decrypt_string.decrypt(new int[]{41908, 216, 196, 235, 213, 196, 196, 235, 208, 221, 213, 216, 219, 211, 235, 215, 216, 221, 215, 223, 235, 211, 221, 194, 209, 193, 196}), adId);
            }
        });

        // The click is reported before the download continues, and then the dialog and the
        // activity close.
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComplianceEvents.reportWithRefer(decrypt_string.decrypt(new int[]{6971, 87, 75, 100, 90, 75, 75, 100, 95, 82, 90, 87, 84, 92, 100, 88, 87, 82, 88, 80, 100, 95, 84, 76, 85, 87, 84, 90, 95}), adId);
                AdDownloadHandler.getInstance().continueDownload(adId);
                dismiss();
            }
        });
    }

    /**
     * Every close, whether by cancel, giving up, downloading or missing info, ends the host
     * activity too.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        AppInstallHelper.finishActivity(activity);
    }

}
