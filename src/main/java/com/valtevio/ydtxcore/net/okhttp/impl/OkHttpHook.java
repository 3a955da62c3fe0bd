/*
 * Replaces the static executor of an OkHttp connection pool class with a shared single-thread
 * executor. hookConnectionPool looks up one class by name, and a second one only when that lookup
 * throws. setProxyConnectionPool then writes the executor into the first Executor-typed declared
 * field by reflection. The executor is created lazily once and shared by every class it is set
 * into. Lookup and reflection failures are swallowed, so the hook is best effort and the app runs
 * on unchanged if it cannot apply.
 */
package com.valtevio.ydtxcore.net.okhttp.impl;

import android.util.Log;

import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;

public class OkHttpHook {

    private final static String TAG = "OkHttpHook";
    /**
     * Created lazily in getProxyExecutor. Volatile plus the class lock keep it to one instance
     * across threads.
     */
    private volatile static ExecutorService connection_pool_proxy;

    public static void hook(){
        hookConnectionPool();
    }

    private static synchronized void hookAndroidFrameworkOkhttp(){
        // do nothing
    }

    public static void hookConnectionPool(){
        synchronized (OkHttpHook.class) {
            Class<?> connection_realPool = null;
            try {
                connection_realPool = Class.forName(decrypt_string.decrypt(new int[]{44319, 112, 116, 119, 107, 107,
                        111, 44, 49, 118, 113, 107, 122, 109, 113, 126, 115, 49, 124, 112, 113, 113, 122, 124, 107,
                        118, 112, 113, 49, 77, 122, 126, 115, 92, 112, 113, 113, 122, 124, 107, 118, 112, 113, 79, 112,
                        112, 115}));
                setProxyConnectionPool(connection_realPool);
            } catch (Exception e) {
                // class not available, fall back below
            }
            try{
                // The second name is tried only when Class.forName above threw. If the first class
                // loads but has no matching field, there is no fallback.
                if(connection_realPool == null){
                    connection_realPool = Class.forName(decrypt_string.decrypt(new int[]{33341, 82, 86, 85, 73, 73, 77,
                            14, 19, 126, 82, 83, 83, 88, 94, 73, 84, 82, 83, 109, 82, 82, 81}));
                    setProxyConnectionPool(connection_realPool);
                }
            }catch (Exception e){
                // class not available
            }
        }
    }

    private static void setProxyConnectionPool(Class<?> cookPool){
        if(cookPool == null){
            return;
        }
        try {
            for (Field field : cookPool.getDeclaredFields()) {
                // The field type must be Executor or a subtype. set(null, ...) treats the field as
                // static, and only the first match is replaced.
                if(Executor.class.isAssignableFrom(field.getType())){
                    field.setAccessible(true);
                    field.set(null, getProxyExecutor());
                    Log.i(decrypt_string.decrypt(new int[]{45186, 205, 233, 202, 246, 246, 242, 202, 237, 237, 233}),
                            decrypt_string.decrypt(new int[]{11699, 195, 193, 220, 203, 202, 147, 220, 216, 219, 199,
                                    199, 195, 236, 208, 199, 236, 195, 220, 220, 223}));
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private static ExecutorService getProxyExecutor(){
        synchronized (OkHttpHook.class) {
            if (connection_pool_proxy == null) {
                TimeUnit unit = TimeUnit.SECONDS;
                LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
                ThreadFactory factory = Util.threadFactory(decrypt_string.decrypt(new int[]{16608, 173, 163, 191, 175,
                        139, 168, 148, 148, 144, 191, 163, 143, 142, 142, 133, 131, 148, 137, 143, 142, 176, 143, 143,
                        140}), true);
                // One core and one max thread with an unbounded queue, so pool tasks run one at a
                // time in submission order and are never rejected. The thread factory marks the
                // threads as daemon, so they do not keep the process alive.
                connection_pool_proxy = new ThreadPoolExecutor(1, 1, 0, unit, queue, factory);
            }
            return connection_pool_proxy;
        }
    }

}
