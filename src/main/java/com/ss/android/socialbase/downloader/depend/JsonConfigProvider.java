package com.ss.android.socialbase.downloader.depend;

import org.json.JSONObject;

/** Gives the host's engine settings as JSON. */
public interface JsonConfigProvider {
    JSONObject getConfigJson();
}
