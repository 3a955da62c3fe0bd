/*
 * Builds and posts the notification for one download as a custom RemoteViews panel whose title,
 * size text, description, progress bar, icon and action button follow the download's status, its
 * error and per-download settings. updateDownloadInfo refreshes cached fields from a DownloadInfo,
 * and updateNotification rebuilds the whole Notification through buildNotification on every call.
 * buildNotification maps the raw status to a coarse code, picks intents and icons, then fills
 * three strings (size text, description, button label) across branches and writes them into the
 * layout at the end. Each tap, delete and button press becomes a PendingIntent to
 * DownloadHandlerService carrying the download id and status code.
 */
package com.ss.android.socialbase.appdownloader.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.AppDownloadManager;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.ss.android.socialbase.appdownloader.DownloadHandlerService;
import com.ss.android.socialbase.appdownloader.ResourceIdGetters;
import com.ss.android.socialbase.appdownloader.ResourceIdUtils;
import com.ss.android.socialbase.downloader.downloader.DownloadDispatcher;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotification;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

/**
 * getId() supplies the id used both to look up per-download settings and as the PendingIntent
 * request code, so all notification state here is keyed by that one id.
 */
public class DownloadProgressNotification extends DownloadNotification {

    /**
     * The application context is kept rather than the caller's, so holding this object does not
     * keep an Activity alive; resources is resolved from it once.
     */
    private final Context appContext;
    private final Resources resources;
    /**
     * These three are refreshed by updateDownloadInfo; of them, buildNotification reads only
     * downloadExtra, to decide whether the action button is hidden.
     */
    private String savePath;
    private String fileName;
    private String downloadExtra;

    public DownloadProgressNotification(Context context, int notificationId, String channelId,
                                        String savePath, String fileName, String downloadExtra) {
        super(notificationId, channelId);
        this.savePath = savePath;
        this.fileName = fileName;
        this.downloadExtra = downloadExtra;
        this.appContext = context.getApplicationContext();
        this.resources = appContext.getResources();
    }

    @Override
    public void updateDownloadInfo(DownloadInfo downloadInfo) {
        // The base update runs first, then the three cached fields are copied from the same
        // DownloadInfo so the next build sees consistent values.
        super.updateDownloadInfo(downloadInfo);
        savePath = downloadInfo.getSavePath();
        fileName = downloadInfo.getName();
        downloadExtra = downloadInfo.getExtra();
    }

    @Override
    public void updateNotification(BaseException e, boolean indeterminate) {
        Context context = appContext;
        // Without an application context nothing is built or shown.
        if (context == null) {
            return;
        }
        // Any exception from building or posting is printed and swallowed rather than passed to
        // the caller.
        try {
            // The result is stored in the inherited notification field before posting; when
            // buildNotification returns null for an unmapped status, that null is stored and
            // passed on as well.
            notification = buildNotification(e, indeterminate);
            showNotification(notification);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private Notification buildNotification(BaseException e, boolean indeterminate) {
        int status = getStatus();
        // The branches below handle codes 1, 2, 3 and 4; a code of 0 means this status gets no
        // notification, so null is returned before any builder work.
        int targetStatus = AppInstallHelper.mapStatusToCode(status);
        if (targetStatus == 0) {
            return null;
        }
        NotificationCompat.Builder builder = createNotificationBuilder();
        builder.setWhen(getFirstShowTime());
        int id = getId();
        SettingsManager settingsManager = SettingsManager.forDownloadId(id);
        // Grouping applies only on API 24 and later and only when the per-download setting equals
        // 1; setGroupSummary(false) marks this notification as a group child, not the summary.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (settingsManager.getInt(decrypt_string.decrypt(new int[]{58099, 128, 150, 135, 172, 157, 156, 135, 154, 149, 154, 144, 146, 135, 154, 156, 157, 172, 148, 129, 156, 134, 131}), 0) == 1) {
                builder.setGroup(decrypt_string.decrypt(new int[]{4665, 90, 86, 84, 23, 74, 74, 23, 88, 87, 93, 75, 86, 80, 93, 23, 74, 86, 90, 80, 88, 85, 91, 88, 74, 92, 23, 120, 105, 105, 102, 125, 118, 110, 119, 117, 118, 120, 125, 124, 107}));
                builder.setGroupSummary(false);
            }
        }
        // The configured small icon wins; the status-based icon from getSmallIconRes goes to the
        // builder only when no configured icon exists (0), though it still feeds the layout's icon
        // view further down.
        boolean autoSmallIcon = false;
        int defaultSmallIcon = ResourceIdGetters.getNotificationSmallIcon();
        if (defaultSmallIcon != 0) {
            builder.setSmallIcon(defaultSmallIcon);
        } else {
            autoSmallIcon = true;
        }
        // DecoratedCustomViewStyle keeps the system header and actions around the custom
        // contentView assigned at the end.
        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        int smallIconRes = getSmallIconRes(targetStatus, id);
        if (autoSmallIcon && smallIconRes != 0) {
            builder.setSmallIcon(smallIconRes);
        }
        // Default content action; it stays for codes 1, 2 and 4, and for code 3 when the raw
        // status is -1 or -4.
        String intentAction = decrypt_string.decrypt(new int[]{10817, 32, 47, 37, 51, 46, 40, 37, 111, 50, 50, 111, 40, 47, 53, 36, 47, 53, 111, 32, 34, 53, 40, 46, 47, 111, 5, 14, 22, 15, 13, 14, 0, 5, 30, 2, 13, 8, 2, 10, 30, 2, 14, 15, 21, 4, 15, 21});
        // Codes 1, 2 and 4 get a sticky notification with only a content intent; code 3 is
        // dismissible and also gets a delete intent; any other non-zero code gets no intents at
        // all.
        if (!(targetStatus == 1 || targetStatus == 4 || targetStatus == 2)) {
            if (targetStatus == 3) {
                builder.setAutoCancel(true);
                // For code 3 with a raw status other than -1 or -4 the content action is swapped;
                // with status -3 a settings value of 0 turns auto-cancel back off, while the
                // default of 1 leaves it on.
                if (!(status == -1 || status == -4)) {
                    if (status == -3 && settingsManager.getInt(decrypt_string.decrypt(new int[]{51726, 96, 97, 122, 103, 104, 103, 109, 111, 122, 103, 97, 96, 81, 109, 98, 103, 109, 101, 81, 103, 96, 125, 122, 111, 98, 98, 81, 111, 123, 122, 97, 81, 109, 111, 96, 109, 107, 98}), 1) == 0) {
                        builder.setAutoCancel(false);
                    }
                    intentAction = decrypt_string.decrypt(new int[]{29705, 104, 103, 109, 123, 102, 96, 109, 39, 122, 122, 39, 96, 103, 125, 108, 103, 125, 39, 104, 106, 125, 96, 102, 103, 39, 77, 70, 94, 71, 69, 70, 72, 77, 86, 70, 89, 76, 71});
                }
                builder.setContentIntent(createPendingIntent(intentAction, targetStatus, id));
                builder.setDeleteIntent(createPendingIntent(decrypt_string.decrypt(new int[]{4955, 58, 53, 63, 41, 52, 50, 63, 117, 40, 40, 117, 50, 53, 47, 62, 53, 47, 117, 58, 56, 47, 50, 52, 53, 117, 31, 20, 12, 21, 23, 20, 26, 31, 4, 19, 18, 31, 30}), targetStatus, id));
            }
        } else {
            builder.setContentIntent(createPendingIntent(intentAction, targetStatus, id));
            builder.setAutoCancel(false);
        }
        long curBytes = getCurBytes();
        long totalBytes = getTotalBytes();
        // Percent for the progress bar, computed in long before narrowing: 30,000,000 of
        // 120,000,000 bytes gives 3,000,000,000 / 120,000,000 = 25. A zero or negative total
        // yields 0 instead of dividing by zero.
        int progress = totalBytes > 0 ? (int) ((curBytes * 100) / totalBytes) : 0;
        String title = getTitle();
        // An empty title falls back to a string resource looked up by name in the app.
        if (TextUtils.isEmpty(title)) {
            title = resources.getString(ResourceIdUtils.findIdentifierInApp(decrypt_string.decrypt(new int[]{8873, 221, 221, 246, 200, 217, 217, 205, 198, 222, 199, 197, 198, 200, 205, 204, 219, 246, 205, 198, 222, 199, 197, 198, 200, 205, 246, 220, 199, 194, 199, 198, 222, 199, 246, 221, 192, 221, 197, 204})));
        }
        RemoteViews createRemoteViews = createRemoteViews();
        // The button's label, visibility and click intent are adjusted per branch and settled once
        // more after the branches.
        int buttonId = ResourceIdGetters.getActionButtonId();
        // The button gets a click intent unless this click-binding setting equals 1; when it is 1,
        // code 2 uses a progress threshold and code 3 puts the action text on the button instead.
        if (SettingsManager.forDownloadId(id).getInt(decrypt_string.decrypt(new int[]{12127, 49, 48, 43, 54, 57, 54, 60, 62, 43, 54, 48, 49, 0, 48, 47, 43, 0, 109})) != 1) {
            createRemoteViews.setOnClickPendingIntent(buttonId, createPendingIntent(decrypt_string.decrypt(new int[]{15300, 165, 170, 160, 182, 171, 173, 160, 234, 183, 183, 234, 173, 170, 176, 161, 170, 176, 234, 165, 167, 176, 173, 171, 170, 234, 128, 139, 147, 138, 136, 139, 133, 128, 155, 135, 136, 141, 135, 143, 155, 134, 144, 138}), targetStatus, id));
        }
        // With the style-level setting at 1 or more, a named int setter on the button is called
        // with the shared view background resource and the button text colour is set; the same
        // setting gates many layout choices below.
        if (SettingsManager.forDownloadId(id).getInt(decrypt_string.decrypt(new int[]{7255, 50, 57, 54, 53, 59, 50, 8, 57, 56, 35, 62, 49, 62, 52, 54, 35, 62, 56, 57, 8, 34, 62})) >= 1) {
            createRemoteViews.setInt(buttonId, decrypt_string.decrypt(new int[]{13787, 168, 190, 175, 153, 186, 184, 176, 188, 169, 180, 174, 181, 191, 137, 190, 168, 180, 174, 169, 184, 190}), ResourceIdGetters.getViewBackgroundRes());
            createRemoteViews.setTextColor(buttonId, -1);
        }
        createRemoteViews.setTextViewText(ResourceIdGetters.getTitleViewId(), title);
        // getStatusColorRes returns a progress-bar view id (new or legacy, by a per-download
        // setting), not a colour; it is shown here with a maximum of 100, and later branches may
        // hide it again.
        int statusColorRes = getStatusColorRes(id);
        createRemoteViews.setViewVisibility(statusColorRes, 0);
        createRemoteViews.setProgressBar(statusColorRes, 100, progress, indeterminate);
        int iconViewId = ResourceIdGetters.getIconViewId();
        // A zero icon result leaves the layout's default image in place.
        if (smallIconRes != 0) {
            createRemoteViews.setImageViewResource(iconViewId, smallIconRes);
        }
        // Under the style-level setting, a cached bitmap for this id replaces the icon and its
        // named setter is given 0; without a cached bitmap the icon view gets the shared
        // background resource instead.
        if (SettingsManager.forDownloadId(id).getInt(decrypt_string.decrypt(new int[]{7255, 50, 57, 54, 53, 59, 50, 8, 57, 56, 35, 62, 49, 62, 52, 54, 35, 62, 56, 57, 8, 34, 62})) >= 1) {
            Bitmap icon = IconUrlCache.getInstance().getIcon(id);
            if (icon != null) {
                createRemoteViews.setInt(iconViewId, decrypt_string.decrypt(new int[]{32538, 105, 127, 110, 88, 123, 121, 113, 125, 104, 117, 111, 116, 126, 89, 117, 118, 117, 104}), 0);
                createRemoteViews.setImageViewBitmap(iconViewId, icon);
            } else {
                createRemoteViews.setInt(iconViewId, decrypt_string.decrypt(new int[]{13787, 168, 190, 175, 153, 186, 184, 176, 188, 169, 180, 174, 181, 191, 137, 190, 168, 180, 174, 169, 184, 190}), ResourceIdGetters.getViewBackgroundRes());
            }
        }
        // str becomes the size text, strReplaceStr the description and strToReplaceStr the button
        // label; every branch below assigns the last two before all three are written after the
        // branches.
        String str = decrypt_string.decrypt(new int[]{59054});
        String separator = decrypt_string.decrypt(new int[]{37379, 44});
        String strReplaceStr;
        String strToReplaceStr;
        // Codes 1 and 4 share the final else; code 2 and code 3 have their own branches; any other
        // code keeps the initial str for all three texts.
        if (targetStatus != 1 && targetStatus != 4) {
            if (targetStatus == 2) {
                // Paused: size text is current and total bytes joined by the separator, with
                // description and button label from resources.
                str = AppInstallHelper.formatBytes(curBytes) + separator + AppInstallHelper.formatBytes(totalBytes);
                strReplaceStr = appContext.getResources().getString(ResourceIdUtils.findIdentifierInApp(decrypt_string.decrypt(new int[]{8885, 193, 193, 234, 212, 197, 197, 209, 218, 194, 219, 217, 218, 212, 209, 208, 199, 234, 219, 218, 193, 220, 211, 220, 214, 212, 193, 220, 218, 219, 234, 197, 212, 192, 198, 220, 219, 210})));
                strToReplaceStr = appContext.getResources().getString(ResourceIdUtils.findIdentifierInApp(decrypt_string.decrypt(new int[]{63195, 175, 175, 132, 186, 171, 171, 191, 180, 172, 181, 183, 180, 186, 191, 190, 169, 132, 181, 180, 175, 178, 189, 178, 184, 186, 175, 178, 180, 181, 132, 191, 180, 172, 181, 183, 180, 186, 191, 132, 169, 190, 168, 174, 182, 190})));
                // With the click-binding setting at 1, progress is compared against a threshold
                // setting (default 70): at or above it the progress views show; below it the
                // description layout shows with an alternate description and the size view hidden,
                // so 65% with the default threshold hides the bar.
                if (settingsManager.getInt(decrypt_string.decrypt(new int[]{12127, 49, 48, 43, 54, 57, 54, 60, 62, 43, 54, 48, 49, 0, 48, 47, 43, 0, 109})) == 1) {
                    if (progress >= settingsManager.getInt(decrypt_string.decrypt(new int[]{14926, 32, 33, 58, 39, 17, 62, 60, 33, 41, 60, 43, 61, 61, 17, 61, 38, 33, 57, 17, 58, 38}), 70)) {
                        createRemoteViews.setViewVisibility(getStatusColorRes(id), 0);
                        createRemoteViews.setViewVisibility(ResourceIdGetters.getProgressLayoutId(), 0);
                        createRemoteViews.setViewVisibility(ResourceIdGetters.getDescLayoutId(), 8);
                    } else {
                        createRemoteViews.setViewVisibility(getStatusColorRes(id), 8);
                        createRemoteViews.setViewVisibility(ResourceIdGetters.getProgressLayoutId(), 8);
                        createRemoteViews.setViewVisibility(ResourceIdGetters.getDescLayoutId(), 0);
                        createRemoteViews.setViewVisibility(ResourceIdGetters.getSizeViewId(), 8);
                        strReplaceStr = resources.getString(ResourceIdUtils.findIdentifierInApp(decrypt_string.decrypt(new int[]{48274, 230, 230, 205, 243, 226, 226, 246, 253, 229, 252, 254, 253, 243, 246, 247, 224, 205, 252, 253, 230, 251, 244, 251, 241, 243, 230, 251, 253, 252, 205, 246, 253, 229, 252, 254, 253, 243, 246, 205, 241, 253, 252, 230, 251, 252, 231, 247})));
                    }
                } else {
                    // Otherwise the progress layout stays, and its bar is shown only when the
                    // style-level setting is 2 or more.
                    createRemoteViews.setViewVisibility(ResourceIdGetters.getProgressLayoutId(), 0);
                    int progressBarId = getStatusColorRes(id);
                    if (settingsManager.getInt(decrypt_string.decrypt(new int[]{7255, 50, 57, 54, 53, 59, 50, 8, 57, 56, 35, 62, 49, 62, 52, 54, 35, 62, 56, 57, 8, 34, 62})) >= 2) {
                        createRemoteViews.setViewVisibility(progressBarId, 0);
                    } else {
                        createRemoteViews.setViewVisibility(progressBarId, 8);
                    }
                    createRemoteViews.setViewVisibility(ResourceIdGetters.getDescLayoutId(), 8);
                }
                int pausedButtonId = ResourceIdGetters.getActionButtonId();
                // A set flag in downloadExtra hides the button; otherwise the button shows and a
                // style-level setting of 2 or more reformats the size text with
                // formatBytesWithFlag given false.
                if (AppInstallHelper.isJsonFlagSet(downloadExtra)) {
                    createRemoteViews.setViewVisibility(pausedButtonId, 8);
                } else {
                    createRemoteViews.setViewVisibility(pausedButtonId, 0);
                    if (settingsManager.getInt(decrypt_string.decrypt(new int[]{7255, 50, 57, 54, 53, 59, 50, 8, 57, 56, 35, 62, 49, 62, 52, 54, 35, 62, 56, 57, 8, 34, 62})) >= 2) {
                        str = AppInstallHelper.formatBytesWithFlag(curBytes, false) + separator + AppInstallHelper.formatBytesWithFlag(totalBytes, false);
                    }
                }
            } else if (targetStatus == 3) {
                // The code allows this DownloadInfo to be null, checking it before calling its
                // getters and passing it on as is to shouldShowProgress.
                DownloadInfo downloadInfo = Downloader.getInstance(DownloaderHub.getAppContext()).getDownloadInfo(id);
                // The raw status is re-read through getStatus; outcomes split into -3, any other
                // status besides -1 and -4, and the -1 or -4 case handled in the else.
                if (getStatus() != -1 && getStatus() != -4) {
                    if (getStatus() == -3) {
                        String totalSizeText = AppInstallHelper.formatBytes(totalBytes);
                        int descRes;
                        int actionRes;
                        // For -3, description and button text come from a pair chosen by MIME
                        // type: an exact match with the stored type checks isAppUpToDate to choose
                        // between two pairs; other types get a description that changes when the
                        // dispatcher still holds a task for this id, and no button text.
                        if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.getMimeType())
                                && downloadInfo.getMimeType().equals(decrypt_string.decrypt(new int[]{60099, 162, 179, 179, 175, 170, 160, 162, 183, 170, 172, 173, 236, 181, 173, 167, 237, 162, 173, 167, 177, 172, 170, 167, 237, 179, 162, 160, 168, 162, 164, 166, 238, 162, 177, 160, 171, 170, 181, 166}))) {
                            if (AppInstallHelper.isAppUpToDate(appContext, downloadInfo, false)) {
                                descRes = ResourceIdUtils.findIdentifierInApp(decrypt_string.decrypt(new int[]{54847, 75, 75, 96, 94, 79, 79, 91, 80, 72, 81, 83, 80, 94, 91, 90, 77, 96, 81, 80, 75, 86, 89, 86, 92, 94, 75, 86, 80, 81, 96, 86, 81, 76, 75, 94, 83, 83, 96, 89, 86, 81, 86, 76, 87, 90, 91, 96, 80, 79, 90, 81}));
                                actionRes = ResourceIdUtils.findIdentifierInApp(decrypt_string.decrypt(new int[]{28046, 250, 250, 209, 239, 254, 254, 234, 225, 249, 224, 226, 225, 239, 234, 235, 252, 209, 224, 225, 250, 231, 232, 231, 237, 239, 250, 231, 225, 224, 209, 234, 225, 249, 224, 226, 225, 239, 234, 209, 225, 254, 235, 224}));
                            } else {
                                descRes = ResourceIdUtils.findIdentifierInApp(decrypt_string.decrypt(new int[]{12089, 77, 77, 102, 88, 73, 73, 93, 86, 78, 87, 85, 86, 88, 93, 92, 75, 102, 87, 86, 77, 80, 95, 80, 90, 88, 77, 80, 86, 87, 102, 93, 86, 78, 87, 85, 86, 88, 93, 102, 90, 86, 84, 73, 85, 92, 77, 92, 102, 78, 80, 77, 81, 102, 80, 87, 74, 77, 88, 85, 85}));
                                actionRes = ResourceIdUtils.findIdentifierInApp(decrypt_string.decrypt(new int[]{42278, 82, 82, 121, 71, 86, 86, 66, 73, 81, 72, 74, 73, 71, 66, 67, 84, 121, 72, 73, 82, 79, 64, 79, 69, 71, 82, 79, 73, 72, 121, 66, 73, 81, 72, 74, 73, 71, 66, 121, 79, 72, 85, 82, 71, 74, 74}));
                            }
                        } else {
                            descRes = ResourceIdUtils.findIdentifierInApp(decrypt_string.decrypt(new int[]{31295, 75, 75, 96, 94, 79, 79, 91, 80, 72, 81, 83, 80, 94, 91, 90, 77, 96, 81, 80, 75, 86, 89, 86, 92, 94, 75, 86, 80, 81, 96, 91, 80, 72, 81, 83, 80, 94, 91, 96, 92, 80, 82, 79, 83, 90, 75, 90, 96, 72, 86, 75, 87, 80, 74, 75, 96, 86, 81, 76, 75, 94, 83, 83}));
                            if (DownloadDispatcher.getInstance().getDownloadTask(id) != null) {
                                descRes = ResourceIdUtils.findIdentifierInApp(decrypt_string.decrypt(new int[]{48291, 215, 215, 252, 194, 211, 211, 199, 204, 212, 205, 207, 204, 194, 199, 198, 209, 252, 205, 204, 215, 202, 197, 202, 192, 194, 215, 202, 204, 205, 252, 199, 204, 212, 205, 207, 204, 194, 199, 252, 192, 204, 206, 211, 207, 198, 215, 198, 252, 204, 211, 198, 205}));
                            }
                            actionRes = 0;
                        }
                        strReplaceStr = resources.getString(descRes);
                        // The description is also set as the builder's content text.
                        builder.setContentText(strReplaceStr);
                        // An actionRes of 0 leaves str at its initial value, and that value then
                        // becomes the button label.
                        if (actionRes != 0) {
                            str = resources.getString(actionRes);
                        }
                        // With the click-binding setting at 1 the label goes onto the button and
                        // the size view is hidden; otherwise the button is hidden.
                        if (settingsManager.getInt(decrypt_string.decrypt(new int[]{12127, 49, 48, 43, 54, 57, 54, 60, 62, 43, 54, 48, 49, 0, 48, 47, 43, 0, 109})) == 1) {
                            createRemoteViews.setTextViewText(ResourceIdGetters.getActionButtonId(), str);
                            createRemoteViews.setViewVisibility(ResourceIdGetters.getSizeViewId(), 8);
                        } else {
                            createRemoteViews.setViewVisibility(ResourceIdGetters.getActionButtonId(), 8);
                        }
                        // The action text moves to the button label and the size text becomes the
                        // total size alone, so a 120 MB file shows only its total rather than a
                        // current/total pair.
                        strToReplaceStr = str;
                        str = totalSizeText;
                    } else {
                        strReplaceStr = str;
                        strToReplaceStr = strReplaceStr;
                    }
                } else {
                    // Status -1 or -4: the size text becomes current/total only for -1 with a
                    // network or insufficient-space error and the style-level setting at 2 or
                    // more; otherwise it keeps its initial value.
                    if (settingsManager.getInt(decrypt_string.decrypt(new int[]{7255, 50, 57, 54, 53, 59, 50, 8, 57, 56, 35, 62, 49, 62, 52, 54, 35, 62, 56, 57, 8, 34, 62})) >= 2 && getStatus() == -1 && (DownloadUtils.isNetworkError(e) || DownloadUtils.isInsufficientSpaceError(e))) {
                        str = AppInstallHelper.formatBytes(curBytes) + separator + AppInstallHelper.formatBytes(totalBytes);
                    }
                    createRemoteViews.setViewVisibility(ResourceIdGetters.getSizeViewId(), 8);
                    // Description precedence: error code 1006 first, then the package-install
                    // error test (wording varies with the download's Wi-Fi-only flag), then a
                    // general message.
                    if (e != null && e.getErrorCode() == 1006) {
                        strReplaceStr = appContext.getResources().getString(ResourceIdUtils.findIdentifierInApp(decrypt_string.decrypt(new int[]{5320, 188, 188, 151, 169, 184, 184, 172, 167, 191, 166, 164, 167, 169, 172, 173, 186, 151, 166, 167, 188, 161, 174, 161, 171, 169, 188, 161, 167, 166, 151, 172, 167, 191, 166, 164, 167, 169, 172, 151, 187, 184, 169, 171, 173, 151, 174, 169, 161, 164, 173, 172})));
                    } else if (isApkInstallError(e, settingsManager, downloadInfo)) {
                        int errorRes = downloadInfo != null && downloadInfo.isOnlyWifi()
                                ? ResourceIdUtils.findIdentifierInApp(decrypt_string.decrypt(new int[]{45096, 92, 92, 119, 73, 88, 88, 76, 71, 95, 70, 68, 71, 73, 76, 77, 90, 119, 70, 71, 92, 65, 78, 65, 75, 73, 92, 65, 71, 70, 119, 76, 71, 95, 70, 68, 71, 73, 76, 119, 95, 73, 65, 92, 65, 70, 79, 119, 95, 65, 78, 65}))
                                : ResourceIdUtils.findIdentifierInApp(decrypt_string.decrypt(new int[]{16751, 27, 27, 48, 14, 31, 31, 11, 0, 24, 1, 3, 0, 14, 11, 10, 29, 48, 1, 0, 27, 6, 9, 6, 12, 14, 27, 6, 0, 1, 48, 11, 0, 24, 1, 3, 0, 14, 11, 48, 24, 14, 6, 27, 6, 1, 8, 48, 1, 10, 27}));
                        strReplaceStr = appContext.getResources().getString(errorRes);
                    } else {
                        strReplaceStr = appContext.getResources().getString(ResourceIdUtils.findIdentifierInApp(decrypt_string.decrypt(new int[]{6644, 128, 128, 171, 149, 132, 132, 144, 155, 131, 154, 152, 155, 149, 144, 145, 134, 171, 154, 155, 128, 157, 146, 157, 151, 149, 128, 157, 155, 154, 171, 144, 155, 131, 154, 152, 155, 149, 144, 171, 146, 149, 157, 152, 145, 144})));
                    }
                    // The button label always gets this resource here, but the button is hidden
                    // next; only the network or storage case below can show it again.
                    strToReplaceStr = appContext.getResources().getString(ResourceIdUtils.findIdentifierInApp(decrypt_string.decrypt(new int[]{1087, 75, 75, 96, 94, 79, 79, 91, 80, 72, 81, 83, 80, 94, 91, 90, 77, 96, 81, 80, 75, 86, 89, 86, 92, 94, 75, 86, 80, 81, 96, 91, 80, 72, 81, 83, 80, 94, 91, 96, 77, 90, 76, 75, 94, 77, 75})));
                    createRemoteViews.setViewVisibility(ResourceIdGetters.getActionButtonId(), 8);
                    // Under the same style-level and status -1 condition, a network error chooses
                    // messages by shouldShowProgress (with a new label when progress should show),
                    // and a storage error formats the remaining bytes into the description: 120 MB
                    // total with 30 MB done passes 90 MB to formatSize.
                    if (settingsManager.getInt(decrypt_string.decrypt(new int[]{7255, 50, 57, 54, 53, 59, 50, 8, 57, 56, 35, 62, 49, 62, 52, 54, 35, 62, 56, 57, 8, 34, 62})) >= 2 && getStatus() == -1) {
                        if (DownloadUtils.isNetworkError(e)) {
                            if (DownloadUtils.shouldShowProgress(e, downloadInfo)) {
                                strReplaceStr = appContext.getResources().getString(ResourceIdUtils.findIdentifierInApp(decrypt_string.decrypt(new int[]{15307, 191, 191, 148, 170, 187, 187, 175, 164, 188, 165, 167, 164, 170, 175, 174, 185, 148, 165, 164, 191, 162, 173, 162, 168, 170, 191, 162, 164, 165, 148, 165, 164, 148, 188, 162, 173, 162, 148, 170, 165, 175, 148, 162, 165, 148, 165, 174, 191})));
                                strToReplaceStr = appContext.getResources().getString(ResourceIdUtils.findIdentifierInApp(decrypt_string.decrypt(new int[]{63195, 175, 175, 132, 186, 171, 171, 191, 180, 172, 181, 183, 180, 186, 191, 190, 169, 132, 181, 180, 175, 178, 189, 178, 184, 186, 175, 178, 180, 181, 132, 191, 180, 172, 181, 183, 180, 186, 191, 132, 169, 190, 168, 174, 182, 190})));
                            } else {
                                strReplaceStr = appContext.getResources().getString(ResourceIdUtils.findIdentifierInApp(decrypt_string.decrypt(new int[]{21699, 183, 183, 156, 162, 179, 179, 167, 172, 180, 173, 175, 172, 162, 167, 166, 177, 156, 173, 172, 183, 170, 165, 170, 160, 162, 183, 170, 172, 173, 156, 173, 172, 156, 170, 173, 183, 166, 177, 173, 166, 183, 156, 166, 177, 177, 172, 177})));
                            }
                        } else if (DownloadUtils.isInsufficientSpaceError(e)) {
                            strReplaceStr = appContext.getResources().getString(ResourceIdUtils.findIdentifierInApp(decrypt_string.decrypt(new int[]{15343, 155, 155, 176, 142, 159, 159, 139, 128, 152, 129, 131, 128, 142, 139, 138, 157, 176, 129, 128, 155, 134, 137, 134, 140, 142, 155, 134, 128, 129, 176, 134, 129, 156, 154, 137, 137, 134, 140, 134, 138, 129, 155, 176, 156, 159, 142, 140, 138, 176, 138, 157, 157, 128, 157})), AppInstallHelper.formatSize(totalBytes - curBytes));
                        }
                    }
                }
                // Default failure layout is description visible and progress hidden; the network
                // or storage case with the style-level setting at 2 or more flips it back to the
                // progress layout and shows the button with the flagged size text only when
                // shouldShowProgress is true.
                createRemoteViews.setViewVisibility(getStatusColorRes(id), 8);
                createRemoteViews.setViewVisibility(ResourceIdGetters.getDescLayoutId(), 0);
                createRemoteViews.setViewVisibility(ResourceIdGetters.getProgressLayoutId(), 8);
                if (settingsManager.getInt(decrypt_string.decrypt(new int[]{7255, 50, 57, 54, 53, 59, 50, 8, 57, 56, 35, 62, 49, 62, 52, 54, 35, 62, 56, 57, 8, 34, 62})) >= 2 && getStatus() == -1 && (DownloadUtils.isNetworkError(e) || DownloadUtils.isInsufficientSpaceError(e))) {
                    createRemoteViews.setViewVisibility(getStatusColorRes(id), 0);
                    createRemoteViews.setViewVisibility(ResourceIdGetters.getDescLayoutId(), 8);
                    createRemoteViews.setViewVisibility(ResourceIdGetters.getProgressLayoutId(), 0);
                    int failedButtonId = ResourceIdGetters.getActionButtonId();
                    if (DownloadUtils.shouldShowProgress(e, downloadInfo)) {
                        createRemoteViews.setViewVisibility(failedButtonId, 0);
                        str = AppInstallHelper.formatBytesWithFlag(curBytes, false) + separator + AppInstallHelper.formatBytesWithFlag(totalBytes, false);
                    } else {
                        createRemoteViews.setViewVisibility(failedButtonId, 8);
                    }
                }
            } else {
                strReplaceStr = str;
                strToReplaceStr = strReplaceStr;
            }
        } else {
            // Codes 1 and 4: size text is current/total; the description is chosen by code, with
            // raw status 11 under code 1 getting its own wording and code 4 a third one.
            str = AppInstallHelper.formatBytes(curBytes) + separator + AppInstallHelper.formatBytes(totalBytes);
            int descRes = targetStatus == 1
                    ? getStatus() == 11
                    ? ResourceIdUtils.findIdentifierInApp(decrypt_string.decrypt(new int[]{2727, 211, 211, 248, 198, 215, 215, 195, 200, 208, 201, 203, 200, 198, 195, 194, 213, 248, 201, 200, 211, 206, 193, 206, 196, 198, 211, 206, 200, 201, 248, 208, 198, 206, 211, 206, 201, 192, 248, 195, 200, 208, 201, 203, 200, 198, 195, 248, 196, 200, 202, 215, 203, 194, 211, 194, 248, 207, 198, 201, 195, 203, 194, 213}))
                    : ResourceIdUtils.findIdentifierInApp(decrypt_string.decrypt(new int[]{7203, 87, 87, 124, 66, 83, 83, 71, 76, 84, 77, 79, 76, 66, 71, 70, 81, 124, 77, 76, 87, 74, 69, 74, 64, 66, 87, 74, 76, 77, 124, 71, 76, 84, 77, 79, 76, 66, 71, 74, 77, 68}))
                    : ResourceIdUtils.findIdentifierInApp(decrypt_string.decrypt(new int[]{54206, 202, 202, 225, 223, 206, 206, 218, 209, 201, 208, 210, 209, 223, 218, 219, 204, 225, 208, 209, 202, 215, 216, 215, 221, 223, 202, 215, 209, 208, 225, 206, 204, 219, 206, 223, 204, 219}));
            strReplaceStr = appContext.getResources().getString(descRes);
            strToReplaceStr = appContext.getResources().getString(ResourceIdUtils.findIdentifierInApp(decrypt_string.decrypt(new int[]{728, 172, 172, 135, 185, 168, 168, 188, 183, 175, 182, 180, 183, 185, 188, 189, 170, 135, 182, 183, 172, 177, 190, 177, 187, 185, 172, 177, 183, 182, 135, 188, 183, 175, 182, 180, 183, 185, 188, 135, 168, 185, 173, 171, 189})));
            // Progress layout shown and description layout hidden; the button is hidden when the
            // extra's flag is set or when the style-level setting is 2 or more.
            createRemoteViews.setViewVisibility(getStatusColorRes(id), 0);
            createRemoteViews.setViewVisibility(ResourceIdGetters.getDescLayoutId(), 8);
            createRemoteViews.setViewVisibility(ResourceIdGetters.getProgressLayoutId(), 0);
            int downloadingButtonId = ResourceIdGetters.getActionButtonId();
            if (AppInstallHelper.isJsonFlagSet(downloadExtra)) {
                createRemoteViews.setViewVisibility(downloadingButtonId, 8);
            } else {
                createRemoteViews.setViewVisibility(downloadingButtonId, 0);
            }
            if (settingsManager.getInt(decrypt_string.decrypt(new int[]{7255, 50, 57, 54, 53, 59, 50, 8, 57, 56, 35, 62, 49, 62, 52, 54, 35, 62, 56, 57, 8, 34, 62})) >= 2) {
                createRemoteViews.setViewVisibility(downloadingButtonId, 8);
            }
        }
        // The same strings go into both layouts' views, so the visibility toggles above decide
        // which copy is seen.
        createRemoteViews.setTextViewText(ResourceIdGetters.getProgressSizeViewId(), str);
        createRemoteViews.setTextViewText(ResourceIdGetters.getProgressDescViewId(), strReplaceStr);
        createRemoteViews.setTextViewText(ResourceIdGetters.getSizeViewId(), str);
        createRemoteViews.setTextViewText(ResourceIdGetters.getDescViewId(), strReplaceStr);
        int actionButtonId = ResourceIdGetters.getActionButtonId();
        // An empty label hides the button even if a branch made it visible.
        if (TextUtils.isEmpty(strToReplaceStr)) {
            createRemoteViews.setViewVisibility(actionButtonId, 8);
        } else {
            createRemoteViews.setTextViewText(actionButtonId, strToReplaceStr);
        }
        Notification build = builder.build();
        // contentView is assigned on the built Notification, so the custom layout replaces
        // whatever content view the builder produced.
        build.contentView = createRemoteViews;
        return build;
    }

    /**
     * Returns true only when the exception is non-null with code 1013 or 1049, downloadInfo is
     * non-null, the stored MIME constant contains the download's MIME type, and a per-download
     * setting equals 1 (default 0); any other combination returns false.
     */
    private boolean isApkInstallError(BaseException baseException, SettingsManager settingsManager, DownloadInfo downloadInfo) {
        int errorCode;
        if (baseException == null || !((errorCode = baseException.getErrorCode()) == 1013 || errorCode == 1049) || downloadInfo == null) {
            return false;
        }
        String mimeType = downloadInfo.getMimeType();
        if (!decrypt_string.decrypt(new int[]{64288, 65, 80, 80, 76, 73, 67, 65, 84, 73, 79, 78, 15, 86, 78, 68, 14, 65, 78, 68, 82, 79, 73, 68, 14, 80, 65, 67, 75, 65, 71, 69, 13, 65, 82, 67, 72, 73, 86, 69}).contains(mimeType) || settingsManager.getInt(decrypt_string.decrypt(new int[]{44360, 38, 39, 60, 33, 46, 33, 43, 41, 60, 33, 39, 38, 23, 60, 45, 48, 60, 23, 39, 56, 60}), 0) != 1) {
            return false;
        }
        return true;
    }

    /**
     * Creates the notification layout for this package; on API 21 and later, when
     * isAccentColorDefault is true, the root view's colour is applied through a named setter. Any
     * Throwable from resolving ids or applying the colour leaves the unstyled layout, so styling
     * never stops the build.
     */
    private RemoteViews createRemoteViews() {
        int layoutId = ResourceIdGetters.getNotificationLayout();
        RemoteViews remoteViews = new RemoteViews(appContext.getPackageName(), layoutId);
        if (Build.VERSION.SDK_INT > 20) {
            int rootViewId;
            int colorRes;
            try {
                if (!AppInstallHelper.isAccentColorDefault(appContext)) {
                    return remoteViews;
                }
                rootViewId = ResourceIdGetters.getRootViewId();
                colorRes = ResourceIdGetters.getBackgroundColor();
            } catch (Throwable ignored) {
                // styling is optional, keep the default layout
                return remoteViews;
            }
            String methodName = decrypt_string.decrypt(new int[]{16597, 166, 176, 161, 151, 180, 182, 190, 178, 167, 186, 160, 187, 177, 150, 186, 185, 186, 167});
            try {
                remoteViews.setInt(rootViewId, methodName, appContext.getResources().getColor(colorRes));
            } catch (Throwable ignored) {
                // styling is optional, keep the default layout
            }
        }
        return remoteViews;
    }

    /**
     * Maps the code to an icon: 1 or 4 downloading, 2 paused, 3 finished, any other 0; a
     * per-download setting equal to 1 overrides this and always returns the finished icon.
     */
    private int getSmallIconRes(int notificationType, int downloadId) {
        if (SettingsManager.forDownloadId(downloadId).getInt(decrypt_string.decrypt(new int[]{49813, 251, 250, 225, 252, 243, 252, 246, 244, 225, 252, 250, 251, 202, 250, 229, 225, 202, 167})) == 1) {
            return ResourceIdGetters.getFinishedIcon();
        }
        int iconRes = 0;
        if (notificationType == 1 || notificationType == 4) {
            iconRes = ResourceIdGetters.getDownloadingIcon();
        } else if (notificationType == 2) {
            iconRes = ResourceIdGetters.getPausedIcon();
        } else if (notificationType == 3) {
            iconRes = ResourceIdGetters.getFinishedIcon();
        }
        return iconRes;
    }

    /**
     * Builds an explicit intent to DownloadHandlerService with the action, download id, status
     * code and a true flag. The download id is the request code; because PendingIntent identity
     * includes the action, the content, delete and button intents for one download stay distinct,
     * while FLAG_UPDATE_CURRENT refreshes their extras on each rebuild. FLAG_IMMUTABLE also
     * satisfies the mutability flag required from API 31.
     */
    private PendingIntent createPendingIntent(String action, int downloadStatus, int downloadId) {
        Intent intent = new Intent(appContext, DownloadHandlerService.class);
        intent.setAction(action);
        intent.putExtra(decrypt_string.decrypt(new int[]{55769, 188, 161, 173, 171, 184, 134, 186, 181, 176, 186, 178, 134, 189, 182, 174, 183, 181, 182, 184, 189, 134, 176, 189, 170}), downloadId);
        intent.putExtra(decrypt_string.decrypt(new int[]{18410, 143, 146, 158, 152, 139, 181, 137, 134, 131, 137, 129, 181, 142, 133, 157, 132, 134, 133, 139, 142, 181, 158, 147, 154, 143}), downloadStatus);
        intent.putExtra(decrypt_string.decrypt(new int[]{4673, 36, 57, 53, 51, 32, 30, 39, 51, 46, 44, 30, 47, 46, 53, 40, 39, 40, 34, 32, 53, 40, 46, 47}), true);
        return PendingIntent.getService(appContext, downloadId, intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The value from AppDownloadManager's getSavePath is used as the channel id; before API 26 the
     * builder takes no channel. An empty value is replaced by the id returned from
     * createNotificationChannel, a task config builds the builder when present, and a
     * NoSuchMethodError from a builder method absent at runtime falls back to the channel-less
     * constructor.
     */
    private NotificationCompat.Builder createNotificationBuilder() {
        String downloadDestPath = AppDownloadManager.getInstance().getSavePath();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return new NotificationCompat.Builder(appContext);
        }
        if (TextUtils.isEmpty(downloadDestPath)) {
            downloadDestPath = AppInstallHelper.createNotificationChannel(appContext);
        }
        try {
            if (AppDownloadManager.getInstance().getTaskConfig() != null) {
                return AppDownloadManager.getInstance().getTaskConfig().createBuilder(appContext, downloadDestPath);
            }
            return new NotificationCompat.Builder(appContext, downloadDestPath);
        } catch (NoSuchMethodError e) {
            return new NotificationCompat.Builder(appContext);
        }
    }

    /**
     * Returns a view id, not a colour: the newer progress bar when a per-download setting is at
     * least 1, otherwise the legacy progress bar.
     */
    private int getStatusColorRes(int notificationId) {
        if (SettingsManager.forDownloadId(notificationId).getInt(decrypt_string.decrypt(new int[]{27058, 215, 220, 211, 208, 222, 215, 237, 220, 221, 198, 219, 212, 219, 209, 211, 198, 219, 221, 220, 237, 199, 219})) >= 1) {
            return ResourceIdGetters.getProgressBarId();
        }
        return ResourceIdGetters.getLegacyProgressBarId();
    }
}
