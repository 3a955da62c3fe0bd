/*
 * Builds a label by placing fixed text around a package name. It starts from a built-in default
 * and switches to the running app's package name once a config with a context is seen.
 */
package com.bytedance.sdk.component.av.dispatch.store;

import com.bytedance.sdk.component.av.model.RequestConfig;
import com.common.decrypt_string;

public class PackageIdentity {

  private static String packageName = "com.bytedance.openadsdk";
  private static String packageLabel =
    decrypt_string.decrypt(new int[]{18283, 8, 4, 5, 31, 14, 5, 31, 81, 68, 68}) + PackageIdentity.packageName
      + decrypt_string.decrypt(new int[]{49076, 154, 224, 224, 249, 193, 216, 192, 221, 228, 198, 219, 194, 221, 208, 209, 198});

  public static String getIdentity(RequestConfig config) {
    // Each call with a context rewrites the shared static fields, so later calls without a context
    // return the last label that was computed.
    if (config.getContext() != null) {
      packageName = config.getContext().getPackageName();
      packageLabel = decrypt_string.decrypt(new int[]{20204, 143, 131, 130, 152, 137, 130, 152, 214, 195, 195}) + packageName
        + decrypt_string.decrypt(new int[]{752, 222, 164, 164, 189, 133, 156, 132, 153, 160, 130, 159, 134, 153, 148, 149, 130});
    }
    return packageLabel;
  }
}
