/*
 * Report for a url string and a timestamp fixed at construction. fillJson writes the url, then the
 * timestamp, then BaseReport's player fields.
 */
package com.bytedance.sdk.openadsdk.report;

import com.common.decrypt_string;

import org.json.JSONObject;

public class UrlReport extends BaseReport {

    private String url;
    private long timestamp;


    public UrlReport(String url, long timestamp) {
        this.url = url;
        this.timestamp = timestamp;
    }

    @Override
    public void fillJson(JSONObject object) {
        if (object == null) return;

        String urlKey = decrypt_string.decrypt(new int[]{23651, 19, 17, 6, 15, 12, 2, 7, 60, 22, 17, 15});
        try {
            object.put(urlKey, url);
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }
        String timestampKey = decrypt_string.decrypt(new int[]{54115, 19, 17, 6, 15, 12, 2, 7, 60, 16, 10, 25, 6});
        try {
            object.put(timestampKey, timestamp);

            // This call shares a try with the timestamp put and is skipped if that put throws;
            // with no player set, fillPlayerInfo returns without writing.
            fillPlayerInfo(object);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
