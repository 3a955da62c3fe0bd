/*
 * Sends compliance-screen events through AdEventReporter, turning a model id into its
 * DownloadRequest via DownloadRegistry where needed. reportWithRefer stamps a refer on the
 * request's event config before sending one fixed event. The code variants wrap an int code in a
 * one-key JSON object.
 */
package com.ss.android.downloadlib.addownload.compliance;

import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.model.DownloadRegistry;
import com.ss.android.downloadlib.addownload.model.DownloadRequest;
import com.ss.android.downloadlib.db.AdEventReporter;

import org.json.JSONObject;

public class ComplianceEvents {

    /**
     * Does nothing for an invalid request. Otherwise setRefer changes the request's own event
     * config before the send, so the event carries this refer.
     */
    public static void reportWithRefer(String refer, long modelId) {
        DownloadRequest model = DownloadRegistry.getInstance().getDownloadBundle(modelId);
        if (!model.isInvalid()) {
            model.eventConfig.setRefer(refer);
            AdEventReporter.getInstance().sendBasicEvent(decrypt_string.decrypt(new int[]{38956, 64, 92, 115, 77, 92, 92, 115, 72, 69, 77, 64, 67, 75, 115, 79, 64, 69, 79, 71}), model);
        }
    }

    public static void reportEvent(String event, long modelId) {
        // Same as reportEventWithExtra with no extra JSON.
        reportEventWithExtra(event, null, modelId);
    }

    public static void reportEventWithExtra(String event, JSONObject extra, long modelId) {
        AdEventReporter.getInstance().sendBasicJsonEvent(event, extra, DownloadRegistry.getInstance().getDownloadBundle(modelId));
    }

    public static void reportEventForModel(String event, DownloadRequest model) {
        AdEventReporter.getInstance().sendBasicEvent(event, model);
    }

    /**
     * putOpt sits in a try because JSONObject methods declare JSONException. On failure the stack
     * trace is printed and the event is still sent, without the code.
     */
    public static void reportCodeForModel(int code, DownloadRequest model) {
        JSONObject object = new JSONObject();
        String key = decrypt_string.decrypt(new int[]{64415, 250, 237, 237, 240, 237, 192, 252, 240, 251, 250});
        try {
            object.putOpt(key, code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdEventReporter.getInstance().sendBasicJsonEvent(decrypt_string.decrypt(new int[]{52020, 88, 68, 107, 87, 91, 89, 68, 88, 93, 85, 90, 87, 81, 107, 81, 70, 70, 91, 70}), object, model);
    }

    /**
     * Same as reportCodeForModel, but looks the request up by model id first.
     */
    public static void reportCode(int code, long modelId) {
        JSONObject object = new JSONObject();
        String key = decrypt_string.decrypt(new int[]{39001, 60, 43, 43, 54, 43, 6, 58, 54, 61, 60});
        try {
            object.putOpt(key, code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdEventReporter.getInstance().sendBasicJsonEvent(decrypt_string.decrypt(new int[]{55579, 119, 107, 68, 120, 116, 118, 107, 119, 114, 122, 117, 120, 126, 68, 126, 105, 105, 116, 105}), object, DownloadRegistry.getInstance().getDownloadBundle(modelId));
    }

}
