package com.ss.android.downloadad.api;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;

import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;

/**
 * The ad SDK's entry to download from a web click or a store link (AdDownloadServiceImpl):
 * a "download?" dialog or a direct start, binding a listener to a known id, and opening a market URI.
 */
public interface AdDownloadService {
    Dialog p(Context context, String downloadUrl, boolean useForceDownload, DownloadModel model, DownloadEventConfig config, DownloadController controller, DownloadStatusChangeListener listener, int scene);

    Dialog p(Context context, String downloadUrl, boolean useForceDownload, DownloadModel model, DownloadEventConfig config, DownloadController controller, DownloadStatusChangeListener listener, int scene, IDownloadButtonClickListener buttonListener);

    boolean p(Context context, long downloadId, String downloadUrl, DownloadStatusChangeListener listener, int scene);

    boolean p(long downloadId, int newEventType);

    boolean p(long downloadId);

    boolean p(Context context, Uri uri, DownloadModel model, DownloadEventConfig config, DownloadController controller);

    boolean p(Context context, Uri uri, DownloadModel model, DownloadEventConfig config, DownloadController controller, IDownloadButtonClickListener listener);
}
