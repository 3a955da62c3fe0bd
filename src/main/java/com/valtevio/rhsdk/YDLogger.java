/*
 * Lazily created singleton that writes through android.util.Log. i, d, e, v, w and warn(String)
 * write only when the static DEBUG_MODES flag is true, while t always writes. warn(String)
 * surrounds its message with two extra warning lines on each side, counted through the instance
 * field count, which warn(int) resets to 1 after each run. generateTag builds a tag from the
 * caller's simple class name, method name and line number, and prefixes customTagPrefix when that
 * prefix is non-empty.
 */
package com.valtevio.rhsdk;

import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;

/**
 * 描述 日志打印
 */
public class YDLogger {
    // 是否打印日志
    public static boolean DEBUG_MODES = false;
    // 日志TAG前缀
    public static String customTagPrefix = "dev_Code";
    private static YDLogger yLogger;
    private final String TAG = decrypt_string.decrypt(new int[]{57449, 48, 45, 59, 33, 58, 45, 34});
    private final String TAG1 = decrypt_string.decrypt(new int[]{32139, 210, 207, 216, 207, 192});
    private final String TAGTEST = decrypt_string.decrypt(new int[]{58321, 165, 180, 162, 165});

    private final boolean debugFlag = false;
    private final int debugNums = 3270;
    int count = 1;

    private YDLogger() {

    }

    /**
     * @return YDLogger单例
     */
    public static YDLogger getInstance() {
        // The instance is created on the first call and reused afterwards.
        if (yLogger == null) {
            yLogger = new YDLogger();
        }
        return yLogger;
    }
    /**
     * 获取调用者的栈帧.
     *
     * @return 调用者的栈帧
     */
    private static StackTraceElement getCallerStackTraceElement() {
        // The frame at fixed index 4 is returned. Adding or removing a call level between the
        // logging code and this helper changes which method it names.
        return Thread.currentThread().getStackTrace()[4];
    }

    /**
     * 生成tag
     *
     * @param caller The caller.
     * @return The tag.
     */
    private static String generateTag(StackTraceElement caller) {
        String callerClazzName = caller.getClassName();
        // Only the text after the last occurrence of a separator is kept. If the separator is
        // absent, lastIndexOf gives -1, +1 gives 0, and the whole name is kept.
        callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(decrypt_string.decrypt(new int[]{54871, 121})) + 1);
        String tag = String.format(decrypt_string.decrypt(new int[]{52025, 28, 74, 23, 28, 74, 17, 117, 80, 87, 92, 3, 28,
                93, 16}), callerClazzName, caller.getMethodName(),
                caller.getLineNumber());
        // The prefix and a separator are joined in front of the tag only when customTagPrefix is
        // neither null nor empty.
        tag = TextUtils.isEmpty(customTagPrefix) ? tag : customTagPrefix + decrypt_string.decrypt(new int[]{44633, 99}) + tag;
        return tag;
    }

    public void setTesting(int num, int total, String message) {
        generateTag(getCallerStackTraceElement());
    }

    /**
     * @return 判断是否开启debug模式
     */
    public boolean isOpenLog() {
        return DEBUG_MODES;
    }
    public void i(String msg) {
        if (isOpenLog()) {
            Log.i(decrypt_string.decrypt(new int[]{32721, 136, 149, 131, 153, 130, 149, 154}), msg);
        }
    }

    public void d(String msg) {
        if (isOpenLog()) {
            Log.d(decrypt_string.decrypt(new int[]{2096, 105, 116, 98, 120, 99, 116, 123}), msg);
        }
    }

    public void e(String msg) {
        if (isOpenLog()) {
            Log.e(decrypt_string.decrypt(new int[]{7005, 4, 25, 15, 21, 14, 25, 22}), msg);
        }
    }

    public void v(String msg) {
        if (isOpenLog()) {
            Log.v(decrypt_string.decrypt(new int[]{61862, 255, 226, 244, 238, 245, 226, 237}), msg);
        }
    }

    public void w(String msg) {
        if (isOpenLog()) {
            Log.w(decrypt_string.decrypt(new int[]{58655, 70, 91, 77, 87, 76, 91, 84}), msg);
        }
    }

    public void t(String msg) {
        // This method ignores DEBUG_MODES and always logs.
        Log.d(decrypt_string.decrypt(new int[]{48104, 177, 172, 187, 172, 163}), msg);
    }

    public void warn(String msg) {
        if (isOpenLog()) {
            // warn(2) writes two extra lines here and two more after the message.
            warn(2);
            Log.w(decrypt_string.decrypt(new int[]{1945, 192, 221, 203, 209, 202, 221, 210}), msg);
            warn(2);
        }
    }
    public void warn(int number) {
        // count starts at 1, so for number 2 the loop logs at count 1 and 2 and stops at 3. A
        // number below 1 logs nothing. Resetting count to 1 lets the next call repeat the same
        // count.
        while (count <= number) {
            Log.w(decrypt_string.decrypt(new int[]{37407, 70, 91, 77, 87, 76, 91, 84}), decrypt_string.decrypt(new int[]{14620, 69, 88, 78, 84, 79, 88, 87, 49}));
            count++;
        }
        count = 1;
    }

}
