/*
 * Wraps Resources.getIdentifier. Each method supplies a resource type string decoded at runtime
 * and picks the package to search: the application context's package from DownloaderHub, the
 * package of a given Context, or a package named by the caller. Exceptions from obtaining
 * Resources and from the lookup are caught, printed and turned into 0. That is the same value
 * getIdentifier returns for an unknown name, so callers see a single "not found" result.
 * findIdentifierInApp and findIdentifierInCurrentPackage only forward to findIdentifierInContext
 * and findIdentifierInPackage, filling in the application context or its package.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.Context;
import android.content.res.Resources;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;

public class ResourceIdUtils {
    public ResourceIdUtils() {
    }

    /**
     * Uses two separate try blocks: the first covers getting the context and its Resources, the
     * second covers the lookup. Either failure returns 0.
     */
    public static int findIdentifier(String name) {
        Resources resources;
        try {
            resources = DownloaderHub.getAppContext().getResources();
        } catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }

        // The type string is decoded again on every call; it is not stored.
        String type = decrypt_string.decrypt(new int[]{9855, 19, 30, 6, 16, 10, 11});
        try {
            return resources.getIdentifier(name, type, DownloaderHub.getAppContext().getPackageName());
        } catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }
    }

    /**
     * Reads both Resources and the package name from the same context, so the name is resolved in
     * that context's own package. A null context throws NullPointerException in the first try,
     * which is caught and returns 0.
     */
    public static int findIdentifierInContext(Context context, String name) {
        Resources resources;
        try {
            resources = context.getResources();
        } catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }

        String type = decrypt_string.decrypt(new int[]{16094, 173, 170, 172, 183, 176, 185});
        try {
            return resources.getIdentifier(name, type, context.getPackageName());
        } catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }
    }

    /**
     * Same as findIdentifierInContext with DownloaderHub's application context.
     */
    public static int findIdentifierInApp(String name) {
        return findIdentifierInContext(DownloaderHub.getAppContext(), name);
    }

    /**
     * The outer try also catches a failure in getAppContext().getPackageName(). That call runs
     * before findIdentifierInPackage starts, so findIdentifierInPackage's own catches would not
     * cover it.
     */
    public static int findIdentifierInCurrentPackage(String name) {
        int identifier;
        try {
            identifier = findIdentifierInPackage(name, DownloaderHub.getAppContext().getPackageName());
        } catch (Exception exception) {
            exception.printStackTrace();
            identifier = 0;
        }

        return identifier;
    }

    /**
     * Uses the application's Resources but searches the caller-given package. The type is the one
     * shared with findIdentifierInCurrentPackage.
     */
    public static int findIdentifierInPackage(String name, String packageName) {
        Resources resources;
        try {
            resources = DownloaderHub.getAppContext().getResources();
        } catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }

        String type = decrypt_string.decrypt(new int[]{42168, 220, 202, 217, 207, 217, 218, 212, 221});
        try {
            return resources.getIdentifier(name, type, packageName);
        } catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }
    }

    /**
     * Identical in structure to findIdentifier. Only the decoded type string differs.
     */
    public static int findIdentifierOfTypeUt(String name) {
        Resources resources;
        try {
            resources = DownloaderHub.getAppContext().getResources();
        } catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }

        String type = decrypt_string.decrypt(new int[]{22152, 251, 252, 241, 228, 237});
        try {
            return resources.getIdentifier(name, type, DownloaderHub.getAppContext().getPackageName());
        } catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }
    }

    /**
     * Identical in structure to findIdentifier, differing only in its decoded type string.
     */
    public static int findIdentifierOfTypeB(String name) {
        Resources resources;
        try {
            resources = DownloaderHub.getAppContext().getResources();
        } catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }

        String type = decrypt_string.decrypt(new int[]{21679, 198, 203});
        try {
            return resources.getIdentifier(name, type, DownloaderHub.getAppContext().getPackageName());
        } catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }
    }

    /**
     * Identical in structure to findIdentifier, differing only in its decoded type string.
     */
    public static int findIdentifierOfTypeQ(String name) {
        Resources resources;
        try {
            resources = DownloaderHub.getAppContext().getResources();
        } catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }

        String type = decrypt_string.decrypt(new int[]{40983, 116, 120, 123, 120, 101});
        try {
            return resources.getIdentifier(name, type, DownloaderHub.getAppContext().getPackageName());
        } catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }
    }

    /**
     * Has the same shape as findIdentifierInPackage, with a caller-given package, but uses a
     * different decoded type.
     */
    public static int findIdentifierInPackageAlt(String name, String packageName) {
        Resources resources;
        try {
            resources = DownloaderHub.getAppContext().getResources();
        } catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }

        String type = decrypt_string.decrypt(new int[]{24708, 229, 240, 240, 246});
        try {
            return resources.getIdentifier(name, type, packageName);
        } catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }
    }
}
