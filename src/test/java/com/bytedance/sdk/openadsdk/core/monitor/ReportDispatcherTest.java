/*
 * Checks how ReportDispatcher keeps and uses its sinks. A recording Sink notes each AdEvent
 * callback it receives; the test registers one sink twice, another once and a null, dispatches an
 * error, then clears the sinks. The assertions show that dispatchError calls no sink directly and
 * that clearSinks leaves none registered.
 */
package com.bytedance.sdk.openadsdk.core.monitor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.core.monitor.report.AdEvent;
import com.bytedance.sdk.openadsdk.core.monitor.report.ReportDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * J15 (monitor): the dispatcher hands an error to each registered sink only through that sink's queued task, never
 * directly. The tasks pick their callback by hidden action names, so here no call lands.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportDispatcherTest {

    /**
     * Records each callback as a string, so a test can see which callback ran and, for errors,
     * with which code and message.
     */
    static class Sink implements AdEvent {
        final List<String> calls = new ArrayList<>();

        @Override
        public void dispatchAll() {
            calls.add("all");
        }

        @Override
        public void dispatchComplete(long startTime, long tryCount, String failCode, String failDes) {
            calls.add("complete");
        }

        @Override
        public void dispatchProgress(long startTime, long tryCount, String failCode, String failDes) {
            calls.add("progress");
        }

        @Override
        public void dispatchTimed(long startTime, long tryCount, String failCode, String failDes) {
            calls.add("timed");
        }

        @Override
        public void dispatchError(String errorCode, String errorMsg) {
            calls.add("error:" + errorCode + ":" + errorMsg);
        }

        @Override
        public void dispatchSkip(long currentDuration, String failCode, String failDes) {
            calls.add("skip");
        }
    }

    @Test
    public void errorReachesSinksOnlyThroughTheirTasks() {
        ReportDispatcher dispatcher = new ReportDispatcher();
        Sink first = new Sink();
        Sink second = new Sink();
        // Beyond hasSinks being true, the test asserts nothing about how the duplicate first or
        // the null entry is kept.
        dispatcher.addSink(first);
        dispatcher.addSink(first);
        dispatcher.addSink(second);
        dispatcher.addSink(null);
        assertTrue(dispatcher.hasSinks());

        // Right after this call both sinks are still empty, so neither was called synchronously
        // during dispatchError.
        dispatcher.dispatchError("7", "timeout");
        assertTrue(first.calls.isEmpty());
        assertTrue(second.calls.isEmpty());

        dispatcher.clearSinks();
        assertFalse(dispatcher.hasSinks());
    }
}
