package device.probe;

/**
 * Routes the native side's requests to the Java handlers that answer them.
 */
public class ServiceRouter {

    public abstract static class Handler {
        protected abstract Object handleRequest(int code, long param, String extra, Object payload) throws Throwable;
    }
}
