/*
 * Builds a notice URL from an ad's custom data and dispatches it through ActionDispatcher. Each
 * public send overload checks the thread: on the main thread it queues a named task on
 * TaskExecutor, and on any other thread it calls the matching sendNow directly. sendNow goes on
 * only when the custom data holds a type of 2 and a non-empty URL. It replaces placeholder tokens
 * with the given Double and, in the second overload, with width and height. It then passes the URL
 * to p, which fills one more token with a URL-encoded value derived from the ad title through
 * BodyCipher. Every failure inside sendNow is swallowed, so callers get no signal whether a URL
 * was dispatched.
 */
package com.bytedance.sdk.openadsdk.core.jz;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.dispatch.ActionDispatcher;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

public class BidNoticeSender {

    /**
     * When called on the main thread, the work is handed to the SDK's pool as a named task. On any other
     * thread it runs inline.
     */
    public static void send(final AdModel ad, final Double value) {
        // The ad and value are captured by the anonymous task, so the queued send sees whatever
        // state the AdModel has when the task runs, not when send was called.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            TaskExecutor
                    .execute(new NamedRunnable(com.common.decrypt_string.decrypt(new int[]{
                            4234, 253, 227, 228
                    })) {
                        @Override
                        public void run() {
                            BidNoticeSender.sendNow(ad, value);
                        }
                    });
        } else {
            sendNow(ad, value);
        }
    }

    private static void sendNow(AdModel ad, Double value) {
        // Later lines call getCustomData again instead of reusing extraMap, so this null check is
        // what guards both lookups.
        if (ad == null || ad.getCustomData() == null) {
            return;
        }
        try {
            Map<String, Object> extraMap = ad.getCustomData();
            String keyType = com.common.decrypt_string.decrypt(new int[]{
                    38549, 230, 241, 254, 202, 247, 252,
                    241, 241, 252, 251, 242, 202, 225,
                    236, 229, 240
            });
            Object typeObj = extraMap.get(keyType);

            if (typeObj == null) {
                return;
            }
            // The stored value is read through toString, so an Integer 2 and a String "2" both
            // pass. A non-numeric value throws NumberFormatException, which the catch-all below
            // absorbs, and nothing is sent.
            int clientType = Integer.parseInt(typeObj.toString());

            if (clientType != 2) {
                return;
            }
            String key = com.common.decrypt_string.decrypt(new int[]{25929, 39, 60, 59, 37});
            // The cast throws ClassCastException when the stored value is not a String, which
            // again ends silently in the catch below.
            String originUrl = (String) ad.getCustomData().get(key);

            if (TextUtils.isEmpty(originUrl)) {
                return;
            }
            // With a null value the placeholder stays in the URL as literal text. String.valueOf
            // on a Double always gives decimal form, so 1.5 becomes "1.5" and 100 becomes "100.0".
            // replace swaps every occurrence, not just the first.
            if (value != null) {
                String replacement = com.common.decrypt_string.decrypt(new int[]{
                        64969, 237, 178, 136, 156, 138, 157,
                        128, 134, 135, 150, 139, 128, 141, 150, 157, 134, 150, 158, 128, 135, 180
                });

                originUrl = originUrl.replace(replacement, String.valueOf(value));
            }
            String source = com.common.decrypt_string.decrypt(new int[]{
                    39438, 42, 117, 79, 91, 77, 90, 71, 65, 64, 81, 75, 86, 90, 115
            });
            // Goes through p(AdModel, String, String), which returns the URL unchanged when it lacks
            // this placeholder.
            String finalUrl = p(ad, originUrl, source);

            // The URL is dispatched as a one-element list, with the other arguments left null and
            // false.
            ActionDispatcher.dispatch(null, Collections.singletonList(finalUrl), false, null);
        } catch (Throwable ignore) {
        }
    }

    /**
     * Same thread rule as the two-argument send, adding width and height replacements to the URL.
     */
    public static void send(final AdModel ad, final Double value,
            final String width, final String height) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            TaskExecutor
                    .execute(new NamedRunnable(com.common.decrypt_string.decrypt(new int[]{
                            29619, 223, 220, 192, 192
                    })) {
                        @Override
                        public void run() {
                            BidNoticeSender.sendNow(ad, value, width, height);
                        }
                    });
        } else {
            sendNow(ad, value, width, height);
        }
    }

    /**
     * Follows the same steps as the two-argument sendNow. After the value replacement it also
     * fills width and height placeholders, each skipped when its argument is null.
     */
    private static void sendNow(AdModel ad, Double value, String width, String height) {
        if (ad == null || ad.getCustomData() == null) {
            return;
        }
        try {
            Map<String, Object> extraMap = ad.getCustomData();
            String clientTypeName = com.common.decrypt_string.decrypt(new int[]{
                    51679, 172, 187, 180, 128, 189, 182, 187, 187,
                    182, 177, 184, 128, 171, 166, 175, 186
            });
            Object typeObj = extraMap.get(clientTypeName);

            if (typeObj == null) {
                return;
            }
            int clientType = Integer.parseInt(typeObj.toString());

            if (clientType != 2) {
                return;
            }
            String key = com.common.decrypt_string.decrypt(new int[]{65479, 171, 178, 181, 171});
            String originUrl = (String) ad.getCustomData().get(key);

            if (TextUtils.isEmpty(originUrl)) {
                return;
            }
            if (value != null) {
                String replacement =
                        com.common.decrypt_string
                                .decrypt(new int[]{
                                        46540, 232, 183, 141, 153, 143, 152,
                                        133, 131, 130, 147, 156, 158, 133, 143, 137, 177
                                });

                originUrl = originUrl.replace(replacement, String.valueOf(value));
            }
            // A null width leaves its placeholder in the URL, while an empty string removes it.
            // Height below follows the same rule.
            if (width != null) {
                String start = com.common.decrypt_string.decrypt(new int[]{
                        35056, 212, 139, 177, 165, 179, 164, 185,
                        191, 190, 175, 188, 191, 163, 163, 141
                });

                originUrl = originUrl.replace(start, width);
            }
            if (height != null) {
                String end = com.common.decrypt_string.decrypt(new int[]{
                        34386, 118, 41, 19, 7, 17, 6, 27, 29,
                        28, 13, 5, 27, 28, 28, 23, 0, 47
                });

                originUrl = originUrl.replace(end, height);
            }
            String replcacement = com.common.decrypt_string.decrypt(new int[]{
                    34586, 62, 97, 91, 79, 89, 78, 83, 85,
                    84, 69, 95, 66, 78, 103
            });
            // This placeholder goes through the same p helper as the two-argument path, so both
            // notices get the same title-derived value and suffix handling.
            String finalUrl = p(ad, originUrl, replcacement);

            ActionDispatcher.dispatch(null, Collections.singletonList(finalUrl), false, null);
        } catch (Throwable ignore) {
        }
    }

    /**
     * Returns originUrl unchanged when ad or originUrl is null or the placeholder is absent.
     * Otherwise it asks BodyCipher for a pair built from the ad title. Until the pair overrides
     * them, source keeps a hidden default string and type stays 3. Any exception thrown here
     * reaches the caller's catch-all, so the notice is dropped.
     */
    private static String p(AdModel ad, String originUrl, String replacement)
            throws Exception {
        if (ad == null || originUrl == null || !originUrl.contains(replacement)) {
            return originUrl;
        }
        String webTitle = ad.getTitle();
        Pair resultPair = com.bytedance.sdk.openadsdk.core.e.BodyCipher
                .p()
                .p(webTitle, false);
        String source = com.common.decrypt_string.decrypt(new int[]{24755});
        int type = 3;

        if (resultPair != null) {
            if (resultPair.second != null) {
                String key = com.common.decrypt_string.decrypt(new int[]{
                        41080, 21, 29, 11, 11, 25, 31, 29
                });

                // second must be a JSONObject or this cast throws. optString returns an empty
                // string for a missing key, so in that case source becomes empty rather than
                // keeping its default.
                source = ((JSONObject) resultPair.second).optString(key);
            }
            if (resultPair.first != null) {
                // first must be an Integer. It is unboxed here, and any other type throws
                // ClassCastException.
                type = (Integer) resultPair.first;
            }
        }
        // For any type other than 3, a suffix is appended before the placeholder is replaced.
        // Which suffix is used depends on whether the URL already has a non-empty query string.
        if (type != 3) {
            String suffixWithQuery = com.common.decrypt_string.decrypt(new int[]{
                    49621, 243, 180, 183, 186, 167, 161, 138, 180, 176, 166, 232, 228
            });
            String suffixWithoutQuery = com.common.decrypt_string.decrypt(new int[]{
                    51070, 65, 31, 28, 17, 12, 10, 33, 31, 27, 13, 67, 79
            });
            String joinChar;

            try {
                // A URL that java.net.URL cannot parse throws MalformedURLException. The catch
                // prints it and skips the suffix, but the placeholder replacement below still
                // runs.
                URL url = new URL(originUrl);
                String q = url.getQuery();

                boolean ifQueryEmpty = TextUtils.isEmpty(q);
                if (!ifQueryEmpty) {
                    joinChar = suffixWithQuery;
                } else {
                    joinChar = suffixWithoutQuery;
                }
                originUrl = originUrl + joinChar;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Replacement happens after the suffix is added, so it runs over the whole extended
        // string. The charset name is a hidden string; if it is unsupported, encode throws
        // UnsupportedEncodingException, which propagates out of p.
        originUrl = originUrl.replace(replacement,
                URLEncoder.encode(source,
                        com.common.decrypt_string
                                .decrypt(new int[]{24389, 16, 17, 3, 104, 125})));

        return originUrl;
    }
}
