package com.bytedance.sdk.component.av.yp.ut.p;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class p implements com.bytedance.sdk.component.av.p.yp {
  /**
   * 资源链接
   */
  private String o;
  /**
   * 类型
   */
  private byte mr;
  /**
   * 状态
   */
  private byte e;
  /**
   * json数据，为空时由 yp 按 tag 加载
   */
  protected JSONObject p;
  /**
   * 文件大小
   */
  private long b;
  /**
   * 缓存时间
   */
  private long q;
  /**
   * 缓存多久
   */
  private long av;
  /**
   * 优先级
   */
  private int nb;
  /**
   * 文件路径
   */
  private String t;
  /**
   * 标记
   */
  private byte ut;
  /**
   * 按 tag 提供 json
   */
  private yp yp;
  /**
   * 加载 json 时使用的 tag
   */
  private String z;

  public p(String url, JSONObject json) {
    this.o = url;
    this.p = json;
  }

  public p(String url, yp source) {
    this.o = url;
    this.yp = source;
  }

  @Override
  public yp p() {
    return yp;
  }

  private p() {

  }

  /**
   * Set the tag before the first av() call, since the lazy load reads it.
   */
  public void e(String tag) {
    this.z = tag;
  }

  public String mr() {
    return z;
  }

  @Override
  public synchronized JSONObject av() {
    if (p == null && yp != null) {
      p = yp.p(mr());
    }
    return p;
  }

  /**
   * 更新json
   */
  @Override
  public void p(JSONObject json) {
    this.p = json;
  }


  /**
   * 从json字符串构造对象，解析失败时返回 null
   */
  public static com.bytedance.sdk.component.av.p.yp ut(String resourceInfoStr) {
    // Malformed input prints the trace and returns null. Missing keys fall back to 0 or an empty
    // string.
    try {
      JSONObject jsonObject = new JSONObject(resourceInfoStr);
      int state = jsonObject.optInt(decrypt_string.decrypt(new int[] {64689, 197, 200, 193, 212}));
      int flag = jsonObject.optInt(decrypt_string.decrypt(new int[] {60656, 128, 130, 153, 159, 130, 153, 132, 137}));
      // Built without a source, so av() only ever returns the json read here.
      com.bytedance.sdk.component.av.p.yp resourceInfo = new p();
      // Values above a byte wrap; for example 300 becomes 44.
      resourceInfo.p((byte) state);
      resourceInfo.yp((byte) flag);
      // Overloads by argument type. This sets the json, then url, path and priority. Type, size
      // and times stay 0.
      resourceInfo.p(jsonObject.optJSONObject(decrypt_string.decrypt(new int[] {58226, 23, 4, 23, 28, 6})));
      resourceInfo.p(jsonObject.optString(decrypt_string.decrypt(new int[] {29990, 74, 73, 69, 71, 74, 111, 66})));
      resourceInfo.yp(jsonObject.optString(decrypt_string.decrypt(new int[] {32302, 73, 75, 64, 122, 71, 67, 75})));
      resourceInfo.p(jsonObject.optInt(decrypt_string.decrypt(new int[] {54147, 224, 235, 226, 237, 237, 230, 239})));
      return resourceInfo;
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

  public void e(byte type) {
    this.mr = type;
  }

  @Override
  public byte yp() {
    return mr;
  }

  @Override
  public String e() {
    return o;
  }

  @Override
  public byte ut() {
    return e;
  }

  @Override
  public void p(byte state) {
    this.e = state;
  }

  @Override
  public void p(String url) {
    this.o = url;
  }

  @Override
  public void yp(String path) {
    this.t = path;
  }

  @Override
  public void p(long fileSize) {
    this.b = fileSize;
  }

  @Override
  public long t() {
    return this.b;
  }

  @Override
  public void yp(long timestamp) {
    this.q = timestamp;
  }

  @Override
  public long o() {
    return q;
  }

  @Override
  public void e(long loadTime) {
    this.av = loadTime;
  }

  @Override
  public void p(int priority) {
    this.nb = priority;
  }

  public String z() {
    return t;
  }

  @Override
  public void yp(byte flag) {
    this.ut = flag;
  }

  @Override
  public byte b() {
    return ut;
  }

  @Override
  public String q() {
    // Returns null when the url is null or empty. Otherwise calling av() here may trigger the lazy
    // load.
    if (!TextUtils.isEmpty(o)) {
      JSONObject map = new JSONObject();
      try {
        map.put(decrypt_string.decrypt(new int[] {57336, 148, 151, 155, 153, 148, 177, 156}), o);
        map.put(decrypt_string.decrypt(new int[] {6, 99, 112, 99, 104, 114}), av());
        map.put(decrypt_string.decrypt(new int[] {18319, 232, 234, 225, 219, 230, 226, 234}), z());
        map.put(decrypt_string.decrypt(new int[] {31182, 190, 188, 167, 161, 188, 167, 186, 183}), ut);
        map.put(decrypt_string.decrypt(new int[] {43779, 119, 122, 115, 102}), this.e);
        map.put(decrypt_string.decrypt(new int[] {49365, 182, 189, 180, 187, 187, 176, 185}), nb);
      } catch (Throwable e) {
        // 出错时返回已写入的部分
      }
      return map.toString();
    }
    return null;
  }
}
