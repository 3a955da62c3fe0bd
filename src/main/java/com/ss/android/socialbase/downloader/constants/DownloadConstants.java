package com.ss.android.socialbase.downloader.constants;

/** States that the engine reports to its status callbacks. */
public enum DownloadConstants {
    CONNECTED, DISCONNECTED, LOAD_STAGE_START, LOAD_STAGE_DONE
}
