/*
 * Runs one local proxy server for video playback. start() spawns a worker thread that binds a
 * ServerSocket on the host from getHost() with an OS-chosen port. That thread installs a
 * LocalProxySelector, checks through a loopback handshake that the socket is reachable, then
 * accepts connections in a loop and hands each one to a SocketProxyTask on the shared
 * TaskExecutor. buildUrl() turns a source URL into a URL pointing at that host and port, and falls
 * back to the first raw URL whenever the server is not serving or a cache dependency is missing.
 * Tasks register per source type through the task listener, and shutdown() closes the socket and
 * marks every registered task ready.
 */
package com.bykv.vk.openvk.component.video.proxy;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;

import com.bykv.vk.openvk.component.video.api.util.DigestUtil;
import com.bykv.vk.openvk.component.video.api.util.Logger;
import com.bykv.vk.openvk.component.video.cachestore.CacheDatabase;
import com.bykv.vk.openvk.component.video.cache3.DiskCache;
import com.bykv.vk.openvk.component.video.cache3.TempFileCache;
import com.bykv.vk.openvk.component.video.cache.ProxyUtils;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.PoolFutureTask;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.pool.thread.WorkerThread;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ProxyServer {
    /**
     * Volatile so the double-checked locking in getInstance() never hands out a partly built
     * instance.
     */
    private static volatile ProxyServer instance;
    /**
     * Lifecycle value: 0 before the accept loop, 1 while accepting, 2 after shutdown. It only
     * moves forward through compareAndSet, so once it is 2 it never returns to 0 or 1.
     */
    private final AtomicInteger state = new AtomicInteger(0);
    /**
     * Makes start() spawn the server thread at most once; it is never cleared in this class, so
     * calling start() again after shutdown creates no new thread.
     */
    private final AtomicBoolean started;
    /**
     * Running tasks grouped by source type. The constructor creates sets only for types 0 and 1,
     * and every read or write of this array is synchronized on it.
     */
    private final SparseArray<Set<SocketProxyTask>> tasks = new SparseArray(2);
    /**
     * Handed to every task built in the accept loop, so each task adds itself here when it starts
     * and removes itself when it finishes.
     */
    private final SocketProxyTask.TaskListener taskListener = new SocketProxyTask.TaskListener() {
        @Override
        public void onStart(SocketProxyTask task) {
            synchronized (ProxyServer.this.tasks) {
                // SparseArray.get returns null for a type other than 0 or 1, so a task of such a
                // type is simply not tracked.
                Set key = (Set) ProxyServer.this.tasks.get(task.getSourceType());
                if (key != null) {
                    key.add(task);
                }
            }
        }

        @Override
        public void onFinish(SocketProxyTask task) {
            if (CacheProxy.logEnabled) {
                Log.d(decrypt_string.decrypt(new int[]{41128, 248, 218, 199, 208, 209, 251, 205, 218, 222, 205, 218}), decrypt_string.decrypt(new int[]{1636, 5, 2, 16, 1, 22, 33, 28, 1, 7, 17, 16, 1, 72, 68, 52, 22, 11, 28, 29, 48, 5, 23, 15, 94, 68}) + task);
            }

            // Removal uses the same lock as onStart and closeTasks; removing a task that
            // closeTasks already cleared is harmless because Set.remove just returns false.
            int key = task.getSourceType();
            synchronized (ProxyServer.this.tasks) {
                Set set = (Set) ProxyServer.this.tasks.get(key);
                if (set != null) {
                    set.remove(task);
                }

            }
        }
    };
    /**
     * Written by the server thread and read by buildUrl on caller threads, so it is volatile to
     * make the bound port visible there.
     */
    private volatile int port;
    private volatile ServerSocket serverSocket;
    /**
     * Must be non-null for buildUrl to produce a proxy URL, and for an accepted socket to be
     * served rather than closed.
     */
    private volatile CacheDatabase cacheListener;
    private volatile ProxyLog logs;
    private volatile ProxyLog fallbackLogs;
    private volatile TempFileCache localProxy;
    private volatile DiskCache remoteProxy;
    private final Runnable serverRunnable = new Runnable() {
        @Override
        public void run() {
            int maxRetryCount = 0;
            String tag = decrypt_string.decrypt(new int[]{36874, 90, 120, 101, 114, 115, 89, 111, 120, 124, 111, 120});

            try {
                // Port 0 lets the OS pick a free port, the backlog is 50, and binding to the
                // address from getHost() limits which interface accepts connections.
                ProxyServer.this.serverSocket = new ServerSocket(0, 50, InetAddress.getByName(ProxyServer.this.getHost()));
            } catch (IOException e) {
                if (CacheProxy.logEnabled) {
                    Log.e(tag, decrypt_string.decrypt(new int[]{58905, 122, 107, 124, 120, 109, 124, 57, 74, 124, 107, 111, 124, 107, 74, 118, 122, 114, 124, 109, 57, 124, 107, 107, 118, 107, 56, 57, 57}) + Log.getStackTraceString(e));
                }

                ProxyServer.log(decrypt_string.decrypt(new int[]{28122, 185, 168, 191, 187, 174, 191, 250, 137, 191, 168, 172, 191, 168, 137, 181, 185, 177, 191, 174, 250, 191, 168, 168, 181, 168}), Log.getStackTraceString(e));
                // shutdown() moves state from 0 to 2 here, so later buildUrl calls fall back to
                // the raw URL.
                ProxyServer.this.shutdown();
                return;
            }

            // getLocalPort() returns -1 only for an unbound socket, which is the case checked
            // next.
            ProxyServer.this.port = ProxyServer.this.serverSocket.getLocalPort();
            if (ProxyServer.this.port == -1) {
                ProxyServer.log(decrypt_string.decrypt(new int[]{29676, 159, 131, 143, 135, 137, 152, 204, 130, 131, 152, 204, 142, 131, 153, 130, 136}), decrypt_string.decrypt(new int[]{28589}));
                ProxyServer.this.shutdown();
            } else {
                // The selector is installed before the handshake so it already knows the address
                // even if the check fails afterwards.
                LocalProxySelector.install(ProxyServer.this.getHost(), ProxyServer.this.port);
                // verifyServer() has already called shutdown() on every failing path, so this
                // thread only needs to return.
                if (!ProxyServer.this.verifyServer()) {
                    return;
                }

                String stateMessage = decrypt_string.decrypt(new int[]{51933, 175, 168, 179, 231, 253, 253, 174, 169, 188, 169, 184, 253, 224, 253});
                Logger.infoArgs(tag, new Object[]{stateMessage, ProxyServer.this.state});

                // Entering the loop needs state still at 0; if another thread has already moved it
                // to 2, the loop is skipped and only the final shutdown() runs, which does nothing
                // then.
                if (ProxyServer.this.state.compareAndSet(0, 1)) {
                    Logger.infoArgs(tag, stateMessage, ProxyServer.this.state);

                    if (CacheProxy.logEnabled) {
                        Logger.info(tag, decrypt_string.decrypt(new int[]{46780, 204, 206, 211, 196, 197, 156, 207, 217, 206, 202, 217, 206, 156, 207, 200, 221, 206, 200, 157}));
                    }

                    try {
                        // shutdown() sets state to 2 and closes the socket, which makes a blocked
                        // accept() throw; after the catch, this check fails and the loop ends.
                        while (ProxyServer.this.state.get() == 1) {
                            Socket socket;

                            try {
                                socket = ProxyServer.this.serverSocket.accept();
                            } catch (IOException e) {
                                e.printStackTrace();
                                ProxyServer.log(decrypt_string.decrypt(new int[]{50785, 0, 2, 2, 4, 17, 21, 65, 4, 19, 19, 14, 19}), Log.getStackTraceString(e));
                                // Give up after more than three failed accepts
                                if (++maxRetryCount > 3) {
                                    break;
                                }

                                continue;
                            }

                            // The volatile field is read once into a local so the null check and
                            // the builder use the same value.
                            CacheDatabase handler = ProxyServer.this.cacheListener;
                            if (handler != null) {
                                final SocketProxyTask task = (new SocketProxyTask.Builder()).setHandler(handler).setSocket(socket).setListener(ProxyServer.this.taskListener).build();
                                // The task runs on the pool so a long transfer never blocks the
                                // next accept().
                                TaskExecutor.getInstance().execute(new NamedRunnable(decrypt_string.decrypt(new int[]{20816, 0, 34, 63, 40, 41, 4, 49, 35, 59}), 10) {
                                    @Override
                                    public void run() {
                                        task.run();
                                    }
                                });
                                continue;
                            }

                            // With no cache handler set, the connection is closed right away
                            // instead of being served.
                            ProxyUtils.closeQuietly(socket);
                        }
                    } catch (Throwable e) {
                        String msg = Log.getStackTraceString(e);
                        Log.e(tag, decrypt_string.decrypt(new int[]{24136, 56, 58, 39, 48, 49, 104, 59, 45, 58, 62, 45, 58, 104, 43, 58, 41, 59, 32, 45, 44, 105, 104, 104}) + msg);
                        ProxyServer.log(decrypt_string.decrypt(new int[]{38531, 230, 241, 241, 236, 241}), msg);
                    }

                    if (CacheProxy.logEnabled) {
                        Logger.info(tag, decrypt_string.decrypt(new int[]{6565, 213, 215, 202, 221, 220, 133, 214, 192, 215, 211, 192, 215, 133, 198, 201, 202, 214, 192, 193, 132}));
                    }

                    // Reached however the loop ends, so once the server has started serving, its
                    // state always ends at 2 with all tasks released.
                    ProxyServer.this.shutdown();
                }
            }
        }
    };

    /**
     * Reports whether a task of the given source type is running for exactly this target URL,
     * comparing with equals(). A null key or a type without a set gives false, and the lock is
     * held for the whole scan so onStart/onFinish cannot change the set mid-iteration.
     */
    boolean hasTaskWithKey(int type, String key) {
        if (key == null) {
            return false;
        }
        synchronized (this.tasks) {
            Set<SocketProxyTask> set = this.tasks.get(type);
            if (set != null) {
                for (SocketProxyTask task : set) {
                    if (task != null && key.equals(task.targetUrl)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    public static ProxyServer getInstance() {
        if (instance == null) {
            synchronized (ProxyServer.class) {
                if (instance == null) {
                    instance = new ProxyServer();
                }
            }
        }

        return instance;
    }

    /**
     * Private so getInstance() is the only way to get the server; the sets for types 0 and 1 exist
     * before any task can report in.
     */
    private ProxyServer() {
        this.started = new AtomicBoolean();
        this.tasks.put(0, new HashSet());
        this.tasks.put(1, new HashSet());
    }

    ProxyLog getLogs() {
        return this.logs;
    }

    ProxyLog getFallbackLogs() {
        return this.fallbackLogs;
    }

    void setCacheListener(CacheDatabase listener) {
        this.cacheListener = listener;
    }

    void setRemoteProxy(DiskCache proxy) {
        this.remoteProxy = proxy;
    }

    /**
     * Returns null only when urls is null or empty; every other failed precondition returns
     * urls[0]. Checks run in order: url non-empty, cacheListener set, proxy for the chosen mode
     * set, state 1, supported URLs found, playlist built. Example: if start() was called but the
     * handshake has not finished, state is still 0, so the raw urls[0] comes back.
     */
    public String buildUrl(boolean local, boolean hashCache, String url, String... urls) {
        String tag = decrypt_string.decrypt(new int[]{62108, 233, 238, 240});
        if (urls != null && urls.length != 0) {
            if (TextUtils.isEmpty(url)) {
                log(decrypt_string.decrypt(new int[]{1444, 207, 193, 221}), decrypt_string.decrypt(new int[]{12189, 246, 248, 228, 189, 244, 238, 189, 248, 240, 237, 233, 228}));
                return urls[0];
            } else if (this.cacheListener == null) {
                log(decrypt_string.decrypt(new int[]{49570, 198, 192}), decrypt_string.decrypt(new int[]{46355, 69, 122, 119, 118, 124, 67, 97, 124, 107, 106, 87, 81, 51, 122, 96, 51, 125, 102, 127, 127}));
                return urls[0];
            } else {
                // local selects localProxy and otherwise remoteProxy; only the selected one has to
                // be non-null.
                if ((local ? this.localProxy : this.remoteProxy) == null) {
                    log(decrypt_string.decrypt(new int[]{27529, 234, 232, 234, 225, 236}), decrypt_string.decrypt(new int[]{26602, 169, 139, 137, 130, 143, 202, 131, 153, 202, 132, 159, 134, 134}));
                    return urls[0];
                } else {
                    int currentState = this.state.get();
                    if (currentState != 1) {
                        String errorMsg = decrypt_string.decrypt(new int[]{50649, 137, 171, 182, 161, 160, 138, 188, 171, 175, 188, 171, 249, 176, 170, 249, 183, 182, 173, 249, 171, 172, 183, 183, 176, 183, 190, 245, 249}) + currentState;
                        log(decrypt_string.decrypt(new int[]{56263, 180, 179, 166, 179, 162}), errorMsg);
                        return urls[0];
                    } else {
                        // A null result means none of the given URLs passed the filter, so the
                        // first raw URL is returned.
                        List<String> validUrls = ProxyUtils.filterSupported(urls);
                        if (validUrls == null) {
                            log(tag, decrypt_string.decrypt(new int[]{20221, 136, 143, 145, 221, 147, 146, 137, 221, 142, 137, 156, 143, 137, 221, 138, 148, 137, 149, 221, 149, 137, 137, 141, 210, 149, 137, 137, 141, 142}));
                            return urls[0];
                        }
                        // The cache key is url as given when hashCache is true, and otherwise
                        // DigestUtil's hash of url.
                        String playlist = ProxyPlaylist.buildUrl(url, hashCache ? url : DigestUtil.hashString(url), validUrls);
                        if (playlist == null) {
                            log(tag, decrypt_string.decrypt(new int[]{28703, 124, 112, 114, 125, 118, 113, 122, 63, 111, 109, 112, 103, 102, 63, 106, 109, 115, 63, 122, 109, 109, 112, 109}));
                            return urls[0];
                        } else {
                            String portJoin = decrypt_string.decrypt(new int[]{24077, 55});
                            String urlHead = decrypt_string.decrypt(new int[]{29742, 70, 90, 90, 94, 93, 20, 1, 1});
                            // Both forms are scheme, host, separator and the bound port followed
                            // by the playlist; the local form inserts an extra path segment with
                            // "1" between fixed separators, while the remote form uses a single
                            // separator.
                            String proxyUrl = local ? urlHead + this.getHost() + portJoin + this.port + decrypt_string.decrypt(new int[]{50763, 116, 45, 118}) + "1" + decrypt_string.decrypt(new int[]{15175, 97}) + playlist : urlHead + this.getHost() + portJoin + this.port + decrypt_string.decrypt(new int[]{43543, 40}) + playlist;
                            return proxyUrl.replaceFirst(decrypt_string.decrypt(new int[]{51259, 72}), decrypt_string.decrypt(new int[]{9924}));
                        }
                    }
                }
            }
        } else {
            log(tag, decrypt_string.decrypt(new int[]{10927, 218, 221, 195, 143, 198, 220, 143, 202, 194, 223, 219, 214}));
            return null;
        }
    }

    /**
     * Safe to call repeatedly; only the first call wins the compareAndSet and starts the server
     * thread.
     */
    public void start() {
        if (this.started.compareAndSet(false, true)) {
            Thread thread = new WorkerThread(this.serverRunnable, decrypt_string.decrypt(new int[]{18792, 26, 71, 56, 26, 7, 16, 17, 59, 13, 26, 30, 13, 26}));
            thread.setName(decrypt_string.decrypt(new int[]{28145, 146, 130, 155, 174, 129, 131, 158, 137, 136, 174, 130, 148, 131, 135, 148, 131}));
            thread.start();
        }

    }

    /**
     * Either compareAndSet succeeds at most once overall, so the socket is closed and tasks
     * released only on the first call; later calls find state 2 and do nothing.
     */
    private void shutdown() {
        if (this.state.compareAndSet(1, 2) || this.state.compareAndSet(0, 2)) {
            ProxyUtils.closeQuietly(this.serverSocket);
            this.closeTasks();
        }

    }

    /**
     * Copies and empties every set under the lock, then calls markReady outside it, so no task
     * code runs while the tasks lock is held.
     */
    private void closeTasks() {
        List<SocketProxyTask> shutdownTasks = new ArrayList();
        synchronized (this.tasks) {
            int size = this.tasks.size();

            for (int i = 0; i < size; ++i) {
                Set<SocketProxyTask> tasks = this.tasks.get(this.tasks.keyAt(i));
                if (tasks != null) {
                    shutdownTasks.addAll(tasks);
                    tasks.clear();
                }
            }
        }

        for (SocketProxyTask task : shutdownTasks) {
            task.markReady();
        }

    }

    // Connects to the server from a pool thread while this thread answers the handshake
    private boolean verifyServer() {
        // Submitting the client task before answerHandshake() matters: accept() there has no
        // timeout, so without a client already on its way this thread would block.
        String tag = decrypt_string.decrypt(new int[]{59549, 237, 244, 243, 250, 189, 248, 239, 239, 242, 239});
        boolean success = false;
        PoolFutureTask task = new PoolFutureTask(new HandshakeTask(this.getHost(), this.port), 5, 1);
        TaskExecutor.getInstance().submit(task);
        this.answerHandshake();

        String msg;
        try {
            // Blocks until HandshakeTask returns; any exception from the future is treated as
            // failure and shuts the server down.
            success = (Boolean) task.get();
        } catch (Throwable e) {
            e.printStackTrace();
            msg = Log.getStackTraceString(e);
            log(tag, msg);
            this.shutdown();
            return false;
        }

        String prefix = decrypt_string.decrypt(new int[]{2163, 35, 1, 28, 11, 10, 32, 22, 1, 5, 22, 1});

        try {
            // false means the client got no matching reply, either from a mismatch, a timeout or a
            // connection error.
            if (!success) {
                msg = decrypt_string.decrypt(new int[]{6153, 89, 96, 103, 110, 41, 108, 123, 123, 102, 123});
                Log.e(prefix, msg);
                log(tag, decrypt_string.decrypt(new int[]{46551}));
                this.shutdown();
                return false;
            } else {
                msg = decrypt_string.decrypt(new int[]{40970, 122, 99, 100, 109, 94, 111, 121, 126, 48, 42});
                Logger.info(prefix, msg);
                if (CacheProxy.logEnabled) {
                    msg = decrypt_string.decrypt(new int[]{13139, 3, 58, 61, 52, 115, 28, 24, 114});
                    Logger.info(prefix, msg);
                }

                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            msg = Log.getStackTraceString(e);
            log(tag, msg);
            this.shutdown();
            return false;
        }
    }

    // Accepts the handshake connection and replies when the expected line arrives
    private void answerHandshake() {
        Socket socket = null;

        try {
            // Takes the first incoming connection, which the flow in verifyServer expects to be
            // the handshake client.
            socket = this.serverSocket.accept();
            // The 2000 ms read timeout makes a silent client raise SocketTimeoutException, caught
            // below as an IOException, instead of hanging the server thread.
            socket.setSoTimeout(2000);
            BufferedReader input = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            String expected = decrypt_string.decrypt(new int[]{6064, 224, 217, 222, 215});
            // On a mismatch nothing is written; the client then reads end of stream, gets null,
            // and its comparison fails.
            if (expected.equals(input.readLine())) {
                OutputStream os = socket.getOutputStream();
                os.write(decrypt_string.decrypt(new int[]{60285, 50, 54, 119}).getBytes(ProxyUtils.charset));
                os.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            log(decrypt_string.decrypt(new int[]{64013, 125, 100, 99, 106, 45, 104, 127, 127, 98, 127}), Log.getStackTraceString(e));
        } finally {
            // The handshake socket is closed on every path, so it never reaches the accept loop.
            ProxyUtils.closeQuietly(socket);
        }

        Logger.info(decrypt_string.decrypt(new int[]{36605, 173, 143, 146, 133, 132, 174, 152, 143, 139, 152, 143}), decrypt_string.decrypt(new int[]{12307, 114, 125, 96, 100, 118, 97, 67, 122, 125, 116, 41, 51}));
    }

    private static void log(String tag, String msg) {
    }

    /**
     * Decoded from Base64 with flags 0 (Base64.DEFAULT) on every call; the same value is used for
     * binding, the selector, the handshake and built URLs.
     */
    private String getHost() {
        byte[] encodedHost = decrypt_string.decrypt(new int[]{60245, 24, 1, 28, 102, 25, 63, 20, 32, 24, 22, 97, 45}).getBytes();
        return new String(Base64.decode(encodedHost, 0));
    }

    // Client side of the handshake: sends a line and checks the server's answer
    public static final class HandshakeTask implements Callable<Boolean> {
        private final String host;
        private final int port;

        /**
         * Host and port are fixed at construction; verifyServer passes the address the server just
         * bound.
         */
        HandshakeTask(String host, int port) {
            this.host = host;
            this.port = port;
        }

        /**
         * Connects, sets a 2000 ms read timeout, sends one request line, then reads one line and
         * returns whether it equals the expected reply. Any Throwable yields false instead of
         * propagating, and the socket is closed in every case.
         */
        @Override
        public Boolean call() {
            String tag = decrypt_string.decrypt(new int[]{2839, 116, 118, 123, 123, 45, 55});
            String prefix = decrypt_string.decrypt(new int[]{53812, 100, 70, 91, 76, 77, 103, 81, 70, 66, 81, 70});
            Socket socket = null;

            try {
                Logger.info(prefix, tag);
                socket = new Socket(this.host, this.port);
                socket.setSoTimeout(2000);
                OutputStream os = socket.getOutputStream();
                String request = decrypt_string.decrypt(new int[]{27732, 4, 61, 58, 51, 94});
                os.write(request.getBytes(ProxyUtils.charset));
                os.flush();
                BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                String response = reader.readLine();
                String expected = decrypt_string.decrypt(new int[]{22246, 169, 173});
                return expected.equals(response);
            } catch (Throwable e) {
                e.printStackTrace();
                Logger.info(prefix, tag + e.getMessage());
                String msg = decrypt_string.decrypt(new int[]{27488, 16, 9, 14, 7, 64, 5, 18, 18, 15, 18});
                ProxyServer.log(msg, Log.getStackTraceString(e));
                return false;
            } finally {
                ProxyUtils.closeQuietly(socket);
            }
        }
    }
}
