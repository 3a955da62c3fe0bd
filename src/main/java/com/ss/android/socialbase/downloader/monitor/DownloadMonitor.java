/*
 * Turns download state changes and network outcomes into JSON monitor events and sends them to up
 * to three places: the task's own monitor depend, the hub's traffic monitor and the hub's monitor
 * listener. Status changes go from reportDownloadStatus through a status filter into
 * sendToMonitorDepend and sendToSdkMonitor, which share buildDownloadJson for the common download
 * fields. Network, progress and result reports first read a per-download integer setting: 1
 * selects the traffic monitor, 2 the monitor listener and 3 both, while zero or below sends
 * nothing. JSON keys and event names are decoded at call time by decrypt_string, and failures
 * while building or sending are caught and printed rather than thrown to callers.
 */
package com.ss.android.socialbase.downloader.monitor;

import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.depend.DownloadCallbackDepend;
import com.ss.android.socialbase.downloader.depend.DownloadMonitorDepend;
import com.ss.android.socialbase.downloader.depend.MonitorStatusProvider;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.downloader.MonitorConfig;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.DownloadErrorException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.network.DownloadHttpConnection;
import com.ss.android.socialbase.downloader.network.DownloadHttpResponse;
import com.ss.android.socialbase.downloader.network.BaseNetworkListener;
import com.ss.android.socialbase.downloader.network.HttpResponse;
import com.ss.android.socialbase.downloader.pool.Segment;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds download monitor events and sends them to the registered monitors.
 */

public class DownloadMonitor {

    /**
     * Reports a download status change if the status is one that should be monitored.
     *
     * @param task    下载任务
     * @param e       异常
     * @param curCode 当前下载状态
     */
    public static void reportDownloadStatus(DownloadTask task, BaseException e, int curCode) {
        // A null task gives nothing to read. The check just below drops a task that has no
        // DownloadInfo in the same way.
        if (task == null) {
            return;
        }
        try {
            DownloadInfo downloadInfo = task.getDownloadInfo();
            if (downloadInfo == null) {
                return;
            }
            DownloadMonitorDepend monitorDepend = task.getMonitorDepend();
            // A status qualifies through three checks, tried in order until one matches: the
            // built-in monitor statuses, then the extra statuses stored on the DownloadInfo, then
            // extra statuses from a monitor depend. For example, a code missing from the built-in
            // set but listed in the DownloadInfo's getExtraMonitorStatus() is still reported.
            boolean hasReport = DownloadStatus.isMonitorStatus(curCode);
            if (!hasReport) {
                int[] extraMonitorStatus = downloadInfo.getExtraMonitorStatus();
                hasReport = containsStatus(extraMonitorStatus, curCode);
                // Only a depend that also implements MonitorStatusProvider can widen the set. A
                // plain DownloadMonitorDepend adds nothing here.
                if (!hasReport && monitorDepend != null && monitorDepend instanceof MonitorStatusProvider) {
                    int[] extraStatus = ((MonitorStatusProvider)monitorDepend).getExtraMonitorStatus();
                    hasReport = containsStatus(extraStatus, curCode);
                }
            }
            if (hasReport) {
                // The callback runs in its own try, so a callback that throws is printed and the
                // two monitor sends below still happen.
                try {
                    DownloadCallbackDepend depend = task.getDepend();
                    if (depend != null) {
                        depend.onCallback(downloadInfo, e, curCode);
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
                // The task's monitor depend gets the event first and the hub's traffic monitor
                // second. sendToMonitorDepend swallows its own failures, so the traffic monitor
                // send still runs.
                sendToMonitorDepend(monitorDepend, downloadInfo, e, curCode);
                sendToSdkMonitor(DownloaderHub.getTrafficMonitor(), downloadInfo, e, curCode);
            }
        } catch (Throwable ex) {
            // Any failure while reading task state or filtering is printed and dropped, so this
            // method never throws to its caller.
            ex.printStackTrace();
        }
    }

    /**
     * Scans the array in order for curStatus. A null or empty array returns false, and duplicates
     * do not matter because the first match returns.
     */
    private static boolean containsStatus(int[] statuses, int curStatus) {
        if (statuses != null && statuses.length > 0) {
            for (int i = 0; i < statuses.length; i++) {
                if (curStatus == statuses[i]) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds the common download JSON under the depend's event name and passes it to
     * sendMonitorLog. A null depend means no send, and any Throwable from naming, building or
     * sending is discarded without even a stack trace.
     */
    public static void sendToMonitorDepend(DownloadMonitorDepend monitorDepend, DownloadInfo downloadInfo, BaseException e, int curCode) {
        if (monitorDepend == null) return;
        try {
            String apiName = monitorDepend.getEventName();
            // If the depend gives a null or empty event name, a fixed decoded name is used
            // instead.
            if (TextUtils.isEmpty(apiName)) {
                apiName = decrypt_string.decrypt(new int[]{59280, 244, 245, 246, 241, 229, 252, 228});
            }
            JSONObject payload = buildDownloadJson(apiName, downloadInfo, e, curCode);
            // Makes sure sendMonitorLog receives a JSONObject rather than null.
            monitorDepend.sendMonitorLog(payload == null ? new JSONObject() : payload);
        } catch (Throwable ie) {
        }
    }

    /**
     * Sends only when a traffic monitor exists, the download asks for SDK monitoring and a monitor
     * scene is set. The scene string is used as the api name inside the built JSON.
     */
    public static void sendToSdkMonitor(TrafficMonitor trafficMonitor, DownloadInfo downloadInfo, BaseException e, int curCode) {
        if (trafficMonitor != null && downloadInfo.isNeedSDKMonitor() && !TextUtils.isEmpty(downloadInfo.getMonitorScene())) {
            try {
                JSONObject payload = buildDownloadJson(downloadInfo.getMonitorScene(), downloadInfo, e, curCode);
                if (payload == null) {
                    payload = new JSONObject();
                }
                // Status -1 takes the error branch: it adds the exception's error code and uses
                // its own event name. This requires e to be non-null, otherwise the dereference
                // throws into the catch and nothing is sent. Every other status gets a description
                // from putStatusDesc and a second event name.
                if (curCode == -1) {
                    String key = decrypt_string.decrypt(new int[]{39971, 80, 87, 66, 87, 86, 80});
                    payload.put(key, e.getErrorCode());
                    String eventType = decrypt_string.decrypt(new int[]{34641, 53, 62, 38, 63, 61, 62, 48, 53, 14, 55, 48, 56, 61, 52, 53});
                    trafficMonitor.sendEvent(eventType, payload, null, null);
                } else {
                    putStatusDesc(curCode, payload, downloadInfo);
                    String eventType = decrypt_string.decrypt(new int[]{20180, 176, 187, 163, 186, 184, 187, 181, 176, 139, 183, 187, 185, 185, 187, 186});
                    trafficMonitor.sendEvent(eventType, payload, null, null);
                }
            } catch (Throwable ie) {
                ie.printStackTrace();
            }
        }
    }

    /**
     * Maps the status code to a decoded description and writes it under one fixed key. Codes -5,
     * -4, -3, -2, 0, 2 and 6 each have their own description, and any other code keeps the default
     * set on the first line. A JSONException goes up to sendToSdkMonitor, which prints it.
     */
    private static void putStatusDesc(int curCode, JSONObject payload, DownloadInfo downloadInfo) throws JSONException {
        String curStatusDesc = decrypt_string.decrypt(new int[]{46427});
        switch (curCode) {
        case -5:
            curStatusDesc = decrypt_string.decrypt(new int[]{21404, 248, 243, 235, 242, 240, 243, 253, 248, 195, 233, 242, 255, 243, 241, 236, 240, 249, 232, 249});
            break;
        case -4:
            curStatusDesc = decrypt_string.decrypt(new int[]{49993, 45, 38, 62, 39, 37, 38, 40, 45, 22, 42, 40, 39, 42, 44, 37});
            break;
        case -3:
            curStatusDesc = decrypt_string.decrypt(new int[]{33840, 84, 95, 71, 94, 92, 95, 81, 84, 111, 67, 69, 83, 83, 85, 67, 67});
            // Only status -3 adds the current download speed, and only when the speed is zero or
            // higher, so a negative speed leaves that key out.
            double downloadSpeed = downloadInfo.getDownloadSpeed();
            if (downloadSpeed >= 0) {
                String key = decrypt_string.decrypt(new int[]{15892, 112, 123, 99, 122, 120, 123, 117, 112, 75, 103, 100, 113, 113, 112});
                payload.put(key, downloadSpeed);
            }
            break;
        case -2:
            curStatusDesc = decrypt_string.decrypt(new int[]{43463, 163, 168, 176, 169, 171, 168, 166, 163, 152, 183, 166, 178, 180, 162});
            break;
        case 0:
            curStatusDesc = decrypt_string.decrypt(new int[]{16560, 212, 223, 199, 222, 220, 223, 209, 212, 239, 211, 194, 213, 209, 196, 213});
            break;
        case 2:
            curStatusDesc = decrypt_string.decrypt(new int[]{59649, 101, 110, 118, 111, 109, 110, 96, 101, 94, 114, 117, 96, 115, 117});
            break;
        case 6:
            curStatusDesc = decrypt_string.decrypt(new int[]{52326, 2, 9, 17, 8, 10, 9, 7, 2, 57, 0, 15, 20, 21, 18, 57, 21, 18, 7, 20, 18});
            break;
        }
        String key = decrypt_string.decrypt(new int[]{24834, 113, 118, 99, 118, 119, 113});
        payload.put(key, curStatusDesc);
    }

    /**
     * Returns the number's value modulo 100 as a string: "8192" gives "92" and "7" gives "7". A
     * string containing a non-digit returns the fixed decoded fallback. An empty string passes
     * isDigitsOnly but fails in Long.valueOf, and so does a digit string too long for a long. Both
     * reach the catch and return the same fallback.
     */
    public static String getLastTwoDigits(String strSize) {
        try {
            boolean isNumber = TextUtils.isDigitsOnly(strSize);
            if (isNumber) {
                Long lSize = Long.valueOf(strSize);
                return String.valueOf(lSize.longValue() % 100);
            } else {
                return decrypt_string.decrypt(new int[]{58291});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypt_string.decrypt(new int[]{58291});
    }

    /**
     * Gathers monitor-config fields, exception details and, when downloadInfo is non-null, a wide
     * snapshot of the download into one JSONObject. The object is created before anything that can
     * throw JSONException, so a failure partway through still returns the fields put so far, not
     * null.
     */
    private static JSONObject buildDownloadJson(String apiName, DownloadInfo downloadInfo, BaseException e, int curCode) {
        // This decoded string is used twice: as the key read from the download's SettingsManager,
        // and as the JSON key the value read is stored under.
        String isHookCallByRealCall = decrypt_string.decrypt(new int[]{56232, 219, 205, 220, 220, 193, 198, 207, 247, 220, 201, 207});
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            MonitorConfig monitorConfig = DownloaderHub.getMonitorConfig();
            // Fallback for every field whose source is missing. The same value fills in for absent
            // config fields, exception details, md5, task id and URL parts.
            String defaultVal = decrypt_string.decrypt(new int[]{14881});
            String totalMemoryStr = defaultVal;
            String freeMemoryStr = defaultVal;
            String dnsType = defaultVal;
            int retryCount = 0;
            // Without a MonitorConfig, the three string fields keep the fallback and the retry
            // count stays 0.
            if (monitorConfig != null) {
                totalMemoryStr = monitorConfig.getTotalMemory();
                // This value comes from the config's total memory string, not from a separate
                // source: "8192" makes this field "92".
                freeMemoryStr = getLastTwoDigits(totalMemoryStr);
                dnsType = monitorConfig.getDnsType();
                retryCount = monitorConfig.getRetryCount();
            }
            String retryUrl = defaultVal;
            // Only a DownloadErrorException carries extra info. Any other exception type, or no
            // exception, leaves the fallback.
            if (e != null && e instanceof DownloadErrorException) {
                retryUrl = ((DownloadErrorException)e).getExtraInfo();
            }
            String totalMemoryKey = decrypt_string.decrypt(new int[]{25433, 60, 47, 60, 55, 45, 6, 41, 56, 62, 60});
            // The api name passed in, which is the event name or monitor scene chosen by the
            // caller, goes under the first key.
            jsonObject.put(totalMemoryKey, apiName);
            String dnsTypeKey = decrypt_string.decrypt(new int[]{40956, 157, 140, 140, 163, 149, 152});
            jsonObject.put(dnsTypeKey, dnsType);
            String freeMemoryKey = decrypt_string.decrypt(new int[]{10858, 14, 15, 28, 3, 9, 15, 53, 3, 14});
            jsonObject.put(freeMemoryKey, totalMemoryStr);
            String lastTwoDigitsOfFreeMemoryKey = decrypt_string.decrypt(new int[]{2877, 89, 88, 75, 84, 94, 88, 98, 84, 89, 98, 77, 82, 78, 73, 91, 84, 69});
            jsonObject.put(lastTwoDigitsOfFreeMemoryKey, freeMemoryStr);
            String retryCountKey = decrypt_string.decrypt(new int[]{26516, 225, 228, 240, 245, 224, 241, 203, 226, 241, 230, 231, 253, 251, 250});
            jsonObject.put(retryCountKey, retryCount);
            String curCodeKey = decrypt_string.decrypt(new int[]{37707, 47, 36, 60, 37, 39, 36, 42, 47, 20, 56, 63, 42, 63, 62, 56});
            jsonObject.put(curCodeKey, curCode);
            if (downloadInfo != null) {
                // The setting is read per download id, so each download can report a different
                // value under this key.
                String isHookCallByRealCallValue = SettingsManager
                    .forDownloadId(downloadInfo.getId())
                    .getString(isHookCallByRealCall);
                jsonObject.put(isHookCallByRealCall, isHookCallByRealCallValue);
                String downloadIdKey = decrypt_string.decrypt(new int[]{44405, 17, 26, 2, 27, 25, 26, 20, 17, 42, 28, 17});
                jsonObject.put(downloadIdKey, downloadInfo.getId());
                String downloadNameKey = decrypt_string.decrypt(new int[]{29474, 76, 67, 79, 71});
                jsonObject.put(downloadNameKey, downloadInfo.getName());
                String downloadUrlKey = decrypt_string.decrypt(new int[]{3958, 3, 4, 26});
                jsonObject.put(downloadUrlKey, downloadInfo.getUrl());
                String downLoadPathKey = decrypt_string.decrypt(new int[]{8155, 168, 186, 173, 190, 132, 171, 186, 175, 179});
                jsonObject.put(downLoadPathKey, downloadInfo.getSavePath());
                String downloadTimeKey = decrypt_string.decrypt(new int[]{54081, 37, 46, 54, 47, 45, 46, 32, 37, 30, 53, 40, 44, 36});
                jsonObject.put(downloadTimeKey, downloadInfo.getDownloadTime());
                String curByteKey = decrypt_string.decrypt(new int[]{21082, 57, 47, 40, 5, 56, 35, 46, 63, 41});
                jsonObject.put(curByteKey, downloadInfo.getCurBytes());
                String totalByteKey = decrypt_string.decrypt(new int[]{37938, 70, 93, 70, 83, 94, 109, 80, 75, 70, 87, 65});
                jsonObject.put(totalByteKey, downloadInfo.getTotalBytes());
                String netWorkQualityKey = decrypt_string.decrypt(new int[]{24734, 240, 251, 234, 233, 241, 236, 245, 193, 239, 235, 255, 242, 247, 234, 231});
                jsonObject.put(netWorkQualityKey, downloadInfo.getNetworkQuality());
                String onlyWifiKey = decrypt_string.decrypt(new int[]{56101, 74, 75, 73, 92, 122, 82, 76, 67, 76});
                // Booleans in this payload are written as 1 or 0 rather than true or false, here
                // and in the flags below.
                jsonObject.put(onlyWifiKey, downloadInfo.isOnlyWifi() ? 1 : 0);
                String needHttpsToHttpRetryKey = decrypt_string.decrypt(new int[]{17644, 130, 137, 137, 136, 179, 132, 152, 152, 156, 159, 179, 136, 137, 139, 158, 141, 136, 137});
                jsonObject.put(needHttpsToHttpRetryKey, downloadInfo.isNeedHttpsToHttpRetry() ? 1 : 0);
                String httpsToHttpRetryUsedKey = decrypt_string.decrypt(new int[]{34001, 185, 165, 165, 161, 162, 142, 181, 180, 182, 163, 176, 181, 180, 142, 163, 180, 165, 163, 168, 142, 164, 162, 180, 181});
                jsonObject.put(httpsToHttpRetryUsedKey, downloadInfo.isHttpsToHttpRetryUsed() ? 1 : 0);
                String md5Key = decrypt_string.decrypt(new int[]{53243, 150, 159, 206});
                // A null md5, extra, head-connection exception or forbidden-URL list is replaced
                // by the fallback, so these keys are always present.
                jsonObject.put(md5Key, downloadInfo.getMd5() == null ? defaultVal : downloadInfo.getMd5());
                String chunkCountKey = decrypt_string.decrypt(new int[]{40480, 67, 72, 85, 78, 75, 127, 67, 79, 85, 78, 84});
                jsonObject.put(chunkCountKey, downloadInfo.getChunkCount());
                String isForceKey = decrypt_string.decrypt(new int[]{42835, 58, 32, 12, 53, 60, 33, 48, 54});
                jsonObject.put(isForceKey, downloadInfo.isForce() ? 1 : 0);
                String defaultRetryCountKey = decrypt_string.decrypt(new int[]{62687, 173, 186, 171, 173, 166, 128, 188, 176, 170, 177, 171});
                jsonObject.put(defaultRetryCountKey, downloadInfo.getRetryCount());
                String curRetryTimeKey = decrypt_string.decrypt(new int[]{25806, 173, 187, 188, 145, 188, 171, 186, 188, 183, 145, 186, 167, 163, 171});
                jsonObject.put(curRetryTimeKey, downloadInfo.getCurRetryTime());
                String needRetryDelayKey = decrypt_string.decrypt(new int[]{39669, 155, 144, 144, 145, 170, 135, 144, 129, 135, 140, 170, 145, 144, 153, 148, 140});
                jsonObject.put(needRetryDelayKey, downloadInfo.isNeedRetryDelay() ? 1 : 0);
                String needReuseFirstConnectionKey = decrypt_string.decrypt(new int[]{43825, 95, 84, 84, 85, 110, 67, 84, 68, 66, 84, 110, 87, 88, 67, 66, 69, 110, 82, 94, 95, 95, 84, 82, 69, 88, 94, 95});
                jsonObject.put(needReuseFirstConnectionKey, downloadInfo.isNeedReuseFirstConnection() ? 1 : 0);
                String needDefaultHttpServiceBackUpKey = decrypt_string.decrypt(new int[]{32669, 249, 248, 251, 252, 232, 241, 233, 194, 245, 233, 233, 237, 194, 238, 248, 239, 235, 244, 254, 248, 194, 255, 252, 254, 246, 232, 237});
                jsonObject.put(needDefaultHttpServiceBackUpKey, downloadInfo.isNeedDefaultHttpServiceBackUp() ? 1 : 0);
                String retryDelayStatusKey = decrypt_string.decrypt(new int[]{64356, 22, 1, 16, 22, 29, 59, 0, 1, 8, 5, 29, 59, 23, 16, 5, 16, 17, 23});
                // Enum-valued states are reported by ordinal, so reordering those enum constants
                // changes the numbers receivers see.
                jsonObject.put(retryDelayStatusKey, downloadInfo.getRetryDelayStatus().ordinal());
                String isBackUpUrlUsedKey = decrypt_string.decrypt(new int[]{4055, 181, 182, 180, 188, 162, 167, 136, 162, 165, 187, 136, 162, 164, 178, 179});
                jsonObject.put(isBackUpUrlUsedKey, downloadInfo.isBackUpUrlUsed() ? 1 : 0);
                String byteInvalidRetryStatusKey = decrypt_string.decrypt(new int[]{26301, 217, 210, 202, 211, 209, 210, 220, 217, 226, 223, 196, 201, 216, 226, 216, 207, 207, 210, 207, 226, 207, 216, 201, 207, 196, 226, 206, 201, 220, 201, 200, 206});
                jsonObject.put(byteInvalidRetryStatusKey, downloadInfo.getByteInvalidRetryStatus().ordinal());
                String asyncHandleStatusKey = decrypt_string.decrypt(new int[]{2575, 105, 96, 125, 109, 102, 107, 107, 106, 97, 80, 103, 110, 97, 107, 99, 106, 125, 80, 124, 123, 110, 123, 122, 124});
                jsonObject.put(asyncHandleStatusKey, downloadInfo.getAsyncHandleStatus().ordinal());
                String isNeedIndependentProcessKey = decrypt_string.decrypt(new int[]{20200, 134, 141, 141, 140, 183, 129, 134, 140, 141, 152, 141, 134, 140, 141, 134, 156, 183, 152, 154, 135, 139, 141, 155, 155});
                jsonObject.put(isNeedIndependentProcessKey, downloadInfo.isNeedIndependentProcess() ? 1 : 0);
                String headConnectionExceptionKey = decrypt_string.decrypt(new int[]{13208, 240, 253, 249, 252, 199, 251, 247, 246, 246, 253, 251, 236, 241, 247, 246, 199, 253, 234, 234, 247, 234, 199, 245, 235, 255});
                jsonObject.put(headConnectionExceptionKey, downloadInfo.getHeadConnectionException() != null ? downloadInfo.getHeadConnectionException() : defaultVal);
                String extraKey = decrypt_string.decrypt(new int[]{18475, 78, 83, 95, 89, 74});
                jsonObject.put(extraKey, downloadInfo.getExtra() != null ? downloadInfo.getExtra() : defaultVal);
                String isAddListenerToSameTaskKey = decrypt_string.decrypt(new int[]{48403, 114, 119, 119, 76, 127, 122, 96, 103, 118, 125, 118, 97, 76, 103, 124, 76, 96, 114, 126, 118, 76, 103, 114, 96, 120});
                jsonObject.put(isAddListenerToSameTaskKey, downloadInfo.isAddListenerToSameTask() ? 1 : 0);
                String backUpUrlCountKey = decrypt_string.decrypt(new int[]{56494, 204, 207, 205, 197, 219, 222, 241, 219, 220, 194, 241, 205, 193, 219, 192, 218});
                // A null backup URL list reports a count of 0 and a current index of -1, which
                // tells "no list" apart from a real index.
                jsonObject.put(backUpUrlCountKey, downloadInfo.getBackUpUrls() != null ? downloadInfo.getBackUpUrls().size() : 0);
                String curBackUpUrlIndexKey = decrypt_string.decrypt(new int[]{13909, 54, 32, 39, 10, 55, 52, 54, 62, 32, 37, 10, 32, 39, 57, 10, 60, 59, 49, 48, 45});
                jsonObject.put(curBackUpUrlIndexKey, downloadInfo.getBackUpUrls() != null ? downloadInfo.getCurBackUpUrlIndex() : -1);
                String forbiddenBackUrlsKey = decrypt_string.decrypt(new int[]{52632, 254, 247, 234, 250, 241, 252, 252, 253, 246, 199, 237, 234, 244, 235});
                // The forbidden backup URL collection is written in its toString form, not as a
                // JSON array.
                jsonObject.put(forbiddenBackUrlsKey, downloadInfo.getForbiddenBackupUrls() != null ? downloadInfo.getForbiddenBackupUrls().toString() : defaultVal);
                String taskId = decrypt_string.decrypt(new int[]{10323, 39, 50, 32, 56, 12, 58, 55});
                jsonObject.put(taskId, TextUtils.isEmpty(downloadInfo.getTaskId()) ? defaultVal : downloadInfo.getTaskId());

                // URL parsing has its own try, so a bad URL only loses the three URL fields; the
                // download fields above are already in the object.
                try {
                    String url = downloadInfo.getUrl();
                    String curHost = defaultVal;
                    String curPath = defaultVal;
                    String curLastPathSegment = defaultVal;
                    if (!TextUtils.isEmpty(url)) {
                        Uri uri = Uri.parse(url);
                        // The Uri getters can return null for some URLs. Such a null replaces the
                        // fallback, and org.json's put with a null value removes the key, so that
                        // field is simply left out.
                        curHost = uri.getHost();
                        curPath = uri.getPath();
                        curLastPathSegment = uri.getLastPathSegment();
                        if (!TextUtils.isEmpty(curPath) && !TextUtils.isEmpty(curLastPathSegment)) {
                            try {
                                // Cuts the last segment off the path to keep only the directory
                                // part: path "/a/b/file.apk" with last segment "file.apk" becomes
                                // "/a/b/". If the lengths do not line up, the catch keeps the
                                // uncut path.
                                curPath = curPath.substring(0, curPath.length() - curLastPathSegment.length());
                            } catch (Throwable gie) {
                                gie.printStackTrace();
                            }
                        }
                    }
                    String curHostKey = decrypt_string.decrypt(new int[]{22763, 158, 153, 135, 180, 131, 132, 152, 159});
                    jsonObject.put(curHostKey, curHost);
                    String curPathKey = decrypt_string.decrypt(new int[]{21947, 206, 201, 215, 228, 203, 218, 207, 211});
                    jsonObject.put(curPathKey, curPath);
                    String curLastPathSegmentKey = decrypt_string.decrypt(new int[]{13046, 131, 132, 154, 169, 154, 151, 133, 130, 169, 134, 151, 130, 158, 169, 133, 147, 145, 155, 147, 152, 130});
                    jsonObject.put(curLastPathSegmentKey, curLastPathSegment);
                } catch (Throwable urlException) {
                    urlException.printStackTrace();
                }
            }
            String errCodeKey = decrypt_string.decrypt(new int[]{7963, 126, 105, 105, 116, 105, 68, 120, 116, 127, 126});
            // With no exception, the error code is 0 and the message falls back. These three
            // fields are written whether or not downloadInfo was present.
            jsonObject.put(errCodeKey, e == null ? 0 : e.getErrorCode());
            String errMsgKey = decrypt_string.decrypt(new int[]{3042, 135, 144, 144, 141, 144, 189, 143, 145, 133});
            jsonObject.put(errMsgKey, e == null ? defaultVal : e.getErrorMessage());
            String retryUrlKey = decrypt_string.decrypt(new int[]{1402, 8, 31, 11, 15, 31, 9, 14, 37, 22, 21, 29});
            jsonObject.put(retryUrlKey, retryUrl);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Reports the outcome of a network request made for a download.
     *
     * @param httpResponse  httpResponse
     * @param path          requested url
     * @param curIp         curIp
     * @param duration      duration
     * @param opSource      opSource
     * @param responseCode  responseCode
     * @param e             request exception
     * @param downloadInfo  DownloadInfo
     */


    public static void reportNetworkError(HttpResponse httpResponse,
                                          String path,
                                          String curIp,
                                          long duration,
                                          String opSource,
                                          int responseCode,
                                          IOException e,
                                          DownloadInfo downloadInfo) {

        // Nothing can be read without a DownloadInfo. The decoded setting read next decides
        // whether and where the event goes, and its default of 0 sends nothing.
        if (downloadInfo == null) {
            return;
        }
        SettingsManager settingsManager = SettingsManager
                .forDownloadId(downloadInfo.getId());
        String key = decrypt_string.decrypt(new int[]{53940, 217, 219, 218, 221, 192, 219, 198, 235, 208, 219, 195, 218, 216, 219, 213, 208, 235, 215, 219, 218, 218, 209, 215, 192});
        int status = settingsManager.getInt(key, 0);
        // Status 1 sends to the traffic monitor, 2 to the monitor listener and 3 to both. Other
        // positive values build the payload but send it nowhere.
        if (status <= 0) {
            return;
        }
        // Without a request path there is no host or path to report, so nothing is sent.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            String errorMessage = null;
            // -1 means no response code was read. It stays when httpResponse is null or
            // getResponseCode throws, and the range test below then counts it as a failure.
            int realResponseCode = -1;
            String netLibKey = null;
            if (httpResponse != null) {
                try {
                    realResponseCode = httpResponse.getResponseCode();
                } catch (Throwable codeError) {
                    codeError.printStackTrace();
                }
                // A response that is also a BaseNetworkListener supplies its name as the network
                // library field. Otherwise the field stays null and putOpt later leaves it out.
                if (httpResponse instanceof BaseNetworkListener) {
                    netLibKey = ((BaseNetworkListener) httpResponse).getName();
                }
            }
            // Starts as a decoded default and may be replaced by the extra info of a parsed
            // DownloadErrorException. It is the value later written under the key held in
            // keyErrMsg.
            String dnsType = decrypt_string.decrypt(new int[]{404});
            // Any code outside 200 to 399 counts as a failure, including the -1 default. For such
            // failures the code and message may be refined from the exception below.
            if (realResponseCode < HttpURLConnection.HTTP_OK
                    || realResponseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
                // a failed retry is only reported when an earlier attempt had succeeded
                if (downloadInfo.getCurRetryTime() != 0) {
                    int httpStatusCode = downloadInfo.getHttpStatusCode();
                    if (httpStatusCode < HttpURLConnection.HTTP_OK
                            || httpStatusCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
                        return;
                    }
                }
                if (e != null) {
                    if (!DownloadUtils.isNetworkConnected(DownloaderHub
                            .getAppContext())) {
                        // With no network connection, the code is set to 1049 whatever the
                        // exception was, and no error message is set.
                        realResponseCode = 1049;
                    } else {
                        try {
                            // parseException is used for the BaseException it throws: the caught
                            // exception supplies the reported code and message, and a
                            // DownloadErrorException also supplies its extra info. If it returns
                            // without throwing, the earlier code is kept.
                            DownloadUtils.parseException(e, dnsType);
                        } catch (BaseException baseException) {
                            realResponseCode = baseException.getErrorCode();
                            errorMessage = baseException.getErrorMessage();
                            if (baseException instanceof DownloadErrorException) {
                                dnsType = ((DownloadErrorException) baseException).getExtraInfo();
                            }
                        }
                    }
                }
            }
            // Host, directory path and last segment come from the request path in the same way as
            // in buildDownloadJson: "/a/b/file.apk" gives the path "/a/b/".
            Uri uri = Uri.parse(path);
            String host = uri.getHost();
            String curPath = uri.getPath();
            String lastPathSegment = uri.getLastPathSegment();
            if (!TextUtils.isEmpty(curPath) && !TextUtils.isEmpty(lastPathSegment)) {
                try {
                    curPath = curPath.substring(0, curPath.length() - lastPathSegment.length());
                } catch (Throwable pathError) {
                }
            }
            // The object is created only after the early returns. A JSONException below still
            // leaves a partly filled payload that gets sent, while any other Throwable returns
            // without sending.
            jsonObject = new JSONObject();

            String keyUIE = decrypt_string.decrypt(new int[]{30115, 208, 198, 215, 215, 202, 205, 196, 252, 215, 194, 196});
            jsonObject.put(keyUIE, settingsManager.getString(keyUIE));

            String keyHost = decrypt_string.decrypt(new int[]{61433, 140, 139, 149, 166, 145, 150, 138, 141});
            jsonObject.put(keyHost, host);

            String keyIp = decrypt_string.decrypt(new int[]{23812, 108, 107, 119, 112, 91, 109, 116});
            // putOpt skips a null value, so a null curIp or library name leaves the key out
            // instead of storing a JSON null.
            jsonObject.putOpt(keyIp, curIp);

            String keyRequestId = decrypt_string.decrypt(new int[]{40118, 222, 217, 197, 194, 233, 196, 211, 215, 218, 233, 223, 198});
            jsonObject.putOpt(keyRequestId, netLibKey);

            String keyPath = decrypt_string.decrypt(new int[]{3397, 48, 55, 41, 26, 53, 36, 49, 45});
            jsonObject.put(keyPath, curPath);

            String keyLastPathSegment = decrypt_string.decrypt(new int[]{45028, 145, 150, 136, 187, 136, 133, 151, 144, 187, 148, 133, 144, 140, 187, 151, 129, 131, 137, 129, 138, 144});
            jsonObject.put(keyLastPathSegment, lastPathSegment);

            String keyResponseCode = decrypt_string.decrypt(new int[]{39954, 124, 119, 102, 77, 126, 123, 112});
            // Both codes are kept: the caller's responseCode as passed, and realResponseCode after
            // the -1 default, exception parsing or the 1049 override.
            jsonObject.put(keyResponseCode, responseCode);

            String keySdkRequestId = decrypt_string.decrypt(new int[]{24093, 126, 114, 115, 115, 120, 126, 105, 66, 105, 100, 109, 120});
            jsonObject.put(keySdkRequestId, opSource);

            String keyHttpCode = decrypt_string.decrypt(new int[]{16901, 118, 113, 100, 113, 112, 118, 90, 102, 106, 97, 96});
            jsonObject.put(keyHttpCode, realResponseCode);

            String keyErrMsg = decrypt_string.decrypt(new int[]{54936, 234, 253, 233, 237, 253, 235, 236, 199, 244, 247, 255});
            jsonObject.put(keyErrMsg, dnsType);
            if (errorMessage != null) {
                String reportUrlsKey = decrypt_string.decrypt(new int[]{36879, 106, 119, 108, 106, 127, 123, 102, 96, 97, 80, 98, 124, 104, 80, 99, 106, 97, 104, 123, 103});
                // The message is cut to a length read from settings, 500 when unset, before it
                // goes into the payload.
                int maxLength = settingsManager.getInt(reportUrlsKey, 500);
                String keyReportUrls = decrypt_string.decrypt(new int[]{56763, 222, 201, 201, 212, 201, 228, 214, 200, 220});
                jsonObject.put(keyReportUrls, DownloadUtils.truncate(errorMessage, maxLength));
            }
            String keyTiming = decrypt_string.decrypt(new int[]{22538, 105, 101, 100, 100, 111, 105, 126, 85, 126, 99, 103, 111});
            jsonObject.put(keyTiming, duration);

            String keyPackage = decrypt_string.decrypt(new int[]{5172, 68, 95, 83, 107, 90, 85, 89, 81});
            jsonObject.put(keyPackage, downloadInfo.getPackageName());

            String keyTitle = decrypt_string.decrypt(new int[]{49805, 227, 236, 224, 232});
            jsonObject.put(keyTitle, downloadInfo.getTitle());
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        } catch (Throwable reportError) {
            reportError.printStackTrace();
            return;
        }
        String monitorEventType = decrypt_string.decrypt(new int[]{48519, 227, 232, 240, 233, 235, 232, 230, 227, 216, 228, 232, 233, 233, 226, 228, 243});
        try {
            // Status 1 or 3 reaches the traffic monitor when one exists, and 2 or 3 reaches the
            // monitor listener. Both sends share one try, so a throw in the first skips the
            // second.
            if (status == 1 || status == 3) {
                TrafficMonitor trafficMonitor = DownloaderHub.getTrafficMonitor();
                if (trafficMonitor != null) {
                    trafficMonitor.sendEvent(monitorEventType, jsonObject, null, null);
                }
            }
            if (status == 2 || status == 3) {
                DownloaderHub.getMonitorListener().monitorEvent(downloadInfo.getId(), monitorEventType, jsonObject);
            }
        } catch (Throwable sendEx) {
            sendEx.printStackTrace();
        }
    }

    /**
     * Reports transfer statistics of a download connection.
     */

    public static void reportProgress(SettingsManager settingsManager,
                                      DownloadInfo downloadInfo, String eventType, DownloadHttpConnection httpResponse, boolean isRestart, boolean isRetry,
                                      BaseException e, long startOffset, long endOffset, boolean sendStatus, long transferSize, long flowSize,
                                      long duration, JSONObject connectEvent) {
        // The send status comes from a decoded per-download setting and is passed on as
        // buildAndSendEvent's status. Zero or less produces no event.
        String eventTypePrefix = decrypt_string.decrypt(new int[]{49559, 250, 248, 249, 254, 227, 248, 229, 200, 243, 248, 224, 249, 251, 248, 246, 243, 200, 254, 248});
        int type = settingsManager.getInt(eventTypePrefix);
        // Arguments map by position onto buildAndSendEvent: eventType becomes the URL to parse,
        // isRestart the success flag, startOffset the byte count and endOffset the duration in
        // nanoseconds. So an endOffset of zero or less sends nothing. sendStatus turns on the
        // timing ratios, which come from transferSize, flowSize and duration, each divided by
        // endOffset.
        buildAndSendEvent(decrypt_string.decrypt(new int[]{46505, 205, 198, 222, 199, 197, 198, 200, 205, 246, 192, 198}), type, settingsManager, downloadInfo, eventType, null, null, httpResponse, isRestart, isRetry, e, startOffset, endOffset, sendStatus, transferSize, flowSize, duration, null);
    }

    /**
     * Reports the result of a download request.
     */

    public static void reportDownloadResult(SettingsManager settingsManager,
                                            DownloadInfo downloadInfo,
                                            String url,
                                            String newUrl,
                                            String oldHost,
                                            boolean isSuccess,
                                            DownloadHttpConnection httpResponse,
                                            BaseException e,
                                            long offset,
                                            long duration) {
        // Uses the same settings-driven sending as reportProgress, under its own decoded setting
        // key.
        String key = decrypt_string.decrypt(new int[]{53613, 0, 2, 3, 4, 25, 2, 31, 50, 30, 8, 10, 0, 8, 3, 25, 50, 4, 2});
        int type = settingsManager.getInt(key);
        // url is parsed for host and path, newUrl and oldHost become optional fields that are
        // skipped when null, offset counts as bytes and duration as nanoseconds. The retry flag
        // and call mode are both off, so no timing ratios are written.
        buildAndSendEvent(decrypt_string.decrypt(new int[]{36103, 116, 98, 96, 106, 98, 105, 115, 88, 110, 104}), type, settingsManager, downloadInfo, url, newUrl, oldHost, httpResponse, isSuccess, false, e, offset, duration, false,
                -1, -1, -1, null);
    }


    /**
     * Shared builder and sender for progress and result events. The error code is 1 on success and
     * 2 on retry. Otherwise it comes from the exception, or is 1049 when the device has no
     * network. With no flag and no exception it stays 0.
     */
    private static void buildAndSendEvent(String monitorEventType,
                                          int status,
                                          SettingsManager settingsManager,
                                          DownloadInfo downloadInfo,
                                          String formatUrl,
                                          String pricedUrl,
                                          String oldHost,
                                          DownloadHttpConnection httpResponse,
                                          boolean isSuccess,
                                          boolean isRetry,
                                          BaseException baseException,
                                          long byteCount,
                                          long duration,
                                          boolean isCallMode,
                                          long tConnect,
                                          long tDownload,
                                          long tBetweenPolls,
                                          JSONObject connectEvent) {
        String keyUIE = decrypt_string.decrypt(new int[]{7324, 239, 249, 232, 232, 245, 242, 251, 195, 232, 253, 251});
        // A status of zero or less means reporting is off, and a duration of zero or less would
        // make the rates below meaningless, so both return before any work is done.
        if (status <= 0 || duration <= 0) {
            return;
        }
        try {
            String url = formatUrl;
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String path = uri.getPath();
            String lastPathSegment = uri.getLastPathSegment();
            int errorCode = 0;
            String errorMsg = null;
            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(lastPathSegment)) {
                try {
                    path = path.substring(0, path.length() - lastPathSegment.length());
                } catch (Throwable pathError) {
                }
            }
            if (isSuccess) {
                errorCode = 1;
            } else if (isRetry) {
                errorCode = 2;
            } else if (baseException != null) {
                if (!DownloadUtils.isNetworkConnected(DownloaderHub
                        .getAppContext())) {
                    errorCode = 1049;
                } else {
                    errorCode = baseException.getErrorCode();
                }
                errorMsg = baseException.getErrorMessage();
            }
            JSONObject jsonObject = new JSONObject();
            int isHttpChunk = -1;
            int isHttp2 = -1;
            String protocolInfo = "";
            if (httpResponse != null) {
                // -1 in both flags means no connection was given. A DownloadHttpResponse
                // connection reports 0 in the first flag, and any other connection type reports 1.
                isHttpChunk = httpResponse instanceof DownloadHttpResponse? 0 : 1;
                String transfer = decrypt_string.decrypt(new int[]{47841, 185, 204, 162, 128, 130, 137, 132});
                // The header value is lowercased before the contains test, so the match ignores
                // case. A missing or empty header leaves the second flag at -1.
                String transferEncoding = httpResponse.getHeader(transfer);
                if (!TextUtils.isEmpty(transferEncoding)) {
                    String value = transferEncoding.toLowerCase();
                    String keyCh = decrypt_string.decrypt(new int[]{40582, 238, 239, 242});
                    isHttp2 = value.contains(keyCh)? 1 : 0;
                }
                String useOkValue = decrypt_string.decrypt(new int[]{10707, 190, 188, 189, 186, 167, 188, 161, 140, 160, 191, 178});
                // When this setting is 1, its default, a failed non-retry request on a
                // BaseNetworkListener first lets the connection write its own result fields into
                // the JSON. Fields put afterwards overwrite any of its keys with the same name.
                int useOk = settingsManager.getInt(useOkValue, 1);
                if (useOk == 1) {
                    if (!isSuccess && !isRetry && httpResponse instanceof BaseNetworkListener) {
                        ((BaseNetworkListener) httpResponse).onResult(jsonObject, true);
                    }
                }
                if (httpResponse instanceof BaseNetworkListener) {
                    protocolInfo = ((BaseNetworkListener) httpResponse).getType();
                }
            }
            // byteCount is scaled to mebibytes and duration, in nanoseconds, to seconds. Example:
            // 5242880 bytes over 2000000000 ns gives 5.0 and 2.0, and the rate written below is
            // 2.5 per second.
            double mBytes = (double) byteCount / (1024 * 1024);
            double second = duration / (double) TimeUnit.SECONDS
                    .toNanos(1);
            jsonObject.put(keyUIE, settingsManager.getString(keyUIE));
            String keyHost = decrypt_string.decrypt(new int[]{3996, 233, 238, 240, 195, 244, 243, 239, 232});
            jsonObject.put(keyHost, host);
            String keyIp = decrypt_string.decrypt(new int[]{57861, 109, 106, 118, 113, 90, 108, 117});
            // putOpt drops null values, so a null pricedUrl or oldHost leaves its key out.
            jsonObject.putOpt(keyIp, pricedUrl);
            String keyRequestId = decrypt_string.decrypt(new int[]{8486, 78, 73, 85, 82, 121, 84, 67, 71, 74, 121, 79, 86});
            jsonObject.putOpt(keyRequestId, oldHost);
            String keyPath = decrypt_string.decrypt(new int[]{30928, 165, 162, 188, 143, 160, 177, 164, 184});
            jsonObject.put(keyPath, path);
            String keyLastPathSegment = decrypt_string.decrypt(new int[]{22231, 162, 165, 187, 136, 187, 182, 164, 163, 136, 167, 182, 163, 191, 136, 164, 178, 176, 186, 178, 185, 163});
            jsonObject.put(keyLastPathSegment, lastPathSegment);
            String keyIsHttpChunk = decrypt_string.decrypt(new int[]{62499, 77, 70, 87, 124, 79, 74, 65});
            jsonObject.put(keyIsHttpChunk, isHttpChunk);
            String keyHttpVerKey = decrypt_string.decrypt(new int[]{31433, 161, 160, 189, 150, 170, 173, 167, 150, 170, 168, 170, 161, 172});
            jsonObject.put(keyHttpVerKey, isHttp2);
            String keyErrCode = decrypt_string.decrypt(new int[]{22673, 226, 229, 240, 229, 228, 226, 206, 242, 254, 245, 244});
            jsonObject.put(keyErrCode, errorCode);
            String keyProtocolKey = decrypt_string.decrypt(new int[]{58459, 41, 62, 42, 46, 62, 40, 47, 4, 55, 52, 60});
            jsonObject.put(keyProtocolKey, protocolInfo);
            if (errorMsg != null) {
                String keyUrl = decrypt_string.decrypt(new int[]{5645, 104, 117, 110, 104, 125, 121, 100, 98, 99, 82, 96, 126, 106, 82, 97, 104, 99, 106, 121, 101});
                // Error text is cut to a length taken from settings, 500 when unset, before it is
                // stored.
                int urlMax = settingsManager.getInt(keyUrl, 500);
                String keyMsg = decrypt_string.decrypt(new int[]{56863, 122, 109, 109, 112, 109, 64, 114, 108, 120});
                jsonObject.put(keyMsg, DownloadUtils.truncate(errorMsg, urlMax));
            }
            String keyMBPS = decrypt_string.decrypt(new int[]{51369, 205, 198, 222, 199, 197, 198, 200, 205, 246, 218, 204, 202});
            jsonObject.put(keyMBPS, second);
            String keyMB = decrypt_string.decrypt(new int[]{15727, 11, 0, 24, 1, 3, 0, 14, 11, 48, 2, 13});
            jsonObject.put(keyMB, mBytes);
            if (second > 0) {
                String keyBPS = decrypt_string.decrypt(new int[]{4742, 226, 233, 241, 232, 234, 233, 231, 226, 217, 245, 246, 227, 227, 226});
                jsonObject.put(keyBPS, mBytes / second);
            }
            // Each timing is reported as a fraction of the total duration: with duration
            // 2000000000 and tConnect 500000000, the connect fraction is 0.25.
            if (isCallMode) {
                String keyCKB = decrypt_string.decrypt(new int[]{8288, 18, 23, 63, 18, 5, 1, 4, 63, 20, 9, 13, 5});
                jsonObject.put(keyCKB, tConnect / (double) duration);
                String keyDKB = decrypt_string.decrypt(new int[]{26218, 24, 29, 53, 29, 24, 3, 30, 15, 53, 30, 3, 7, 15});
                jsonObject.put(keyDKB, tDownload / (double) duration);
                String keyPKB = decrypt_string.decrypt(new int[]{43310, 92, 89, 113, 93, 87, 64, 77, 113, 90, 71, 67, 75});
                jsonObject.put(keyPKB, tBetweenPolls / (double) duration);
            }
            String keyPackage = decrypt_string.decrypt(new int[]{43136, 240, 235, 231, 223, 238, 225, 237, 229});
            jsonObject.put(keyPackage, downloadInfo.getPackageName());
            String keyTitle = decrypt_string.decrypt(new int[]{33604, 42, 37, 41, 33});
            jsonObject.put(keyTitle, downloadInfo.getTitle());
            if (status == 1 || status == 3) {
                TrafficMonitor trafficMonitor = DownloaderHub.getTrafficMonitor();
                if (trafficMonitor != null) {
                    trafficMonitor.sendEvent(monitorEventType, jsonObject, null, null);
                }
            }
            // Status 2 or 3 also reaches the monitor listener, so status 3 sends the same object
            // to both places. Any throw is printed by the catch below.
            if (status == 2 || status == 3) {
                DownloaderHub.getMonitorListener().monitorEvent(downloadInfo.getId(), monitorEventType, jsonObject);
            }
        } catch (Throwable sendError) {
            sendError.printStackTrace();
        }
    }

    /**
     * Sends the joined segment list, with current and total bytes, straight to the monitor
     * listener with no settings check. A missing listener skips the send, and any failure, such as
     * a null downloadInfo, is printed.
     */
    public static void reportChunks(DownloadInfo downloadInfo, List<Segment> segmentList) {
        String monitorEventType = decrypt_string.decrypt(new int[]{26065, 162, 180, 182, 188, 180, 191, 165, 162, 142, 180, 163, 163, 190, 163});
        try {
            JSONObject jsonObject = new JSONObject();
            String keyChunkList = decrypt_string.decrypt(new int[]{20993, 114, 100, 102, 108, 100, 111, 117, 114});
            jsonObject.put(keyChunkList, Segment.joinSegments(segmentList));
            String keyBytes = decrypt_string.decrypt(new int[]{5772, 239, 249, 254, 211, 238, 245, 248, 233, 255});
            jsonObject.put(keyBytes, downloadInfo.getCurBytes());
            String keyTotal = decrypt_string.decrypt(new int[]{20478, 138, 145, 138, 159, 146, 161, 156, 135, 138, 155, 141});
            jsonObject.put(keyTotal, downloadInfo.getTotalBytes());
            MonitorListener monitorListener = DownloaderHub
                    .getMonitorListener();
            if (monitorListener != null) {
                monitorListener.monitorEvent(downloadInfo.getId(), monitorEventType, jsonObject);
            }
        } catch (Throwable sendError) {
            sendError.printStackTrace();
        }
    }

}
