/*
 * Records which lifecycle state each process was last in by writing a short state string into a
 * per-process file under the tag-files folder, so a later launch can read it back and report it as
 * numeric levels. Foreground changes arrive either from activity callbacks or from a reflective
 * scan of the activity thread (task 100). They reach onForegroundChanged, which updates the flags
 * and mirrors them into JNIBridge when nativeMode is set. From there they go to cleanStateFiles
 * and writeState, which order writes with a sequence counter and retry them on a handler queue.
 * The readings depend on ensureStateLoaded running before cleanStateFiles rewrites the file. The
 * class also holds helpers for cross-process file locking, sandbox-uid detection and an
 * alarm-driven app restart that a timestamp file rate-limits.
 */
package com.uc.crashsdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.common.decrypt_string;
import com.uc.crashsdk.file.FileUtil;
import com.uc.crashsdk.file.HandlerDispatcher;
import com.uc.crashsdk.file.LogUtil;
import com.uc.crashsdk.file.ReportHelper;
import com.uc.crashsdk.file.StartTask;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class CrashStateManager {
    /**
     * Snapshot filled once by ensureStateLoaded and zeroed by resetState: the two matched flags
     * compare the state file with fixed strings, the two exists flags record the K and L files,
     * and markerPresent/markerRecovered tell whether a marker was found and whether it came only
     * from checkNativeMarker.
     */
    private static boolean primaryMarkerMatched;
    private static boolean secondaryMarkerMatched;
    private static boolean markerPresent;
    private static boolean primaryFileExists;
    private static boolean secondaryFileExists;
    private static boolean markerRecovered;
    /**
     * Cached result of processKey; once set, later calls return it unchanged.
     */
    private static String processTag;
    /**
     * Bit mask stored by setFlagMask, tested by hasFlag and pushed to native code by
     * applyNativeFlags.
     */
    private static int flagMask;
    /**
     * Latch and cached answer for checkNativeMarker, so the native query or file check runs at
     * most once per process.
     */
    private static boolean nativeMarkerChecked;
    private static boolean stateCached;
    private static boolean enabled = true;
    /**
     * State file kept open between writes on the Java path; closed and set to null when the native
     * path writes, or when needsRecreate asks for a reopen.
     */
    private static RandomAccessFile lockFile;
    /**
     * Set by task 101 when the state file has vanished, so that the next writeState opens it
     * again; cleared after the open or native call.
     */
    private static boolean needsRecreate;
    /**
     * Last state string stored; a new record equal to it is deferred to the retry task instead of
     * being written at once.
     */
    private static String lastState;
    private static boolean pendingRetry;
    /**
     * Record currently being written; it is published before changeLock is taken so that a
     * concurrent cleanStateFiles sees a write in progress and defers.
     */
    private static volatile Object[] pendingRecord = null;
    public static boolean statusFlag;
    public static boolean modeFlag;
    public static boolean configFlag;
    public static boolean nativeMode;
    public static boolean runtimeFlag;
    public static boolean optionFlag = true;
    public static boolean stateFlag;
    /**
     * Lazily built paths; J to P (and V, W) go through buildPath and so are per process, while Q
     * to U are shared by every process in the folder.
     */
    private static String statePathJ;
    private static String statePathK;
    private static String statePathL;
    private static String statePathM;
    private static String statePathN;
    private static String statePathO;
    private static String statePathP;
    private static String statePathQ;
    private static String statePathR;
    private static String statePathS;
    private static String statePathT;
    private static String statePathU;
    private static String statePathV;
    private static String statePathW;
    /**
     * Set once by startSession and cleared by onForegroundChanged(true); buildStateRecord checks
     * it first when choosing the state string.
     */
    private static boolean started;
    /**
     * Set by resetState; from then on ensureStateLoaded never loads, so every marker query stays
     * false.
     */
    private static boolean resetDone;
    /**
     * Volatile so that the unlocked fast check in ensureStateLoaded sees the value published under
     * stateLock.
     */
    private static volatile boolean stateCacheValid;
    public static final Object lockMonitor = new Object();
    private static final Object stateLock = new Object();
    private static final Object changeLock = new Object();
    /**
     * Built with 101, the same code that handleTask treats as the deferred state write; it is
     * reused so pending posts can be removed and replaced.
     */
    private static Runnable retryTask = new StartTask(101);
    private static boolean cleanedUp = false;
    /**
     * Highest sequence number written so far; writeState drops any record whose number is lower,
     * so it holds a counter value, not a time.
     */
    private static long lastSeenTime = 0;
    private static final Object counterLock = new Object();
    private static long sequenceCounter = 0;
    /**
     * Latches true on the first foreground report and never resets; shouldDelayReport reads it.
     */
    private static boolean inForegroundSession = false;
    private static boolean foreground = false;
    private static boolean alarmScheduled = false;
    /**
     * Wall-clock milliseconds of the last foreground change in either direction, used to measure
     * how long the app stayed in the background.
     */
    private static long lastForegroundTime = 0;
    /**
     * Weak keys let finished activities drop out; values are 1 for an activity that is neither
     * paused nor stopped and 2 otherwise, as set by task 100.
     */
    static final WeakHashMap<Activity, Integer> activityStates = new WeakHashMap<>();
    static boolean activityCallbackFired = false;
    static String currentAppId = null;
    private static boolean launchChecked = false;
    private static boolean launchedFromHome = false;
    private static boolean systemFlag = false;
    private static boolean sandboxValue = false;
    private static boolean sandboxChecked = false;
    private static final Object alarmLock = new Object();
    private static PendingIntent launchPendingIntent = null;

    /**
     * Builds a file-name-safe tag from the process name by walking its bytes from last to first
     * and mapping each one. For example, "com.app:x" becomes "X1PPA0MOC": lowercase letters are
     * upper-cased, '.' becomes '0', ':' becomes '1', and any other byte (including the bytes of
     * multi-byte characters) becomes '2'.
     */
    static String processKey() {
        if (CrashStateManager.processTag != null) {
            return CrashStateManager.processTag;
        }

        String processName = CrashReporter.getProcessName();
        if (FileUtil.isEmpty(processName)) {
            // An empty or missing process name falls back to a fixed tag, so every such process
            // shares one set of per-process files.
            CrashStateManager.processTag = decrypt_string.decrypt(new int[]{39376, 156, 156, 133, 158});
        } else {
            int overflow = 0;
            // Names longer than 48 chars are cut to their first 48 and the cut count is appended;
            // a 50-char name yields a 48-char mapped tag followed by "2".
            if (processName.length() > 48) {
                overflow = processName.length() - 48;
                processName = processName.substring(0, 48);
            }

            StringBuilder sb = new StringBuilder();
            byte[] arr = processName.getBytes();
            for (int i = arr.length - 1; i >= 0; --i) {
                byte b = arr[i];
                if (b == 46) {
                    sb.append('0');
                } else if (b == 58) {
                    sb.append('1');
                } else if (b >= 97 && b <= 122) {
                    sb.append((char) (b + 65 - 97));
                } else if (b >= 65 && b <= 90) {
                    sb.append((char) b);
                } else if (b >= 48 && b <= 57) {
                    sb.append((char) b);
                } else {
                    sb.append('2');
                }
            }

            if (overflow > 0) {
                sb.append(String.valueOf(overflow));
            }

            CrashStateManager.processTag = sb.toString();
        }
        return CrashStateManager.processTag;
    }

    /**
     * Per-process path: folder, then processKey, then a fixed separator, then the suffix, so
     * processes sharing the folder don't overwrite each other's files.
     */
    private static String buildPath(String s) {
        return CrashConfig.getTagFilesFolderPath() + processKey() + decrypt_string.decrypt(new int[]{24841, 39}) + s;
    }

    private static String getStatePathJ() {
        if (CrashStateManager.statePathJ == null) {
            CrashStateManager.statePathJ = buildPath(decrypt_string.decrypt(new int[]{5973, 38, 38}));
        }
        return CrashStateManager.statePathJ;
    }

    static String getStatePathK() {
        if (CrashStateManager.statePathK == null) {
            CrashStateManager.statePathK = buildPath(decrypt_string.decrypt(new int[]{27613, 190, 169, 183}));
        }
        return CrashStateManager.statePathK;
    }

    private static String getStatePathL() {
        if (CrashStateManager.statePathL == null) {
            CrashStateManager.statePathL = buildPath(decrypt_string.decrypt(new int[]{30480, 115, 100, 126}));
        }
        return CrashStateManager.statePathL;
    }

    private static String getStatePathM() {
        if (CrashStateManager.statePathM == null) {
            CrashStateManager.statePathM = buildPath(decrypt_string.decrypt(new int[]{40575, 28, 11, 30}));
        }
        return CrashStateManager.statePathM;
    }

    static String getStatePathN() {
        if (CrashStateManager.statePathN == null) {
            CrashStateManager.statePathN = buildPath(decrypt_string.decrypt(new int[]{44019, 128, 135}));
        }
        return CrashStateManager.statePathN;
    }

    // 辅助：返回目录下结尾为 suffix 的文件列表
    private static File[] listFilesEndingWith(String suffix) {
        assert suffix.length() > 0;

        File[] entries = new File(CrashConfig.getTagFilesFolderPath()).listFiles();
        if (entries == null) {
            return null;
        }

        ArrayList<File> list = new ArrayList<>();
        for (File f : entries) {
            if (f.getPath().endsWith(suffix)) {
                list.add(f);
            }
        }
        return list.toArray(new File[list.size()]);
    }

    static File[] listMarkerFiles() {
        return listFilesEndingWith(decrypt_string.decrypt(new int[]{10482, 220, 129, 134}));
    }

    // 辅助：从以旧后缀结尾的完整路径中剥离后缀并拼上新后缀
    // 若 path 不以旧后缀结尾或无法截取则返回 null
    static String stripSuffix(String path) {
        if (path == null || path.length() <= 0) {
            return null;
        }

        String suffixOld = decrypt_string.decrypt(new int[]{64487, 201, 148, 147});
        if (!path.endsWith(suffixOld)) {
            return null;
        }

        int idx = path.lastIndexOf(suffixOld);
        assert idx >= 0;

        String base = path.substring(0, idx);
        if (base.length() <= 0) {
            return null;
        }

        return base + decrypt_string.decrypt(new int[]{38308, 138, 215, 208, 199, 198});
    }

    static String getStatePathO() {
        if (CrashStateManager.statePathO == null) {
            CrashStateManager.statePathO = buildPath(decrypt_string.decrypt(new int[]{29751, 68, 67, 84, 85}));
        }
        return CrashStateManager.statePathO;
    }

    static File[] listOtherFiles() {
        return listFilesEndingWith(decrypt_string.decrypt(new int[]{9294, 96, 61, 58, 45, 44}));
    }

    static String getStatePathV() {
        if (CrashStateManager.statePathV == null) {
            CrashStateManager.statePathV = buildPath(decrypt_string.decrypt(new int[]{16983, 53, 54, 35, 62}));
        }
        return CrashStateManager.statePathV;
    }

    static String getStatePathW() {
        if (CrashStateManager.statePathW == null) {
            CrashStateManager.statePathW = buildPath(decrypt_string.decrypt(new int[]{60388, 140, 128, 150}));
        }
        return CrashStateManager.statePathW;
    }

    static String getStatePathQ() {
        if (CrashStateManager.statePathQ == null) {
            CrashStateManager.statePathQ = CrashConfig.getTagFilesFolderPath() + decrypt_string.decrypt(new int[]{14172, 41, 44});
        }
        return CrashStateManager.statePathQ;
    }

    public static String getStatePathR() {
        if (CrashStateManager.statePathR == null) {
            CrashStateManager.statePathR = CrashConfig.getTagFilesFolderPath() + decrypt_string.decrypt(new int[]{6157, 108, 120, 121, 101, 120});
        }
        return CrashStateManager.statePathR;
    }

    public static String getStatePathS() {
        if (CrashStateManager.statePathS == null) {
            CrashStateManager.statePathS = CrashConfig.getTagFilesFolderPath() + decrypt_string.decrypt(new int[]{41190, 149, 146, 135, 146, 147});
        }
        return CrashStateManager.statePathS;
    }

    static String getStatePathT() {
        if (CrashStateManager.statePathT == null) {
            CrashStateManager.statePathT = CrashConfig.getTagFilesFolderPath() + decrypt_string.decrypt(new int[]{30625, 209, 206, 205, 200});
        }
        return CrashStateManager.statePathT;
    }

    static String getStatePathU() {
        if (CrashStateManager.statePathU == null) {
            CrashStateManager.statePathU = CrashConfig.getTagFilesFolderPath() + decrypt_string.decrypt(new int[]{32694, 192, 211, 196});
        }
        return CrashStateManager.statePathU;
    }

    public static String getStatePathX() {
        return CrashConfig.getTagFilesFolderPath() + decrypt_string.decrypt(new int[]{31966, 188, 168, 171});
    }

    static String getStatePathY() {
        return CrashConfig.getTagFilesFolderPath() + decrypt_string.decrypt(new int[]{2376, 46, 44, 59});
    }

    /**
     * Passes the J state file with a limit of 8 to FileUtil.readFirstBytes; ensureStateLoaded
     * compares the result with fixed strings.
     */
    static String readStateFileHash() {
        String path = getStatePathJ();
        File f = new File(path);
        return FileUtil.readFirstBytes(f, 8, false);
    }

    /**
     * Reports whether resetState has run in this process.
     */
    static boolean isForegroundFlag() {
        return CrashStateManager.resetDone;
    }

    // 初始化（一次性）读取状态文件并设置内部状态变量
    private static void ensureStateLoaded() {
        if (CrashStateManager.stateCacheValid || CrashStateManager.resetDone) {
            return;
        }

        synchronized (CrashStateManager.stateLock) {
            if (CrashStateManager.stateCacheValid) {
                return;
            }

            ensureDirectory(CrashConfig.getTagFilesFolderPath());
            // J holds the state string that writeState stored last, possibly in an earlier
            // process, so this must be read before cleanStateFiles rewrites it.
            String hash = readStateFileHash();

            File primary = new File(getStatePathK());
            File secondary = new File(getStatePathL());

            CrashStateManager.primaryMarkerMatched = decrypt_string.decrypt(new int[]{43932, 250}).equals(hash);
            CrashStateManager.secondaryMarkerMatched = decrypt_string.decrypt(new int[]{21732, 134}).equals(hash);

            CrashStateManager.primaryFileExists = primary.exists();
            CrashStateManager.secondaryFileExists = secondary.exists();

            CrashStateManager.markerPresent = CrashStateManager.primaryFileExists || CrashStateManager.secondaryFileExists;

            // 若状态文件缺失但仍有匹配标记，则查询 native 状态或标记文件以恢复标记
            if (!CrashStateManager.markerPresent && (CrashStateManager.primaryMarkerMatched || CrashStateManager.secondaryMarkerMatched)) {
                CrashStateManager.markerPresent = checkNativeMarker();
                CrashStateManager.markerRecovered = CrashStateManager.markerPresent;
            }

            try {
                // Once the state has been captured, the old marker files may be cleared and the
                // current state written; a failure here is logged so the cache is still marked
                // valid.
                if (CrashStateManager.shouldDelayReport()) {
                    cleanStateFiles();
                }
            } catch (Throwable th) {
                FileUtil.logError(th);
            }

            CrashStateManager.stateCacheValid = true;
        }
    }

    /**
     * Answers once per process: in native mode from JNIBridge.cmd(15) returning 1, otherwise from
     * whether the M file exists. Later calls return the cached value even if the file changes.
     */
    static boolean checkNativeMarker() {
        if (!CrashStateManager.nativeMarkerChecked) {
            if (CrashStateManager.nativeMode) {
                CrashStateManager.stateCached = JNIBridge.cmd(15) == 1L;
            } else {
                CrashStateManager.stateCached = new File(getStatePathM()).exists();
            }
            CrashStateManager.nativeMarkerChecked = true;
        }
        return CrashStateManager.stateCached;
    }

    /**
     * The value is kept even when nativeMode is off; applyNativeFlags sends it again later, so a
     * value set before native mode starts still reaches native code.
     */
    public static void setEnabled(boolean b) {
        CrashStateManager.enabled = b;
        if (CrashStateManager.nativeMode) {
            JNIBridge.set(30, b);
        }
    }

    /**
     * Each of these getters forces ensureStateLoaded first, so the first query from any thread
     * pays for the file reads.
     */
    static boolean isPrimaryMarkerMatched() {
        ensureStateLoaded();
        return CrashStateManager.primaryMarkerMatched;
    }

    static boolean isSecondaryMarkerMatched() {
        ensureStateLoaded();
        return CrashStateManager.secondaryMarkerMatched;
    }

    private static boolean isMarkerPresent() {
        ensureStateLoaded();
        return CrashStateManager.markerPresent;
    }

    private static boolean isPrimaryFileExists() {
        ensureStateLoaded();
        return CrashStateManager.primaryFileExists;
    }

    private static boolean isSecondaryFileExists() {
        ensureStateLoaded();
        return CrashStateManager.secondaryFileExists;
    }

    private static boolean isMarkerRecovered() {
        ensureStateLoaded();
        return CrashStateManager.markerRecovered;
    }

    /**
     * Returns the flag that startSession sets and a foreground report clears.
     */
    static boolean isCrashFlagSet() {
        return CrashStateManager.started;
    }

    /**
     * Marks the state as reset, clears every snapshot flag, and deletes folder entries whose names
     * end in one of seven fixed suffixes or equal one of four fixed names. It then rewrites the
     * state file through cleanStateFiles.
     */
    public static void resetState() {
        ensureDirectory(CrashConfig.getTagFilesFolderPath());
        CrashStateManager.resetDone = true;
        CrashStateManager.primaryMarkerMatched = false;
        CrashStateManager.secondaryMarkerMatched = false;
        CrashStateManager.markerPresent = false;
        CrashStateManager.primaryFileExists = false;
        CrashStateManager.secondaryFileExists = false;
        CrashStateManager.markerRecovered = false;
        String[] suffixes = {decrypt_string.decrypt(new int[]{59676, 50, 111, 104}), decrypt_string.decrypt(new int[]{59562, 132, 221, 203}), decrypt_string.decrypt(new int[]{49185, 15, 66, 64, 77, 77, 67, 64, 66, 74}), decrypt_string.decrypt(new int[]{29233, 31, 82, 69, 95}), decrypt_string.decrypt(new int[]{52791, 25, 84, 67, 93}), decrypt_string.decrypt(new int[]{50163, 221, 144, 135, 146}), decrypt_string.decrypt(new int[]{55784, 198, 155, 129, 143, 134, 137, 132})};
        String[] names = {decrypt_string.decrypt(new int[]{14258, 199, 194}), decrypt_string.decrypt(new int[]{60863, 222, 202, 203, 215, 202}), decrypt_string.decrypt(new int[]{36417, 50, 53, 32, 53, 52}), decrypt_string.decrypt(new int[]{12438, 230, 249, 250, 255})};
        File[] crashDirFiles = new File(CrashConfig.getTagFilesFolderPath()).listFiles();
        if (crashDirFiles != null) {
            for (File file : crashDirFiles) {
                String name = file.getName();
                boolean del = false;
                // The loop bounds 7 and 4 must match the lengths of suffixes and names. The first
                // array matches by name suffix; the second matches whole names.
                for (int k = 0; k < 7; k++) {
                    if (name.endsWith(suffixes[k])) {
                        del = true;
                        break;
                    }
                }
                if (!del) {
                    for (int k = 0; k < 4; k++) {
                        if (name.equals(names[k])) {
                            del = true;
                            break;
                        }
                    }
                }
                if (del) {
                    LogUtil.info(decrypt_string.decrypt(new int[]{34169, 26, 11, 24, 10, 17, 10, 29, 18}), decrypt_string.decrypt(new int[]{13157, 1, 0, 9, 0, 17, 0, 69, 3, 12, 9, 0, 95, 69}) + file.getPath());
                    // Recursive delete, so a matching directory is removed together with its
                    // contents.
                    FileUtil.deleteRecursively(file);
                }
            }
        }
        cleanStateFiles();
    }

    /**
     * Runs once: started is set before the sandbox and exiting checks, so a call that bails out
     * there still blocks later calls.
     */
    public static void startSession() {
        if (CrashStateManager.started) {
            return;
        }
        CrashStateManager.started = true;
        if (CrashStateManager.isSandboxProcess()) {
            return;
        }
        if (CrashReporter.isExiting()) {
            return;
        }
        ensureDirectory(CrashConfig.getTagFilesFolderPath());
        syncForegroundFlag();
        // Writes the record chosen while started is true, replacing whatever state the file held.
        cleanStateFiles();
    }

    /**
     * Mirrors started into native code under id 26; it does nothing when nativeMode is off.
     */
    private static void syncForegroundFlag() {
        if (CrashStateManager.nativeMode) {
            JNIBridge.set(26, CrashStateManager.started);
        }
    }

    public static String wrapTag(String tag) {
        return decrypt_string.decrypt(new int[]{57580, 136, 137, 142, 153, 139, 194, 143, 158, 159, 194}) + tag;
    }

    /**
     * On the first call it removes the K and L marker files and the M marker (by native command 16
     * in native mode). Every call then records the current state: immediately if it differs from
     * the last one written and no write is in flight, otherwise by setting pendingRetry and
     * handing it to the retry task.
     */
    private static void cleanStateFiles() {
        if (!CrashStateManager.cleanedUp) {
            CrashStateManager.cleanedUp = true;
            try {
                new File(getStatePathK()).delete();
            } catch (Throwable th) {
                FileUtil.logError(th);
            }
            try {
                new File(getStatePathL()).delete();
            } catch (Throwable th) {
                FileUtil.logError(th);
            }
            try {
                if (CrashStateManager.nativeMode) {
                    JNIBridge.cmd(16);
                } else {
                    new File(getStatePathM()).delete();
                }
            } catch (Throwable th) {
                FileUtil.logError(th);
            }
        }
        Object[] state = buildStateRecord();
        if (state[0].equals(CrashStateManager.lastState) || CrashStateManager.pendingRecord != null) {
            CrashStateManager.pendingRetry = true;
            scheduleStateWrite();
        } else {
            writeState(state);
        }
    }

    /**
     * The first branch posts retryTask to queue 1 when the check returns false. Otherwise the task
     * is removed and posted again unless a write is in flight for the same state string that
     * buildStateRecord now yields. Building that record also advances the sequence counter.
     */
    private static void scheduleStateWrite() {
        if (!ReportHelper.removeCallbacks_check(CrashStateManager.retryTask)) {
            ReportHelper.post(1, CrashStateManager.retryTask);
            return;
        }
        Object[] pending = CrashStateManager.pendingRecord;
        if (pending == null || !buildStateRecord()[0].equals(pending[0])) {
            ReportHelper.removeCallbacks(CrashStateManager.retryTask);
            ReportHelper.post(1, CrashStateManager.retryTask);
        }
    }

    /**
     * Writes are serialized on changeLock and ordered by sequence number: if record 6 was written
     * before record 5 reached here, record 5 is logged and dropped, so a stale state never
     * replaces a newer one.
     */
    private static void writeState(Object[] record) {
        CrashStateManager.pendingRecord = record;
        synchronized (CrashStateManager.changeLock) {
            String stateStr = (String) record[0];
            long seq = ((Long) record[1]).longValue();
            if (seq < CrashStateManager.lastSeenTime) {
                LogUtil.warnNative(decrypt_string.decrypt(new int[]{44222, 221, 204, 223, 205, 214, 205, 218, 213}), String.format(Locale.US, decrypt_string.decrypt(new int[]{3084, 89, 124, 104, 109, 120, 105, 44, 127, 120, 109, 120, 105, 44, 107, 105, 98, 105, 126, 109, 120, 101, 99, 98, 44, 41, 104, 32, 44, 96, 109, 127, 120, 44, 101, 127, 54, 44, 41, 104}), Long.valueOf(seq), Long.valueOf(CrashStateManager.lastSeenTime)));
                return;
            }
            CrashStateManager.lastSeenTime = seq;
            String path = getStatePathJ();
            if (CrashStateManager.nativeMode) {
                RandomAccessFile old = CrashStateManager.lockFile;
                if (old != null) {
                    FileUtil.closeQuietly(old);
                    CrashStateManager.lockFile = null;
                }
                // The native call receives needsRecreate so it can recreate the file; the flag is
                // cleared whether or not the call succeeds, and a failure is only logged.
                boolean success = JNIBridge.nativeChangeState(path, stateStr, CrashStateManager.needsRecreate);
                CrashStateManager.needsRecreate = false;
                if (!success) {
                    String sb = decrypt_string.decrypt(new int[]{29947, 140, 137, 146, 143, 158, 219, 136, 143, 154, 143, 158, 219, 157, 154, 146, 151, 158, 159, 193, 219}) + stateStr;
                    LogUtil.warn(sb);
                }
            } else {
                RandomAccessFile old = CrashStateManager.lockFile;
                // The Java path keeps one RandomAccessFile open and reopens it only when none is
                // open or task 101 found the file missing.
                if (old == null || CrashStateManager.needsRecreate) {
                    if (old != null) {
                        FileUtil.closeQuietly(old);
                        CrashStateManager.lockFile = null;
                    }
                    try {
                        CrashStateManager.lockFile = new RandomAccessFile(path, decrypt_string.decrypt(new int[]{10698, 184, 189}));
                        CrashStateManager.lockFile.seek(0L);
                        CrashStateManager.needsRecreate = false;
                    } catch (Exception e) {
                        FileUtil.logError(e);
                    }
                }
                try {
                    // Each write starts at offset 0 and seeks back to 0 afterwards, so the next
                    // state string overwrites the start of the file instead of being appended.
                    CrashStateManager.lockFile.write(stateStr.getBytes());
                    CrashStateManager.lockFile.seek(0L);
                } catch (Exception e) {
                    FileUtil.logError(e);
                }
            }
            // Updated even if the write threw, because the exception is caught above.
            CrashStateManager.lastState = stateStr;
        }
        CrashStateManager.pendingRecord = null;
    }

    /**
     * Every call takes the next sequence number under counterLock, so records built on different
     * threads get distinct, increasing numbers. The string is picked in priority order: started,
     * then foreground while not started, then neither. isBackgroundPending's started check is
     * therefore always satisfied when reached.
     */
    private static Object[] buildStateRecord() {
        synchronized (CrashStateManager.counterLock) {
            CrashStateManager.sequenceCounter++;
            long seq = CrashStateManager.sequenceCounter;
            if (CrashStateManager.started) {
                return new Object[]{decrypt_string.decrypt(new int[]{33220, 161}), seq};
            } else if (CrashStateManager.isBackgroundPending()) {
                return new Object[]{decrypt_string.decrypt(new int[]{26467, 5}), CrashStateManager.sequenceCounter};
            } else {
                return new Object[]{decrypt_string.decrypt(new int[]{4575, 189}), CrashStateManager.sequenceCounter};
            }
        }
    }

    static boolean ensureCrashDir() {
        return ensureDirectory(CrashConfig.getTagFilesFolderPath());
    }

    static boolean ensureDataDir() {
        return ensureDirectory(CrashConfig.getLogsBackupPath());
    }

    /**
     * Creates the directory if missing. If the path exists as something other than a directory, it
     * logs, deletes that entry and calls mkdirs again, returning true once the delete succeeds; it
     * returns false only if the delete fails.
     */
    private static boolean ensureDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (dir.isDirectory()) {
            return true;
        }
        LogUtil.error(decrypt_string.decrypt(new int[]{20088, 27, 10, 25, 11, 16, 11, 28, 19}), decrypt_string.decrypt(new int[]{63096, 59, 10, 25, 11, 16, 88, 20, 23, 31, 88, 28, 17, 10, 29, 27, 12, 23, 10, 1, 88, 15, 25, 11, 88, 8, 20, 25, 27, 29, 28, 88, 26, 1, 88, 25, 88, 30, 17, 20, 29, 89}), null);
        if (dir.delete()) {
            dir.mkdirs();
            return true;
        }
        return false;
    }

    /**
     * True once any foreground report has arrived, or whenever isDeviceFlagged finds neither of
     * its strings.
     */
    static boolean shouldDelayReport() {
        return CrashStateManager.inForegroundSession || !CrashStateManager.isDeviceFlagged();
    }

    /**
     * Same test as shouldDelayReport, but it uses the current foreground value instead of the
     * latch.
     */
    public static boolean shouldDelayReportAlt() {
        return CrashStateManager.foreground || !CrashStateManager.isDeviceFlagged();
    }

    /**
     * Handles every foreground change. It clears started on a foreground report, updates timing
     * and flags, and mirrors them to native code. Then, unless started is still set or the process
     * is ignored or sandboxed, it loads the old state and writes the new one.
     */
    public static void onForegroundChanged(boolean screenOn) {
        if (CrashReporter.isExiting()) {
            return;
        }
        if (screenOn && CrashStateManager.started) {
            if (CrashConfig.isDebug()) {
                Log.v(decrypt_string.decrypt(new int[]{25822, 189, 172, 191, 173, 182, 173, 186, 181}), decrypt_string.decrypt(new int[]{30847, 12, 26, 11, 57, 16, 13, 26, 24, 13, 16, 10, 17, 27, 83, 95, 13, 26, 12, 26, 11, 95, 12, 58, 7, 22, 11, 26, 27, 95, 11, 16, 95, 25, 30, 19, 12, 26, 94, 94, 94}));
            }
            CrashStateManager.started = false;
            syncForegroundFlag();
        }
        boolean isTryMode = CrashReporter.isIgnoredProcess() || CrashStateManager.isSandboxProcess();
        long now = System.currentTimeMillis();
        // Fires task 104 one second later when the app comes back to the foreground after more
        // than 1,800,000 ms (30 min) in the background. For example, going to the background at
        // t=0 and returning at t=1,900,000 qualifies. The first report is excluded because
        // lastForegroundTime is still 0.
        if (CrashStateManager.inForegroundSession && !CrashStateManager.foreground && screenOn && CrashStateManager.lastForegroundTime != 0 && !isTryMode && now - CrashStateManager.lastForegroundTime > 1800000) {
            ReportHelper.postDelayed(1, new StartTask(104), 1000);
        }
        CrashStateManager.lastForegroundTime = now;
        CrashStateManager.foreground = screenOn;
        if (CrashStateManager.foreground) {
            CrashStateManager.inForegroundSession = true;
        }
        if (CrashStateManager.nativeMode) {
            JNIBridge.nativeSetForeground(screenOn);
        }
        // started can still be true here only for a background report, because a foreground report
        // cleared it above.
        if (CrashStateManager.started) {
            return;
        }
        if (isTryMode) {
            return;
        }
        ensureStateLoaded();
        cleanStateFiles();
        if (screenOn) {
            SdkInfo.update(false);
            // alarmScheduled latches so that CrashReporter.onFirstForeground runs at most once per
            // process.
            if (!CrashStateManager.alarmScheduled) {
                CrashReporter.onFirstForeground();
                CrashStateManager.alarmScheduled = true;
            }
        }
        // When needsRecreate is pending, the retry task already in the queue will reopen the file
        // and write, so no extra post is made.
        if (!CrashStateManager.needsRecreate) {
            scheduleStateWrite();
        }
        CrashReporter.onForegroundStateChanged(screenOn);
    }

    static boolean isBackgroundPending() {
        return CrashStateManager.foreground && !CrashStateManager.started;
    }

    /**
     * The context must be an Application: the cast sits outside the try, so any other type throws
     * instead of returning false.
     */
    public static boolean registerLifecycle(Context context) {
        Application application = (Application) context;
        try {
            application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        } catch (Throwable th) {
            FileUtil.logError(th);
            return false;
        }
        if (CrashConfig.isAutoDetectLifeCycle()) {
            scheduleStartTask();
        }
        return true;
    }

    static void scheduleStartTask() {
        // Posts task 100 (the reflective activity scan) on queue 2, so the initial foreground
        // state is found without waiting for a lifecycle callback.
        ReportHelper.post(2, new StartTask(100));
    }

    static void applyAppId() {
        if (CrashStateManager.nativeMode && CrashStateManager.currentAppId != null) {
            JNIBridge.set(129, CrashStateManager.currentAppId);
        }
    }

    static String getAppIdOrDefault() {
        // Returns the stored app id, or a fixed default string while none has been set.
        return CrashStateManager.currentAppId == null ? decrypt_string.decrypt(new int[]{4654}) : CrashStateManager.currentAppId;
    }

    /**
     * Dispatches the numbered background tasks. 100 scans live activities, 101 retries the state
     * write, 102 queues 103, 103 deletes the M marker, and 104 handles a return after a long
     * background stay. Any other code trips the assert.
     */
    public static void handleTask(int type) {
        switch (type) {
            case 100:
                Object thread = findActivityThread();
                if (thread != null) {
                    // Reads the activity-record map from the thread object by reflection; any
                    // missing field or failed cast ends in the catch, which logs, and leaves the
                    // state unchanged.
                    Object activities = readField(thread, null, decrypt_string.decrypt(new int[]{51777, 44, 0, 34, 53, 40, 55, 40, 53, 40, 36, 50}));
                    if (activities != null) {
                        try {
                            boolean anyEntry = false;
                            boolean anyResumed = false;
                            for (Map.Entry<?, ?> entry : ((Map<?, ?>) activities).entrySet()) {
                                Object record = entry.getValue();
                                if (record != null) {
                                    Activity a = (Activity) readField(record, null, decrypt_string.decrypt(new int[]{8673, 128, 130, 149, 136, 151, 136, 149, 152}));
                                    if (a != null) {
                                        boolean paused = ((Boolean) readField(record, null, decrypt_string.decrypt(new int[]{38649, 137, 152, 140, 138, 156, 157}))).booleanValue();
                                        boolean stopped = ((Boolean) readField(record, null, decrypt_string.decrypt(new int[]{9893, 214, 209, 202, 213, 213, 192, 193}))).booleanValue();
                                        synchronized (CrashStateManager.activityStates) {
                                            int state;
                                            if (!paused && !stopped) {
                                                state = 1;
                                                anyResumed = true;
                                            } else {
                                                state = 2;
                                            }
                                            CrashStateManager.activityStates.put(a, state);
                                        }
                                    }
                                }
                                // Counts every map entry, even one with a null record, so a
                                // non-empty map always produces a foreground report (false when no
                                // activity was found resumed).
                                anyEntry = true;
                            }
                            if (anyEntry) {
                                onForegroundChanged(anyResumed);
                                return;
                            }
                            return;
                        } catch (Throwable th) {
                            FileUtil.logError(th);
                            return;
                        }
                    }
                    return;
                }
                return;
            case 101:
                try {
                    // A missing state file sets needsRecreate so writeState opens a fresh one; the
                    // write happens only then or when cleanStateFiles deferred one through
                    // pendingRetry.
                    boolean regenerate = !new File(getStatePathJ()).exists();
                    CrashStateManager.needsRecreate = regenerate;
                    if (regenerate || CrashStateManager.pendingRetry) {
                        writeState(buildStateRecord());
                        CrashStateManager.pendingRetry = false;
                        return;
                    }
                    return;
                } catch (Throwable th) {
                    FileUtil.logError(th);
                    return;
                }
            case 102:
                ReportHelper.post(1, new StartTask(103));
                return;
            case 103:
                try {
                    FileUtil.deleteRecursively(new File(getStatePathM()));
                    return;
                } catch (Throwable th) {
                    FileUtil.logError(th);
                    return;
                }
            case 104:
                HandlerDispatcher.flush();
                // After flushing, it asks TaskDispatcher to handle code 102; the long-background
                // callback runs only when isLaunchedFromHome holds.
                TaskDispatcher.handle(102);
                if (CrashStateManager.isLaunchedFromHome()) {
                    CrashReporter.onResumeAfterLongBackground();
                    return;
                }
                return;
            default:
                assert false;
                return;
        }
    }

    /**
     * First reads a declared field of Application from the app context, then a field of that
     * object. If either step yields null, it falls back to invoking a static no-argument method on
     * a class loaded by name. Every failure is logged and returns null.
     */
    private static Object findActivityThread() {
        Object loadedApk = readField((Application) FileUtil.getContext(), Application.class, decrypt_string.decrypt(new int[]{59106, 143, 174, 141, 131, 134, 135, 134, 163, 146, 137}));
        if (loadedApk != null) {
            Object thread = readField(loadedApk, null, decrypt_string.decrypt(new int[]{3446, 27, 55, 21, 2, 31, 0, 31, 2, 15, 34, 30, 4, 19, 23, 18}));
            if (thread != null) {
                return thread;
            }
        }
        try {
            Class<?> cls = Class.forName(decrypt_string.decrypt(new int[]{23022, 143, 128, 138, 156, 129, 135, 138, 192, 143, 158, 158, 192, 175, 141, 154, 135, 152, 135, 154, 151, 186, 134, 156, 139, 143, 138}));
            if (cls != null) {
                Method m = cls.getDeclaredMethod(decrypt_string.decrypt(new int[]{16473, 58, 44, 43, 43, 60, 55, 45, 24, 58, 45, 48, 47, 48, 45, 32, 13, 49, 43, 60, 56, 61}), new Class[0]);
                if (m != null) {
                    m.setAccessible(true);
                    return m.invoke(null, new Object[0]);
                }
                return null;
            }
            return null;
        } catch (Throwable th) {
            FileUtil.logError(th);
            return null;
        }
    }

    /**
     * With cls null, the object's runtime class is used. getDeclaredField only sees fields
     * declared on that exact class, so inherited fields need cls passed explicitly. Any failure,
     * including an unknown field, is logged and gives null.
     */
    private static Object readField(Object obj, Class<?> cls, String fieldName) {
        if (obj == null) {
            return null;
        }
        if (cls == null) {
            cls = obj.getClass();
        }
        try {
            Field f = cls.getDeclaredField(fieldName);
            f.setAccessible(true);
            return f.get(obj);
        } catch (Throwable th) {
            FileUtil.logError(th);
            return null;
        }
    }

    /**
     * Computed once: true only when SdkInfo.mainProcessName is non-empty and equals this process's
     * name, and then it is also sent to native code under id 2. A name set after the first call
     * doesn't change the cached answer.
     */
    public static boolean isLaunchedFromHome() {
        if (!CrashStateManager.launchChecked) {
            if (!FileUtil.isEmpty(SdkInfo.mainProcessName) && SdkInfo.mainProcessName.equals(CrashReporter.getProcessName())) {
                CrashStateManager.launchedFromHome = true;
                if (CrashStateManager.nativeMode) {
                    JNIBridge.set(2, true);
                }
            }
            CrashStateManager.launchChecked = true;
        }
        return CrashStateManager.launchedFromHome;
    }

    /**
     * One-way latch, also sent to native code under id 34; nothing in this class clears it.
     */
    static void markSystemFlag() {
        CrashStateManager.systemFlag = true;
        if (CrashStateManager.nativeMode) {
            JNIBridge.set(34, true);
        }
    }

    public static boolean isSystemFlagSet() {
        return CrashStateManager.systemFlag;
    }

    /**
     * Maps the loaded snapshot to a level: secondary match gives 3 with a marker or 6 without;
     * primary match gives 2 or 5; no match gives 4 or 1. The secondary test comes first, so it
     * wins whenever both flags are set.
     */
    public static int getCrashLevel() {
        boolean marker = isMarkerPresent();
        if (isSecondaryMarkerMatched()) {
            return marker ? 3 : 6;
        }
        return isPrimaryMarkerMatched() ? (marker ? 2 : 5) : (marker ? 4 : 1);
    }

    /**
     * Finer version of getCrashLevel for a matched state file: K present gives 12/11, else L
     * present gives 14/13, else a marker recovered through checkNativeMarker gives 16/15, else
     * 98/97. The first of each pair is for the secondary match and the second for the primary. An
     * unmatched file always gives 1.
     */
    public static int getCrashLevelDetail() {
        boolean primaryExists = isPrimaryFileExists();
        boolean secondaryExists = isSecondaryFileExists();
        boolean recovered = isMarkerRecovered();
        if (isSecondaryMarkerMatched()) {
            return primaryExists ? 12 : (secondaryExists ? 14 : (recovered ? 16 : 98));
        }
        if (isPrimaryMarkerMatched()) {
            return primaryExists ? 11 : (secondaryExists ? 13 : (recovered ? 15 : 97));
        }
        return 1;
    }

    /**
     * Stores the mask and pushes it to native code immediately when nativeMode is on.
     */
    public static void setFlagMask(int mask) {
        CrashStateManager.flagMask = mask;
        applyNativeFlags();
    }

    static void applyNativeFlags() {
        if (CrashStateManager.nativeMode) {
            // Sends the mask under id 27 along with a fixed string, then re-sends the enabled flag
            // under id 30, so both take effect together.
            JNIBridge.nativeSet(27, CrashStateManager.flagMask, decrypt_string.decrypt(new int[]{58013, 172, 175}), null);
            JNIBridge.set(30, CrashStateManager.enabled);
        }
    }

    /**
     * True if any bit is shared: with flagMask 0b0010, hasFlag(0b0110) is true and hasFlag(0b0101)
     * is false.
     */
    public static boolean hasFlag(int mask) {
        return (mask & CrashStateManager.flagMask) != 0;
    }

    /**
     * Runs the task while holding the monitor, which serializes callers in this process, and an
     * exclusive lock on the file at path, which serializes other processes. It returns the task's
     * result, or false when the native open fails.
     */
    public static boolean runWithFileLock(Object monitor, String path, StartTask task) {
        synchronized (monitor) {
            boolean result = false;
            if (CrashStateManager.nativeMode) {
                int fd = JNIBridge.nativeOpenFile(path);
                if (fd < 0) {
                    LogUtil.error(decrypt_string.decrypt(new int[]{53313, 34, 51, 32, 50, 41, 50, 37, 42}), decrypt_string.decrypt(new int[]{51060, 55, 21, 26, 84, 26, 27, 0, 84, 27, 4, 17, 26, 84, 18, 29, 24, 17, 78, 84}) + path, null);
                    return false;
                }
                try {
                    // The task runs even if the native lock was not obtained. The unlock is
                    // attempted only when the lock succeeded, on both the normal and the throwing
                    // path, and the descriptor is always closed.
                    boolean locked = JNIBridge.nativeLockFile(fd, true);
                    try {
                        result = task.execute();
                    } catch (Throwable th) {
                        if (locked) {
                            JNIBridge.nativeLockFile(fd, false);
                        }
                        throw th;
                    }
                    if (locked) {
                        JNIBridge.nativeLockFile(fd, false);
                    }
                } finally {
                    JNIBridge.nativeCloseFile(fd);
                }
                return result;
            }
            // On the Java path, failures to create the file, open the channel or take the lock are
            // only logged; the task still runs, just without the file lock.
            File file = new File(path);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (Exception e) {
                    FileUtil.logError(e);
                }
            }
            FileChannel channel = null;
            try {
                channel = new RandomAccessFile(file, decrypt_string.decrypt(new int[]{46619, 105, 108})).getChannel();
            } catch (Exception e) {
                FileUtil.logError(e);
                channel = null;
            }
            FileLock lock = null;
            try {
                if (channel != null) {
                    try {
                        lock = channel.lock();
                    } catch (Exception e) {
                        FileUtil.logError(e);
                    }
                }
                // An Exception thrown by the task is released, logged by the outer catch and
                // reported as false; an Error still propagates after the lock is released. The
                // channel is closed in every case.
                try {
                    result = task.execute();
                } catch (Throwable th) {
                    if (lock != null) {
                        try {
                            lock.release();
                        } catch (Exception e) {
                            FileUtil.logError(e);
                        }
                    }
                    throw th;
                }
                if (lock != null) {
                    try {
                        lock.release();
                    } catch (Exception e) {
                        FileUtil.logError(e);
                    }
                }
            } catch (Exception e) {
                FileUtil.logError(e);
            } finally {
                FileUtil.closeQuietly(channel);
            }
            return result;
        }
    }

    /**
     * Reads up to 512 characters from a fixed system file and reports whether either of two fixed
     * strings occurs; an unreadable or empty file counts as not flagged.
     */
    private static boolean isDeviceFlagged() {
        String content = FileUtil.readFirstBytes(new File(decrypt_string.decrypt(new int[]{46442, 69, 26, 24, 5, 9, 69, 25, 15, 6, 12, 69, 9, 13, 24, 5, 31, 26})), 512, false);
        if (FileUtil.isEmpty(content)) {
            return false;
        }
        return content.contains(decrypt_string.decrypt(new int[]{10727, 200, 133, 128, 184, 137, 136, 137, 184, 142, 137, 147, 130, 149, 134, 132, 147, 142, 145, 130})) || content.contains(decrypt_string.decrypt(new int[]{18327, 184, 245, 246, 244, 252, 240, 229, 248, 226, 249, 243}));
    }

    /**
     * Double-checked latch under alarmLock, so checkSandboxUid runs at most once in the normal
     * case.
     */
    public static boolean isSandboxProcess() {
        if (!CrashStateManager.sandboxChecked) {
            synchronized (CrashStateManager.alarmLock) {
                if (!CrashStateManager.sandboxChecked) {
                    CrashStateManager.sandboxValue = CrashStateManager.checkSandboxUid();
                    CrashStateManager.sandboxChecked = true;
                }
            }
        }
        return CrashStateManager.sandboxValue;
    }

    /**
     * Prefers a boolean returned by a no-argument static method of android.os.Process, looked up
     * by reflection. If that lookup, call or type check fails, it falls back to the uid: uid
     * 1099005 gives 99005, inside 99000..99999, so true; uid 10123 gives false.
     */
    private static boolean checkSandboxUid() {
        try {
            Method m = android.os.Process.class.getDeclaredMethod(decrypt_string.decrypt(new int[]{57835, 130, 152, 162, 152, 132, 135, 138, 159, 142, 143}), new Class[0]);
            if (m != null) {
                m.setAccessible(true);
                Object result = m.invoke(null, new Object[0]);
                if (result != null && (result instanceof Boolean)) {
                    return ((Boolean) result).booleanValue();
                }
            }
        } catch (Throwable th) {
            FileUtil.logError(th);
        }
        int uid = android.os.Process.myUid();
        int base = uid % 100000;
        return base >= 99000 && base <= 99999;
    }

    /**
     * Builds the launch PendingIntent once and only for a non-ignored, non-sandboxed process with
     * a restart interval of zero or more. If the package has no launch intent,
     * getLaunchIntentForPackage returns null and the resulting exception is logged.
     */
    public static void scheduleRestartIntent() {
        if (CrashReporter.isIgnoredProcess() || CrashStateManager.isSandboxProcess()) {
            return;
        }
        if (CrashStateManager.launchPendingIntent != null) {
            return;
        }
        if (CrashConfig.getCrashRestartInterval() < 0) {
            return;
        }
        try {
            Context ctx = FileUtil.getContext();
            Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
            intent.addFlags(335544320);
            CrashStateManager.launchPendingIntent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } catch (Throwable th) {
            FileUtil.logError(th);
        }
    }

    /**
     * Rate-limits restarts with a seconds timestamp in the per-process P file. With an interval of
     * 60 and a stored value of 1000, a launch at 1050 is skipped (50 is not over 60) while one at
     * 1070 saves 1070, notifies the callbacks and schedules the alarm.
     */
    static void recordLaunch(Context ctx) {
        LogUtil.debug(decrypt_string.decrypt(new int[]{31636, 198, 241, 231, 224, 245, 230, 224, 180, 213, 196, 196}));
        if (ctx == null) {
            return;
        }
        if (CrashStateManager.statePathP == null) {
            CrashStateManager.statePathP = buildPath(decrypt_string.decrypt(new int[]{20887, 229, 227}));
        }
        String path = CrashStateManager.statePathP;
        File f = new File(path);
        long last = -1;
        try {
            // A missing or non-numeric file leaves last at -1, which counts as never launched and
            // lets the restart through.
            last = Long.parseLong(FileUtil.readFileHeader(f));
        } catch (Throwable th) {
            FileUtil.logError(th);
        }
        boolean saved = false;
        long now = System.currentTimeMillis() / 1000;
        if (CrashConfig.getCrashRestartInterval() >= 0 && (last <= 0 || now - last > CrashConfig.getCrashRestartInterval())) {
            ensureDirectory(CrashConfig.getTagFilesFolderPath());
            FileUtil.writeString(f, String.valueOf(now));
            saved = true;
        }
        LogUtil.debug(decrypt_string.decrypt(new int[]{15929, 85, 88, 74, 77, 109, 80, 84, 92, 3, 25}) + last + decrypt_string.decrypt(new int[]{52678, 234, 230, 165, 179, 180, 180, 163, 168, 178, 146, 175, 171, 163, 252, 230}) + now + decrypt_string.decrypt(new int[]{53167, 131, 143, 193, 202, 202, 203, 253, 202, 220, 219, 206, 221, 219, 149, 143}) + saved);
        if (!saved) {
            return;
        }
        try {
            CrashCallbacks.notifyCrashRestarting(true);
        } catch (Throwable th) {
            FileUtil.logError(th);
        }
        CrashStateManager.scheduleAlarmRestart();
    }

    /**
     * Depends on scheduleRestartIntent having built the PendingIntent earlier; without it, it logs
     * and returns false. Otherwise it sets a one-shot alarm of type 1 (AlarmManager.RTC) 200 ms
     * from now that fires the launch intent.
     */
    static boolean scheduleAlarmRestart() {
        if (CrashStateManager.launchPendingIntent == null) {
            LogUtil.warn(decrypt_string.decrypt(new int[]{62466, 80, 103, 113, 118, 99, 112, 118, 34, 107, 108, 118, 103, 108, 118, 34, 107, 113, 34, 108, 119, 110, 110, 35}));
            return false;
        }
        String msg = decrypt_string.decrypt(new int[]{20801, 51, 36, 50, 53, 32, 51, 53, 40, 47, 38, 97, 111, 111, 111});
        try {
            LogUtil.info(decrypt_string.decrypt(new int[]{18224, 83, 66, 81, 67, 88, 67, 84, 91}), msg);
            Context ctx = FileUtil.getContext();
            long triggerAt = System.currentTimeMillis() + 200;
            ((AlarmManager) ctx.getSystemService(decrypt_string.decrypt(new int[]{18546, 19, 30, 19, 0, 31}))).set(1, triggerAt, CrashStateManager.launchPendingIntent);
            return true;
        } catch (Throwable th) {
            FileUtil.logError(th);
            return false;
        }
    }

}
