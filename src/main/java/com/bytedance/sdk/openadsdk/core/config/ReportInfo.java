/*
 * Carries a report's label, content and source strings and turns them into a JSON object.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.common.decrypt_string;

import com.bytedance.sdk.component.utils.LogUtils;

import org.json.JSONObject;

public class ReportInfo {
	private String label;
	private String content;
	private String source;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		// Each put has its own try. A failure on the first or second returns the object built so
		// far and skips the later keys, while a failure on the third only logs. A null field is
		// left out, since put with null drops the key.
		try {
			json.put(decrypt_string.decrypt(new int[]{30104,255,234,247,237,232,199,241,252}), getLabel());
		} catch (Exception e) {
			LogUtils.e(e.toString());
			return json;
		}
		try {
			json.put(decrypt_string.decrypt(new int[]{4601,158,139,150,140,137,166,141,152,158}), getContent());
		} catch (Exception e) {
			LogUtils.e(e.toString());
			return json;
		}
		try {
			json.put(decrypt_string.decrypt(new int[]{13955,224,226,241,231,220,247,226,228}), getSource());
		} catch (Exception e) {
			LogUtils.e(e.toString());
		}
		return json;
	}
}
