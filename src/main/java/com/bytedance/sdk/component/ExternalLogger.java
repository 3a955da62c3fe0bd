package com.bytedance.sdk.component;

import com.bytedance.sdk.openadsdk.api.TTILog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * The SDK's log sink for what must not be lost (crash records): lines are written to an output that
 * collects them, and each flush of the output hands what it collected to the host's logger.
 */
public class ExternalLogger {
    private final PrintWriter output;

    public ExternalLogger(final TTILog host) {
        this.output = new PrintWriter(new Writer() {
            private final StringBuilder pending = new StringBuilder();

            @Override
            public synchronized void write(char[] chars, int offset, int length) {
                pending.append(chars, offset, length);
            }

            @Override
            public synchronized void flush() {
                if (pending.length() > 0) {
                    host.log(pending.toString());
                    pending.setLength(0);
                }
            }

            @Override
            public void close() {
                flush();
            }
        });
    }

    public void log(String tag, String message) {
        output.println(tag + ": " + message);
    }

    public void logThrowable(String tag, Throwable e) {
        StringWriter trace = new StringWriter();
        if (e != null) {
            e.printStackTrace(new PrintWriter(trace));
        }
        output.println(tag + ": " + trace);
    }

    public PrintWriter getOutput() {
        return output;
    }
}
