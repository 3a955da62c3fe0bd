package com.xiaomi.onetrack.upload2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the broadcasts that ask for an upload and hands each to IntentTask on the broadcast
 * thread.
 */
public class EventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction() != null) {
            BroadcastExecutor.post(new IntentTask(this, intent));
        }
    }
}
