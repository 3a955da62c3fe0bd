/*
 * Stores one event in two places and then asks the upload engine to dispatch, as a Runnable meant
 * to run off the caller's thread.
 */
package com.xiaomi.onetrack.upload2;

import com.common.decrypt_string;
import com.xiaomi.onetrack.event.BaseEvent;
import com.xiaomi.onetrack.ad.EventDbHelper;
import com.xiaomi.onetrack.util.Logger;

class ReportTask implements Runnable {

    final BaseEvent event;
    
    final DatabaseManager databaseManager;
    
    ReportTask(DatabaseManager databasemanager, BaseEvent baseEvent) {
        databaseManager = databasemanager;
        event = baseEvent;
    }
    
@Override
public void run() {
    String logTag = decrypt_string.decrypt(new int[]{35680, 37, 22, 5, 14, 20, 45, 1, 14, 1, 7, 5, 18});
try {
        // Stored through DatabaseManager first; if this throws, the second insert and the dispatch
        // are both skipped and only the error is logged.
        DatabaseManager.insertEvent(databaseManager, event);

        // The second insert goes through EventDbHelper and also happens before dispatch; if it
        // throws, no dispatch is made.
        EventDbHelper.getInstance().insert(event);
        Logger.info(logTag, decrypt_string.decrypt(new int[]{62268, 93, 88, 88, 121, 74, 89, 82, 72, 6, 28}) + event.getEventId() + decrypt_string.decrypt(new int[]{37688, 92, 89, 76, 89, 2}) + event.getPayload().toString());

        // The event's own priority is passed to the same engine that IntentTask calls with 0 or 2.
        int priority = event.getPriority();
        
        UploaderEngine.getInstance().dispatch(priority, false);
} catch (Exception e) {
    Logger.error(logTag, decrypt_string.decrypt(new int[]{35486, 219, 232, 251, 240, 234, 211, 255, 240, 255, 249, 251, 236, 176, 255, 250, 250, 219, 232, 251, 240, 234, 190, 251, 230, 253, 251, 238, 234, 247, 241, 240, 164, 190}), e);
}
}

}
