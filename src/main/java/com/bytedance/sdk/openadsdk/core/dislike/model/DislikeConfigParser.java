/*
 * Parses a dislike configuration from JSON into a list of option groups, a reason id, a force-show
 * flag and two URL strings. It can write the reason id, options and flag back into a JSON object.
 * The constructor does all the parsing, using DislikeGroup.parseGroup for each list entry and
 * adding the group passed in if the list lacks its id. The user's selection, selected name and tag
 * are set later through setters, and the selections appear in getLogInfo next to the output of
 * buildOptionsArray, which writeJson also uses.
 */
package com.bytedance.sdk.openadsdk.core.dislike.model;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.model.common.DislikeNode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DislikeConfigParser {

    /**
     * Valid parsed groups in list order, with the passed group possibly appended last. getOptions
     * returns this live list, so any change shows up in every later serialization.
     */
    private final List<DislikeNode> options = new ArrayList<>();
    private final boolean isForceShow;
    private final String feedbackUrl;
    private final String reportUrl;
    private final int reasonId;
    private String userSelection;
    /** The ad kind the config belongs to (the dislike report's tag). */
    private String tag;
    private String selectedName;

    /**
     * dislikeConf must not be null, or the first read throws. Missing keys fall back to 0 and
     * false, and each URL to the empty string that optString returns.
     */
    public DislikeConfigParser(JSONObject dislikeConf, DislikeGroup dislikeGroup) {
        this.reasonId = dislikeConf.optInt(com.common.decrypt_string.decrypt(new int[]{6512, 20, 25, 3, 28, 25, 27, 21, 47, 19, 31, 30, 4, 2, 31, 28}), 0);
        this.isForceShow = dislikeConf.optBoolean(com.common.decrypt_string.decrypt(new int[]{1346, 33, 46, 45, 49, 39, 29, 45, 44, 29, 38, 43, 49, 46, 43, 41, 39}), false);

        // Without a passed group, defaultId is a fixed string, but the match is then unused
        // because the append below needs a group.
        String defaultId = dislikeGroup != null ? dislikeGroup.getDislikeId() : com.common.decrypt_string.decrypt(new int[]{18859});
        boolean groupIsGroup = false;

        JSONArray dislikeListArray = dislikeConf.optJSONArray(com.common.decrypt_string.decrypt(new int[]{30318, 8, 7, 2, 26, 11, 28, 49, 25, 1, 28, 10, 29}));
        if (dislikeListArray != null) {
            for (int i = 0; i < dislikeListArray.length(); i++) {
                JSONObject groupJson = dislikeListArray.optJSONObject(i);
                DislikeGroup group = DislikeGroup.parseGroup(groupJson);
                // Entries that fail to parse or lack an id or name are dropped, and entries with a
                // duplicate id are kept. Once a match is found the flag stays true.
                if (group != null && group.isValid()) {
                    options.add(group);
                    if (!groupIsGroup) {
                        groupIsGroup = TextUtils.equals(group.getDislikeId(), defaultId);
                    }
                }
            }
        }

        // 列表中没有与传入分组同 id 的项时，追加传入分组
        if (dislikeGroup != null && !groupIsGroup) {
            options.add(dislikeGroup);
        }

        this.feedbackUrl = dislikeConf.optString(com.common.decrypt_string.decrypt(new int[]{15730, 19, 22, 45, 27, 22}));
        this.reportUrl = dislikeConf.optString(com.common.decrypt_string.decrypt(new int[]{48406, 115, 110, 98}));
    }

    /**
     * 将配置写入传入的JSON对象
     */
    public void writeJson(JSONObject root) throws JSONException {
        // 1. 写入基础字段
        root.put(com.common.decrypt_string.decrypt(new int[]{51524, 32, 45, 55, 40, 45, 47, 33, 27, 39, 43, 42, 48, 54, 43, 40}), reasonId);
        // 2. 写入选项数组
        JSONArray optionsArray = buildOptionsArray();
        root.put(com.common.decrypt_string.decrypt(new int[]{12679, 225, 238, 235, 243, 226, 245, 216, 240, 232, 245, 227, 244}), optionsArray);
        // 3. 写入强制标记
        boolean isForce = isForced();
        root.put(com.common.decrypt_string.decrypt(new int[]{57576, 139, 132, 135, 155, 141, 183, 135, 134, 183, 140, 129, 155, 132, 129, 131, 141}), isForce);
    }

    public List<DislikeNode> getOptions() {
        return options;
    }

    public void setUserSelection(String selectedId) {
        this.userSelection = selectedId;
    }

    public String getUserSelection() {
        return userSelection;
    }

    public String getFeedbackUrl() {
        return feedbackUrl;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public boolean isReasonEnabled() {
        // Only the exact value 1 counts; the default 0 and any other number read as false.
        return reasonId == 1;
    }

    /**
     * 构建选项数组
     */
    public JSONArray buildOptionsArray() {
        JSONArray array = new JSONArray();
        if (options != null) {
            for (DislikeNode node : options) {
                // Non-group nodes, and groups whose toJson returns null, are left out, so the
                // array can be shorter than the list.
                if (node instanceof DislikeGroup) {
                    JSONObject json = ((DislikeGroup) node).toJson();
                    if (json != null) {
                        array.put(json);
                    }
                }
            }
        }
        return array;
    }

    public void setSelectedName(String selectedId) {
        this.selectedName = selectedId;
    }

    public String getSelectedName() {
        return selectedName;
    }

    /** The options and the user's choice, as logged with a dislike report. */
    public String getLogInfo() {
        // Unset selections print as the text null, so the result is the array followed by "null
        // null".
        return buildOptionsArray() + " " + userSelection + " " + selectedName;
    }

    public boolean isForced() {
        return isForceShow;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
