/*
 * Reads metadata about installed packages through the PackageManager of the context returned by
 * DownloaderHub.getAppContext(). getVersionCode returns only the integer version code. getAppInfo
 * fetches the PackageInfo and passes it to buildAppInfo, which copies the label, icon, source
 * directory, version fields and system flag into an AppInfo value object. Both public lookups turn
 * a missing package into a sentinel (-1 or null) instead of letting NameNotFoundException escape.
 * The only state they share is the application context, and a failure to obtain that context is
 * not caught here.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;

public final class PackageInfoUtils {
    public PackageInfoUtils() {
    }

    /**
     * Null, empty and whitespace-only names return -1 without touching PackageManager. For
     * example, "  " makes isBlank return true and gives -1. Any other name gives the installed
     * versionCode, or -1 when the package is not installed.
     */
    public static int getVersionCode(String packageName) {
        if (isBlank(packageName)) {
            return -1;
        } else {
            int versionCode = -1;

            try {
                PackageManager packageManager = DownloaderHub.getAppContext().getPackageManager();
                // Flags 0 ask for no optional sections, because only the base versionCode field is
                // read.
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                // If PackageInfo is null, versionCode keeps its initial -1.
                if (packageInfo != null) {
                    versionCode = packageInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException exception) {
                exception.printStackTrace();
                // A package that is not installed gets the same -1 as blank input, so callers
                // cannot tell the two cases apart.
                return -1;
            }

            return versionCode;
        }
    }

    /**
     * Unlike getVersionCode, there is no blank check here, so the name goes straight to
     * getPackageInfo. Returns null when the PackageManager is null or the package is not found.
     */
    public static PackageInfoUtils.AppInfo getAppInfo(String packageName) {
        try {
            PackageManager packageManager = DownloaderHub.getAppContext().getPackageManager();
            if (packageManager == null) {
                return null;
            }

            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            return buildAppInfo(packageManager, packageInfo);
        } catch (PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for a null PackageInfo. Otherwise it reads every AppInfo field from packageInfo
     * and its applicationInfo.
     */
    private static PackageInfoUtils.AppInfo buildAppInfo(PackageManager packageManager, PackageInfo packageInfo) {
        if (packageInfo == null) {
            return null;
        } else {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            String packageName = packageInfo.packageName;
            String sourceDir;
            String appName;
            // loadLabel is called once to test for null and again to read the label. If
            // applicationInfo is null or the label is null, a decoded fixed name is used instead.
            if (applicationInfo == null || applicationInfo.loadLabel(packageManager) == null) {
                appName = decrypt_string.decrypt(new int[]{14364});
            } else {
                appName = applicationInfo.loadLabel(packageManager).toString();
            }

            Drawable icon = null;

            // Any exception while loading the icon is swallowed and the icon stays null, so a bad
            // icon does not stop the rest of the lookup. This includes a NullPointerException from
            // a null applicationInfo.
            try {
                icon = applicationInfo.loadIcon(packageManager);
            } catch (Exception ignored) {
            }

            sourceDir = applicationInfo.sourceDir;
            String versionName = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
            boolean systemApp = false;
            // Bit 1 is ApplicationInfo.FLAG_SYSTEM. For example, flags 0x81 & 1 = 1 gives
            // systemApp true, while flags 0x80 & 1 = 0 leaves it false.
            if ((applicationInfo.flags & 1) != 0) {
                systemApp = true;
            }

            return new PackageInfoUtils.AppInfo(packageName, appName, icon, sourceDir, versionName, versionCode, systemApp);
        }
    }

    /**
     * Returns true for null, for "" (the loop exits at once with index 0 >= length 0) and for text
     * made only of Character.isWhitespace characters. For "a ", index 0 holds 'a', so it returns
     * false at once.
     */
    private static boolean isBlank(String text) {
        boolean blank = true;
        if (text != null) {
            int length = text.length();
            int index = 0;

            while (true) {
                if (index >= length) {
                    blank = true;
                    break;
                }

                if (!Character.isWhitespace(text.charAt(index))) {
                    blank = false;
                    break;
                }

                ++index;
            }
        }

        return blank;
    }

    /**
     * Mutable holder with no validation. Every field can be changed later through its setter, and
     * a null icon, name or source directory is stored as is.
     */
    public static class AppInfo {
        private Drawable icon;
        private String packageName;
        private String appName;
        private String sourceDir;
        private int versionCode;
        private String versionName;
        private boolean systemApp;

        /**
         * The parameter order (packageName, appName, icon, ...) differs from the field order, so
         * callers must pass arguments positionally in this order. Each value goes through its
         * setter.
         */
        public AppInfo(String packageName, String appName, Drawable icon, String sourceDir, String versionName, int versionCode, boolean systemApp) {
            this.setAppName(appName);
            this.setIcon(icon);
            this.setPackageName(packageName);
            this.setSourceDir(sourceDir);
            this.setVersionName(versionName);
            this.setVersionCode(versionCode);
            this.setSystemApp(systemApp);
        }

        public Drawable getIcon() {
            return this.icon;
        }

        public void setIcon(Drawable icon) {
            this.icon = icon;
        }

        public boolean isSystemApp() {
            return this.systemApp;
        }

        public void setSystemApp(boolean systemApp) {
            this.systemApp = systemApp;
        }

        public String getPackageName() {
            return this.packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getAppName() {
            return this.appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getSourceDir() {
            return this.sourceDir;
        }

        public void setSourceDir(String sourceDir) {
            this.sourceDir = sourceDir;
        }

        public int getVersionCode() {
            return this.versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public String getVersionName() {
            return this.versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        /**
         * Joins decoded labels with each getter's value. The icon appears through
         * Drawable.toString(), and null fields print as "null".
         */
        @Override
        public String toString() {
            return decrypt_string.decrypt(new int[]{58174, 69, 52, 30, 30, 78, 85, 89, 30, 80, 95, 83, 91, 4, 30}) + this.getPackageName()
                    + decrypt_string.decrypt(new int[]{15008, 170, 128, 128, 193, 208, 208, 128, 201, 195, 207, 206, 154, 128}) + this.getIcon()
                    + decrypt_string.decrypt(new int[]{21773, 7, 45, 45, 108, 125, 125, 45, 99, 108, 96, 104, 55, 45}) + this.getAppName()
                    + decrypt_string.decrypt(new int[]{62882, 168, 130, 130, 195, 210, 210, 130, 210, 195, 214, 202, 152, 130}) + this.getSourceDir()
                    + decrypt_string.decrypt(new int[]{19800, 82, 120, 120, 57, 40, 40, 120, 46, 120, 54, 57, 53, 61, 98, 120}) + this.getVersionName()
                    + decrypt_string.decrypt(new int[]{7162, 240, 218, 218, 155, 138, 138, 218, 140, 218, 153, 149, 158, 159, 192, 218}) + this.getVersionCode()
                    + decrypt_string.decrypt(new int[]{50179, 9, 35, 35, 106, 112, 35, 112, 122, 112, 119, 102, 110, 57, 35}) + this.isSystemApp()
                    + decrypt_string.decrypt(new int[]{63823, 50});
        }
    }
}
