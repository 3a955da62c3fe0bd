/*
 * Reads a model name, then five settings keys that FieldNameResolver resolves against it: an
 * action, a title extra name, a delimited name/int type pair, a message extra name and a delimited
 * name/value extra pair. The message comes from a JSON object in settings: its format string is
 * applied to downloadName, and downloadName itself is used as a fallback. The message is trimmed
 * to its last 255 characters. createIntent returns null when either pair is missing or malformed,
 * so canResolve then reports false.
 */
package com.ss.android.socialbase.appdownloader.intent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.install.FieldNameResolver;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import org.json.JSONObject;

/**
 * Builds an intent from settings-driven keys, carrying a title, a message built from downloadName, and a
 * numeric typed extra.
 */
public class RedirectIntent extends IntentHandler {

    /**
     * Set only by the constructor and read only by createIntent; the title is sent unchanged,
     * while downloadName feeds the message.
     */
    private String title;
    private String downloadName;


    public RedirectIntent(Context context, SettingsManager settingsManager, String downloadUrl, String title, String downloadName) {
        super(context, settingsManager, downloadUrl);
        this.title = title;
        this.downloadName = downloadName;
    }

    @Override
    public Intent createIntent() {
        String modelName = this.downloadInfo.getString(decrypt_string.decrypt(new int[]{
                24083,
                96
        }));
        String action = FieldNameResolver.resolve(this.downloadInfo.getString(decrypt_string.decrypt(new int[]{
                9640,
                201,
                195
        })), modelName);
        String titleKey = FieldNameResolver.resolve(this.downloadInfo.getString(decrypt_string.decrypt(new int[]{
                29662,
                191,
                179
        })), modelName);
        String typePairValue = FieldNameResolver.resolve(this.downloadInfo.getString(decrypt_string.decrypt(new int[]{
                31735,
                150,
                153
        })), modelName);
        boolean empty = TextUtils.isEmpty(typePairValue);
        // The message stays null unless the settings JSON object exists; in that case it is still
        // put, as a null extra.
        String message = null;
        if (!empty) {
            String delimiter = decrypt_string.decrypt(new int[]{
                    15144,
                    4
            });
            // Exactly two parts are required. typePair[1] must be a decimal integer, because it is
            // parsed later with Integer.parseInt, and a non-number throws NumberFormatException
            // out of createIntent and out of canResolve as well.
            if (typePairValue.split(delimiter).length == 2) {
                String[] typePair = typePairValue.split(delimiter);
                String messageKey = FieldNameResolver.resolve(this.downloadInfo.getString(decrypt_string.decrypt(new int[]{
                        59776,
                        225,
                        236
                })), modelName);
                String extraPairValue = FieldNameResolver.resolve(this.downloadInfo.getString(decrypt_string.decrypt(new int[]{
                        3453,
                        28,
                        18
                })), modelName);
                if (!TextUtils.isEmpty(extraPairValue) && extraPairValue.split(delimiter).length == 2) {
                    String[] extraPair = extraPairValue.split(delimiter);
                    JSONObject config = this.downloadInfo.getJsonObject(decrypt_string.decrypt(new int[]{
                            8367,
                            203,
                            192,
                            216,
                            193,
                            195,
                            192,
                            206,
                            203,
                            240,
                            203,
                            198,
                            221
                    }));
                    // Without this object the message is never computed.
                    if (config != null) {
                        String messageFormat = config.optString(decrypt_string.decrypt(new int[]{
                                36571,
                                191,
                                178,
                                169,
                                132,
                                181,
                                186,
                                182,
                                190
                        }));
                        // The format is used only when it contains the expected marker. If
                        // formatting throws, the raw downloadName is used instead.
                        if (!TextUtils.isEmpty(messageFormat) && messageFormat.contains(decrypt_string.decrypt(new int[]{
                                64500,
                                209,
                                135
                        }))) {
                            try {
                                message = String.format(messageFormat, this.downloadName);
                            } catch (Throwable th) {
                                message = this.downloadName;
                            }
                        } else {
                            message = this.downloadName;
                        }
                        // keep only the last 255 characters
                        if (message.length() > 255) {
                            // For a 300-character message, substring(45) keeps indexes 45 to 299,
                            // dropping the start rather than the end.
                            message = message.substring(message.length() - 255);
                        }
                    }
                    Intent intent = new Intent(action);
                    // The extra pair's value is sent as a string, unlike the type pair, whose
                    // value is sent as a number.
                    intent.putExtra(extraPair[0], extraPair[1]);
                    intent.putExtra(titleKey, this.title);
                    intent.putExtra(messageKey, message);
                    // The second part is sent as an int, so a pair whose value part is 7 puts the
                    // int 7, not the string "7".
                    intent.putExtra(typePair[0], Integer.parseInt(typePair[1]));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    return intent;
                }
            }
        }
        return null;
    }
}
