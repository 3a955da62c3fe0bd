package com.bytedance.sdk.component.av.yp.ut.yp;

import com.common.decrypt_string;

public class p {

  /**
   * 最小值
   */
  private int p;

  /**
   * 最大值
   */
  private int yp;

  public int p() {
    return p;
  }

  public int yp() {
    return yp;
  }

  /**
   * Duration is checked nowhere and not stored.
   */
  p(int min, int max, long duration) {
    // Equal bounds are allowed. Only max below min is rejected.
    if (max < min) {
      throw new IllegalStateException(decrypt_string.decrypt(new int[] {10210, 131, 150, 175, 141, 145, 150, 160, 131,
          150, 129, 138, 177, 135, 140, 134, 161, 141, 151, 140, 150, 194, 145, 138, 141, 151, 142, 134, 194, 143,
          135, 135, 150, 194, 131, 194, 129, 141, 140, 134, 139, 150, 139, 141, 140, 194, 202, 131, 150, 175, 141,
          145, 150, 160, 131, 150, 129, 138, 177, 135, 140, 134, 161, 141, 151, 140, 150, 194, 220, 223, 194, 143,
          131, 154, 161, 131, 129, 138, 135, 161, 141, 151, 140, 150, 203}));
    }
    this.p = min;
    this.yp = max;
  }

  /**
   * @param min 最小值
   * @param max 最大值
   * @return the int range
   */
  public static p p(int min, int max) {
    return new p(min, max, 172800000L);
  }

  /**
   * 创建一个默认的区间
   *
   * @return 创建一个默认的区间
   */
  public static p e() {
    // Default bounds are 1 and 100.
    return new p(1, 100, 172800000L);
  }

}
