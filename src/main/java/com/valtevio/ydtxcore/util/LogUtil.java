package com.valtevio.ydtxcore.util;

import android.util.Log;

import com.common.decrypt_string;

import java.util.Locale;

/**
 * 日志管理工具类
 *
 */
public final class LogUtil {

    /**
     * 是否允许打印日志
     */
    public static boolean enable = true;

    /**
     * 标识符，便于提取日志
     */
    public static String TAG = "MiniCore";

    /**
     * 日志输出函数，私有方法，仅供内部使用
     *
     * @param type   日志类型（0 信息，1 调试，2 警告，3 错误）
     * @param format 日志信息
     * @param args   输出参数
     * @return 返回是否成功输出日志
     */
    private static boolean logger(int type, String format, Object... args) {

        // When disabled, nothing is formatted and false is returned.
        if (enable == false) {
            return false;
        }

        if (format == null) {
            // A null format is replaced by a fixed message, and args are ignored.
            format = decrypt_string.decrypt(new int[]{27785, 231, 252, 229, 229});
        } else if (args != null && args.length != 0) {
            // Formatting runs only when args are given, so a message with a literal % and no args
            // is logged verbatim. Locale.US keeps number output independent of the device locale.
            format = String.format(Locale.US, format, args);
        }

        // Type codes outside 0 to 3 log nothing and return false.
        switch (type) {
            case 0:
                Log.i(TAG, format);
                return true;
            case 2:
                Log.w(TAG, format);
                return true;
            case 3:
                Log.e(TAG, format);
                return true;
            case 1:
                Log.d(TAG, format);
                return true;
        }

        return false;
    }

    /**
     * 输出一般信息
     *
     * @param format 日志信息
     * @param args   加载参数，效果同String.format();
     * @return 返回是否成功输出日志
     */
    public static boolean info(String format, Object... args) {
        return logger(0, format, args);
    }

    /**
     * 输出一般信息
     *
     * @param clazz  函数所在类
     * @param format 日志信息
     * @param args   加载参数，效果同String.format();
     * @return 返回是否成功输出日志
     */
    public static boolean info(Class clazz, String format, Object... args) {
        // The prefix template is applied first, and its result becomes the format for args. clazz
        // must not be null.
        return logger(0, String.format(Locale.US, decrypt_string.decrypt(new int[]{44265, 178, 204, 154, 180, 201, 204, 154}), clazz.getSimpleName(), format), args);
    }

    /**
     * 输出调试信息
     *
     * @param format 日志信息
     * @param args   加载参数，效果同String.format();
     * @return 返回是否成功输出日志
     */
    public static boolean debug(String format, Object... args) {
        return logger(1, format, args);
    }

    /**
     * 输出调试信息
     *
     * @param clazz  函数所在类
     * @param format 日志信息
     * @param args   加载参数，效果同String.format();
     * @return 返回是否成功输出日志
     */
    public static boolean debug(Class clazz, String format, Object... args) {
        return logger(1, String.format(Locale.US, decrypt_string.decrypt(new int[]{56268, 151, 233, 191, 145, 236, 233, 191}), clazz.getSimpleName(), format), args);
    }

    /**
     * 输出警告信息
     *
     * @param format 日志信息
     * @param args   加载参数，效果同String.format();
     * @return 返回是否成功输出日志
     */
    public static boolean warn(String format, Object... args) {
        return logger(2, format, args);
    }

    /**
     * 输出警告信息
     *
     * @param throwable 输出异常
     * @return 返回是否成功输出日志
     */
    public static boolean warn(Throwable throwable) {
        if (enable == false) {
            return false;
        }
        // This skips logger, so only the enable flag applies and the stack trace goes straight to
        // Log.w.
        Log.w(TAG, throwable);
        return true;
    }

    /**
     * 输出错误信息
     *
     * @param format 日志信息
     * @param args   加载参数，效果同String.format();
     * @return 返回是否成功输出日志
     */
    public static boolean error(String format, Object... args) {
        return logger(3, format, args);
    }

    /**
     * 输出异常信息
     *
     * @param format    日志信息
     * @param throwable 输出异常
     * @return 返回是否成功输出日志
     */
    public static boolean error(String format, Throwable throwable) {
        if (enable == false) {
            return false;
        }
        // format is passed as-is and never run through String.format.
        Log.e(TAG, format, throwable);
        return true;
    }
}
