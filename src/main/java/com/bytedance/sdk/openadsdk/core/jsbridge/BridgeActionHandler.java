/*
 * Exposes a set of bridge actions that all forward to one AdSession. registerAll decodes each
 * action name, builds a BridgeActionHandler bound to that name and the shared session, and adds it
 * to the NetworkClient under a key. When the bridge later dispatches a call, handle wraps the
 * incoming JSON parameters in an AdSession.AdRequest tagged with the bound name and returns
 * whatever AdSession.handleRequest produces. Every handler built in one registerAll call holds the
 * same AdSession, so all these actions act on one session's state. registerAll must run before the
 * client can dispatch any of these actions.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.SyncTask;
import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.bridge.RequestContext;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.common.decrypt_string;

import org.json.JSONObject;

public class BridgeActionHandler extends SyncTask<JSONObject, JSONObject> {
    /**
     * Session that receives every forwarded request; registerAll gives the same instance to every
     * handler it creates.
     */
    private AdSession adSession;
    /**
     * Name copied into AdRequest.name on each call. For most registrations it equals the key the
     * handler is stored under; the last group binds a name that differs from its key.
     */
    private String actionName;

    /**
     * Both arguments are kept as given and nothing is checked, so a null session only surfaces as
     * a NullPointerException when handle calls handleRequest.
     */
    public BridgeActionHandler(String actionName, AdSession adSession) {
        this.adSession = adSession;
        this.actionName = actionName;
    }

    /**
     * Registers one new handler per action on the client. In the first group each decoded string
     * serves twice, as the registration key and as the forwarded name, so the bridge key and the
     * name the session sees are the same. The second group builds each handler with one decoded
     * name and registers it under a separately decoded key. What addHandler does with a key that
     * is already present depends on NetworkClient.
     */
    public static void registerAll(NetworkClient client, AdSession adSession) {
        // The int array becomes the action name at run time. The same local is overwritten before
        // each later registration, so each handler keeps the value current when it was
        // constructed.
        String action = decrypt_string.decrypt(new int[]{48692, 85, 68, 68, 125, 90, 82, 91});
        client.addHandler(action, new BridgeActionHandler(action, adSession));
        action = decrypt_string.decrypt(new int[]{54106, 59, 62, 19, 52, 60, 53});
        client.addHandler(action, new BridgeActionHandler(action, adSession));
        action = decrypt_string.decrypt(new int[]{3419, 43, 55, 58, 34, 58, 57, 55, 62, 4, 40, 47, 34, 55, 62});
        client.addHandler(action, new BridgeActionHandler(action, adSession));
        action = decrypt_string.decrypt(new int[]{18003, 52, 54, 39, 7, 54, 62, 35, 63, 50, 39, 54, 26, 61, 53, 60});
        client.addHandler(action, new BridgeActionHandler(action, adSession));
        action = decrypt_string.decrypt(new int[]{800, 71, 69, 84, 116, 69, 109, 65, 73, 97, 68, 83});
        client.addHandler(action, new BridgeActionHandler(action, adSession));
        action = decrypt_string.decrypt(new int[]{54816, 73, 83, 118, 73, 69, 87, 65, 66, 76, 69});
        client.addHandler(action, new BridgeActionHandler(action, adSession));
        action = decrypt_string.decrypt(new int[]{24505, 222, 220, 205, 234, 218, 203, 220, 220, 215, 234, 208, 195, 220});
        client.addHandler(action, new BridgeActionHandler(action, adSession));
        action = decrypt_string.decrypt(new int[]{10986, 141, 143, 158, 169, 134, 133, 153, 143, 168, 159, 158, 158, 133, 132, 163, 132, 140, 133});
        client.addHandler(action, new BridgeActionHandler(action, adSession));
        action = decrypt_string.decrypt(new int[]{44621, 42, 40, 57, 27, 34, 33, 56, 32, 40});
        client.addHandler(action, new BridgeActionHandler(action, adSession));
        action = decrypt_string.decrypt(new int[]{2543, 157, 138, 130, 128, 153, 138, 163, 128, 142, 139, 134, 129, 136});
        client.addHandler(action, new BridgeActionHandler(action, adSession));
        action = decrypt_string.decrypt(new int[]{30864, 227, 245, 254, 244, 194, 245, 231, 241, 226, 244});
        client.addHandler(action, new BridgeActionHandler(action, adSession));
        action = decrypt_string.decrypt(new int[]{49947, 104, 110, 121, 104, 120, 105, 114, 121, 126, 68, 122, 107, 107, 68, 122, 127});
        client.addHandler(action, new BridgeActionHandler(action, adSession));
        action = decrypt_string.decrypt(new int[]{10020, 64, 75, 83, 74, 72, 75, 69, 64, 123, 69, 84, 84, 123, 69, 64});
        client.addHandler(action, new BridgeActionHandler(action, adSession));
        action = decrypt_string.decrypt(new int[]{47939, 32, 34, 45, 32, 38, 47, 28, 39, 44, 52, 45, 47, 44, 34, 39, 28, 34, 51, 51, 28, 34, 39});
        client.addHandler(action, new BridgeActionHandler(action, adSession));
        action = decrypt_string.decrypt(new int[]{15550, 203, 208, 205, 203, 220, 205, 221, 204, 215, 220, 219, 225, 223, 206, 206, 225, 223, 218});
        client.addHandler(action, new BridgeActionHandler(action, adSession));
        action = decrypt_string.decrypt(new int[]{34115, 47, 34, 45, 39, 48, 32, 34, 51, 38, 28, 32, 47, 42, 32, 40});
        client.addHandler(action, new BridgeActionHandler(action, adSession));
        action = decrypt_string.decrypt(new int[]{25268, 215, 216, 221, 215, 223, 241, 194, 209, 218, 192});
        client.addHandler(action, new BridgeActionHandler(action, adSession));
        action = decrypt_string.decrypt(new int[]{40798, 44, 59, 48, 58, 59, 44, 26, 55, 58, 24, 55, 48, 55, 45, 54});
        client.addHandler(action, new BridgeActionHandler(action, adSession));
        action = decrypt_string.decrypt(new int[]{61660, 184, 165, 178, 189, 177, 181, 191, 136, 174, 189, 191, 183});
        client.addHandler(action, new BridgeActionHandler(action, adSession));
        action = decrypt_string.decrypt(new int[]{28158, 141, 149, 151, 142, 168, 151, 154, 155, 145});
        client.addHandler(action, new BridgeActionHandler(action, adSession));
        action = decrypt_string.decrypt(new int[]{13331, 126, 102, 103, 118, 69, 122, 119, 118, 124});
        client.addHandler(action, new BridgeActionHandler(action, adSession));
        action = decrypt_string.decrypt(new int[]{54439, 196, 207, 198, 201, 192, 194, 241, 206, 195, 194, 200, 244, 211, 198, 211, 194});
        client.addHandler(action, new BridgeActionHandler(action, adSession));
        // the handlers below are registered under a name that differs from the action they forward
        BridgeActionHandler handler = new BridgeActionHandler(decrypt_string.decrypt(new int[]{1770, 141, 143, 158, 169, 159, 152, 152, 143, 132, 158, 188, 131, 142, 143, 133, 185, 158, 139, 158, 143}), adSession);
        // The bridge looks handlers up by this key, while handle forwards the name the handler was
        // built with on the line above, so the session receives that name and not this key.
        client.addHandler(decrypt_string.decrypt(new int[]{12054, 113, 115, 98, 85, 99, 100, 100, 115, 120, 98, 64, 127, 114, 115, 121, 69, 98, 119, 98, 115}), handler);
        handler = new BridgeActionHandler(decrypt_string.decrypt(new int[]{62462, 141, 155, 144, 154, 161, 138, 155, 147, 159, 151, 161, 142, 140, 145, 154, 139, 157, 138, 161, 151, 154, 141}), adSession);
        client.addHandler(decrypt_string.decrypt(new int[]{5240, 11, 29, 22, 28, 39, 12, 29, 21, 25, 17, 39, 8, 10, 23, 28, 13, 27, 12, 39, 17, 28, 11}), handler);
        handler = new BridgeActionHandler(decrypt_string.decrypt(new int[]{54331, 92, 94, 79, 118, 90, 79, 94, 73, 82, 90, 87, 118, 94, 79, 90}), adSession);
        client.addHandler(decrypt_string.decrypt(new int[]{23438, 233, 235, 250, 195, 239, 250, 235, 252, 231, 239, 226, 195, 235, 250, 239}), handler);
        handler = new BridgeActionHandler(decrypt_string.decrypt(new int[]{29497, 92, 87, 93, 90, 88, 75, 93, 102, 85, 86, 88, 93}), adSession);
        client.addHandler(decrypt_string.decrypt(new int[]{2080, 69, 78, 68, 67, 65, 82, 68, 127, 76, 79, 65, 68}), handler);
        handler = new BridgeActionHandler(decrypt_string.decrypt(new int[]{46275, 179, 162, 182, 176, 166, 148, 166, 161, 149, 170, 166, 180}), adSession);
        client.addHandler(decrypt_string.decrypt(new int[]{26928, 64, 81, 69, 67, 85, 103, 85, 82, 102, 89, 85, 71}), handler);
        handler = new BridgeActionHandler(decrypt_string.decrypt(new int[]{5238, 6, 23, 3, 5, 19, 33, 19, 20, 32, 31, 19, 1, 34, 31, 27, 19, 4, 5}), adSession);
        client.addHandler(decrypt_string.decrypt(new int[]{6240, 16, 1, 21, 19, 5, 55, 5, 2, 54, 9, 5, 23, 52, 9, 13, 5, 18, 19}), handler);
        handler = new BridgeActionHandler(decrypt_string.decrypt(new int[]{46057, 158, 140, 139, 159, 128, 140, 158, 182, 157, 128, 132, 140, 182, 157, 155, 136, 138, 130}), adSession);
        client.addHandler(decrypt_string.decrypt(new int[]{13383, 48, 34, 37, 49, 46, 34, 48, 24, 51, 46, 42, 34, 24, 51, 53, 38, 36, 44}), handler);
        handler = new BridgeActionHandler(decrypt_string.decrypt(new int[]{49339, 218, 223, 242, 213, 221, 212, 232, 207, 218, 200, 211}), adSession);
        client.addHandler(decrypt_string.decrypt(new int[]{1037, 108, 105, 68, 99, 107, 98, 94, 121, 108, 126, 101}), handler);
    }

    /**
     * Turns one bridge call into a session request. The type is a decoded string that is the same
     * for every action, the name is the bound action, and params is passed through unchanged, even
     * when null. The second argument to handleRequest is the constant 3 for every action. The
     * session's result is the bridge response, and any exception it throws propagates, as the
     * throws clause allows.
     */
    @Override
    public JSONObject handle(JSONObject params, RequestContext requestContext) throws Exception {
        AdSession.AdRequest adRequest = new AdSession.AdRequest();
        // Decoded again on every call instead of being cached; the result does not depend on the
        // handler.
        adRequest.type = decrypt_string.decrypt(new int[]{13005, 174, 172, 161, 161});
        adRequest.name = this.actionName;
        adRequest.params = params;
        return this.adSession.handleRequest(adRequest, 3);
    }
}
