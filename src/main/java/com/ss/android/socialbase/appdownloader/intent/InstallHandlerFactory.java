/*
 * Maps a short type code to an IntentHandler subclass in two ways. tryInstall pairs each code with
 * a ROM check from RomUtils (isFlymeRom or isBaseDirRom), builds the handler against the default
 * save path, and reports whether its intent can be resolved. createHandler skips the ROM checks
 * and builds the handler from a DownloadInfo: its target path, its save file, a stored JSON field
 * or a file URI. Both return false or null for null or empty inputs and for codes they don't know.
 */
package com.ss.android.socialbase.appdownloader.intent;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.AppDownloadManager;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.ss.android.socialbase.appdownloader.install.RomUtils;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import java.io.File;

import org.json.JSONObject;

public class InstallHandlerFactory {
    /**
     * Codes are tested in a fixed order, each guarded by its ROM check. The first pair that holds
     * picks the handler. The json argument is only used by the JsonIntent branch.
     */
    public static boolean tryInstall(Context context, String type, JSONObject json, SettingsManager settingsManager) {
        IntentHandler intent;
        if (context == null || type == null) {
            return false;
        }
        String defaultSavePath = AppInstallHelper.getDefaultSavePath();
        // Without a default save path no handler is built, whatever the ROM.
        if (TextUtils.isEmpty(defaultSavePath) || TextUtils.isEmpty(type)) {
            return false;
        }
        if (RomUtils.isFlymeRom() && type.equals(decrypt_string.decrypt(new int[]{37149, 107, 44}))) {
            intent = new PackageSettingsIntent(context, settingsManager, defaultSavePath);
        } else {
            if (RomUtils.isFlymeRom() && type.equals(decrypt_string.decrypt(new int[]{11139, 245, 177}))) {
                intent = new PackageDetailIntent(context, settingsManager, defaultSavePath);
            } else {
                if (RomUtils.isFlymeRom() && type.equals(decrypt_string.decrypt(new int[]{6097, 167, 226}))) {
                    intent = new ConfigIntent(context, settingsManager, defaultSavePath);
                } else {
                    if (RomUtils.isBaseDirRom() && type.equals(decrypt_string.decrypt(new int[]{21661, 242, 172}))) {
                        intent = new DownloadSettingsIntent(context, settingsManager, defaultSavePath);
                    } else {
                        if (RomUtils.isBaseDirRom() && type.equals(decrypt_string.decrypt(new int[]{60229, 42, 119}))) {
                            intent = new ManageDownloadIntent(context, settingsManager, defaultSavePath);
                        } else {
                            if (RomUtils.isBaseDirRom() && type.equals(decrypt_string.decrypt(new int[]{28035, 236, 176}))) {
                                // All three string arguments get the same save path here, whereas
                                // createHandler passes a path, a stored JSON string and the file
                                // name.
                                intent = new RedirectIntent(context, settingsManager, defaultSavePath, defaultSavePath, defaultSavePath);
                            } else {
                                if (RomUtils.isFlymeRom() && type.equals(decrypt_string.decrypt(new int[]{28112, 179, 165, 163, 164, 191, 189}))) {
                                    intent = new JsonIntent(context, settingsManager, defaultSavePath, json);
                                } else {
                                    // When no code and ROM pair matches, intent stays null and the
                                    // method returns false without calling canResolve.
                                    intent = (RomUtils.isFlymeRom() && type.equals(decrypt_string.decrypt(new int[]{52746, 124, 104, 99}))) ? new QueryIntent(context, settingsManager, defaultSavePath) : null;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Success means only that IntentHandler.canResolve accepted the built intent. Nothing is
        // launched here.
        return intent != null && intent.canResolve();
    }

    public static IntentHandler createHandler(Context context, String type, JSONObject json, DownloadInfo downloadInfo) {
        Uri fileUri;
        // json must be non-null even for the codes whose handlers never use it.
        if (downloadInfo == null || context == null || json == null) {
            return null;
        }
        String savePath = downloadInfo.getSavePath();
        if (TextUtils.isEmpty(savePath) || TextUtils.isEmpty(type)) {
            return null;
        }
        // The File wraps the save path, and most handlers receive its absolute path. The first
        // code receives the target file path instead.
        File file = new File(savePath);
        SettingsManager settingsManagerForDownloadInfo = SettingsManager.forDownloadInfo(downloadInfo);
        if (type.equals(decrypt_string.decrypt(new int[]{52390, 208, 151}))) {
            return new PackageSettingsIntent(context, settingsManagerForDownloadInfo, downloadInfo.getTargetFilePath());
        }
        if (type.equals(decrypt_string.decrypt(new int[]{7322, 236, 168}))) {
            return new PackageDetailIntent(context, settingsManagerForDownloadInfo, file.getAbsolutePath());
        }
        if (type.equals(decrypt_string.decrypt(new int[]{51414, 160, 229}))) {
            return new ConfigIntent(context, settingsManagerForDownloadInfo, file.getAbsolutePath());
        }
        if (type.equals(decrypt_string.decrypt(new int[]{34496, 175, 241}))) {
            return new DownloadSettingsIntent(context, settingsManagerForDownloadInfo, file.getAbsolutePath());
        }
        if (type.equals(decrypt_string.decrypt(new int[]{35374, 65, 28}))) {
            return new ManageDownloadIntent(context, settingsManagerForDownloadInfo, file.getAbsolutePath());
        }
        if (type.equals(decrypt_string.decrypt(new int[]{18017, 14, 82}))) {
            // Reads a named string from the download's stored JSON. An empty value returns null,
            // so no redirect handler exists without it.
            String dbJsonString = downloadInfo.getDBJsonString(decrypt_string.decrypt(new int[]{11778, 100, 107, 110, 103, 93, 97, 109, 108, 118, 103, 108, 118, 93, 119, 112, 107}));
            if (!TextUtils.isEmpty(dbJsonString)) {
                return new RedirectIntent(context, settingsManagerForDownloadInfo, file.getAbsolutePath(), dbJsonString, downloadInfo.getName());
            }
            return null;
        }
        if (type.equals(decrypt_string.decrypt(new int[]{14062, 141, 155, 157, 154, 129, 131}))) {
            return new JsonIntent(context, settingsManagerForDownloadInfo, file.getAbsolutePath(), json);
        }
        if (type.equals(decrypt_string.decrypt(new int[]{39462, 80, 68, 79}))) {
            IDownloadFileUriProvider downloadFileUriProvider = Downloader.getInstance(context).getDownloadFileUriProvider(downloadInfo.getId());
            String savePathOverride = AppDownloadManager.getInstance().getSavePathOverride();
            // The URI points at the save directory joined with the download name, resolved through
            // the download's URI provider and the manager's save-path override. The handler
            // receives the URI's string form rather than a file path.
            fileUri = AppInstallHelper.getFileUri(downloadInfo.getId(), downloadFileUriProvider, context, savePathOverride, new File(downloadInfo.getSavePath() + File.separator + downloadInfo.getName()));
            return new QueryIntent(context, settingsManagerForDownloadInfo, fileUri.toString());
        }
        // Any other code yields null.
        return null;
    }
}
