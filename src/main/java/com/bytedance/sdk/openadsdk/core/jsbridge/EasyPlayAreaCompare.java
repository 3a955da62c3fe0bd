/*
 * Serves two bridge actions about the easy-play interaction area, both backed by the session's
 * InteractionComponent. register adds one handler per action name, and handle branches on the name
 * the handler was built with. One action returns the component's estimated interaction area. The
 * other reads a rectangle from the call's parameters, stores it on the component and compares it
 * with the estimated rectangle. It then either applies a merged area and sends one event, or
 * clears the area and sends another. The component is fetched from the session on every call, so
 * it must be set there beforehand for either action to do anything.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.SyncTask;
import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.bridge.RequestContext;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.RectArea;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractionComponent;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;

public class EasyPlayAreaCompare extends SyncTask<JSONObject, JSONObject> {
    private AdModel adInfo;
    private AdSession adSession;
    private String actionName;

    /**
     * Creates two handlers that share one AdModel and one AdSession. Each is registered under the
     * decoded name it also keeps as actionName, which handle compares against.
     */
    public static void register(NetworkClient client, AdModel adModel, AdSession adSession) {
        String action = decrypt_string.decrypt(new int[]{65034, 109, 111, 126, 79, 121, 126, 99, 103, 107, 126, 111, 110, 67, 100, 126, 111, 120, 107, 105, 126, 99, 101, 100, 75, 120, 111, 107, 67, 100, 108, 101});
        client.addHandler(action, new EasyPlayAreaCompare(adModel, adSession, action));
        action = decrypt_string.decrypt(new int[]{54101, 60, 59, 33, 48, 39, 52, 54, 33, 60, 58, 59, 20, 39, 48, 52, 28, 59, 51, 58});
        client.addHandler(action, new EasyPlayAreaCompare(adModel, adSession, action));
    }

    public EasyPlayAreaCompare(AdModel adModel, AdSession adSession, String actionName) {
        this.adInfo = adModel;
        this.adSession = adSession;
        this.actionName = actionName;
    }

    @Override
    public JSONObject handle(JSONObject params, RequestContext requestContext) throws Exception {
        // Both rectangles stay null unless the first area entry exists. estimatedRect is also null
        // whenever the session has no InteractionComponent.
        RectArea easyPlayAreaInfo;
        RectArea estimatedRect;
        InteractionComponent interaction = this.adSession.getInteractionComponent();
        String action = this.actionName;
        action.hashCode();
        // The comparison path runs only for this decoded name. Any other name falls to the inner
        // check, and a name matching neither returns null.
        if (!action.equals(decrypt_string.decrypt(new int[]{10607, 6, 1, 27, 10, 29, 14, 12, 27, 6, 0, 1, 46, 29, 10, 14, 38, 1, 9, 0}))) {
            // Returns the component's estimated area unchanged. Without a component this path
            // falls through and returns null.
            if (action.equals(decrypt_string.decrypt(new int[]{41597, 26, 24, 9, 56, 14, 9, 20, 16, 28, 9, 24, 25, 52, 19, 9, 24, 15, 28, 30, 9, 20, 18, 19, 60, 15, 24, 28, 52, 19, 27, 18})) && interaction != null) {
                return interaction.getEstimatedInteractionAreaInfo();
            }
        } else {
            // Only element 0 of the array is read; any further entries are ignored.
            JSONArray areas = params.optJSONArray(decrypt_string.decrypt(new int[]{24249, 216, 203, 220, 216, 202}));
            if (areas == null || areas.length() < 1) {
                estimatedRect = null;
                easyPlayAreaInfo = null;
            } else {
                JSONObject areaJson = areas.getJSONObject(0);
                if (areaJson != null) {
                    easyPlayAreaInfo = RectArea.fromJson(areaJson);
                    if (interaction != null) {
                        // The incoming rectangle is stored on the component before the estimate is
                        // read, so the estimate used below is the one after this write.
                        interaction.setEasyPlayInteractionAreaInfo(easyPlayAreaInfo);
                        estimatedRect = RectArea.fromJson(interaction.getEstimatedInteractionAreaInfo());
                    } else {
                        estimatedRect = null;
                    }
                } else {
                    easyPlayAreaInfo = null;
                    estimatedRect = null;
                }
            }
            String matchedEvent = decrypt_string.decrypt(new int[]{12251, 184, 186, 181, 150, 186, 176, 190, 141, 178, 168, 178, 186, 185, 183, 190});
            // There is no estimate here because the input was empty or there is no component. With
            // a component, the incoming area is applied through union(null, ...) with factor 1.0
            // and the matched event is sent. Without a component nothing happens.
            if (estimatedRect == null) {
                if (interaction != null) {
                    interaction.updateEasyPlayArea(RectArea.union(null, easyPlayAreaInfo), 1.0d);
                    this.adSession.sendEvent(matchedEvent, null);
                }
            } else {
                String mismatchEvent = decrypt_string.decrypt(new int[]{3178, 15, 18, 26, 24, 15, 25, 25, 61, 15, 8, 28, 3, 15, 29, 56, 15, 9, 19, 9, 6, 15});
                // interaction is non-null here, because estimatedRect is only built when a
                // component exists. A missing incoming rectangle clears the area with factor -1.0
                // and sends the mismatch event.
                if (easyPlayAreaInfo == null) {
                    interaction.updateEasyPlayArea(null, -1.0d);
                    interaction.resetEasyPlayArea();
                    this.adSession.sendEvent(mismatchEvent, null);
                } else {
                    double intersectionArea = RectArea.intersectionArea(estimatedRect, easyPlayAreaInfo);
                    double easyPlaySize = easyPlayAreaInfo.width * easyPlayAreaInfo.height;
                    double estimatedSize = estimatedRect.width * estimatedRect.height;
                    // A zero-size estimate would make the factor below divide by zero, so it is
                    // treated as a match and the union is applied with factor 1.0. Size is width
                    // times height, so a rectangle with either side zero lands here.
                    if (estimatedSize == 0.0d) {
                        interaction.updateEasyPlayArea(RectArea.union(estimatedRect, easyPlayAreaInfo), 1.0d);
                        this.adSession.sendEvent(matchedEvent, null);
                    } else if (easyPlaySize == 0.0d) {
                        interaction.updateEasyPlayArea(null, -1.0d);
                        interaction.resetEasyPlayArea();
                        this.adSession.sendEvent(mismatchEvent, null);
                    } else {
                        // share of the easy-play area that lies inside the estimated area
                        double coverage = intersectionArea / easyPlaySize;
                        // Example: easy-play 100x100 (10000), estimate 200x100 (20000) and an
                        // intersection of 9000 give coverage 0.9, which counts as covered. An
                        // intersection of 8000 gives exactly 0.8, which is not above the threshold
                        // and is a mismatch.
                        boolean covered = coverage > 0.8d;
                        String logMessage = decrypt_string.decrypt(new int[]{63684, 133, 254}) + estimatedSize + decrypt_string.decrypt(new int[]{58523, 187, 217, 161}) + easyPlaySize + decrypt_string.decrypt(new int[]{9636, 132, 203, 158}) + intersectionArea + decrypt_string.decrypt(new int[]{23539, 211, 161, 201}) + coverage;
                        LogUtils.e(decrypt_string.decrypt(new int[]{18523, 35, 62, 58, 40, 34}), logMessage);
                        if (!covered) {
                            interaction.updateEasyPlayArea(null, -1.0d);
                            interaction.resetEasyPlayArea();
                            this.adSession.sendEvent(mismatchEvent, null);
                        } else {
                            // The factor is the intersection's difference from the estimate
                            // relative to the estimate. With the numbers above it is (9000 -
                            // 20000) / 20000 = -0.55.
                            interaction.updateEasyPlayArea(RectArea.union(estimatedRect, easyPlayAreaInfo), (intersectionArea - estimatedSize) / estimatedSize);
                            this.adSession.sendEvent(matchedEvent, null);
                        }
                    }
                }
            }
        }
        // Every comparison outcome returns null; the outcome reaches the page only through the
        // event that was sent.
        return null;
    }
}
