/*
 * Keeps two process-wide ConfigItem settings, primaryConfig and secondaryConfig, in static fields
 * that loadConfigs, parseConfigs, saveConfigs and the getters all share. loadConfigs fills them
 * from JSON strings in a KeyValueStore, and parseConfigs replaces them from a nested object in a
 * JSON answer. saveConfigs writes the current ones back as JSON strings. parseConfigs persists
 * nothing itself, so a value it sets survives a restart only if saveConfigs runs afterwards. The
 * getters never return null and fall back to a default ConfigItem.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.component.storage.KeyValueStore;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigManager {

	/**
	 * 从存储中读取配置项
	 */
	public static void loadConfigs(KeyValueStore keyValueStore) {
		// Fallback that getString returns for an absent key; each read below parses it exactly
		// like a stored value.
		String editor = decrypt_string.decrypt(new int[]{13093});
		final String primaryKey = decrypt_string.decrypt(new int[]{28513,2,0,2,9,4,62,18,21,19,0,21,4,6,24,62,19,4,22,0,19,5});
		// Each read has its own try, so malformed primary JSON leaves primaryConfig unchanged and
		// the secondary read still runs.
		try {
			final String primaryValue = keyValueStore.getString(primaryKey, editor);
			final JSONObject jsonObject = new JSONObject(primaryValue);
			primaryConfig = new ConfigItem(jsonObject);
		} catch (JSONException ignored) {
		}
		final String secondaryKey = decrypt_string.decrypt(new int[]{29222,69,71,69,78,67,121,85,82,84,71,82,67,65,95,121,64,83,74,74});
		try {
			final String secondaryValue = keyValueStore.getString(secondaryKey, editor);
			final JSONObject jsonObject = new JSONObject(secondaryValue);
			secondaryConfig = new ConfigItem(jsonObject);
		} catch (JSONException ignored) {
		}
	}

	/**
	 * 保存配置
	 */
	public static void saveConfigs(KeyValueStore keyValueStore) {
		// Only configs that are set are written; a null field leaves whatever the store already
		// holds under that key.
		if (primaryConfig != null) {
			final String value = primaryConfig.toJsonString();
			keyValueStore.putString(decrypt_string.decrypt(new int[]{31412,215,213,215,220,209,235,199,192,198,213,192,209,211,205,235,198,209,195,213,198,208}), value);
		}
		if (secondaryConfig != null) {
			final String value = secondaryConfig.toJsonString();
			keyValueStore.putString(decrypt_string.decrypt(new int[]{36788,215,213,215,220,209,235,199,192,198,213,192,209,211,205,235,210,193,216,216}), value);
		}
	}

	private static ConfigItem primaryConfig;
	private static ConfigItem secondaryConfig;

	/**
	 * While the field is null, each call returns a new default that is not stored: new
	 * ConfigItem(new JSONObject()) gives mode 1, level 1, limit -1, delay 1, count 0 and enabled
	 * false.
	 */
	public static ConfigItem getPrimaryConfig() {
		if (primaryConfig == null) {
			return new ConfigItem(new JSONObject());
		}
		return primaryConfig;
	}

	public static ConfigItem getSecondaryConfig() {
		if (secondaryConfig == null) {
			return new ConfigItem(new JSONObject());
		}
		return secondaryConfig;
	}

	/**
	 * jsonObject must be non-null. Only entries present in the nested object replace a field, and
	 * an absent entry keeps the value loaded earlier.
	 */
	public static void parseConfigs(JSONObject jsonObject) {
		final JSONObject adConfig = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{59042,195,210,210,253,193,205,207,207,205,204,253,193,205,204,196,203,197}));
		if (adConfig != null) {
			final JSONObject primaryJson = adConfig.optJSONObject(decrypt_string.decrypt(new int[]{44798,157,159,157,150,155,161,141,138,140,159,138,155,153,135,161,140,155,137,159,140,154}));
			if (primaryJson != null) {
				primaryConfig = new ConfigItem(primaryJson);
			}
			final JSONObject secondaryJson = adConfig.optJSONObject(decrypt_string.decrypt(new int[]{53885,30,28,30,21,24,34,14,9,15,28,9,24,26,4,34,27,8,17,17}));
			if (secondaryJson != null) {
				secondaryConfig = new ConfigItem(secondaryJson);
			}
		}
	}

	public static class ConfigItem {
		private int mode;
		private int level;
		private int limit;
		private int delay;
		private boolean enabled;
		private int count;

		/**
		 * A null argument leaves the Java defaults (all 0, enabled false), which differ from the
		 * optInt fallbacks used for a non-null object; for example, limit becomes 0 rather than
		 * -1.
		 */
		public ConfigItem(JSONObject jsonObject) {
			if (jsonObject != null) {
				mode = jsonObject.optInt(decrypt_string.decrypt(new int[]{42583,48,50,35,8,35,46,39,50}), 1);
				level = jsonObject.optInt(decrypt_string.decrypt(new int[]{46559,178,190,167,128,188,176,170,177,171}), 1);
				limit = jsonObject.optInt(decrypt_string.decrypt(new int[]{18681,138,141,139,152,141,156,158,128,166,141,128,137,156}), -1);
				delay = jsonObject.optInt(decrypt_string.decrypt(new int[]{23450,233,238,245,232,255,197,238,227,234,255}), 1);
				count = jsonObject.optInt(decrypt_string.decrypt(new int[]{19804,51,50,48,53,50,57,3,40,53,49,57,51,41,40}), 0);
				enabled = jsonObject.optBoolean(decrypt_string.decrypt(new int[]{27900,153,146,157,158,144,153}), false);
			}
		}

		public String toJsonString() {
			final JSONObject jsonObject = new JSONObject();
			// Any exception ends the puts early, and the keys written so far are still returned as
			// a string.
			try {
				jsonObject.put(decrypt_string.decrypt(new int[]{5624,159,157,140,167,140,129,136,157}), mode);
				jsonObject.put(decrypt_string.decrypt(new int[]{35663,34,46,55,16,44,32,58,33,59}), level);
				jsonObject.put(decrypt_string.decrypt(new int[]{8339,224,231,225,242,231,246,244,234,204,231,234,227,246}), limit);
				jsonObject.put(decrypt_string.decrypt(new int[]{56213,230,225,250,231,240,202,225,236,229,240}), delay);
				jsonObject.put(decrypt_string.decrypt(new int[]{15965,50,51,49,52,51,56,2,41,52,48,56,50,40,41}), count);
				jsonObject.put(decrypt_string.decrypt(new int[]{13290,143,132,139,136,134,143}), enabled);
			} catch (Exception ignored) {
			}
			return jsonObject.toString();
		}

		public int getMode() {
			return mode;
		}

		public int getLevel() {
			return level;
		}

		public int getLimit() {
			return limit;
		}

		public int getDelay() {
			return delay;
		}

		public int getCount() {
			return count;
		}

		public boolean isEnabled() {
			return enabled;
		}
	}
}
