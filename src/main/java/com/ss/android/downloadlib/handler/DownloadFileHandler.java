/*
 * Post-download step that hands a finished file to the host's DownloadRunner and then rewrites the
 * download's metadata to describe the file it produced. needHandle gates it with a per-download
 * setting checked against the current MIME type. handle builds a sibling output path and gives it
 * to the runner together with the ad record's extra data. It then sets a fixed MIME type and the
 * new file name, and clears the MD5.
 */
package com.ss.android.downloadlib.handler;

import com.common.decrypt_string;
import com.ss.android.download.api.config.DownloadRunner;
import com.ss.android.download.api.utils.JsonUtils;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.model.DownloadRegistry;
import com.ss.android.downloadlib.analytics.PackageUtils;
import com.ss.android.socialbase.downloader.depend.DownloadCompleteHandler;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import org.json.JSONObject;

import java.io.File;

public class DownloadFileHandler implements DownloadCompleteHandler {

    @Override
    public void handle(DownloadInfo downloadInfo) throws BaseException {
        DownloadRunner runner = DownloadGlobals.getDownloadRunner();

        // Without a registered runner the download is left untouched, including its MIME type and
        // name.
        if (downloadInfo == null || runner == null) {
            return;
        }

        String packageName = downloadInfo.getPackageName();
        String targetFilePath = downloadInfo.getTargetFilePath();
        JSONObject defaultObject = null;
        File targetFile = buildFile(packageName, targetFilePath);

        AdDownloadInfo adDownloadInfo = DownloadRegistry.getInstance().findAdInfo(downloadInfo);
        if (adDownloadInfo != null) {
            // defaultObject stays null when the download has no ad record, and the runner receives
            // null.
            defaultObject = PackageUtils.cloneJson(adDownloadInfo.getExtra());
        }

        runner.run(packageName, targetFilePath, targetFile, defaultObject);

        // Metadata is rewritten only after run returns, so an exception from the runner leaves the
        // download's MIME type, name and MD5 as they were.
        downloadInfo.setMimeType(decrypt_string.decrypt(new int[]{48586, 171, 186, 186, 166, 163, 169, 171, 190, 163, 165, 164, 229, 188, 164, 174, 228, 171, 164, 174, 184, 165, 163, 174, 228, 186, 171, 169, 161, 171, 173, 175, 231, 171, 184, 169, 162, 163, 188, 175}));
        downloadInfo.setName(targetFile.getName());
        // The recorded name now points at the produced file, so the previous hash is cleared
        // rather than kept for a different file.
        downloadInfo.setMd5(null);
    }

    @Override
    public boolean needHandle(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            return JsonUtils.isEnabledFor(SettingsManager.forDownloadId(downloadInfo.getId()),
                    downloadInfo.getMimeType());
        }
        return false;
    }

    private File buildFile(String packageName, String targetFilePath) {
        File file = new File(targetFilePath);
        String fileName = file.getName();

        // Example: /sdcard/Download/game.apk gives game plus the decoded suffix in
        // /sdcard/Download. A name with no dot, or one starting with a dot (index 0), uses
        // packageName instead.
        int index = fileName.lastIndexOf('.');
        String name = index > 0 ? fileName.substring(0, index) : packageName;

        String newName = name + decrypt_string.decrypt(new int[]{57890, 12, 67, 82, 73});

        // When the path has no parent directory, getParent is null and the new file is just the
        // relative name.
        return new File(file.getParent(), newName);
    }
}
