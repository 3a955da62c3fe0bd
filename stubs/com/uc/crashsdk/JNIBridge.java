package com.uc.crashsdk;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the crash SDK's native library (a device-side signal handler that is not here). It keeps
 * what it is given (settings by id, the foreground flag, open files and their locks) and answers from
 * it: cmd/nativeCmd return the last value set under that id (0 if none), files are opened, locked and
 * written in Java. It catches no native crashes.
 */
public final class JNIBridge {
    private static final Map<Integer, Object> values = new HashMap<>();
    private static final Map<Integer, RandomAccessFile> files = new HashMap<>();
    private static final Map<Integer, FileLock> locks = new HashMap<>();
    private static int nextFd = 3;
    private static volatile boolean foreground;

    private JNIBridge() {
    }

    public static synchronized void set(int id, String value) {
        values.put(id, value);
    }

    public static synchronized void set(int id, long value) {
        values.put(id, value);
    }

    public static synchronized void set(int id, boolean value) {
        values.put(id, value ? 1L : 0L);
    }

    public static synchronized Object get(int id) {
        return values.get(id);
    }

    public static synchronized long cmd(int id) {
        Object value = values.get(id);
        return value instanceof Long ? (Long) value : 0L;
    }

    public static synchronized void nativeSet(int id, long value, String text, String extra) {
        values.put(id, text != null ? text : (Object) value);
    }

    public static synchronized long nativeCmd(int id, long value, String text, String[] args) {
        values.put(id, value);
        return value;
    }

    public static void nativeSetForeground(boolean isForeground) {
        foreground = isForeground;
    }

    public static boolean isForeground() {
        return foreground;
    }

    public static void nativeLog(int level, String tag, String msg) {
        Log.println(level, String.valueOf(tag), String.valueOf(msg));
    }

    public static synchronized int nativeOpenFile(String path) {
        try {
            RandomAccessFile file = new RandomAccessFile(path, "rw");
            int fd = nextFd++;
            files.put(fd, file);
            return fd;
        } catch (Exception e) {
            return -1;
        }
    }

    public static boolean nativeLockFile(int fd, boolean lock) {
        RandomAccessFile file;
        synchronized (JNIBridge.class) {
            file = files.get(fd);
        }
        if (file == null) {
            return false;
        }
        try {
            if (lock) {
                FileLock fileLock = file.getChannel().lock();
                synchronized (JNIBridge.class) {
                    locks.put(fd, fileLock);
                }
                return true;
            }
            FileLock fileLock;
            synchronized (JNIBridge.class) {
                fileLock = locks.remove(fd);
            }
            if (fileLock != null) {
                fileLock.release();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static synchronized void nativeCloseFile(int fd) {
        RandomAccessFile file = files.remove(fd);
        locks.remove(fd);
        if (file != null) {
            try {
                file.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Writes the state text to the file; with recreate the old file is replaced.
     */
    public static boolean nativeChangeState(String path, String state, boolean recreate) {
        File file = new File(path);
        if (recreate) {
            file.delete();
        }
        try (FileOutputStream out = new FileOutputStream(file, false)) {
            out.write(String.valueOf(state).getBytes());
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
