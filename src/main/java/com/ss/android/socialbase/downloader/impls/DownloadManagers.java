package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.DownloadApi;

/** Holds the two engines: the local one and the proxy of the independent download process. */
public final class DownloadManagers {
    private static volatile DownloadApi localApi;
    private static volatile DownloadApi remoteApi;

    private DownloadManagers() {
    }

    /** The engine of the independent process when remote is true, else the local one. */
    public static DownloadApi getDownloadApi(boolean remote) {
        if (remote) {
            if (remoteApi == null) {
                synchronized (DownloadManagers.class) {
                    if (remoteApi == null) {
                        remoteApi = new DownloadServiceProxy();
                    }
                }
            }
            return remoteApi;
        }
        if (localApi == null) {
            synchronized (DownloadManagers.class) {
                if (localApi == null) {
                    localApi = new DownloadManagerImpl();
                }
            }
        }
        return localApi;
    }

    public static DownloadApi getInstance(boolean remote) {
        return getDownloadApi(remote);
    }
}
