/*
 * Holds one video source's settings together with a primary and a fallback VideoModel, and decides
 * which of the two is played. isFallbackUsable makes that choice. The derived getters (weight,
 * file size, idle state, speed, URL, cache key, selected model) each ask it first, then fall back
 * to primary, then to a fixed default when neither model exists. Plain settings such as timeouts,
 * retries and flags are stored as given. A free-form extras map and a JSON object carry further
 * values.
 */
package com.bykv.vk.openvk.component.video.api.model;

import android.os.Build;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.SdkInfo;
import com.common.decrypt_string;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class VideoSourceConfig implements Serializable {
	private VideoModel primary, fallback;
	
	private String url;
	private List<String> urls;
	private String title;
	private String posterUrl;
	/**
	 * 200 << 10 is 200 × 1024 = 204800.
	 */
	private int bufferSize = 200 << 10;
	private int playerType = 0;
	private int sampleCount = 0;
	private boolean autoPlay;
	private boolean muted;
	private int duration, adType;
	
	private int sourceType = 0;
	
	private int maxRetry;
	private long cacheTime;
	
	private int mode = 0;
	private int connectTimeout = 10000;
	private int readTimeout = 10000;
	private int writeTimeout = 10000;
	private int retryCount = 0;
	
	/**
	 * Starts empty and is only returned, never filled here, so the opt lookups below return their
	 * defaults unless a caller fills it through getJson.
	 */
	private JSONObject json = new JSONObject();
	
	public JSONObject getJson() {
		return json;
	}
	
	/**
	 * The key comes from decrypt_string; optInt gives 0 when the key is missing or its value is
	 * not a number.
	 */
	public int getJsonInt() {
		return json.optInt(decrypt_string.decrypt(new int[] {}), 0);
	}
	
	public int getJsonIntFallback() {
		return json.optInt(decrypt_string.decrypt(new int[] {}), 0);
	}
	
	public String getJsonString() {
		return json.optString(decrypt_string.decrypt(new int[] {}));
	}
	
	public final HashMap<String, Object> extras = new HashMap<>();
	
	public String getUrl() {
		return this.url;
	}
	
	public void setUrl(String s) {
		this.url = s;
	}
	
	public void setAdType(int s) {
		this.adType = s;
	}
	
	/**
	 * Reads the preload size of the model isFallbackUsable picks, or 0 with no model at all.
	 */
	public int getWeight() {
		if(isFallbackUsable()) {
			return fallback.getPreloadSize();
		}else if(primary != null) {
			return primary.getPreloadSize();
		}else {
			return 0;
		}
	}
	
	public VideoSourceConfig(String url, VideoModel primary, VideoModel fallback, int playerType, int sourceType) {
		this.url = url;
		this.primary = primary;
		this.fallback = fallback;
		this.playerType = playerType;
		this.sourceType = sourceType;
	}
	
	public boolean isMuted() {
		return muted;
	}
	
	public void setMuted(boolean b) {
		this.muted = b;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public int getBufferSize() {
		return this.bufferSize;
	}
	
	public void setDuration(int duration) {
		this.duration = duration;
	}
	
	public int getMaxRetry() {
		return maxRetry;
	}
	
	public void setMaxRetry(int i) {
		this.maxRetry = i;
	}
	
	// The same two values given as text (the ad's own); text that is no number leaves the value.
	public void setDuration(String text) {
		// Null text throws NullPointerException inside parseOr, which is caught like a bad number,
		// so the current value stays.
		this.duration = parseOr(text, duration);
	}
	
	public void setMaxRetry(String text) {
		this.maxRetry = parseOr(text, maxRetry);
	}
	
	private static int parseOr(String text, int value) {
		try {
			// Surrounding spaces are trimmed first, so " 15 " gives 15. "abc" keeps the previous
			// value.
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return value;
		}
	}
	
	public void setUrls(List<String> urls) {
		this.urls = urls;
	}
	
	public void setPosterUrl(String v) {
		this.posterUrl = v;
	}
	
	public long getCacheTime() {
		return cacheTime;
	}
	
	public void setCacheTime(long time) {
		this.cacheTime = time;
	}
	
	public boolean isAutoPlay() {
		return autoPlay;
	}
	
	public void setAutoPlay(boolean b) {
		this.autoPlay = b;
	}
	
	/**
	 * Returns the chosen model's file size, or 0 when both models are null.
	 */
	public long getPreloadTime() {
		if(isFallbackUsable()) {
			return fallback.getFileSize();
		}else if(primary != null) {
			return primary.getFileSize();
		}else {
			return 0;
		}
	}
	
	public boolean isPreload() {
		if(isFallbackUsable()) {
			return fallback.isIdle();
		}else if(primary != null) {
			return primary.isIdle();
		}else {
			// With no model, this reports true.
			return true;
		}
	}
	
	public String label;
	
	public int position;
	
	public void setLabel(String v) {
		this.label = v;
	}
	
	public void setPosition(int v) {
		this.position = v;
	}
	
	public boolean isFallbackUsable() {
		// All of these must hold: sourceType is 1, a fallback exists, and its URL is non-empty.
		// When SdkInfo.getVariant() is 2, the device must also run API 26 or later; otherwise
		// playerType must be 1. Example: sourceType 1, variant 2, API 25 gives false, so the
		// primary is used.
		return sourceType == 1 && fallback != null && !TextUtils.isEmpty(fallback.getUrl()) && (SdkInfo.getVariant() == 2 ? Build.VERSION.SDK_INT >= 26 : playerType == 1);
	}
	
	public float getSpeed() {
		if(isFallbackUsable()) {
			return fallback.getPlaybackSpeed();
		}else if(primary != null) {
			return primary.getPlaybackSpeed();
		}else {
			// -1 marks that no model exists.
			return -1;
		}
	}
	
	public String getResolvedUrl() {
		if(isFallbackUsable()) {
			return fallback.getUrl();
		}else if(primary != null) {
			return primary.getUrl();
		}else {
			return null;
		}
	}
	
	/**
	 * Derived from the chosen model's cache key rather than from the posterUrl field that
	 * setPosterUrl writes.
	 */
	public String getPosterUrl() {
		if(isFallbackUsable()) {
			return fallback.getCacheKey();
		}else if(primary != null) {
			return primary.getCacheKey();
		}else {
			return null;
		}
	}
	
	public int getPlayerType() {
		return this.playerType;
	}
	
	public void setPlayerType(int playerType) {
		this.playerType = playerType;
	}
	
	/**
	 * Both extras methods lock on this instance. The map is also a public field, and access
	 * through it takes no lock.
	 */
	public synchronized void putExtra(String key, Object value) {
		extras.put(key, value);
	}
	
	public synchronized Object getExtra(String key) {
		return extras.get(key);
	}
	
	public int getConnectTimeout() {
		return connectTimeout;
	}
	
	public void setConnectTimeout(int v) {
		this.connectTimeout = v;
	}
	
	public int getReadTimeout() {
		return readTimeout;
	}
	
	public void setReadTimeout(int v) {
		this.readTimeout = v;
	}
	
	public int getWriteTimeout() {
		return writeTimeout;
	}
	
	public void setWriteTimeout(int v) {
		this.writeTimeout = v;
	}
	
	public int getRetryCount() {
		return retryCount;
	}
	
	public void setRetryCount(int count) {
		this.retryCount = count;
	}
	
	public VideoModel getPrimary() {
		return primary;
	}
	
	public VideoModel getFallback() {
		return fallback;
	}
	
	/**
	 * Makes the same choice the derived getters repeat inline, returning the model itself or null.
	 */
	public VideoModel getSelected() {
		if(isFallbackUsable()) {
			return fallback;
		}else if(primary != null) {
			return primary;
		}else {
			return null;
		}
	}
	

	// Read by the video report (bridge2.PackageJsonUtils). The id is the chosen model's cache
	// key, the scope the source type, the creative id the label, the detail the chosen model.
	public String getTitle() {
		return title;
	}
	
	public String getVideoId() {
		return getPosterUrl();
	}
	
	public int getScope() {
		return sourceType;
	}
	
	public String getCreativeId() {
		return label;
	}
	
	public VideoModel getDetail() {
		return getSelected();
	}
	
}
