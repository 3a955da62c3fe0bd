/*
 * Builds a data-URI intent from settings values. It reads a model name, then two delimited
 * name/value pairs, a URL parameter name, a URI prefix and an action, and resolves each with
 * FieldNameResolver against the model name. The two pairs and the download URL become query
 * parameters that buildQueryString encodes and that are appended to the prefix. A pair that is
 * empty or does not split into exactly two parts makes createIntent return null, so canResolve
 * reports false.
 */
package com.ss.android.socialbase.appdownloader.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.install.FieldNameResolver;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class QueryIntent extends IntentHandler {


    public QueryIntent(Context context, SettingsManager settingsManager, String downloadUrl) {
        super(context, settingsManager, downloadUrl);
    }

    @Override // com.ss.android.socialbase.appdownloader.intent.IntentProvider
    public Intent createIntent() {
        String modelName = this.downloadInfo.getString(decrypt_string.decrypt(new int[]{
                26315,
                184
        }));
        String firstPairValue = FieldNameResolver.resolve(this.downloadInfo.getString(decrypt_string.decrypt(new int[]{
                2679,
                21,
                21
        })), modelName);
        if (!TextUtils.isEmpty(firstPairValue)) {
            String delimiter = decrypt_string.decrypt(new int[]{
                    51296,
                    76
            });
            // String.split treats the delimiter as a regular expression. Exactly two parts are
            // required, so that index 0 is the parameter name and index 1 its value. split drops
            // trailing empty parts, so a pair with nothing after the delimiter has one part and is
            // rejected.
            if (firstPairValue.split(delimiter).length == 2) {
                String secondPairValue = FieldNameResolver.resolve(this.downloadInfo.getString(decrypt_string.decrypt(new int[]{
                        37107,
                        145,
                        144
                })), modelName);
                // The second pair must pass the same checks as the first before anything else is
                // read; both are split again below.
                if (!TextUtils.isEmpty(secondPairValue) && secondPairValue.split(delimiter).length == 2) {
                    String[] firstPair = firstPairValue.split(delimiter);
                    String[] secondPair = secondPairValue.split(delimiter);
                    String urlKey = FieldNameResolver.resolve(this.downloadInfo.getString(decrypt_string.decrypt(new int[]{
                            23750,
                            164,
                            162
                    })), modelName);
                    String uriPrefix = FieldNameResolver.resolve(this.downloadInfo.getString(decrypt_string.decrypt(new int[]{
                            4518,
                            196,
                            195
                    })), modelName);
                    String action = FieldNameResolver.resolve(this.downloadInfo.getString(decrypt_string.decrypt(new int[]{
                            23886,
                            44,
                            40
                    })), modelName);
                    // HashMap keys are unique, so if the names coincide the later put wins, and
                    // the download URL overwrites either pair. The query lists parameters in
                    // HashMap iteration order, not insertion order.
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put(firstPair[0], firstPair[1]);
                    hashMap.put(secondPair[0], secondPair[1]);
                    hashMap.put(urlKey, this.downloadUrl);

                    Intent intent = new Intent();
                    intent.setAction(action);
                    // The prefix and query are joined with no separator between them, so the
                    // prefix itself must end with whatever belongs before the parameters.
                    intent.setData(Uri.parse(uriPrefix + buildQueryString(hashMap)));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    return intent;
                }
            }
        }
        return null;
    }

    /**
     * Joins each entry as the key, a decrypted separator and the URL-encoded value, followed by a
     * decrypted joiner, then strips a trailing joiner. Only values are encoded; keys are used as
     * given. A null map returns a fixed decrypted string, and an empty map returns an empty
     * string.
     */
    public static String buildQueryString(Map<String, String> map) {
        if (map == null) {
            return decrypt_string.decrypt(new int[]{
                    10395
            });
        }
        StringBuffer stringBuffer = new StringBuffer();
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Map.Entry<String, String> next = it.next();
            stringBuffer.append(next.getKey()).append(decrypt_string.decrypt(new int[]{
                    18171,
                    198
            })).append(URLEncoder.encode(next.getValue()));
            stringBuffer.append(decrypt_string.decrypt(new int[]{
                    53971,
                    245
            }));
        }
        String query = stringBuffer.toString();
        if (query.endsWith(decrypt_string.decrypt(new int[]{
                53971,
                245
        }))) {
            // Drops one character from the end; this removes the whole trailing joiner only if the
            // joiner is a single character.
            query = query.substring(0, query.length() - 1);
        }
        return query;
    }
}
