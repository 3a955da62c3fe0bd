/*
 * Turns fixed, encoded resource names into integer resource ids. Each getter decodes a name from
 * an int array with decrypt_string.decrypt, in some cases also a package name, and passes it to a
 * ResourceIdUtils method. That method fixes the resource type and the package to search. The
 * getters are grouped by which lookup they call, so two getters that share a lookup resolve ids of
 * the same type. Every getter returns the lookup result unchanged, so 0 means the name was not
 * found or the lookup failed. No state is kept: the arrays are rebuilt and decoded on every call,
 * and nothing is cached.
 */
package com.ss.android.socialbase.appdownloader;

import com.common.decrypt_string;

public class ResourceIdGetters {
    public ResourceIdGetters() {
    }

    /**
     * This is the only getter that uses findIdentifier. It searches the application context's own
     * package and returns 0 when the decoded name is absent.
     */
    public static int getNotificationLayout() {
        int[] encoded = new int[]{7407, 155, 155, 176, 142, 159, 159, 139, 128, 152, 129, 131, 128, 142, 139, 138, 157, 176, 129, 128, 155, 134, 137, 134, 140, 142, 155, 134, 128, 129, 176, 131, 142, 150, 128, 154, 155};
        String name = decrypt_string.decrypt(encoded);
        return ResourceIdUtils.findIdentifier(name);
    }

    /**
     * Resolved through findIdentifierOfTypeQ, so the result is 0 unless the app package defines a
     * resource of that type with the decoded name.
     */
    public static int getBackgroundColor() {
        int[] encoded = new int[]{59843, 183, 183, 156, 162, 179, 179, 167, 172, 180, 173, 175, 172, 162, 167, 166, 177, 156, 173, 172, 183, 170, 165, 170, 160, 162, 183, 170, 172, 173, 156, 183, 170, 183, 175, 166, 156, 160, 172, 175, 172, 177};
        String name = decrypt_string.decrypt(encoded);
        return ResourceIdUtils.findIdentifierOfTypeQ(name);
    }

    /**
     * Decodes two strings, a resource name and then a package name. findIdentifierInPackageAlt
     * searches that given package instead of the app's own.
     */
    public static int getColorAttrId() {
        int[] encoded = new int[]{52426, 190, 175, 178, 190, 137, 165, 166, 165, 184};
        String name = decrypt_string.decrypt(encoded);
        // Reassigning encoded is safe because the first array has already been decoded into name.
        encoded = new int[]{18923, 138, 133, 143, 153, 132, 130, 143};
        String packageName = decrypt_string.decrypt(encoded);
        return ResourceIdUtils.findIdentifierInPackageAlt(name, packageName);
    }

    /**
     * Same lookup path as getColorAttrId; only the decoded resource name differs.
     */
    public static int getExtraAttrId() {
        int[] encoded = new int[]{2075, 111, 126, 99, 111, 72, 114, 97, 126};
        String name = decrypt_string.decrypt(encoded);
        encoded = new int[]{28711, 70, 73, 67, 85, 72, 78, 67};
        String packageName = decrypt_string.decrypt(encoded);
        return ResourceIdUtils.findIdentifierInPackageAlt(name, packageName);
    }

    /**
     * This is the only getter that resolves through findIdentifierOfTypeUt. The name is looked up
     * in the application context's package.
     */
    public static int getStyleResId() {
        int[] encoded = new int[]{64791, 99, 99, 72, 118, 103, 103, 115, 120, 96, 121, 123, 120, 118, 115, 114, 101, 72, 100, 99, 110, 123, 114, 72, 121, 120, 99, 126, 113, 126, 116, 118, 99, 126, 120, 121, 72, 99, 126, 99, 123, 114};
        String name = decrypt_string.decrypt(encoded);
        return ResourceIdUtils.findIdentifierOfTypeUt(name);
    }

    /**
     * This getter and the getters through getActionButtonId below all use findIdentifierOfTypeB, so
     * they share one resource type in the app's package.
     */
    public static int getRootViewId() {
        int[] encoded = new int[]{42194, 166, 166, 141, 179, 162, 162, 182, 189, 165, 188, 190, 189, 179, 182, 183, 160, 141, 160, 189, 189, 166};
        String name = decrypt_string.decrypt(encoded);
        // A 0 result means the app package has no resource of this type with the decoded name.
        // Callers that pass the id on should check for 0.
        return ResourceIdUtils.findIdentifierOfTypeB(name);
    }

    /**
     * Part of the findIdentifierOfTypeB group. Only the decoded name differs from getRootViewId.
     */
    public static int getIconViewId() {
        int[] encoded = new int[]{44154, 14, 14, 37, 27, 10, 10, 30, 21, 13, 20, 22, 21, 27, 30, 31, 8, 37, 30, 21, 13, 20, 22, 21, 27, 30, 37, 10, 8, 21, 29, 8, 31, 9, 9};
        String name = decrypt_string.decrypt(encoded);
        return ResourceIdUtils.findIdentifierOfTypeB(name);
    }

    /**
     * Part of the findIdentifierOfTypeB group, resolved in the app's own package.
     */
    public static int getTitleViewId() {
        int[] encoded = new int[]{35830, 130, 130, 169, 151, 134, 134, 146, 153, 129, 152, 154, 153, 151, 146, 147, 132, 169, 146, 153, 129, 152, 154, 153, 151, 146, 169, 134, 132, 153, 145, 132, 147, 133, 133, 169, 152, 147, 129};
        String name = decrypt_string.decrypt(encoded);
        return ResourceIdUtils.findIdentifierOfTypeB(name);
    }

    /**
     * Part of the findIdentifierOfTypeB group. Its id and the one from getProgressBarId come from
     * different decoded names, so the two can differ.
     */
    public static int getProgressLayoutId() {
        int[] encoded = new int[]{40969, 125, 125, 86, 104, 121, 121, 109, 102, 126, 103, 101, 102, 104, 109, 108, 123, 86, 109, 102, 126, 103, 101, 102, 104, 109, 86, 122, 124, 106, 106, 108, 122, 122};
        String name = decrypt_string.decrypt(encoded);
        return ResourceIdUtils.findIdentifierOfTypeB(name);
    }

    /**
     * Part of the findIdentifierOfTypeB group. It returns 0 independently of whether
     * getProgressLayoutId found its own name.
     */
    public static int getProgressBarId() {
        int[] encoded = new int[]{26299, 207, 207, 228, 218, 203, 203, 223, 212, 204, 213, 215, 212, 218, 223, 222, 201, 228, 223, 212, 204, 213, 215, 212, 218, 223, 228, 207, 222, 195, 207};
        String name = decrypt_string.decrypt(encoded);
        return ResourceIdUtils.findIdentifierOfTypeB(name);
    }

    /**
     * Part of the findIdentifierOfTypeB group. It is decoded from a shorter array than
     * getProgressBarId and resolves a separate name of the same type.
     */
    public static int getLegacyProgressBarId() {
        int[] encoded = new int[]{11591, 51, 51, 24, 38, 55, 55, 35, 40, 48, 41, 43, 40, 38, 35, 34, 53, 24, 38, 36, 51, 46, 40, 41};
        String name = decrypt_string.decrypt(encoded);
        return ResourceIdUtils.findIdentifierOfTypeB(name);
    }

    /**
     * Part of the findIdentifierOfTypeB group, resolved in the app's own package.
     */
    public static int getProgressSizeViewId() {
        int[] encoded = new int[]{17313, 213, 213, 254, 192, 209, 209, 197, 206, 214, 207, 205, 206, 192, 197, 196, 211, 254, 200, 194, 206, 207};
        String name = decrypt_string.decrypt(encoded);
        return ResourceIdUtils.findIdentifierOfTypeB(name);
    }

    /**
     * Part of the findIdentifierOfTypeB group. Only the decoded name differs from
     * getProgressSizeViewId.
     */
    public static int getProgressDescViewId() {
        int[] encoded = new int[]{44017, 133, 133, 174, 144, 129, 129, 149, 158, 134, 159, 157, 158, 144, 149, 148, 131, 174, 149, 148, 130, 146};
        String name = decrypt_string.decrypt(encoded);
        return ResourceIdUtils.findIdentifierOfTypeB(name);
    }

    /**
     * Part of the findIdentifierOfTypeB group, resolved in the app's own package.
     */
    public static int getDescLayoutId() {
        int[] encoded = new int[]{3882, 94, 94, 117, 75, 90, 90, 78, 69, 93, 68, 70, 69, 75, 78, 79, 88, 117, 78, 69, 93, 68, 70, 69, 75, 78, 117, 89, 67, 80, 79};
        String name = decrypt_string.decrypt(encoded);
        return ResourceIdUtils.findIdentifierOfTypeB(name);
    }

    /**
     * Part of the findIdentifierOfTypeB group. It returns 0 if the name is absent.
     */
    public static int getSizeViewId() {
        int[] encoded = new int[]{40681, 157, 157, 182, 136, 153, 153, 141, 134, 158, 135, 133, 134, 136, 141, 140, 155, 182, 141, 134, 158, 135, 133, 134, 136, 141, 182, 154, 156, 138, 138, 140, 154, 154, 182, 154, 128, 147, 140};
        String name = decrypt_string.decrypt(encoded);
        return ResourceIdUtils.findIdentifierOfTypeB(name);
    }

    /**
     * Part of the findIdentifierOfTypeB group, resolved in the app's own package.
     */
    public static int getDescViewId() {
        int[] encoded = new int[]{37326, 186, 186, 145, 175, 190, 190, 170, 161, 185, 160, 162, 161, 175, 170, 171, 188, 145, 170, 161, 185, 160, 162, 161, 175, 170, 145, 189, 186, 175, 186, 187, 189};
        String name = decrypt_string.decrypt(encoded);
        return ResourceIdUtils.findIdentifierOfTypeB(name);
    }

    /**
     * This is the last of the findIdentifierOfTypeB getters. Like the others, a missing name gives
     * 0, not an exception.
     */
    public static int getActionButtonId() {
        int[] encoded = new int[]{14990, 250, 250, 209, 239, 254, 254, 234, 225, 249, 224, 226, 225, 239, 234, 235, 252, 209, 234, 225, 249, 224, 226, 225, 239, 234, 209, 253, 251, 237, 237, 235, 253, 253, 209, 253, 250, 239, 250, 251, 253};
        String name = decrypt_string.decrypt(encoded);
        return ResourceIdUtils.findIdentifierOfTypeB(name);
    }

    /**
     * Same type as getBackgroundColor, resolved through findIdentifierOfTypeQ.
     */
    public static int getColorResId() {
        int[] encoded = new int[]{42742, 130, 130, 169, 151, 134, 134, 146, 153, 129, 152, 154, 153, 151, 146, 147, 132, 169, 152, 153, 130, 159, 144, 159, 149, 151, 130, 159, 153, 152, 169, 155, 151, 130, 147, 132, 159, 151, 154, 169, 148, 151, 149, 157, 145, 132, 153, 131, 152, 146, 169, 149, 153, 154, 153, 132};
        String name = decrypt_string.decrypt(encoded);
        return ResourceIdUtils.findIdentifierOfTypeQ(name);
    }

    /**
     * findIdentifierInCurrentPackage forwards to findIdentifierInPackage with the app's package
     * name. So this uses the same resource type as getDownloadingIcon, but always in the app
     * package.
     */
    public static int getNotificationSmallIcon() {
        int[] encoded = new int[]{28738, 54, 54, 29, 35, 50, 50, 38, 45, 53, 44, 46, 45, 35, 38, 39, 48, 29, 35, 33, 54, 43, 45, 44, 29, 44, 39, 53, 29, 32, 37};
        String name = decrypt_string.decrypt(encoded);
        return ResourceIdUtils.findIdentifierInCurrentPackage(name);
    }

    /**
     * The decoded package name is passed explicitly, so the lookup fails with 0 if that package
     * lacks a resource of the findIdentifierInPackage type with this name.
     */
    public static int getDownloadingIcon() {
        int[] encoded = new int[]{54813, 110, 105, 124, 105, 66, 110, 100, 110, 66, 121, 114, 106, 115, 113, 114, 124, 121};
        String name = decrypt_string.decrypt(encoded);
        encoded = new int[]{63421, 220, 211, 217, 207, 210, 212, 217};
        String packageName = decrypt_string.decrypt(encoded);
        return ResourceIdUtils.findIdentifierInPackage(name, packageName);
    }

    /**
     * Same path as getDownloadingIcon: an explicit package with the findIdentifierInPackage type.
     */
    public static int getPausedIcon() {
        int[] encoded = new int[]{61043, 0, 7, 18, 7, 44, 0, 10, 0, 44, 4, 18, 1, 29, 26, 29, 20};
        String name = decrypt_string.decrypt(encoded);
        // The package is decoded after the name, and both go to findIdentifierInPackage in that
        // order.
        encoded = new int[]{60017, 16, 31, 21, 3, 30, 24, 21};
        String packageName = decrypt_string.decrypt(encoded);
        return ResourceIdUtils.findIdentifierInPackage(name, packageName);
    }

    /**
     * Same path as getDownloadingIcon: an explicit package with the findIdentifierInPackage type.
     */
    public static int getFinishedIcon() {
        int[] encoded = new int[]{26883, 112, 119, 98, 119, 92, 112, 122, 112, 92, 103, 108, 116, 109, 111, 108, 98, 103, 92, 103, 108, 109, 102};
        String name = decrypt_string.decrypt(encoded);
        encoded = new int[]{30917, 164, 171, 161, 183, 170, 172, 161};
        String packageName = decrypt_string.decrypt(encoded);
        return ResourceIdUtils.findIdentifierInPackage(name, packageName);
    }

    /**
     * Same path as getNotificationSmallIcon.
     */
    public static int getViewBackgroundRes() {
        int[] encoded = new int[]{26277, 209, 209, 250, 196, 213, 213, 193, 202, 210, 203, 201, 202, 196, 193, 192, 215, 250, 196, 213, 213, 250, 204, 198, 202, 203};
        String name = decrypt_string.decrypt(encoded);
        // Any failure to read the app package name is caught in findIdentifierInCurrentPackage and
        // also gives 0.
        return ResourceIdUtils.findIdentifierInCurrentPackage(name);
    }
}
