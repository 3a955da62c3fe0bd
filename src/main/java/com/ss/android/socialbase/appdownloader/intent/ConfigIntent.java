/*
 * Builds an intent whose action and extra names all come from settings: each key is read from
 * SettingsManager and then passed through FieldNameResolver.resolve together with a model name
 * that is itself read from settings first. The download URL goes under the resolved URL key, a
 * fixed decrypted string under the type key, and true under the dialog key. The target starts in a
 * new, cleared task. The base class's canResolve calls createIntent to test whether any activity
 * handles the result.
 */
package com.ss.android.socialbase.appdownloader.intent;

import android.content.Context;
import android.content.Intent;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.install.FieldNameResolver;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

public class ConfigIntent extends IntentHandler {


    public ConfigIntent(Context context, SettingsManager settingsManager, String downloadUrl) {
        super(context, settingsManager, downloadUrl);
    }

    @Override // com.ss.android.socialbase.appdownloader.intent.IntentProvider
    public Intent createIntent() {
        int[] modelNameKeyChars = new int[]{
                26165,
                70
        };
        String modelNameKey;
        modelNameKey = decrypt_string.decrypt(modelNameKeyChars);
        // The model name must be read before the other keys, because every
        // FieldNameResolver.resolve call below takes it as its second argument.
        String modelName = this.downloadInfo.getString(modelNameKey);
        int[] urlKeyChars = new int[]{
                29407,
                190,
                184
        };
        String urlKey;
        urlKey = decrypt_string.decrypt(urlKeyChars);
        // urlKey is reused three times: it holds the settings key, then the settings value, then
        // the resolved extra name.
        urlKey = this.downloadInfo.getString(urlKey);
        urlKey = FieldNameResolver.resolve(urlKey, modelName);

        int[] typeKeyChars = new int[]{
                8693,
                148,
                157
        };
        String typeKey;
        typeKey = decrypt_string.decrypt(typeKeyChars);
        typeKey = this.downloadInfo.getString(typeKey);
        typeKey = FieldNameResolver.resolve(typeKey, modelName);

        int[] showDialogKeyChars = new int[]{
                54172,
                253,
                245
        };
        String showDialogKey;
        showDialogKey = decrypt_string.decrypt(showDialogKeyChars);
        showDialogKey = this.downloadInfo.getString(showDialogKey);
        showDialogKey = FieldNameResolver.resolve(showDialogKey, modelName);

        int[] actionKeyChars = new int[]{
                22891,
                10,
                1
        };
        String actionKey;
        actionKey = decrypt_string.decrypt(actionKeyChars);
        actionKey = this.downloadInfo.getString(actionKey);
        actionKey = FieldNameResolver.resolve(actionKey, modelName);

        Intent intent = new Intent();
        intent.putExtra(urlKey, this.downloadUrl);
        intent.putExtra(typeKey, decrypt_string.decrypt(new int[]{
                2997,
                159,
                154,
                159
        }));
        intent.putExtra(showDialogKey, true);
        intent.setAction(actionKey);
        // NEW_TASK lets the activity start from a non-activity context, and CLEAR_TASK together
        // with it clears any existing task of the target before the activity starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }
}
