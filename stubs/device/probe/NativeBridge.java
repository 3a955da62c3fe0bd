package device.probe;

/**
 * Stand-in for the id probe's native library (a device-side host). Its string call (0x1000001) hands
 * back the text it is given, decoding nothing; other calls answer with the payload they were given.
 */
public final class NativeBridge {

    private NativeBridge() {
    }

    public static Object call(int code, int flags, long param, String extra, Object payload) {
        if (code == 0x1000001) {
            return extra;
        }
        return payload;
    }
}
