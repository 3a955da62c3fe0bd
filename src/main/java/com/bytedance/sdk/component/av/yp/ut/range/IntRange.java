/*
 * Holds a minimum and a maximum int bound, built only through the two static factories, which
 * reject a maximum below the minimum.
 */
package com.bytedance.sdk.component.av.yp.ut.range;

import com.common.decrypt_string;

public class IntRange {

  /**
   * 最小值
   */
  private int min;

  /**
   * 最大值
   */
  private int max;

  public int getMin() {
    return min;
  }

  public int getMax() {
    return max;
  }

  IntRange(int min, int max, long duration) {
    // Equal bounds pass, so a one-value range such as 3 to 3 is valid; only a maximum below the
    // minimum throws, and it throws before any field is set.
    if (max < min) {
      throw new IllegalStateException(decrypt_string.decrypt(new int[] {10210, 131, 150, 175, 141, 145, 150, 160, 131,
          150, 129, 138, 177, 135, 140, 134, 161, 141, 151, 140, 150, 194, 145, 138, 141, 151, 142, 134, 194, 143,
          135, 135, 150, 194, 131, 194, 129, 141, 140, 134, 139, 150, 139, 141, 140, 194, 202, 131, 150, 175, 141,
          145, 150, 160, 131, 150, 129, 138, 177, 135, 140, 134, 161, 141, 151, 140, 150, 194, 220, 223, 194, 143,
          131, 154, 161, 131, 129, 138, 135, 161, 141, 151, 140, 150, 203}));
    }
    this.min = min;
    this.max = max;
  }

  /**
   * @param min 最小值
   * @param max 最大值
   * @return the int range
   */
  public static IntRange create(int min, int max) {
    // Example: create(5, 3) throws IllegalStateException, while create(3, 5) returns min 3 and max
    // 5.
    return new IntRange(min, max, 172800000L);
  }

  /**
   * 创建一个默认的区间
   *
   * @return 创建一个默认的区间
   */
  public static IntRange createDefault() {
    // RequestConfig starts with this 1 to 100 range and falls back to it for each store range left
    // unset.
    return new IntRange(1, 100, 172800000L);
  }

}
