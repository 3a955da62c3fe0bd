/*
 * Builds an intent entirely from a JSON description given at construction: an action, an optional
 * category, flags, an optional data URI made by inserting the download URL into a format template,
 * an optional extra name for the download URL, and extra values paired with a map naming each
 * value's type. It reads no SettingsManager keys. A missing action yields null, which makes
 * canResolve report false. putExtrasFromJson copies the extras and hands each key to
 * putTypedExtra, which chooses the matching Intent.putExtra overload.
 */
package com.ss.android.socialbase.appdownloader.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import java.util.Iterator;

import org.json.JSONObject;

public class JsonIntent extends IntentHandler {
    /**
     * Every field is read with opt* calls, so an absent field gives an empty string, a null object
     * or a default rather than an exception.
     */
    private final JSONObject json;

    public JsonIntent(Context context, SettingsManager settingsManager, String downloadUrl, JSONObject json) {
        super(context, settingsManager, downloadUrl);
        this.json = json;
    }

    @Override // com.ss.android.socialbase.appdownloader.intent.IntentProvider
    public Intent createIntent() {
        String actionKey = decrypt_string.decrypt(new int[]{
                58006,
                247,
                245,
                226,
                255,
                249,
                248
        });
        // optString returns an empty string for a missing key, and the emptiness check below
        // treats that as no action.
        String action = this.json.optString(actionKey);
        String categoryKey = decrypt_string.decrypt(new int[]{
                61001,
                42,
                40,
                61,
                44,
                46,
                38,
                59,
                48
        });
        String category = this.json.optString(categoryKey);
        String flagsKey = decrypt_string.decrypt(new int[]{
                57893,
                67,
                73,
                68,
                66,
                86
        });
        // The fixed default is used when the JSON has no flags entry; the value is later applied
        // with setFlags, so it replaces all flags rather than adding to them.
        int flags = this.json.optInt(flagsKey, 1342210048);
        String urlExtraNameKey = decrypt_string.decrypt(new int[]{
                33813,
                101,
                116,
                97,
                125,
                74,
                112,
                109,
                97,
                103,
                116,
                74,
                126,
                112,
                108
        });
        String urlExtraName = this.json.optString(urlExtraNameKey);
        String dataTemplateKey = decrypt_string.decrypt(new int[]{
                14566,
                150,
                135,
                146,
                142,
                185,
                130,
                135,
                146,
                135,
                185,
                141,
                131,
                159
        });
        String dataTemplate = this.json.optString(dataTemplateKey);
        String extrasKey = decrypt_string.decrypt(new int[]{
                28861,
                216,
                197,
                201,
                207,
                220
        });
        JSONObject extras = this.json.optJSONObject(extrasKey);
        String extraTypesKey = decrypt_string.decrypt(new int[]{
                54856,
                45,
                48,
                60,
                58,
                41,
                23,
                60,
                49,
                56,
                45
        });
        JSONObject extraTypes = this.json.optJSONObject(extraTypesKey);
        // All fields are read before this check, but only the action is required; without it no
        // intent is built.
        if (TextUtils.isEmpty(action)) {
            return null;
        }
        Intent intent = new Intent(action);
        if (!TextUtils.isEmpty(category)) {
            intent.addCategory(category);
        }
        if (!TextUtils.isEmpty(dataTemplate)) {
            try {
                // String.format receives the download URL as its only argument, so a template with
                // one %s becomes the template with the URL in its place. Any throwable from a
                // malformed template is swallowed, and the intent is then built without data.
                intent.setData(Uri.parse(String.format(dataTemplate, this.downloadUrl)));
            } catch (Throwable th) {
            }
        }
        intent.setFlags(flags);
        if (!TextUtils.isEmpty(urlExtraName)) {
            intent.putExtra(urlExtraName, this.downloadUrl);
        }
        // Extras are put last, so a typed extra with the same name as urlExtraName overwrites the
        // download URL.
        putExtrasFromJson(intent, extras, extraTypes);
        return intent;
    }

    /**
     * Copies each key of extras into the intent, using extraTypes to choose the value's type.
     * Nothing is copied unless both objects exist, hold the same number of keys and the intent is
     * non-null. Equal counts don't prove the keys match: a key missing from extraTypes gets an
     * empty type name, and putTypedExtra skips it.
     */
    private static void putExtrasFromJson(Intent intent, JSONObject extras, JSONObject extraTypes) {
        Iterator<String> it;
        String key;
        String type;
        if (extras != null && extraTypes != null && extras.length() == extraTypes.length() && intent != null && (it = extras.keys()) != null) {
            while (it.hasNext()) {
                key = it.next();
                type = extraTypes.optString(key);
                if (type != null) {
                    putTypedExtra(extras, key, type, intent);
                }
            }
        }
    }

    /**
     * Maps the type name to an index in two steps. The first switch compares the string's hash and
     * then confirms the match with equals, so two names with the same hash cannot pick the wrong
     * type. The second switch calls the putExtra overload for that index: 0 puts a double, 1 a
     * string, 2 an int, 3 a long and 4 a boolean.
     */
    private static void putTypedExtra(JSONObject extras, String key, String type, Intent intent) {
        // -1 marks an unknown type name; it reaches the empty default case, and the key is left
        // out of the intent.
        int typeIndex = -1;
        switch (type.hashCode()) {
            case -1325958191:
                if (type.equals(decrypt_string.decrypt(new int[]{
                        57553,
                        181,
                        190,
                        164,
                        179,
                        189,
                        180
                }))) {
                    typeIndex = 0;
                }
                break;
            case -891985903:
                if (type.equals(decrypt_string.decrypt(new int[]{
                        39054,
                        253,
                        250,
                        252,
                        231,
                        224,
                        233
                }))) {
                    typeIndex = 1;
                }
                break;
            case 104431:
                if (type.equals(decrypt_string.decrypt(new int[]{
                        44758,
                        191,
                        184,
                        162
                }))) {
                    typeIndex = 2;
                }
                break;
            case 3327612:
                if (type.equals(decrypt_string.decrypt(new int[]{
                        23695,
                        227,
                        224,
                        225,
                        232
                }))) {
                    typeIndex = 3;
                }
                break;
            case 64711720:
                if (type.equals(decrypt_string.decrypt(new int[]{
                        52107,
                        233,
                        228,
                        228,
                        231,
                        238,
                        234,
                        229
                }))) {
                    typeIndex = 4;
                }
                break;
            default:
                break;
        }
        switch (typeIndex) {
            case 0:
                // The opt* getters return a default when a value can't be converted (NaN, an empty
                // string, 0 or false), so a mistyped value is put as that default rather than
                // rejected.
                intent.putExtra(key, extras.optDouble(key));
                return;

            case 1:
                intent.putExtra(key, extras.optString(key));
                return;

            case 2:
                intent.putExtra(key, extras.optInt(key));
                return;

            case 3:
                intent.putExtra(key, extras.optLong(key));
                return;

            case 4:
                intent.putExtra(key, extras.optBoolean(key));
                return;
            default:
        }

    }
}
