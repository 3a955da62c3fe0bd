/*
 * Maps three bridge actions onto the ad session's video controls. registerHandlers adds one
 * handler per action, each remembering its action name. handle compares that name with strings
 * from decrypt_string.decrypt to call play, pause or a seek. The seek branch works out a target
 * from the request value and the ad model's count value, forces it to 0 when
 * RewardPageConfig.isAutoPlay says so, and answers with the code and the target used. The play and
 * pause branches answer with an empty object.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.SyncTask;
import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.bridge.RequestContext;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.config.RewardPageConfig;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance exists per action name, and the action string fixed at registration picks the
 * branch in handle. The session is held weakly, so this bridge handler does not keep it alive.
 */
public class VideoControlHandler extends SyncTask<JSONObject, JSONObject> {
    private final WeakReference<AdSession> bkRef;
    private final String action;
    public static void registerHandlers(NetworkClient netClient,AdSession adSession) {
        // Each handler gets the same string it is registered under, so handle can tell which
        // action invoked it.
        final String firstAction = decrypt_string.decrypt(new int[]{56534, 191, 184, 162, 179, 164, 183, 181, 162, 191, 160, 179, 133, 162, 183, 164, 162});
        netClient.addHandler(firstAction, new VideoControlHandler(adSession, firstAction));
        final String secondAction = decrypt_string.decrypt(new int[]{34826, 99, 100, 126, 111, 120, 107, 105, 126, 99, 124, 111, 76, 99, 100, 99, 121, 98});
        netClient.addHandler(secondAction, new VideoControlHandler(adSession, secondAction));
        final String thirdAction = decrypt_string.decrypt(new int[]{11854, 39, 32, 58, 43, 60, 47, 45, 58, 39, 56, 43, 11, 32, 42});
        netClient.addHandler(thirdAction, new VideoControlHandler(adSession, thirdAction));
    }
    public VideoControlHandler(AdSession adSession, final String action){
        this.bkRef = new WeakReference<>(adSession);
        this.action = action;
    }
    @Override
    public JSONObject handle(JSONObject params, RequestContext requestContext) throws Exception {
        final String valueKey = decrypt_string.decrypt(new int[]{4204, 30, 9, 8, 25, 15, 9, 51, 8, 25, 30, 13, 24, 5, 3, 2});
        final JSONObject res = new JSONObject();
        final WeakReference<AdSession> controllerBk = bkRef;
        // A collected session gets an empty reply and no action is taken.
        if(controllerBk.get() == null) {
            return res;
        }
        final AdSession adSession = controllerBk.get();
        final AdModel adModel = adSession.getAdModel();
        // Stays -1 unless a seek actually runs, so the reply tells the caller whether seeking
        // happened.
        int code =-1;
        if (action.equals(decrypt_string.decrypt(new int[]{16722, 59, 60, 38, 55, 32, 51, 49, 38, 59, 36, 55, 1, 38, 51, 32, 38}))) {
            adSession.playVideo();
        } else if (action.equals(decrypt_string.decrypt(new int[]{61558, 31, 24, 2, 19, 4, 23, 21, 2, 31, 0, 19, 51, 24, 18}))) {
            adSession.pauseVideo();
        } else if (action.equals(decrypt_string.decrypt(new int[]{47595, 130, 133, 159, 142, 153, 138, 136, 159, 130, 157, 142, 173, 130, 133, 130, 152, 131}))) {
            final String flagKey = decrypt_string.decrypt(new int[]{5035, 205, 194, 197, 194, 216, 195});
            boolean flagSet;
            try {
                // The flag defaults to 1, so a request without it seeks. Any other value only
                // reports the computed target, with code -1.
                flagSet = params.optInt(flagKey, 1) == 1;
                int value = params.optInt(valueKey, -1);
                // Without an ad model the limit is 0, which caps any non-negative request at 0.
                int limit = adModel != null ? adModel.getCountValue() : 0;
                // Take the smaller of both when neither is negative, otherwise the non-negative one, else 0
                value = value >= 0 && limit >=0 ? Math.min(value, limit) : value >=0 ? value : limit >=0 ? limit : 0;
                // Example: a value of 30 with a limit of 15 gives 15, a value of -1 with a limit
                // of 15 gives 15, and both negative give 0. Auto-play then forces the target to 0
                // whatever was computed.
                value = RewardPageConfig.isAutoPlay(adModel) ? 0 : value;
                if (flagSet) {
                    adSession.seekVideo(value);
                    code = 0;
                }
                res.put(decrypt_string.decrypt(new int[]{65068, 79, 67, 72, 73}), code);
                res.put(valueKey, value);
            }catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return res;
    }
}
