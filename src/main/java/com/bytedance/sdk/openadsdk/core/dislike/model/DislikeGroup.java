/*
 * Models one node of a dislike option tree: an id, a display name, an expanded flag and optional
 * child nodes. parseGroup builds the tree from JSON recursively and toJson writes it back, and
 * both keep only nodes with a non-empty id and name. addChild creates the child list lazily, so
 * getChildren returns null until a first child is added, while hasChildren treats null and empty
 * alike.
 */
package com.bytedance.sdk.openadsdk.core.dislike.model;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.model.common.DislikeNode;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：描述当前节点下的子所有子节点或关闭理由
 */
public class DislikeGroup extends DislikeNode {

    private String dislikeId;
    private String dislikeName;
    private List<DislikeNode> children;
    private boolean expanded;

    public DislikeGroup() {
        super(null);
    }

    public DislikeGroup(String dislikeId, String dislikeName) {
        super(null);
        this.dislikeId = dislikeId;
        this.dislikeName = dislikeName;
    }

    @Override
    public String getDislikeId() {
        return dislikeId;
    }

    public void setDislikeId(String dislikeId) {
        this.dislikeId = dislikeId;
    }

    @Override
    public String getDislikeName() {
        return dislikeName;
    }

    public void setDislikeName(String dislikeName) {
        this.dislikeName = dislikeName;
    }

    /** A report group is typed by its id and names the action taken. */
    public void setType(String type) {
        this.dislikeId = type;
    }

    public void setAction(String action) {
        this.dislikeName = action;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public List<DislikeNode> getChildren() {
        return children;
    }

    @Override
    public void addChild(DislikeNode node) {
        // Null nodes are ignored, and the list is created on the first real child.
        if (node == null) return;
        if (children == null) {
            children = new ArrayList<>();
        }
        children.add(node);
    }

    @Override
    public boolean isValid() {
        // Both fields must be non-null and non-empty. parseGroup reads a missing key as an empty
        // string, so such entries fail here.
        return !TextUtils.isEmpty(dislikeId) && !TextUtils.isEmpty(dislikeName);
    }

    @Override
    public boolean hasChildren() {
        return children != null && !children.isEmpty();
    }

    // 解析JSON生成DislikeGroup树
    public static DislikeGroup parseGroup(JSONObject jsonObject) {
        // The group is returned even when it is itself invalid; callers, including the loop below,
        // decide by isValid.
        if (jsonObject == null) return null;
        try {
            DislikeGroup group = new DislikeGroup();
            group.setDislikeId(jsonObject.optString(decrypt_string.decrypt(new int[]{46503, 206, 195})));
            group.setDislikeName(jsonObject.optString(decrypt_string.decrypt(new int[]{59294, 240, 255, 243, 251})));
            group.setExpanded(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{10632, 225, 251, 215, 251, 237, 228, 237, 235, 252, 237, 236})));
            JSONArray childrenArray = jsonObject.optJSONArray(decrypt_string.decrypt(new int[]{8471, 120, 103, 99, 126, 120, 121, 100}));
            if (childrenArray != null && childrenArray.length() > 0) {
                for (int i = 0; i < childrenArray.length(); i++) {
                    JSONObject childObj = childrenArray.optJSONObject(i);
                    // A child that throws returns null from its own call and is skipped, so one
                    // bad child does not drop its parent.
                    DislikeGroup childGroup = parseGroup(childObj);
                    if (childGroup != null && childGroup.isValid()) {
                        group.addChild(childGroup);
                    }
                }
            }
            return group;
        } catch (Throwable e) {
            return null;
        }
    }

    // 转换为JSON
    public JSONObject toJson() {
        try {
            // An invalid group serializes to null, which buildOptionsArray skips.
            if (!isValid()) return null;
            JSONObject json = new JSONObject();
            json.put(decrypt_string.decrypt(new int[]{53228, 133, 136}), getDislikeId());
            json.put(decrypt_string.decrypt(new int[]{22751, 177, 190, 178, 186}), getDislikeName());
            json.put(decrypt_string.decrypt(new int[]{33394, 27, 1, 45, 1, 23, 30, 23, 17, 6, 23, 22}), isExpanded());
            if (hasChildren()) {
                JSONArray childrenArr = new JSONArray();
                // Only DislikeGroup children are written; other DislikeNode types are dropped.
                for (DislikeNode node : getChildren()) {
                    if (node instanceof DislikeGroup) {
                        childrenArr.put(((DislikeGroup) node).toJson());
                    }
                }
                // The children key is left out when no child was written, so a leaf serializes
                // with three fields.
                if (childrenArr.length() > 0) {
                    json.put(decrypt_string.decrypt(new int[]{26830, 161, 190, 186, 167, 161, 160, 189}), childrenArr);
                }
            }
            return json;
        } catch (Throwable e) {
            return null;
        }
    }
}
