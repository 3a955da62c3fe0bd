/*
 * Rates the device's hardware and records the result. Total memory and the highest CPU clock are
 * read from the platform or from system files, each is mapped to a small level, and the two levels
 * are merged into one device level. That level is cached, sent to the stats channel and passed to
 * SettingsStore as the SDK flag. A second path asks a remote endpoint for a value tied to
 * Build.MODEL and caches and reports it the same way. reportDeviceState drives both paths, and all
 * values are kept as strings in the one PrefsStore named by getCacheName.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.bytedance.sdk.component.http.DownloadResponse;
import com.bytedance.sdk.component.cache3.UrlRequest;
import com.bytedance.sdk.component.storage.kv.prefs.PrefsStore;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.StringUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.bridge2.CacheStore;
import com.bytedance.sdk.openadsdk.core.net.DownloadRepository;
import com.bytedance.sdk.openadsdk.core.info.SettingsStore;
import com.bytedance.sdk.openadsdk.core.stats.EventReporter;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CacheStore through getCacheName, getCacheString and putCacheString, which open the
 * PrefsStore again on every call instead of holding a reference.
 */
public class DeviceInfoManager implements CacheStore {
    /**
     * Set lazily by getInstance; volatile so the double-checked locking there never hands out a
     * partly built object.
     */
    private static volatile DeviceInfoManager instance;
    /** The stats channel's names for the two device reports. */
    static final String CPU_CONFIG_EVENT = "cpu_config";
    static final String DEVICE_LEVEL_EVENT = "device_level";
    /**
     * Used by getCpuCoreCount to count directory entries. It accepts a name only if it starts with
     * the decoded prefix and every character from index 3 on is a digit.
     */
    private static final FileFilter
            cpuFileFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            if (path.startsWith(decrypt_string.decrypt(new int[]{46301, 190, 173, 168}))) {
                // Index 3 is just past the prefix. A name that is only the prefix has nothing left
                // to check and is accepted.
                for (int i = 3; i < path.length(); i++) {
                    if (!Character.isDigit(path.charAt(i))) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    public static DeviceInfoManager getInstance() {
        if (instance == null) {
            synchronized (DeviceInfoManager.class) {
                if (instance == null) {
                    instance = new DeviceInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns a byte count from ActivityManager.MemoryInfo on API 16 and up. Older versions scan a
     * labelled line of a system file instead.
     */
    public static long getTotalMemory(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ((ActivityManager) context.getSystemService(decrypt_string.decrypt(new int[]{12915, 18, 16, 7, 26, 5, 26, 7, 10}))).getMemoryInfo(memoryInfo);
            return memoryInfo.totalMem;
        } else {
            long mem = -1;
            String path = decrypt_string.decrypt(new int[]{50628, 235, 180, 182, 171, 167, 235, 169, 161, 169, 173, 170, 162, 171});
            String firstLine = decrypt_string.decrypt(new int[]{62275, 14, 38, 46, 23, 44, 55, 34, 47});
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(path);
                // findValueInStream gives -1 when the label is absent, so this path yields -1024.
                // An IOException leaves -1.
                mem = findValueInStream(firstLine, fis) * 1024L;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return mem;
        }
    }

    /**
     * Returns the largest number found in the per-core files, or the fallback file's value times
     * 1000, or -1. getCpuLevel divides the result by 1000.
     */
    public static int getMaxCpuFrequency() {
        int result = -1;
        try {
            int maxFrequency = -1;
            // getCpuCoreCount is evaluated again on each pass. When it returns -1 the loop is
            // skipped and only the fallback file is read.
            for (int i = 0; i < getCpuCoreCount(); i++) {
                String filename = decrypt_string.decrypt(new int[]{29700, 43, 119, 125, 119, 43, 96, 97, 114, 109, 103, 97, 119, 43, 119, 125, 119, 112, 97, 105, 43, 103, 116, 113, 43, 103, 116, 113})
                        + i + decrypt_string.decrypt(new int[]{47541, 154, 214, 197, 192, 211, 199, 208, 196, 154, 214, 197, 192, 220, 219, 211, 218, 234, 216, 212, 205, 234, 211, 199, 208, 196});
                File cpuInfoMaxFreqFile = new File(filename);
                if (cpuInfoMaxFreqFile.exists() && cpuInfoMaxFreqFile.canRead()) {
                    byte[] buffer = new byte[128];
                    FileInputStream stream = new FileInputStream(cpuInfoMaxFreqFile);
                    try {
                        // A single read of up to 128 bytes. Only the leading run of digits is
                        // used, so text after the number is ignored.
                        stream.read(buffer);
                        int endIndex = 0;
                        //Trim the first number out of the byte buffer.
                        while (Character.isDigit(buffer[endIndex]) && endIndex < buffer.length) {
                            endIndex++;
                        }
                        String str = new String(buffer, 0, endIndex);
                        // A file with no leading digits gives an empty string. Its
                        // NumberFormatException is swallowed, and that core is skipped.
                        Integer freqBound = Integer.parseInt(str);
                        if (freqBound > maxFrequency) {
                            maxFrequency = freqBound;
                        }
                    } catch (NumberFormatException e) {
                    } finally {
                        stream.close();
                    }
                }
            }
            // The fallback file is read only when no core file produced a number.
            if (maxFrequency != -1) {
                return maxFrequency;
            }
            String path = decrypt_string.decrypt(new int[]{39769, 118, 41, 43, 54, 58, 118, 58, 41, 44, 48, 55, 63, 54});
            String firstLine = decrypt_string.decrypt(new int[]{48571, 216, 203, 206, 155, 246, 243, 193});
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(path);
                // Multiplies by 1000 before comparing. If the label is missing, -1 * 1000 = -1000,
                // which does not beat -1, so -1 is returned.
                int freqBound = findValueInStream(firstLine, fis) * 1000;
                if (freqBound > maxFrequency) {
                    maxFrequency = freqBound;
                }
            } catch (IOException e) {
            } finally {
                if (fis != null) {
                    fis.close();
                }
            }
            return maxFrequency;

        } catch (IOException e) {
            return result;
        }
    }

    /**
     * Returns 1 on API 10 and below. Otherwise it tries two index files through readCpuIndex, then
     * counts matching entries in a directory. The result is -1 on failure.
     */
    public static int getCpuCoreCount() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            return 1;
        }
        int cores = -1;
        try {
            String path = decrypt_string.decrypt(new int[]{13407, 112, 44, 38, 44, 112, 59, 58, 41, 54, 60, 58, 44, 112, 44, 38, 44, 43, 58, 50, 112, 60, 47, 42, 112, 47, 48, 44, 44, 54, 61, 51, 58});
            cores = readCpuIndex(path);
            if (cores == -1) {
                String secondPath = decrypt_string.decrypt(new int[]{47471, 64, 28, 22, 28, 64, 11, 10, 25, 6, 12, 10, 28, 64, 28, 22, 28, 27, 10, 2, 64, 12, 31, 26, 64, 31, 29, 10, 28, 10, 1, 27});
                cores = readCpuIndex(secondPath);
            }
            if (cores != -1) {
                return cores;
            }
            String cpuDir = decrypt_string.decrypt(new int[]{4502, 185, 229, 239, 229, 185, 242, 243, 224, 255, 245, 243, 229, 185, 229, 239, 229, 226, 243, 251, 185, 245, 230, 227, 185});
            // listFiles returns null when the directory cannot be listed. Dereferencing it throws
            // the NullPointerException caught below, and -1 is returned.
            return new File(cpuDir).listFiles(cpuFileFilter).length;
        } catch (SecurityException e) {
        } catch (NullPointerException e) {
        }
        return cores;
    }

    /**
     * Parses only the first line. Any IOException, including a missing file, becomes -1, which
     * sends getCpuCoreCount to its next source.
     */
    private static int readCpuIndex(String path) {
        try (InputStream is = new FileInputStream(path);
             BufferedReader buf = new BufferedReader(new InputStreamReader(is));) {
            return parseCpuIndex(buf.readLine());
        } catch (IOException ioe) {
            return -1;
        }
    }

    private static int parseCpuIndex(String line) {
        String pattern = decrypt_string.decrypt(new int[]{53134, 190, 163, 213, 210, 234, 211, 165, 170});
        if (line != null && line.matches(pattern)) {
            String num = line.substring(2);
            // Drops the first two characters and adds one, treating the rest as a highest
            // zero-based index. A remainder of 7 gives 8 cores.
            return Integer.valueOf(num) + 1;
        }
        return -1;
    }

    /**
     * Finds the line that starts with firstLine within the first 1024 bytes and returns the first
     * number after it, or -1. Only one read is made, so later content is never searched.
     */
    private static int findValueInStream(String firstLine, FileInputStream fis) {
        byte[] buffer = new byte[1024];
        try {
            int readCount = fis.read(buffer);
            for (int index = 0; index < readCount; index++) {
                //First line, no need to add '\n'
                if (buffer[index] == 10 || index == 0) {
                    if (buffer[index] == 10) {
                        index++;
                    }
                    // Compares bytes with the label's chars one by one. A mismatch breaks out to
                    // look for the next newline.
                    for (int firstLineIndex = index; firstLineIndex < readCount; firstLineIndex++) {
                        if (buffer[firstLineIndex] != firstLine.charAt(firstLineIndex - index)) {
                            break;
                        }

                        // The whole label has matched, so parsing starts at its last character.
                        // For the line "abc 512" and label "abc", the match ends on 'c' and
                        // parsing returns 512.
                        if (firstLineIndex - index == firstLine.length() - 1) {
                            return parseDigitsAt(buffer, firstLineIndex);
                        }
                    }
                }
            }
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Walks forward to the first digit before a newline or the buffer end, then parses the full
     * digit run. Returns -1 if there is no digit.
     */
    private static int parseDigitsAt(byte[] buffer, int firstLineIndex) {
        while (firstLineIndex < buffer.length && buffer[firstLineIndex] != 10) {
            if (Character.isDigit(buffer[firstLineIndex])) {
                int startIndex = firstLineIndex;
                while (firstLineIndex + 1 < buffer.length && Character.isDigit(buffer[firstLineIndex + 1])) {
                    firstLineIndex++;
                }
                // The deprecated four-argument String constructor turns each byte into a char,
                // using 0 as the high byte.
                return Integer.parseInt(new String(buffer, 0, startIndex, firstLineIndex + 1 - startIndex));
            }
            firstLineIndex++;

        }
        return -1;
    }

    /**
     * Each of the two refreshes runs only if its setting is enabled and its timestamp check
     * reports it as expired. The level computed here is not returned to the caller.
     */
    public void reportDeviceState() {
        if (AppContext.getSettings().isDeviceLevelEnabled()) {
            if (isMemoryInfoExpired()) {
                computeAndSaveLevel();
            }
        }
        if (AppContext.getSettings().isCpuConfigFetchEnabled()) {
            if (isCpuInfoExpired()) {
                fetchRemoteConfig();
            }
        }
    }

    /**
     * Requests the remote value and caches it. A successful body reports {key: value}, an
     * exception reports {key: -1}, and a failed response reports nothing.
     */
    private void fetchRemoteConfig() {
        String key = decrypt_string.decrypt(new int[]{53003, 120, 104, 100, 121, 110});
        try {
            UrlRequest urlRequest = DownloadRepository.getInstance().getHttpClient().newUrlRequest();
            JSONObject params = new JSONObject();
            params.put(decrypt_string.decrypt(new int[]{25117, 114, 110}), decrypt_string.decrypt(new int[]{1482, 171, 164, 174, 184, 165, 163, 174}));
            params.put(decrypt_string.decrypt(new int[]{52066, 6, 7, 20, 11, 1, 7, 61, 15, 13, 6, 7, 14}), Build.MODEL);
            String url = decrypt_string.decrypt(new int[]{23133, 114, 60, 45, 52, 114, 60, 57, 114, 40, 51, 52, 50, 51, 114, 46, 57, 54, 114, 57, 56, 43, 52, 62, 56, 2, 46, 62, 50, 47, 56});
            Uri.Builder buidler = Uri.parse(AppUtils.appendDefaultParams(url)).buildUpon();
            // The second parameter carries the JSON built above, a fixed value plus Build.MODEL,
            // passed through StringUtils.encode.
            buidler.appendQueryParameter(decrypt_string.decrypt(new int[]{46797, 164, 190, 146, 175, 164, 169, 169, 164, 163, 170}), decrypt_string.decrypt(new int[]{28911, 222})).appendQueryParameter(decrypt_string.decrypt(new int[]{7882, 175, 178, 190, 184, 171}), StringUtils.encode(params.toString()));
            urlRequest.setUrl(buidler.toString());
            DownloadResponse response = urlRequest.execute();

            // A failed request is not reported
            if (response == null || !response.isSuccess()) {
                return;
            }
            JSONObject config = new JSONObject(response.getBody());
            int code = config.optInt(decrypt_string.decrypt(new int[]{57167, 44, 32, 43, 42}));
            String preferenceKey = decrypt_string.decrypt(new int[]{35008, 162, 185, 180, 165, 162, 165, 174, 163, 168, 159, 182, 161, 172, 181, 165});
            // On a non-200 body code, -1 is cached under preferenceKey. No timestamp and no event
            // are written.
            if (code != 200) {
                putCacheString(preferenceKey, String.valueOf(-1f));
                return;
            }
            // optDouble gives NaN when the field is missing, and NaN is then cached and reported
            // as it is.
            double freq = config.optDouble(key);
            String timeKey = decrypt_string.decrypt(new int[]{61438, 156, 135, 138, 155, 156, 155, 144, 157, 150, 161, 139, 142, 154, 159, 138, 155, 161, 138, 151, 147, 155});
            putCacheString(timeKey, String.valueOf(System.currentTimeMillis()));
            putCacheString(preferenceKey, String.valueOf(freq));
            JSONObject obj = new JSONObject();
            obj.put(key, freq);
            EventReporter.getInstance().report(CPU_CONFIG_EVENT, obj);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception above, such as a non-JSON body or a request error.
        JSONObject obj = new JSONObject();
        try {
            obj.put(key, -1);
            EventReporter.getInstance().report(CPU_CONFIG_EVENT, obj);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * Computes both levels, caches each level with a timestamp, logs and reports them, then saves
     * the combined level. A lower combined value means stronger hardware.
     */
    private int computeAndSaveLevel() {
        int memoryLevel = getMemoryLevel(AppContext.getContext());
        int cpuLevel = getCpuLevel();
        // Memory level 0 or 1, or CPU level 0, gives 2. Memory 2 gives 1. Memory 3 or 4 gives 0
        // when CPU is above 1, else 1. For example, memory 3 with CPU 2 gives 0, and memory 4 with
        // CPU 1 gives 1.
        int deviceLevel = memoryLevel != 0 && memoryLevel != 1 && cpuLevel != 0 ? (memoryLevel == 2 && cpuLevel >= 1 ? 1 : (memoryLevel > 2 && cpuLevel > 1 ? 0 : (memoryLevel > 2 ? 1 : -1000))) : 2;
        String summary = decrypt_string.decrypt(new int[]{46563, 145, 130, 142, 195, 143, 134, 149, 134, 143, 195, 138, 144, 195})
                + memoryLevel
                + decrypt_string.decrypt(new int[]{32387, 163, 224, 243, 246, 163, 239, 230, 245, 230, 239, 163, 234, 240, 163})
                + cpuLevel
                + decrypt_string.decrypt(new int[]{18184, 40, 100, 109, 126, 109, 100, 40, 97, 123, 40})
                + deviceLevel;
        LogUtils.log(decrypt_string.decrypt(new int[]{37386, 78, 111, 124, 99, 105, 111, 88, 107, 126, 111, 89, 126, 120, 107, 126, 111, 109, 115}), summary);
        String starLevelKey = decrypt_string.decrypt(new int[]{36379, 105, 122, 118, 68, 119, 126, 109, 126, 119});
        putCacheString(starLevelKey, String.valueOf(memoryLevel));
        String fineLevelKey = decrypt_string.decrypt(new int[]{52470, 149, 134, 131, 169, 154, 147, 128, 147, 154});
        putCacheString(fineLevelKey, String.valueOf(cpuLevel));
        String timeKey = decrypt_string.decrypt(new int[]{40448, 117, 112, 100, 97, 116, 101, 95, 116, 105, 109, 101});
        // This timestamp is stored under a key built by the same decrypt_string.decrypt call and
        // arguments as isMemoryInfoExpired's key, so it resets that 180-day window.
        putCacheString(timeKey, String.valueOf(System.currentTimeMillis()));
        JSONObject levelInfo = new JSONObject();
        try {
            levelInfo.put(decrypt_string.decrypt(new int[]{49158, 116, 103, 107}), memoryLevel);
            levelInfo.put(decrypt_string.decrypt(new int[]{3734, 245, 230, 227}), cpuLevel);
            levelInfo.put(decrypt_string.decrypt(new int[]{10464, 140, 133, 150, 133, 140}), deviceLevel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventReporter.getInstance().report(DEVICE_LEVEL_EVENT, levelInfo);
        // Stores the combined level and also hands it to SettingsStore as the SDK flag.
        saveDeviceLevel(deviceLevel);
        return deviceLevel;
    }

    /**
     * Reports expired when the stored time is empty or at least 180 days old. A non-numeric stored
     * value makes Long.parseLong throw.
     */
    public boolean isMemoryInfoExpired() {
        String timeKey = decrypt_string.decrypt(new int[]{28780, 25, 28, 8, 13, 24, 9, 51, 24, 5, 1, 9});
        String timeStr = getCacheString(timeKey);
        if (timeStr.isEmpty()) {
            return true;
        }
        long goal = Long.parseLong(timeStr);
        long dif = System.currentTimeMillis() - goal;
        // 15,552,000,000 ms is 180 days (180 × 86,400,000).
        long timeLimit = 15552000000l;
        return dif < timeLimit ? false : true;
    }

    /**
     * Uses the same 180-day rule as isMemoryInfoExpired, applied to the CPU-config timestamp key.
     */
    public boolean isCpuInfoExpired() {
        String timeKey = decrypt_string.decrypt(new int[]{41254, 68, 95, 82, 67, 68, 67, 72, 69, 78, 121, 83, 86, 66, 71, 82, 67, 121, 82, 79, 75, 67});
        String timeStr = getCacheString(timeKey);
        if (timeStr.isEmpty()) {
            return true;
        }
        long goal = Long.parseLong(timeStr);
        long dif = System.currentTimeMillis() - goal;
        long timeLimit = 15552000000l;
        return dif < timeLimit ? false : true;
    }

    private static int getMemoryLevel(Context context) {
        // 2 << 19 is 1,048,576, so the total becomes MiB with truncation. 4 GiB gives 4096, which
        // is level 3, and 3 GiB gives 3072, level 2. A failed read of -1 or -1024 gives 0, which
        // is level 0.
        long total = getTotalMemory(context) / (2 << 19);
        int level;
        if (total <= 2000) {
            level = 0;
        } else if (total <= 3000) {
            level = 1;
        } else if (total <= 4000) {
            level = 2;
        } else if (total <= 6000) {
            level = 3;
        } else {
            level = 4;
        }
        return level;
    }

    private static int getCpuLevel() {
        // A reading of 2,400,000 becomes 2400, which is level 2. A failure of -1 becomes 0, which
        // is level 0.
        int coreMax = getMaxCpuFrequency() / 1000;
        int level;
        if (coreMax <= 1600) {
            level = 0;
        } else if (coreMax <= 2000) {
            level = 1;
        } else if (coreMax <= 2500) {
            level = 2;
        } else {
            level = 3;
        }
        return level;
    }

    @Override
    public String getCacheString(String key) {
        // Reads from the PrefsStore named by getCacheName. The default comes from a one-element
        // decrypt call, and the expiry checks treat an empty value as expired.
        return PrefsStore.getInstance(getCacheName(), AppContext.getContext()).getString(key, decrypt_string.decrypt(new int[]{21524}));
    }

    @Override
    public void putCacheString(String key, String value) {
        PrefsStore.getInstance(getCacheName(), AppContext.getContext()).putString(key, value);
    }

    /**
     * Writes the combined level to the cache and also sets it as SettingsStore's SDK flag, so both
     * hold the same value.
     */
    private void saveDeviceLevel(int deviceLevel) {
        String valueStr = String.valueOf(deviceLevel);
        String levelKey = decrypt_string.decrypt(new int[]{20281, 93, 92, 79, 80, 90, 92, 102, 85, 92, 79, 92, 85});
        putCacheString(levelKey, valueStr);
        SettingsStore.getInstance().setSdkFlag(deviceLevel);
    }

    @Override
    public String getCacheName() {
        String prefixName = decrypt_string.decrypt(new int[]{40628, 240, 209, 194, 221, 215, 209, 230, 213, 192, 209});
        return prefixName;
    }
}
