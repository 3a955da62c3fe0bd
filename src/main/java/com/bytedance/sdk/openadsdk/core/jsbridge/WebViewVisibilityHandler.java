/*
 * One class serves five bridge calls that size, place, check, hide and show the ad's web view.
 * register adds a separate instance for each call name and stores that name as action, so handle
 * can tell which call it is serving by matching action against the same fixed names. Size and
 * frame values go to the AdSession, and visibility is measured on the web view. Hide and show post
 * view changes to the main thread and notify the session's InteractionComponent. Depending on the
 * call, the result carries a flag or a success value, or stays empty.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import android.view.View;

import com.bytedance.sdk.component.bridge.SyncTask;
import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.bridge.RequestContext;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.VisibilityUtils;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractionComponent;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebViewVisibilityHandler extends SyncTask<JSONObject, JSONObject> {

    private AdSession adSession;
    private String action;
    private SSWebView webView;

    /**
     * All five instances share the same web view and session; only action differs between them.
     */
    public static void register(NetworkClient networkClient, SSWebView webView, AdSession adSession) {
        String name = decrypt_string.decrypt(new int[]{21155, 192, 207, 204, 208, 198, 244, 198, 193, 213, 202, 198, 212});
        networkClient.addHandler(name, new WebViewVisibilityHandler(webView, name, adSession));
        name = decrypt_string.decrypt(new int[]{64789, 120, 116, 126, 112, 67, 124, 102, 124, 119, 121, 112});
        networkClient.addHandler(name, new WebViewVisibilityHandler(webView, name, adSession));
        name = decrypt_string.decrypt(new int[]{11945, 206, 204, 221, 234, 220, 219, 219, 204, 199, 221, 255, 192, 218, 192, 203, 197, 204, 250, 221, 200, 221, 204});
        networkClient.addHandler(name, new WebViewVisibilityHandler(webView, name, adSession));
        name = decrypt_string.decrypt(new int[]{37754, 25, 18, 27, 20, 29, 31, 41, 19, 0, 31});
        networkClient.addHandler(name, new WebViewVisibilityHandler(webView, name, adSession));
        name = decrypt_string.decrypt(new int[]{17546, 233, 226, 235, 228, 237, 239, 204, 248, 235, 231, 239});
        networkClient.addHandler(name, new WebViewVisibilityHandler(webView, name, adSession));
    }

    public WebViewVisibilityHandler(SSWebView webView, String action, AdSession adSession) {
        this.webView = webView;
        this.action = action;
        this.adSession = adSession;
    }

    @Override
    public JSONObject handle(JSONObject params, RequestContext requestContext) throws Exception {
        JSONObject result = new JSONObject();
        int actionIndex = -1;
        // The hash is matched first and then confirmed with equals, because different strings can
        // share a hash. An action with no match leaves actionIndex at -1, and handle returns an
        // empty result.
        switch (action.hashCode()) {
            case -2131947567:
                if (action.equals(decrypt_string.decrypt(new int[]{27784, 235, 224, 233, 230, 239, 237, 219, 225, 242, 237}))) {
                    actionIndex = 0;
                }
                break;
            case -1677626467:
                if (action.equals(decrypt_string.decrypt(new int[]{24634, 89, 82, 91, 84, 93, 95, 124, 72, 91, 87, 95}))) {
                    actionIndex = 1;
                }
                break;
            case -1516905438:
                if (action.equals(decrypt_string.decrypt(new int[]{46453, 18, 16, 1, 54, 0, 7, 7, 16, 27, 1, 35, 28, 6, 28, 23, 25, 16, 38, 1, 20, 1, 16}))) {
                    actionIndex = 2;
                }
                break;
            case -120664351:
                if (action.equals(decrypt_string.decrypt(new int[]{47567, 172, 163, 160, 188, 170, 152, 170, 173, 185, 166, 170, 184}))) {
                    actionIndex = 3;
                }
                break;
            case 1756338852:
                if (action.equals(decrypt_string.decrypt(new int[]{5885, 144, 156, 150, 152, 171, 148, 142, 148, 159, 145, 152}))) {
                    actionIndex = 4;
                }
                break;
            default:
                break;
        }
        // Cases 0 and 1 both read the array under pairKey; cases 3 and 4 report under successKey.
        String pairKey = decrypt_string.decrypt(new int[]{39391, 172, 182, 165, 186});
        String successKey = decrypt_string.decrypt(new int[]{37471, 44, 42, 60, 60, 58, 44, 44});
        switch (actionIndex) {
            case 0: {
                JSONArray pair = params.optJSONArray(pairKey);
                // Only an array of exactly two entries is used; anything else is ignored and the
                // session is not touched. optInt gives 0 for an entry that is not a number, so
                // ["a", 5] sets 0 and 5.
                if (pair != null && pair.length() == 2) {
                    int first = pair.optInt(0);
                    int second = pair.optInt(1);
                    if (adSession != null) {
                        adSession.setWebViewSize(first, second);
                    }
                }
                break;
            }
            case 1: {
                JSONArray firstPair = params.optJSONArray(decrypt_string.decrypt(new int[]{44719, 223, 192, 198, 193, 219}));
                JSONArray secondPair = params.optJSONArray(pairKey);
                int firstA;
                int firstB;
                // A missing array, or one that is not two entries long, is sent as
                // Integer.MAX_VALUE in both of its slots, so the session gets a frame call even
                // when the page gave no values. For example, if only the second array is present
                // as [10, 20], the call receives MAX, MAX, 10, 20.
                if (firstPair != null && firstPair.length() == 2) {
                    firstA = firstPair.optInt(0);
                    firstB = firstPair.optInt(1);
                } else {
                    firstA = Integer.MAX_VALUE;
                    firstB = Integer.MAX_VALUE;
                }
                int secondA;
                int secondB;
                if (secondPair != null && secondPair.length() == 2) {
                    secondA = secondPair.optInt(0);
                    secondB = secondPair.optInt(1);
                } else {
                    secondA = Integer.MAX_VALUE;
                    secondB = Integer.MAX_VALUE;
                }
                if (adSession != null) {
                    adSession.setWebViewFrame(firstA, firstB, secondA, secondB);
                }
                break;
            }
            case 2: {
                // The flag is inverted: 1 when the check fails, and 0 when the web view passes it
                // with the arguments 50 and 5.
                int notVisible = !VisibilityUtils.isViewVisible(webView, 50, 5) ? 1 : 0;
                result.put(decrypt_string.decrypt(new int[]{23460, 210, 205, 215, 205, 198, 200, 193, 247, 208, 197, 208, 193}), notVisible);
                break;
            }
            case 3: {
                // The hide is posted to the main thread. The result is filled right away, without
                // waiting for the post to run.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.setVisibility(View.GONE);
                    }
                });
                // Success is false when the session has no interaction component, but the hide has
                // already been posted in that case too.
                InteractionComponent interactionComponent = adSession.getInteractionComponent();
                if (interactionComponent != null) {
                    interactionComponent.onWebViewHidden();
                    result.put(successKey, true);
                    break;
                }
                result.put(successKey, false);
                break;
            }
            case 4: {
                // Success is true as soon as a web view is bound. Showing it and notifying the
                // component happen later on the main thread, which is why the web view is checked
                // again there.
                if (webView != null) {
                    result.put(successKey, true);
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (webView != null) {
                                webView.setVisibility(View.VISIBLE);
                            }
                            InteractionComponent interactionComponent = adSession.getInteractionComponent();
                            if (interactionComponent != null) {
                                interactionComponent.onWebViewShown();
                            }
                        }
                    });
                    break;
                }
                // Without a web view nothing is posted, so neither the visibility change nor the
                // onWebViewShown notification happens.
                result.put(successKey, false);
                break;
            }
            default:
                break;
        }
        return result;
    }
}
