/*
 * Holds one cacheable resource record, keyed by its url, with a json payload that is either given
 * directly or fetched from a Source by tag. A record built with a Source leaves json null until
 * getJson() runs; that call passes the current tag to Source.load and keeps the result, so the tag
 * must be set first. toJson() writes url, json, path, level, status and priority into a string.
 * fromJson() reads status, level, json, url, path and priority back into a new instance that has
 * no Source. The url serves as id, key and payload at once.
 */
package com.bytedance.sdk.component.av.yp.ut.model;

import android.text.TextUtils;

import com.bytedance.sdk.component.av.model.CacheItem;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceInfo implements CacheItem {

  /**
   * Supplies an event's json by tag when it is read lazily.
   */
  public interface Source {
    /**
     * Called from getJson() while the instance lock is held; a null return leaves json null, so
     * the next getJson() call loads again.
     */
    JSONObject load(String tag);
  }

  /**
   * 资源链接
   */
  private String url;
  /**
   * 类型
   */
  private byte type;
  /**
   * 状态
   */
  private byte status;
  /**
   * json数据，为空时由 source 按 tag 加载
   */
  protected JSONObject json;
  /**
   * 文件大小
   */
  private long size;
  /**
   * 缓存时间
   */
  private long time;
  /**
   * 缓存多久
   */
  private long loadTime;
  /**
   * 优先级
   */
  private int priority;
  /**
   * 文件路径
   */
  private String path;
  /**
   * 标记
   */
  private byte level;
  /**
   * 按 tag 提供 json
   */
  private Source source;
  /**
   * 加载 json 时使用的 tag
   */
  private String tag;
  private byte subType;
  private int uploadType;
  private int retryCount;
  /**
   * Fixed when the object is built, including instances made by fromJson(), so a restored record
   * gets a fresh creation time instead of the one it had when written.
   */
  private final long createTime = System.currentTimeMillis();
  private long queueTime;
  private long sendTime;
  private long dispatchTime;

  public ResourceInfo(String url, JSONObject json) {
    this.url = url;
    this.json = json;
  }

  /**
   * json stays null here until the first getJson() call.
   */
  public ResourceInfo(String url, Source source) {
    this.url = url;
    this.source = source;
  }

  public Source getSource() {
    return source;
  }

  /**
   * Used only by fromJson(); url, json and source stay null until its setters run.
   */
  private ResourceInfo() {

  }

  /**
   * Set the tag before the first getJson() call, since the lazy load reads it.
   */
  public void setTag(String tag) {
    this.tag = tag;
  }

  public String getTag() {
    return tag;
  }

  /**
   * Synchronized so concurrent callers never run Source.load in parallel. A non-null json, whether
   * passed to the constructor or set with setJson, is returned as is without consulting the
   * Source.
   */
  @Override
  public synchronized JSONObject getJson() {
    if (json == null && source != null) {
      json = source.load(getTag());
    }
    return json;
  }

  /**
   * 更新json
   */
  public void setJson(JSONObject json) {
    this.json = json;
  }


  /**
   * 从json字符串构造对象，解析失败时返回 null
   */
  public static CacheItem fromJson(String resourceInfoStr) {
    try {
      JSONObject jsonObject = new JSONObject(resourceInfoStr);
      int state = jsonObject.optInt(decrypt_string.decrypt(new int[] {64689, 197, 200, 193, 212}));
      int flag = jsonObject.optInt(decrypt_string.decrypt(new int[] {60656, 128, 130, 153, 159, 130, 153, 132, 137}));
      // Built without a source, so getJson() only ever returns the json read here.
      ResourceInfo resourceInfo = new ResourceInfo();
      // optInt yields 0 for a missing or non-numeric key, and the byte cast keeps only the low 8
      // bits, so for example 300 becomes 44.
      resourceInfo.setStatus((byte) state);
      resourceInfo.setLevel((byte) flag);
      // This sets the json, then url, path and priority. Type, size and times stay 0.
      resourceInfo.setJson(jsonObject.optJSONObject(decrypt_string.decrypt(new int[] {58226, 23, 4, 23, 28, 6})));
      // optString returns an empty string for a missing key; a record restored that way has an
      // empty url, so its toJson() returns null.
      resourceInfo.setId(jsonObject.optString(decrypt_string.decrypt(new int[] {29990, 74, 73, 69, 71, 74, 111, 66})));
      resourceInfo.setPath(jsonObject.optString(decrypt_string.decrypt(new int[] {32302, 73, 75, 64, 122, 71, 67, 75})));
      resourceInfo.setPriority(jsonObject.optInt(decrypt_string.decrypt(new int[] {54147, 224, 235, 226, 237, 237, 230, 239})));
      return resourceInfo;
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

  public void setType(byte type) {
    this.type = type;
  }

  @Override
  public byte getType() {
    return type;
  }

  /**
   * Id, key and payload all return the url, so setId() changes all three together.
   */
  @Override
  public String getId() {
    return url;
  }

  @Override
  public String getKey() {
    return url;
  }

  @Override
  public String getPayload() {
    return url;
  }

  public byte getStatus() {
    return status;
  }

  public void setStatus(byte state) {
    this.status = state;
  }

  public void setId(String url) {
    this.url = url;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void setSize(long fileSize) {
    this.size = fileSize;
  }

  public long getSize() {
    return this.size;
  }

  public void setTime(long timestamp) {
    this.time = timestamp;
  }

  public long getTime() {
    return time;
  }

  public void setLoadTime(long loadTime) {
    this.loadTime = loadTime;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  @Override
  public int getPriority() {
    return priority;
  }

  public String getPath() {
    return path;
  }

  public void setLevel(byte flag) {
    this.level = flag;
  }

  @Override
  public byte getLevel() {
    return level;
  }

  public void setSubType(byte subType) {
    this.subType = subType;
  }

  @Override
  public byte getSubType() {
    return subType;
  }

  @Override
  public int getUploadType() {
    return uploadType;
  }

  public void setRetryCount(int retryCount) {
    this.retryCount = retryCount;
  }

  @Override
  public int getRetryCount() {
    return retryCount;
  }

  @Override
  public long getCreateTime() {
    return createTime;
  }

  @Override
  public long getQueueTime() {
    return queueTime;
  }

  @Override
  public void setQueueTime(long time) {
    this.queueTime = time;
  }

  @Override
  public void setSendTime(long time) {
    this.sendTime = time;
  }

  @Override
  public void setDispatchTime(long time) {
    this.dispatchTime = time;
  }

  @Override
  public String toJson() {
    // Returns null when the url is null or empty. Otherwise calling getJson() here may trigger the
    // lazy load.
    if (!TextUtils.isEmpty(url)) {
      JSONObject map = new JSONObject();
      try {
        map.put(decrypt_string.decrypt(new int[] {57336, 148, 151, 155, 153, 148, 177, 156}), url);
        // org.json drops a key whose value is null, so a record whose json is still null after
        // loading is written without this entry.
        map.put(decrypt_string.decrypt(new int[] {6, 99, 112, 99, 104, 114}), getJson());
        map.put(decrypt_string.decrypt(new int[] {18319, 232, 234, 225, 219, 230, 226, 234}), getPath());
        // level and status are written as plain numbers; fromJson() reads them back with optInt
        // and narrows them to byte.
        map.put(decrypt_string.decrypt(new int[] {31182, 190, 188, 167, 161, 188, 167, 186, 183}), level);
        map.put(decrypt_string.decrypt(new int[] {43779, 119, 122, 115, 102}), this.status);
        map.put(decrypt_string.decrypt(new int[] {49365, 182, 189, 180, 187, 187, 176, 185}), priority);
      } catch (Throwable e) {
        // 出错时返回已写入的部分
      }
      return map.toString();
    }
    return null;
  }
}
