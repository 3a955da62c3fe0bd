package device.probe;

/**
 * Keeps the last throwable the probe met, for the stack trace handler.
 */
public class ThrowableRecorder {
    private static final ThrowableRecorder INSTANCE = new ThrowableRecorder();

    private volatile Throwable lastThrowable;

    public static ThrowableRecorder getInstance() {
        return INSTANCE;
    }

    public void record(Throwable throwable) {
        lastThrowable = throwable;
    }

    public Throwable getLastThrowable() {
        return lastThrowable;
    }
}
