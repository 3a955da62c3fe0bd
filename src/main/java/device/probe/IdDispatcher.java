/*
 * Chooses an ID source by comparing the upper-cased Build.MANUFACTURER against a series of strings
 * from NativeBridge, then reports the result to the IdCallback given at construction. Some
 * branches read synchronously and report at the end of dispatch on the caller's thread. Others
 * hand off to runFallback, which starts a worker thread, runs one service-based fetcher and uses
 * OnceCallback to send null when no fetcher answered. isManufacturerMatch and
 * isManufacturerMismatch read a value through a reflected two-string method and compare it with a
 * further string. The callback can therefore run on either the caller's thread or the worker
 * thread.
 */
package device.probe;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;

import java.lang.reflect.Method;

/**
 * 按厂商策略分发获取 device 标识.
 */
public class IdDispatcher {
    private final IdCallback callback;

    /**
     * Upper-cases with the default locale; every equals check in dispatch and runFallback compares
     * against this value, so a match needs the other string upper-case too.
     */
    String getManufacturer() {
        return Build.MANUFACTURER.toUpperCase();
    }

    public IdDispatcher(IdCallback callback) {
        this.callback = callback;
    }

    /**
     * Receives the identifier found, or null when no source produced one.
     */
    public interface IdCallback {

        public void onResult(String supplier);

    }

    /**
     * Reports through the callback either here, at the end, or from runFallback's worker thread,
     * never from both for one call, because every runFallback branch returns straight after
     * starting it.
     */
    public void dispatch(Context context) {
        String id = null;
        // Four nested negated checks: a match on any of them lands in one of the else branches
        // further down, each of which hands off to runFallback and returns.
        if (!((String) NativeBridge.call(0x1000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(getManufacturer().toUpperCase())) {
            if (!((String) NativeBridge.call(0x1000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(getManufacturer().toUpperCase())) {
                if (!((String) NativeBridge.call(0x1000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(getManufacturer().toUpperCase())) {
                    if (!((String) NativeBridge.call(0x1000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(getManufacturer().toUpperCase())) {
                        // Reached only when the manufacturer matched none of the first four
                        // strings.
                        if (((String) NativeBridge.call(0x1000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(getManufacturer().toUpperCase())) {
                            ProviderIdFetcher providerFetcherService = new ProviderIdFetcher(context);
                            OnceCallback once = new OnceCallback();
                            providerFetcherService.queryId(once);
                            // If the provider query called back, the caller has its answer;
                            // otherwise execution falls to the end of dispatch and reports null,
                            // since id is still null.
                            if (once.answered) {
                                return;
                            }
                        } else if (((String) NativeBridge.call(0x1000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(getManufacturer().toUpperCase())) {
                            VendorIdReader helper = new VendorIdReader(context);
                            // The value read here, possibly null, is reported synchronously by the
                            // callback call at the end of dispatch.
                            id = helper.readVendorId();
                        } else if (((String) NativeBridge.call(0x1000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(getManufacturer().toUpperCase())
                                || ((String) NativeBridge.call(0x1000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(getManufacturer().toUpperCase())) {
                            // runFallback reports asynchronously, so this return prevents a
                            // second, null report from the end of dispatch.
                            runFallback(context);
                            return;
                        } else if (((String) NativeBridge.call(0x1000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(getManufacturer().toUpperCase())) {
                            AlternateVendorIdReader helper = new AlternateVendorIdReader(context);
                            id = helper.readAlternateId();
                        } else if (((String) NativeBridge.call(0x1000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(getManufacturer().toUpperCase())) {
                            SharedVendorIdReader helper = new SharedVendorIdReader(context);
                            id = helper.readSharedId();
                        } else if (((String) NativeBridge.call(0x1000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(getManufacturer().toUpperCase())) {
                            SharedVendorIdReader helper = new SharedVendorIdReader(context);
                            id = helper.readSharedId();
                        } else if (((String) NativeBridge.call(0x1000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(getManufacturer().toUpperCase())
                                || ((String) NativeBridge.call(0x1000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(getManufacturer().toUpperCase())
                                || ((String) NativeBridge.call(0x1000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(getManufacturer().toUpperCase())
                                || isManufacturerMatch()
                                || ((String) NativeBridge.call(0x1000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(getManufacturer().toUpperCase())
                                || isManufacturerMismatch()) {
                            runFallback(context);
                            return;
                        }
                    } else {
                        runFallback(context);
                        return;
                    }
                } else {
                    runFallback(context);
                    return;
                }
            } else {
                runFallback(context);
                return;
            }
        } else {
            runFallback(context);
            return;
        }
        // Reached from the provider branch without an answer, from the three reader branches, and
        // when no branch matched at all, in which case id is null.
        if (this.callback != null) {
            this.callback.onResult(id);
        }
    }

    /**
     * Loads a class and a public method taking two Strings, both named by NativeBridge strings,
     * and invokes it with the argument as the first string. Passing the Class object as receiver
     * works only for a static method; any failure, including a non-String result, returns null.
     */
    private String invokeStringMethod(String classAndMethodName) {
        // Null input returns null before any reflection is attempted.
        if (classAndMethodName == null) {
            return null;
        }
        String className = decrypt_string.decrypt(new int[]{});
        try {
            Class<?> cls = Class.forName((String) NativeBridge.call(0x1000001, 0, 0, className, new byte[]{}));

            String methodName = decrypt_string.decrypt(new int[]{});
            Method method = cls.getMethod((String) NativeBridge.call(0x1000001, 0, 0, methodName, new byte[]{}), String.class, String.class);
            //noinspection JavaReflectionInvocation
            Object id = method.invoke(cls, classAndMethodName, (String) NativeBridge.call(0x1000001, 0, 0, "", new byte[]{}));
            return (String) id;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Runs the chosen fetcher on a new WorkerThread because each fetcher may block for up to its
     * two-second bind timeout; the thread's name is also a decrypted string.
     */
    private void runFallback(final Context context) {
        new com.bytedance.sdk.component.pool.thread.WorkerThread(new Runnable() {
            @Override
            public void run() {
                // A fresh OnceCallback per run, so answered reflects only the fetcher started by
                // this run.
                OnceCallback once = new OnceCallback();
                try {
                    String name = decrypt_string.decrypt(new int[]{});
                    String manufacturer = getManufacturer();
                    // One fetcher is picked by manufacturer; several matching branches below have
                    // empty bodies, which leave once unanswered and so end in a null report from
                    // the finally block.
                    if (((String) NativeBridge.call(0x1000001, 0, 0, name, new byte[]{})).equals(manufacturer.toUpperCase())) {
                        ServiceIdFetcher fallbackIdFetcherService = new ServiceIdFetcher(context);
                        fallbackIdFetcherService.fetchId(once);
                    } else if (((String) NativeBridge.call(0x1000001, 0, 0, "", new byte[]{})).equals(getManufacturer().toUpperCase())) {
                        PackageServiceFetcher pkgService = new PackageServiceFetcher(context);
                        pkgService.fetchId(once);
                    } else if (((String) NativeBridge.call(0x1000001, 0, 0, "", new byte[]{})).equals(getManufacturer().toUpperCase())) {
                        MdidServiceFetcher mdidService = new MdidServiceFetcher(context);
                        mdidService.fetchMdid(once);
                    } else if (((String) NativeBridge.call(0x1000001, 0, 0, "", new byte[]{})).equals(getManufacturer().toUpperCase())) {
                        MdidServiceFetcher mdidService = new MdidServiceFetcher(context);
                        mdidService.fetchMdid(once);
                    } else if (((String) NativeBridge.call(0x1000001, 0, 0, "", new byte[]{})).equals(getManufacturer().toUpperCase())
                            || ((String) NativeBridge.call(0x1000001, 0, 0, "", new byte[]{})).equals(getManufacturer().toUpperCase())) {
                    } else if (isManufacturerMatch()) {
                    } else if (((String) NativeBridge.call(0x1000001, 0, 0, "", new byte[]{})).equals(getManufacturer().toUpperCase())) {
                    } else if (isManufacturerMismatch()) {
                    } else if (((String) NativeBridge.call(0x1000001, 0, 0, "", new byte[]{})).equals(getManufacturer().toUpperCase())) {
                    } else if (((String) NativeBridge.call(0x1000001, 0, 0, "", new byte[]{})).equals(getManufacturer().toUpperCase())) {
                        DirectServiceFetcher directService = new DirectServiceFetcher(context);
                        directService.fetchId(once);
                    } else {
                        // Last resort: one more manufacturer string; on a mismatch the return
                        // still passes through finally, which reports null.
                        String s = decrypt_string.decrypt(new int[]{});
                        if (!((String) NativeBridge.call(0x1000001, 0, 0, s, new byte[]{})).equals(getManufacturer().toUpperCase())) {
                            return;
                        }
                        DirectServiceFetcher directService = new DirectServiceFetcher(context);
                        directService.fetchId(once);
                    }
                } catch (Throwable e) {
                } finally {
                    // Runs on every path, including thrown exceptions and the early return.
                    // Because the fetchers shown call back before they return, answered is already
                    // set here whenever one of them answered.
                    if (!once.answered && callback != null) {
                        callback.onResult(null);
                    }
                }
            }
        }, decrypt_string.decrypt(new int[]{})).start();
    }

    /**
     * True only when the reflected value is non-empty and equals, ignoring case, another
     * NativeBridge string; a null or empty value gives false.
     */
    public boolean isManufacturerMatch() {
        String manufacturer = invokeStringMethod((String) NativeBridge.call(0x1000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{}));
        if (!TextUtils.isEmpty(manufacturer)) {
            String mid = decrypt_string.decrypt(new int[]{});
            return manufacturer.equalsIgnoreCase((String) NativeBridge.call(0x1000001, 0, 0, mid, new byte[]{}));
        }
        return false;
    }

    /**
     * True only when the reflected value is non-empty and differs from the compared string. A
     * missing value makes both this and isManufacturerMatch false, so the two are not complements.
     */
    public boolean isManufacturerMismatch() {
        String manufacturer = invokeStringMethod((String) NativeBridge.call(0x1000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{}));
        if (!TextUtils.isEmpty(manufacturer)) {
            String mid = decrypt_string.decrypt(new int[]{});
            return !manufacturer.equalsIgnoreCase((String) NativeBridge.call(0x1000001, 0, 0, mid, new byte[]{}));
        }
        return false;
    }

    /** Passes one fetcher's answer on and notes that the caller was answered, so it is answered once. */
    private class OnceCallback implements IdCallback {
        /**
         * Set before forwarding, so a check made after the fetcher returns sees true even if the
         * outer callback throws.
         */
        boolean answered;

        @Override
        public void onResult(String supplier) {
            answered = true;
            if (callback != null) {
                callback.onResult(supplier);
            }
        }
    }
}
