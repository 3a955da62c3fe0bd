/*
 * Converts between dp and px using the display density, reads screen sizes from display metrics,
 * picks a normalized language code from the current locale and packs float color channels into an
 * ARGB int. Every method that takes a context, except getLanguageCode, falls back to
 * AdEnvironment.getContext() when given null. The three dp/px conversions share getDensity, whose
 * reflective lookup is tried only while reflectionEnabled is true.
 */
package com.bytedance.sdk.component.adexpress.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.bytedance.sdk.component.adexpress.AdEnvironment;
import com.common.decrypt_string;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 屏幕尺寸工具类
 */
public class DisplayUtils {
    /**
     * When true, getDensity first tries a reflective dpi lookup; it starts false, so density
     * normally comes from DisplayMetrics.
     */
    private static boolean reflectionEnabled = false;

    /**
     * 将dp转换成px
     * @param dpValue dp值
     */
    public static float dpToPx(Context context, float dpValue) {
        Context targetContext =context==null? AdEnvironment.getContext():context;
        float scale = getDensity(targetContext);
        // The result is density times dp plus 0.5 as a float, so a caller's int cast rounds to
        // nearest: 10dp at density 2.75 gives 28.0, cast to 28.
        return dpValue * scale + 0.5f;
    }

    public static int pxToDp(Context context, float pxValue) {
        Context targetContext =context==null? AdEnvironment.getContext():context;
         float scale = getDensity(targetContext);
         // A non-positive density is replaced by 1 so the division never divides by zero or flips
         // sign; 45px at density 3 gives 45/3+0.5=15.5, cast to 15.
         if (scale<=0){
             scale=1;
         }
        return (int) (pxValue/ scale + 0.5f);
    }

    /**
     * 将dp转换成px,dp需要是float类型，否则计算误差
     * @param dpValue dp值
     * @return
     */
    public static float dpToPxExact(Context context,
                                    float dpValue) {
        Context targetContext =context==null? AdEnvironment.getContext():context;
        float scale = getDensity(targetContext);
        // No rounding bias is added, so 10dp at density 2.75 gives exactly 27.5.
        return dpValue * scale;
    }

    /**
     * 获取手机的Density
     * 用于dp和px之间的转换
     * @return float
     */
    private static float getDensity(Context context) {
        // The class loader loads a class by a decoded name and a declared no-argument method is
        // invoked on it; its int result is a dpi value divided by the baseline 160, so 480 gives
        // 3.0. Any exception, including a non-int result, drops through to DisplayMetrics.
        if (reflectionEnabled) {
            // 通过反射读取dpi，再换算为density
            try {
                ClassLoader loader = context.getClassLoader();
                Class<?> targetClass = loader.loadClass(decrypt_string.decrypt(new int[]{57719, 22, 25, 19, 5, 24, 30, 19, 89, 2, 3, 30, 27, 89, 51, 30, 4, 7, 27, 22, 14, 58, 18, 3, 5, 30, 20, 4}));
                Method mtd = targetClass.getDeclaredMethod(decrypt_string.decrypt(new int[]{3876, 67, 65, 80, 96, 65, 82, 77, 71, 65, 96, 65, 74, 87, 77, 80, 93}));
                mtd.setAccessible(true);

                return (float) ((int) mtd.invoke(targetClass)) / 160;
            } catch (Exception ignored) {
            }
        }

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.density;
    }

    /**
     * 获得屏幕宽度
     *
     * @param context 应用类
     * @return 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        Context targetContext =context==null? AdEnvironment.getContext():context;

        DisplayMetrics dm = targetContext.getResources()
                .getDisplayMetrics();

        // This reads the resources' metrics, not the Display's real metrics used by
        // getRealScreenHeight.
        return dm.widthPixels;
    }

    /**
     * 获得屏幕高度
     *
     * @param context 应用类
     * @return 屏幕高度（px）
     */
    public static int getScreenHeight(Context context) {
        Context targetContext =context==null? AdEnvironment.getContext():context;

        DisplayMetrics dm = targetContext.getResources()
                .getDisplayMetrics();

        return dm.heightPixels;
    }
    /**
     * The WindowManager comes from getSystemService with a decoded service name. Its default
     * Display fills a fresh DisplayMetrics: getRealMetrics on API 17 and later, which reports the
     * full display size, and getMetrics on older versions.
     */
    public  static  int getRealScreenHeight(Context context){
        Context targetContext =context==null? AdEnvironment.getContext():context;
        WindowManager wm = (WindowManager) targetContext
                .getSystemService(decrypt_string.decrypt(new int[]{39188, 99, 125, 122, 112, 123, 99}));
        Display display = wm.getDefaultDisplay();
        DisplayMetrics mDisplayMetrics=new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(mDisplayMetrics);
        } else {
            display.getMetrics(mDisplayMetrics);
        }
        return  mDisplayMetrics.heightPixels;
    }
    /**
     * Starts from a decoded default, then reads the first configured locale on API 24 and later or
     * Locale.getDefault() before that. When the country equals one decoded code, a fixed decoded
     * value replaces the language. Any Throwable keeps whatever value was set last, so a null
     * context on API 24+ yields the default. The result always goes through normalizeLanguage.
     */
    public static String getLanguageCode(Context context) {
        String language = decrypt_string.decrypt(new int[]{5341});
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Locale locale = context.getResources().getConfiguration().getLocales().get(0);
                language = locale.getLanguage();
                language = locale.getCountry().equals(decrypt_string.decrypt(new int[]{11835, 111, 108})) ? decrypt_string.decrypt(new int[]{17213, 71, 85, 117, 92, 83, 73}) : language;
            } else {
                Locale locale = Locale.getDefault();
                language = locale.getLanguage();
                language = locale.getCountry().equals(decrypt_string.decrypt(new int[]{11835, 111, 108})) ? decrypt_string.decrypt(new int[]{17213, 71, 85, 117, 92, 83, 73}) : language;
            }
        } catch (Throwable ignored) {
        }
        return normalizeLanguage(language);
    }
    /**
     * Maps five specific codes to replacement strings by exact, case-sensitive equals; any other
     * value passes through unchanged.
     */
    private static String normalizeLanguage(String language) {
        if (language.equals(decrypt_string.decrypt(new int[]{3748, 197, 214}))) {
            return decrypt_string.decrypt(new int[]{29732, 69, 69});
        } else if (language.equals(decrypt_string.decrypt(new int[]{49025, 235, 224}))) {
            return decrypt_string.decrypt(new int[]{9661, 215, 220, 205, 220, 211});
        } else if (language.equals(decrypt_string.decrypt(new int[]{19056, 27, 31}))) {
            return decrypt_string.decrypt(new int[]{29788, 55, 51, 46, 57, 61});
        } else if (language.equals(decrypt_string.decrypt(new int[]{7987, 94, 64}))) {
            return decrypt_string.decrypt(new int[]{32009, 100, 112});
        } else if (language.equals(decrypt_string.decrypt(new int[]{13881, 67, 81}))) {
            return decrypt_string.decrypt(new int[]{9973, 150, 155});
        }
        return language;
    }
    /**
     * Channels are expected in 0..1; scaling by 255 and adding 0.5 rounds to nearest, so (1,1,0,0)
     * gives 0xFFFF0000. There is no clamping or masking, so a channel above 1 spills into the next
     * channel's bits.
     */
    public static int toArgb(float alpha, float red, float green, float blue) {
        return ((int) (alpha * 255.0f + 0.5f) << 24) |
                ((int) (red * 255.0f + 0.5f) << 16) |
                ((int) (green * 255.0f + 0.5f) << 8) |
                (int) (blue * 255.0f + 0.5f);
    }
}
