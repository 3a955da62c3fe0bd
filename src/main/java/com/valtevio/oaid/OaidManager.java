/*
 * Singleton that turns an identifier lookup into exactly one callback delivery per init. init
 * stores the application, version and library name, derives a certificate name, and loads a cached
 * value from a file through DeviceUtils. parseOaidResult reads a JSON result, saves a usable
 * value, and forwards either that value or a fallback with a message to onOAIDResult. onOAIDResult
 * is the shared dispatch point: an AtomicBoolean lets only the first call through, it reports
 * state through AdUtils, and it packs the init fields into an OaidParam. An environment check
 * combines CPU ABI text read from a shell command with the SDK level.
 */
package com.valtevio.oaid;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.uniadsdk.utils.AdUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class OaidManager {
    private static final String TAG = "Oaid_OaidManager";
    private Application mApplication;//全局上下文
    private String mCertName;//证书
    private String mOaidLibraryName;//安全库
    private String mOaidSDKVersion;//相关安全库版本号
    public static final String KEY_DEVICE_OAID = "ydtx_oaid";
    public static final String OAID_FILE_NAME = ".sys_oaid";
    /**
     * Starts as a decrypted constant and is replaced by the file contents in init, so getOaidCache
     * only reflects storage after init has run.
     */
    private String OaidCache = decrypt_string.decrypt(new int[]{10627});//本地缓存的oaid
    /**
     * One-shot gate for callback delivery: cleared by init and set by the first onOAIDResult call
     * that has a non-null callback; every later call is dropped until the next init.
     */
    private AtomicBoolean isCallBack = new AtomicBoolean(false);

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches Holder, and class
     * initialization makes that creation thread-safe without locking.
     */
    private static class Holder {
        private static final OaidManager INSTANCE = new OaidManager();
    }

    private OaidManager() {
    }

    public static OaidManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Must run before parseOaidResult or onOAIDResult so mApplication and the param fields are
     * set; sdkVersion must be non-null because equalsIgnoreCase is called on it.
     */
    public void init(Application application, String sdkVersion, String oaidLibraryName) {
        mApplication = application;
        mOaidSDKVersion = sdkVersion;
        mOaidLibraryName = oaidLibraryName;
        // Reopening the gate lets each fetch deliver one new result.
        isCallBack.set(false);
        // mCertName is only assigned when the version differs from this constant; otherwise it
        // keeps its earlier value, which is null on first use.
        if (!mOaidSDKVersion.equalsIgnoreCase(decrypt_string.decrypt(new int[]{22390, 71, 88, 70, 88, 68, 67}))) {
            mCertName = DeviceUtils.getPackageName(mApplication) + decrypt_string.decrypt(new int[]{52721, 223, 146, 148, 131, 133, 223, 129, 148, 156});
        }

        // Overwrites the cache with whatever DeviceUtils reads back from the named file.
        OaidCache = DeviceUtils.getDataFromFiles(mApplication, decrypt_string.decrypt(new int[]{55596, 85, 72, 88, 84, 115, 67, 77, 69, 72}), decrypt_string.decrypt(new int[]{60078, 128, 221, 215, 221, 241, 193, 207, 199, 202}));
    }

    /**
     * Turns a JSON string into one onOAIDResult call; every failure branch sends zeroOaid with its
     * own message, and malformed JSON is caught below rather than thrown.
     */
    public void parseOaidResult(String oaidResult, IOAIDCallback mOaidCallback) {
        String KEY_OAID = decrypt_string.decrypt(new int[]{46395, 87, 82, 86, 82, 79});
        String zeroOaid = decrypt_string.decrypt(new int[]{35208});
        try {
            String KEY_GETTER_SUCCESS = decrypt_string.decrypt(new int[]{28537, 10, 12, 9, 9, 22, 11, 13});
            JSONObject idJsonObj = new JSONObject(oaidResult);
            // A false or missing success flag goes straight to the fallback branch.
            if (idJsonObj.optBoolean(KEY_GETTER_SUCCESS)) {
                String successMsg = decrypt_string.decrypt(new int[]{1138, 100293, 87972, 61, 51, 59, 54, 91746, 87789});

                String FILE_NAME = decrypt_string.decrypt(new int[]{38200, 22, 75, 65, 75, 103, 87, 89, 81, 92});
                String KEY_DEVICE_OAID = decrypt_string.decrypt(new int[]{51720, 113, 108, 124, 112, 87, 103, 105, 97, 108});
                String KEY_OAID_VALUE = decrypt_string.decrypt(new int[]{38789, 202, 196, 204, 193});
                // When KEY_OAID is present it is read as a boolean: false means the value is
                // accepted, true means the fallback is sent.
                if (idJsonObj.has(KEY_OAID)) {
                    if (!idJsonObj.optBoolean(KEY_OAID, false)) {
                        // optString returns an empty string when the key is absent, and that empty
                        // value is then saved and reported.
                        String oaid = idJsonObj.optString(KEY_OAID_VALUE);//获取当前最新的OAID值
                        DeviceUtils.saveFiles(oaid, KEY_DEVICE_OAID, FILE_NAME, mApplication);//写入最新的
                        onOAIDResult(oaid, successMsg, mOaidCallback);
                    } else {
                        String msg = decrypt_string.decrypt(new int[]{20863, 119496, 66217, 48, 62, 54, 59, 67662, 121946, 110195, 121498, 121537, 67704, 121300, 116527, 66377});
                        onOAIDResult(zeroOaid, msg, mOaidCallback);
                    }
                } else {
                    // Without KEY_OAID the value itself decides: anything matching isZeroOaid's
                    // pattern is rejected instead of saved.
                    String oaid = idJsonObj.optString(KEY_OAID_VALUE);
                    if (!isZeroOaid(oaid)) {
                        DeviceUtils.saveFiles(oaid, KEY_DEVICE_OAID, FILE_NAME, mApplication);
                        onOAIDResult(oaid, successMsg, mOaidCallback);
                    } else {
                        String msg = decrypt_string.decrypt(new int[]{9268, 108419, 96226, 123, 117, 125, 112, 97541, 108817, 121656, 110545, 110474, 97587, 109727, 111204, 95746, 121656, 108419, 96226, 95748, 95580, 82459, 111298});
                        onOAIDResult(zeroOaid, msg, mOaidCallback);
                    }
                }
            } else {
                String msg = decrypt_string.decrypt(new int[]{43588, 76275, 129426, 11, 5, 13, 0, 127861, 75617, 87368, 74145, 74234, 127811, 123977, 118635, 117061});
                onOAIDResult(zeroOaid, msg, mOaidCallback);
            }
        } catch (JSONException e) {
            // The exception text is appended to the message, so the callback can see why parsing
            // failed.
            onOAIDResult(zeroOaid, decrypt_string.decrypt(new int[]{54, 99201, 87008, 121, 119, 127, 114, 88327, 101651, 130874, 83, 12}) + e.getMessage(), mOaidCallback);
            e.printStackTrace();
        }
    }

    /**
     * oaid 获取到后的回调,所有回调经过此方法进行分发
     *
     * @param oaid    oaid
     * @param country 国家
     */
    public void onOAIDResult(String oaid, String country, IOAIDCallback mOaidCallback) {
        try {
            // compareAndSet makes the first caller win even when the timer thread and a provider
            // callback race. The null check comes first, so a call with no callback never consumes
            // the gate.
            if (mOaidCallback != null && isCallBack.compareAndSet(false, true)) {
                String defaultOaid = decrypt_string.decrypt(new int[]{40679});
                // Values that DeviceUtils.isMessyCode flags are replaced with defaultOaid before
                // they are reported or delivered.
                if (!TextUtils.isEmpty(oaid) && DeviceUtils.isMessyCode(oaid)) {
                    oaid = defaultOaid;
                }

                String OAIDState = decrypt_string.decrypt(new int[]{49472, 84734, 104519, 31, 47, 33, 41, 36});
                // The report's third argument differs between branches: country for an empty oaid,
                // defaultOaid otherwise.
                if (TextUtils.isEmpty(oaid)) {
                    String msgOaid = decrypt_string.decrypt(new int[]{14133, 111746, 91363, 93700, 113168, 106, 111746, 91363, 86096,
                            88485, 106, 120, 102, 116});
                    AdUtils.doTDCommonReport(OAIDState, msgOaid, country);
                } else {
                    String msgDefault = decrypt_string.decrypt(new int[]{9296, 108519, 96134, 83520, 95951, 15, 108519, 96134, 82741,
                            84672, 15, 29, 3, 17});
                    AdUtils.doTDCommonReport(OAIDState, msgDefault, defaultOaid);
                }

                // The param carries the state stored by init; called before any init, mCertName,
                // mOaidLibraryName and mOaidSDKVersion are null.
                OaidParam param = new OaidParam();
                param.setOaid(oaid);
                param.setAssetsFileName(mCertName);
                param.setOaidLibraryName(mOaidLibraryName);
                param.setOaidVersion(mOaidSDKVersion);
                mOaidCallback.onOaidResult(param, country);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs and returns the value loaded by init without reading the file again.
     */
    public String getOaidCache() {
        String msg = decrypt_string.decrypt(new int[]{62281, 114055, 101466, 108561, 114020, 94462, 106655, 106873, 99789,
                6, 8, 0, 13, 68691}) + OaidCache;
        Log.d(decrypt_string.decrypt(new int[]{44122, 21, 59, 51, 62, 9, 30, 17}), msg);
        return OaidCache;
    }

    /**
     * True when the ABI text is empty or null, when it contains the decrypted marker, or when
     * SDK_INT is at most LOLLIPOP (21). For example, any device on API 21 returns true whatever
     * its ABI.
     */
    public boolean isSimulator() {
        String cpuabi = getInstance().getCPUABI();
        String msg = decrypt_string.decrypt(new int[]{7918, 135, 128, 135, 154, 135, 143, 130, 135, 148, 139, 161, 167,
                175, 170, 206, 195, 195, 208, 206, 141, 158, 155, 175, 140, 135, 212}) + cpuabi;
        Log.d(decrypt_string.decrypt(new int[]{56721, 222, 240, 248, 245, 194, 213, 218}), msg);
        return TextUtils.isEmpty(cpuabi) || cpuabi.contains(decrypt_string.decrypt(new int[]{15080, 144, 208, 222})) || Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Runs a shell command through Runtime.exec and keeps only its first output line. On any
     * exception it returns the initial constant, and readLine gives null when there is no output.
     */
    public String getCPUABI() {
        BufferedReader localBufferedReader;
        String strLine = decrypt_string.decrypt(new int[]{57160});
        try {
            String command = decrypt_string.decrypt(new int[]{21132, 235, 233, 248, 252, 254, 227, 252, 172, 254, 227, 162, 252,
                    254, 227, 232, 249, 239, 248, 162, 239, 252, 249, 162, 237, 238, 229});
            Process localProcess = Runtime.getRuntime().exec(command);
            InputStream is = localProcess.getInputStream();
            InputStreamReader localInputStreamReader = new InputStreamReader(is);
            localBufferedReader = new BufferedReader(localInputStreamReader);
            // The finally block closes the reader and destroys the process even when readLine
            // throws.
            try {
                strLine = localBufferedReader.readLine();
            } finally {
                localBufferedReader.close();
                localProcess.destroy();
            }
        } catch (Exception localIOException) {
            localIOException.printStackTrace();
        }
        return strLine;
    }

    /**
     * Null returns false; String.matches requires the whole string to match the decrypted pattern,
     * not just a part of it.
     */
    public static boolean isZeroOaid(String oaid){
        return oaid !=null && oaid.matches(decrypt_string.decrypt(new int[]{11333, 27, 30, 117, 24, 62, 125, 56, 104, 30, 117, 24, 62, 113, 56, 104, 30, 117, 24, 62, 113,
                56, 104, 30, 117, 24, 62, 113, 56, 104, 30, 117, 24, 62, 116, 119, 56, 97}));
    }
}
