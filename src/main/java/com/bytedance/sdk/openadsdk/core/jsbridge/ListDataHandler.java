/*
 * Answers a bridge request with a JSON payload built from one ad model and up to three item
 * objects supplied at registration. handle reads a requested count from the parameters and caps it
 * by both the item list size and 3. It wraps the ad model in a one-element array and the items in
 * a second array, each stored under the same list key inside its own object. Both objects go into
 * a model object, which is nested under one more key in the response.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import android.util.Log;

import com.bytedance.sdk.component.bridge.SyncTask;
import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.bridge.RequestContext;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.common.decrypt_string;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListDataHandler extends SyncTask<JSONObject, JSONObject> {
    private AdModel adInfo;
    private List<JSONObject> items;

    public static void register(NetworkClient netClient, AdModel model, List<JSONObject> items) {
        ListDataHandler dataHandler = new ListDataHandler(model, items);
        final String methodName = decrypt_string.decrypt(new int[]{35131, 92, 94, 79, 122, 95, 72, 127, 90, 79, 90});
        netClient.addHandler(methodName, dataHandler);
    }
    public ListDataHandler(AdModel adInfo, List<JSONObject> items) {
        this.adInfo = adInfo;
        this.items = items;
    }

    @Override
    public JSONObject handle(JSONObject params, RequestContext requestContext) throws Exception {
        final String tag = decrypt_string.decrypt(new int[]{14587, 146, 149, 143, 158, 137, 154, 152, 143});
        Log.d(tag, decrypt_string.decrypt(new int[]{2636, 43, 41, 56, 13, 40, 63, 8, 45, 56, 45, 118, 108}));
        final JSONObject model = new JSONObject();
        // The default of 3 is used when params is null or the key is missing. A negative count
        // also falls back to 3, while 0 gives an empty item list.
        int size = 3;
        if (params != null) {
            size = params.optInt(decrypt_string.decrypt(new int[]{65325, 76, 73, 94, 114, 67, 88, 64}), 3);
        }
        if (size < 0) {
            size = 3;
        }
        final JSONObject adl = new JSONObject();
        final JSONArray arr = new JSONArray().put(adInfo.toJsonObject());
        final String listKey = decrypt_string.decrypt(new int[]{1099, 40, 57, 46, 42, 63, 34, 61, 46, 56});
        adl.put(listKey, arr);
        model.put(decrypt_string.decrypt(new int[]{1489, 183, 184, 163, 162, 165, 131, 180, 162}), adl);
        final JSONArray itList = new JSONArray();
        if (this.items != null && this.items.size() > 0) {
            // Example: with 5 items and a requested size of 10, count is 5 and the loop copies 3;
            // with 2 items and a size of 3, it copies 2.
            final int count = size > this.items.size() ? this.items.size() : size;
            final int c = Math.min(count, 3);
            for (int i = 0; i < c; i++) {
                // Items are copied in order from the start of the list, so the first c entries are
                // the ones sent.
                itList.put(i, this.items.get(i));
            }
        }
        final JSONObject itemsDt = new JSONObject();
        // Reusing the ad array's list key gives both sections the same shape.
        itemsDt.put(listKey, itList);
        model.put(decrypt_string.decrypt(new int[]{28773, 22, 0, 6, 10, 11, 1, 55, 0, 22}), itemsDt);
        final JSONObject dataCall = new JSONObject();
        dataCall.put(decrypt_string.decrypt(new int[]{56610, 70, 67, 86, 67}), model);

        return dataCall;
    }
}
