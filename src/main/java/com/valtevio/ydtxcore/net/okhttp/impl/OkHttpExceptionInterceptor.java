/*
 * Retries an OkHttp call once more after selected IOExceptions. intercept stamps a counter header
 * into each request before proceeding. When proceed throws, the exception class must exactly match
 * an entry of whiteList and AvoidErrorCycle must find the counter still low enough; only then is
 * the call cloned and executed again after a one-second pause. The cloned call runs the whole
 * interceptor chain again, including this interceptor, so the header counter is what keeps the
 * retries from recursing without end. The counter is written into the existing Request object by
 * reflection rather than into a new Request.
 */
package com.valtevio.ydtxcore.net.okhttp.impl;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpExceptionInterceptor implements Interceptor {

    private ObjLock lock = new ObjLock();
    /**
     * CopyOnWriteArrayList lets addWhiteException run while another thread iterates the list in
     * isWhiteException, without a ConcurrentModificationException.
     */
    private List<Class<? extends IOException>> whiteList = new CopyOnWriteArrayList<>();

    public OkHttpExceptionInterceptor(){
        // OkHttpAppException is whitelisted by default, so code later in the chain can throw it to
        // take the retry path.
        addWhiteException(OkHttpAppException.class);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            Request request = chain.request();
            // The mark must be added before proceed, so the counter has already advanced when the
            // cloned call comes back through here.
            AvoidErrorCycle.addErrorMark(request);
            return chain.proceed(request);
        }catch (IOException e){
            // Both checks must pass. A non-whitelisted exception, or a counter that fails the
            // check, rethrows the original exception unchanged.
            if(isWhiteException(e) && AvoidErrorCycle.checkErrorMarkWithLog(chain.request())){
                return cloneCallExecute(chain);
            }
            throw e;
        }
    }

    public void addWhiteException(Class<? extends IOException> clazz){
        whiteList.add(clazz);
    }

    private Response cloneCallExecute(Chain chain) throws IOException {
        // Blocks the calling thread for one second before retrying. An interrupt is caught inside
        // sleep, so the retry still goes ahead.
        lock.sleep(1000);
        LogUtils.i(decrypt_string.decrypt(new int[]{20215, 150, 131, 131, 146, 154, 135, 131, 215, 146, 133, 133, 152,
                133, 215, 133, 146, 134, 130, 146, 132, 131, 215}));
        // clone() gives a fresh Call because the original has already run. Its response, or its
        // own exception, takes the place of the failure.
        return chain.call().clone().execute();
    }

    protected boolean isWhiteException(IOException e){
        boolean equalExList = false;
        // Matching uses equals on the exact class, so a subclass of a whitelisted exception does
        // not match; a subclass of OkHttpAppException would be rethrown.
        for (Class<? extends Exception> eClass : whiteList) {
            if(e.getClass().equals(eClass)){
                equalExList = true;
                break;
            }
        }
        LogUtils.i(decrypt_string.decrypt(new int[]{50579, 228, 251, 250, 231, 246, 179, 246, 235, 240, 246, 227, 231,
                250, 252, 253, 179, 250, 224, 169, 179}), equalExList);
        return equalExList;
    }

    protected static final String key_attempt = "AppAttemptSize";
    public static class AvoidErrorCycle {

        /**
         * Exclusive upper bound that checkErrorMark compares the parsed counter against.
         */
        private final static int error_attempt_size = 1;

        /**
         * add a signal that is used to wallBreak, avoid recursion.
         *
         * @param request request
         */
        private static void addErrorMark(Request request) {
            Headers headers = request.headers();
            String attemptKey = decrypt_string.decrypt(new int[]{46160, 17, 32, 32, 17, 36, 36, 53, 61, 32, 36, 3, 57,
                    42, 53});
            String appAttemptSize = headers.get(attemptKey);
            String value = appAttemptSize;
            // A missing or empty header starts the counter at a fixed initial value. Otherwise the
            // parsed number is incremented and a fixed suffix appended; a non-integer value prints
            // the exception and is written back unchanged.
            if (TextUtils.isEmpty(appAttemptSize)) {
                value = decrypt_string.decrypt(new int[]{27611, 235});
            } else {
                try {
                    value = (Integer.valueOf(appAttemptSize) + 1) + decrypt_string.decrypt(new int[]{35774});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Headers.Builder builder = headers.newBuilder();
            builder.set(attemptKey, value);
            replaceOldRequestHeaders(request, builder.build());
        }

        private static void replaceOldRequestHeaders(Request request, Headers headers) {
            try {
                Class requestClass = request.getClass();
                // Sets the first declared field whose type is exactly Headers. If none is found or
                // reflection fails, the stack trace is printed and the request keeps its old
                // headers, so the counter does not move.
                Field[] requestFields = requestClass.getDeclaredFields();
                for (Field field : requestFields) {
                    if (field.getType().equals(Headers.class)) {
                        field.setAccessible(true);
                        field.set(request, headers);
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * check if a signal that is used to wallBreak which has exists, avoid recursion.
         *
         * @param request request
         * @return true in next could try to wallBreak, false in can't try to wallBreak due to is the first break.
         */
        private static boolean checkErrorMarkWithLog(Request request) {
            boolean attempt = checkErrorMark(request);
            LogUtils.i(decrypt_string.decrypt(new int[]{41602, 225, 234, 231, 225, 233, 162, 231, 240, 240, 237, 240,
                    162, 239, 227, 240, 233, 174, 236, 231, 231, 230, 162, 227, 246, 246, 231, 239, 242, 246, 184, 162}),
                    attempt);
            return attempt;
        }

        private static boolean checkErrorMark(Request request) {
            String appAttemptSize = request.headers()
                    .get(decrypt_string.decrypt(new int[]{51363, 226, 211, 211, 226, 215, 215, 198, 206, 211, 215, 240,
                    202, 217, 198}));
            try {
                // A missing header makes parseInt throw, which falls through to false, so an
                // unmarked request is never retried. With a limit of 1, a counter of 0 allows a
                // retry and a counter of 1 or more does not.
                return Integer.parseInt(appAttemptSize) < error_attempt_size;
            }catch (Exception e){
                e.printStackTrace();
            }
            return false;
        }

    }

    /**
     * Same check as AvoidErrorCycle.checkErrorMark, without the log line, for callers outside this
     * class.
     */
    public static boolean canErrorAttempt(Request request){
        return AvoidErrorCycle.checkErrorMark(request);
    }

    private static class ObjLock{
        private final Lock lock = new ReentrantLock();
        /**
         * Waits up to ms on a new Condition of the lock. Nothing else can signal that Condition,
         * so it normally returns only on timeout or interrupt; the lock is released in finally.
         */
        public void waitTime(long ms){
            try {
                LogUtils.i(decrypt_string.decrypt(new int[]{37097, 154, 157, 136, 155, 157, 201, 133, 134, 138, 130,
                        199, 154, 157, 136, 155, 157, 201}), ms);
                lock.lock();
                lock.newCondition().await(ms, TimeUnit.MILLISECONDS);
                LogUtils.i(decrypt_string.decrypt(new int[]{4827, 168, 175, 186, 169, 175, 251, 183, 180, 184,
                        176, 245, 190, 181, 191, 251}), ms);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }finally {
                lock.unlock();
            }
        }

        public void sleep(long ms) {
            LogUtils.i(decrypt_string.decrypt(new int[]{7913, 154, 157, 136, 155, 157, 201, 133, 134, 138, 130, 199,
                    154, 157, 136, 155, 157, 201}), ms);
            try {
                Thread.sleep(ms);
                LogUtils.i(decrypt_string.decrypt(new int[]{15311, 188, 187, 174, 189, 187, 239, 163, 160, 172, 164,
                        225, 170, 161, 171, 239}), ms);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * IOException subtype that code in the chain can throw to request the retry path, because the
     * constructor whitelists it.
     */
    public static class OkHttpAppException extends IOException{

        public OkHttpAppException(){
            super();
        }

        public OkHttpAppException(String des){
            super(des);
        }

        public OkHttpAppException(String des, Throwable cause){
            super(des, cause);
        }

        public OkHttpAppException(Throwable cause){
            super(cause);
        }
    }
}
