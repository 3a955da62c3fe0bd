/*
 * Handles a received broadcast Intent as a background task. When the action is one of two
 * recognised actions, it asks the upload engine to dispatch and then fires the upload timer at
 * once. Any other action is ignored.
 */
package com.xiaomi.onetrack.upload2;

import android.content.Intent;

import com.common.decrypt_string;
import com.xiaomi.onetrack.upload.UploadTimer;
import com.xiaomi.onetrack.util.Logger;

class IntentTask implements Runnable {

    final Intent intent;

    final EventReceiver receiver;

    IntentTask(EventReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

@Override
public void run() {

String action = intent.getAction();



        // Either of the two actions enters this branch; they differ only in the priority passed on
        // below.
        if (action.equals(decrypt_string.decrypt(new int[]{13855, 126, 113, 123, 109, 112, 118, 123, 49, 118, 113, 107, 122, 113, 107, 49, 126, 124, 107, 118, 112, 113, 49, 76, 92, 77, 90, 90, 81, 64, 80, 89, 89}))
                || action.equals(decrypt_string.decrypt(new int[]{2951, 230, 233, 227, 245, 232, 238, 227, 169, 238, 233, 243, 226, 233, 243, 169, 230, 228, 243, 238, 232, 233, 169, 212, 196, 213, 194, 194, 201, 216, 200, 201}))) {
    Logger.info(decrypt_string.decrypt(new int[]{15963, 30, 45, 62, 53, 47, 22, 58, 53, 58, 60, 62, 41}), decrypt_string.decrypt(new int[]{41637, 214, 198, 215, 192, 192, 203, 133, 202, 203, 138, 202, 195, 195}));
    int priority = 0;
    // The second action keeps priority 0, while the first one raises it to 2.
    if (!action.equals(decrypt_string.decrypt(new int[]{2951, 230, 233, 227, 245, 232, 238, 227, 169, 238, 233, 243, 226, 233, 243, 169, 230, 228, 243, 238, 232, 233, 169, 212, 196, 213, 194, 194, 201, 216, 200, 201}))) {
priority = 2;
}
        // The false flag is the same for both actions, and triggerNow runs only after the dispatch
        // request has been made.
        UploaderEngine.getInstance().dispatch(priority, false);
        UploadTimer.getInstance().triggerNow();
        }

    }
}
