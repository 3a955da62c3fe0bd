/*
 * Holds one ad's fields, which parse reads from a JSON object and toJson writes back out; the
 * getters only return what parse stored.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInfo {
	/** 广告ID */
	private String adId;
	/** 广告标题 */
	private String title;
	/** 广告链接 */
	private String url;
	/** 广告类型 */
	private String type;
	/** 广告App名称 */
	private String appName;
	/** 状态 */
	private int status;
	/** 扩展信息 */
	private JSONObject extras;

	public String getAdId() {
		return adId;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public JSONObject getExtras() {
		return extras;
	}

	public String getAppName() {
		return appName;
	}

	public int getStatus() {
		return status;
	}

	/** The ad's inline template body: its answer carries none, so its template is fetched by URL. */
	public String getContent() {
		return null;
	}

	/**
	 * 解析json数据到AdInfo
	 */
	public static AdInfo parse(JSONObject adJson) {
		// A null object gives null rather than an empty AdInfo.
		if (adJson == null) {
			return null;
		}
		AdInfo ad = new AdInfo();
		// optString yields an empty string for an absent key and optInt yields 0, so a partial
		// object still produces an AdInfo; only extras can remain null.
		ad.adId = adJson.optString(decrypt_string.decrypt(new int[]{36927,86,91}));
		ad.title = adJson.optString(decrypt_string.decrypt(new int[]{18899,183,178,167,178}));
		ad.url = adJson.optString(decrypt_string.decrypt(new int[]{620,25,30,0}));
		ad.type = adJson.optString(decrypt_string.decrypt(new int[]{28307,254,247,166}));
		ad.appName = adJson.optString(decrypt_string.decrypt(new int[]{48643,102,123,115,113,102,112,112,92,100,102,112,119,118,113,102,92,115,113,106,108,113,106,119,122}));
		ad.status = adJson.optInt(decrypt_string.decrypt(new int[]{39262,51,63,42,59,44,55,63,50,1,42,39,46,59}));
		ad.extras = adJson.optJSONObject(decrypt_string.decrypt(new int[]{2029,142,152,158,153,130,128,178,142,130,128,157,130,131,136,131,153,158}));
		return ad;
	}

	public JSONObject toJson() {
		// org.json's put drops a key when given null, so a null extras or string field is left out
		// of the result instead of being written as null.
		JSONObject json = new JSONObject();
		try {
			json.put(decrypt_string.decrypt(new int[]{57262,199,202}), adId);
			json.put(decrypt_string.decrypt(new int[]{4979,30,23,70}), type);
			json.put(decrypt_string.decrypt(new int[]{63157,192,199,217}), url);
			json.put(decrypt_string.decrypt(new int[]{49621,177,180,161,180}), title);
			json.put(decrypt_string.decrypt(new int[]{40074,231,235,254,239,248,227,235,230,213,254,243,250,239}), status);
			json.put(decrypt_string.decrypt(new int[]{49905,146,132,130,133,158,156,174,146,158,156,129,158,159,148,159,133,130}), extras);
			json.put(decrypt_string.decrypt(new int[]{28146,151,138,130,128,151,129,129,173,149,151,129,134,135,128,151,173,130,128,155,157,128,155,134,139}), appName);
		} catch (JSONException e) {
			// On JSONException the trace is printed, and the object keeps only the keys put before
			// the failure.
			e.printStackTrace();
		}
		return json;
	}


}
