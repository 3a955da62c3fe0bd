package com.callavan.night.forest2025;

import com.common.decrypt_string;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(decrypt_string.decrypt(new int[]{48294, 210, 212, 211, 195}));
  public static final String APPLICATION_ID = "com.test.night.forest2025";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "1.1";
}
