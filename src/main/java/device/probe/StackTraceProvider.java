/*
 * Handler that ignores every request argument and returns the recorded last Throwable's stack
 * trace as Arrays.toString text, such as "[frame1, frame2]", or a fixed decrypted string when
 * nothing is recorded.
 */
package device.probe;

import com.common.decrypt_string;

import java.util.Arrays;

public final class StackTraceProvider extends ServiceRouter.Handler {
    StackTraceProvider() {
    }

    @Override
    protected Object handleRequest(int code, long param, String extra, final Object payload) throws Throwable {
        Throwable t = ThrowableRecorder.getInstance().getLastThrowable();
        if (t != null) {
            return Arrays.toString(t.getStackTrace());
        }
        return decrypt_string.decrypt(new int[]{54760});
    }
}
