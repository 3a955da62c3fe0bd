/*
 * Fans each AdEvent callback out to every registered sink. The dispatcher is itself an AdEvent, so
 * a caller treats it as a single listener. Each dispatch method builds one ReportTask per stored
 * sink, tags it with an action string and copies the call's arguments into the task's fields.
 * ReportTask then replays the call on that sink on the main thread. Sinks live in a
 * ConcurrentHashMap, so they can be added or cleared while a dispatch loop iterates without a
 * ConcurrentModificationException.
 */
package com.bytedance.sdk.openadsdk.core.monitor.report;

import com.common.decrypt_string;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReportDispatcher implements AdEvent {
    /**
     * Keyed by the sink's hashCode. Adding the same sink twice keeps one entry, and two distinct
     * sinks with equal hash codes replace each other, with the later one winning.
     */
    private final ConcurrentHashMap<Integer, AdEvent> sinks = new ConcurrentHashMap<>();
    /**
     * A null sink is dropped silently, and the caller is not told whether an existing entry was
     * replaced.
     */
    public void addSink(AdEvent sink) {
        if(sink != null) {
            this.sinks.put(sink.hashCode(), sink);
        }
    }
    public void clearSinks() {
        if(!this.sinks.isEmpty()) {
            this.sinks.clear();
        }
    }
    @Override
    public void dispatchAll()  {
        Iterator<Map.Entry<Integer, AdEvent>> iterator = sinks.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<Integer, AdEvent> entry = iterator.next();
            // Entries skipped here are removed through the iterator, which ConcurrentHashMap
            // allows while other threads keep writing.
            if(entry == null) {
                iterator.remove();
                continue;
            }
            // send() runs the task inline when already on the main thread, so the sink's callback
            // finishes before the loop moves on. From any other thread it posts the task to the
            // main handler to run later.
            new ReportTask.ReportTaskBuilder()
                    .setSink(entry.getValue())
                    .setAction(decrypt_string.decrypt(new int[]{60777, 6, 7, 32, 13, 5, 12}))
                    .send();

        }
    }

    @Override
    public void dispatchComplete(long startTime, long tryCount, String failCode, String failDes)  {
        Iterator<Map.Entry<Integer, AdEvent>> iterator = sinks.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<Integer, AdEvent> entry = iterator.next();
            if(entry == null) {
                iterator.remove();
                continue;
            }
            new ReportTask.ReportTaskBuilder()
                    .setSink(entry.getValue())
                    .setAction(decrypt_string.decrypt(new int[]{36462, 1, 0, 42, 1, 25, 0, 2, 1, 15, 10, 47, 13, 26, 7, 24, 11}))
                    .setStartTime(startTime)
                    .setEndTime(tryCount)
                    .setCategory(failCode)
                    .setLabel(failDes)
                    .send();

        }
    }

    @Override
    public void dispatchProgress(long startTime, long tryCount, String failCode, String failDes) {
        Iterator<Map.Entry<Integer, AdEvent>> iterator = sinks.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<Integer, AdEvent> entry = iterator.next();
            if(entry == null) {
                iterator.remove();
                continue;
            }
            // Uses the same field layout as the completion path; only the action string differs.
            // It must equal the string run() tests before calling dispatchProgress, or the sink
            // never hears of this call.
            new ReportTask.ReportTaskBuilder()
                    .setSink(entry.getValue())
                    .setAction(decrypt_string.decrypt(new int[]{53533, 114, 115, 89, 114, 106, 115, 113, 114, 124, 121, 77, 124, 104, 110, 120, 121}))
                    .setStartTime(startTime)
                    .setEndTime(tryCount)
                    .setCategory(failCode)
                    .setLabel(failDes)
                    .send();

        }
    }

    @Override
    public void dispatchTimed(long startTime, long tryCount, String failCode, String failDes)  {
        Iterator<Map.Entry<Integer, AdEvent>> iterator = sinks.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<Integer, AdEvent> entry = iterator.next();
            if(entry == null) {
                iterator.remove();
                continue;
            }
            // Arguments are packed exactly as in the completion and progress paths, so the sink
            // receives them in the same order.
            new ReportTask.ReportTaskBuilder()
                    .setSink(entry.getValue())
                    .setAction(decrypt_string.decrypt(new int[]{30768, 95, 94, 116, 95, 71, 94, 92, 95, 81, 84, 118, 81, 89, 92, 85, 84}))
                    .setStartTime(startTime)
                    .setEndTime(tryCount)
                    .setCategory(failCode)
                    .setLabel(failDes)
                    .send();

        }
    }

    @Override
    public void dispatchError(String errorCode, String errorMsg)  {
        Iterator<Map.Entry<Integer, AdEvent>> iterator = sinks.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<Integer, AdEvent> entry = iterator.next();
            if(entry == null) {
                iterator.remove();
                continue;
            }
            // Only category and label carry data here. Both times stay 0, and run() does not pass
            // them for this action.
            new ReportTask.ReportTaskBuilder()
                    .setSink(entry.getValue())
                    .setAction(decrypt_string.decrypt(new int[]{47781, 202, 203, 236, 203, 214, 209, 196, 201, 201, 192, 193}))
                    .setCategory(errorCode)
                    .setLabel(errorMsg)
                    .send();

        }
    }

    @Override
    public void dispatchSkip(long currentDuration, String failCode, String failDes)  {
        Iterator<Map.Entry<Integer, AdEvent>> iterator = sinks.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<Integer, AdEvent> entry = iterator.next();
            if(entry == null) {
                iterator.remove();
                continue;
            }
            // currentDuration travels in the startTime slot and endTime stays 0. run() passes
            // startTime back as the first argument to dispatchSkip.
            new ReportTask.ReportTaskBuilder()
                    .setSink(entry.getValue())
                    .setAction(decrypt_string.decrypt(new int[]{40590, 225, 224, 202, 225, 249, 224, 226, 225, 239, 234, 200, 231, 224, 231, 253, 230, 235, 234}))
                    .setStartTime(currentDuration)
                    .setCategory(failCode)
                    .setLabel(failDes)
                    .send();

        }
    }

    /**
     * True once at least one sink is stored. Because of hash-code keying, the count can be lower
     * than the number of addSink calls.
     */
    public boolean hasSinks() {
        return this.sinks.size() > 0;
    }
}
