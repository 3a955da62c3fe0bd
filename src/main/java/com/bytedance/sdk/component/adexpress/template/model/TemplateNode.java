/*
 * Tree model of templates, each node holding a title, URL, key, a list of resource items, optional
 * named attributes and child nodes keyed by string. toJson and fromJson convert a node and,
 * recursively, its whole subtree to and from a JSONObject; the string forms wrap these two. A node
 * is valid only with non-empty key, URL and title. fromJson returns null for an invalid node, so
 * the parent simply leaves that child out, and toJsonString refuses to serialise an invalid root.
 */
package com.bytedance.sdk.component.adexpress.template.model;

import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TemplateNode {
    private String title;

    private String url;

    private String key;

    private NodeAttrs attrs;

    private List<ResourceItem> resources;

    /**
     * Live map returned by getChildren; fromJson fills it through that getter. ConcurrentHashMap
     * rejects null keys and values.
     */
    private Map<String, TemplateNode> children = new ConcurrentHashMap<>();

    public Map<String, TemplateNode> getChildren() {
        return children;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setAttrs(NodeAttrs attrs) {
        this.attrs = attrs;
    }

    public NodeAttrs getAttrs() {
        return attrs;
    }

    /**
     * Created lazily, so callers always get a list they can add to.
     */
    public List<ResourceItem> getResources() {
        if (resources == null) {
            resources = new ArrayList<>();
        }
        return resources;
    }

    /**
     * A null argument is stored as a new empty list; any other list is kept as given, so later
     * changes to it show up here.
     */
    public void setResources(List<ResourceItem> resources) {
        if (resources == null) {
            resources = new ArrayList<>();
        }
        this.resources = resources;
    }

    /**
     * Checks only this node's own fields, not its children.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(getKey()) || TextUtils.isEmpty(getUrl()) || TextUtils.isEmpty(getTitle())) {
            return false;
        }

        return true;
    }


    /**
     * Builds the JSON for this node and its subtree; any Throwable during building makes the whole
     * result null.
     */
    public JSONObject toJson() {
        JSONObject template = null;

        try {
            template = new JSONObject();

            // putOpt skips null values, so unset fields leave their keys out instead of writing
            // null.
            template.putOpt(decrypt_string.decrypt(new int[]{33067, 69, 74, 70, 78}), getTitle());
            template.putOpt(decrypt_string.decrypt(new int[]{64910, 248, 235, 252, 253, 231, 225, 224}), getUrl());
            template.putOpt(decrypt_string.decrypt(new int[]{3529, 164, 168, 160, 167}), getKey());

            JSONArray ja = new JSONArray();
            List<ResourceItem> resourceItems = getResources();

            if (resourceItems != null) {
                for (ResourceItem item : getResources()) {
                    JSONObject object = new JSONObject();
                    object.putOpt(decrypt_string.decrypt(new int[]{33025, 116, 115, 109}), item.getPath());
                    object.putOpt(decrypt_string.decrypt(new int[]{52712, 133, 140, 221}), item.getLabel());
                    object.putOpt(decrypt_string.decrypt(new int[]{17886, 178, 187, 168, 187, 178}), item.getType());

                    ja.put(object);
                }
            }

            template.putOpt(decrypt_string.decrypt(new int[]{13642, 56, 47, 57, 37, 63, 56, 41, 47, 57}), ja);

            // The children object is written only if at least one non-null child was serialised.
            if (!children.isEmpty()) {
                boolean hasChild = false;
                JSONObject childTemplates = new JSONObject();

                for (String key : children.keySet()) {
                    TemplateNode childtemplate = children.get(key);

                    if (childtemplate != null) {
                        // Recurses into each child, so serialisation depth follows the tree depth.
                        childTemplates.put(key, childtemplate.toJson());
                        hasChild = true;
                    }
                }

                if (hasChild) {
                    template.put(decrypt_string.decrypt(new int[]{25729, 228, 239, 230, 232, 239, 228, 242}), childTemplates);
                }
            }

            // The attributes object reuses the same key strings as a resource item's path and
            // label for its name and value.
            NodeAttrs attrs = getAttrs();

            if (attrs != null) {
                JSONObject item = new JSONObject();

                item.put(decrypt_string.decrypt(new int[]{33025, 116, 115, 109}), attrs.getName());
                item.put(decrypt_string.decrypt(new int[]{52712, 133, 140, 221}), attrs.value);

                JSONObject pairs = new JSONObject();
                List<Pair<String, String>> pairList = attrs.getPairs();

                // Null pairs still write an empty object. Pairs sharing a first value collapse to
                // the last one, since JSON keys are unique.
                if (pairList != null) {
                    for (Pair<String, String> pair : pairList) {
                        pairs.put(pair.first, pair.second);
                    }
                }

                item.put(decrypt_string.decrypt(new int[]{20217, 148, 152, 137}), pairs);

                template.putOpt(decrypt_string.decrypt(new int[]{32827, 73, 94, 72, 84, 78, 73, 88, 94, 72, 100, 90, 73, 88, 83, 82, 77, 94}), item);
            }

            return template;
        } catch (Throwable e) {
            return null;
        }

    }

    /**
     * Returns null for an invalid root or a failed serialisation, otherwise the JSON text.
     */
    public String toJsonString() {
        if (!isValid()) {
            return null;
        }

        JSONObject jo = toJson();

        if (jo == null) {
            return null;
        }

        return jo.toString();
    }

    /**
     * Null input, malformed JSON or any exception while parsing all give null.
     */
    public static TemplateNode fromJsonString(String jsonString) {
        if (jsonString == null) {
            return null;
        }

        try {
            return fromJson(new JSONObject(jsonString));
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Builds a node from JSON, recursing into children; missing strings read as "" through
     * optString, which then fails isValid.
     */
    public static TemplateNode fromJson(JSONObject rootObject) {
        if (rootObject == null) {
            return null;
        }

        TemplateNode template = new TemplateNode();

        template.setTitle(rootObject.optString(decrypt_string.decrypt(new int[]{16845, 163, 172, 160, 168})));
        template.setUrl(rootObject.optString(decrypt_string.decrypt(new int[]{40088, 238, 253, 234, 235, 241, 247, 246})));
        template.setKey(rootObject.optString(decrypt_string.decrypt(new int[]{31485, 144, 156, 148, 147})));

        JSONArray ja = rootObject.optJSONArray(decrypt_string.decrypt(new int[]{59269, 247, 224, 246, 234, 240, 247, 230, 224, 246}));
        List<ResourceItem> resources = new ArrayList<>();

        if (ja != null && ja.length() > 0) {
            // Resources are read in array order; a missing type reads as 0 through optInt.
            for (int i = 0; i < ja.length(); i++) {

                JSONObject object = ja.optJSONObject(i);
                ResourceItem resItem = new ResourceItem();

                resItem.setPath(object.optString(decrypt_string.decrypt(new int[]{37785, 236, 235, 245})));
                resItem.setLabel(object.optString(decrypt_string.decrypt(new int[]{21382, 235, 226, 179})));
                resItem.setType(object.optInt(decrypt_string.decrypt(new int[]{14355, 127, 118, 101, 118, 127})));
                resources.add(resItem);

            }

        }

        // Always sets a list, empty when the array is absent or empty.
        template.setResources(resources);

        try {
            // Each child is parsed recursively; an invalid child returns null and is skipped. An
            // exception ends this loop but keeps the children already added and the rest of the
            // node.
            JSONObject childrenObject = rootObject.optJSONObject(decrypt_string.decrypt(new int[]{48306, 215, 220, 213, 219, 220, 215, 193}));
            if (childrenObject != null) {
                Iterator<String> certsKeys = childrenObject.keys();
                while (certsKeys.hasNext()) {
                    String key = certsKeys.next();
                    TemplateNode childTemplate = TemplateNode.fromJson(childrenObject.optJSONObject(key));

                    if (childTemplate != null) {
                        template.getChildren().put(key, childTemplate);
                    }
                }
            }
        } catch (Exception e) {
            String message = e.getMessage();
            LogUtils.log(decrypt_string.decrypt(new int[]{45305, 156, 151, 158, 144, 151, 156}), decrypt_string.decrypt(new int[]{59653, 117, 100, 119, 118, 96, 37, 96, 125, 102, 96, 117, 113, 108, 106, 107, 63}) + message);
        }

        // Attributes are read only when this key holds an object; without a pairs object the attrs
        // keep a null pair list.
        String attKey = decrypt_string.decrypt(new int[]{12701, 239, 248, 238, 242, 232, 239, 254, 248, 238, 194, 252, 239, 254, 245, 244, 235, 248});

        if (rootObject.has(attKey)) {
            JSONObject item = rootObject.optJSONObject(attKey);
            if (item != null) {
                NodeAttrs attrs = new NodeAttrs();

                attrs.setName(item.optString(decrypt_string.decrypt(new int[]{37785, 236, 235, 245})));
                attrs.setValue(item.optString(decrypt_string.decrypt(new int[]{21382, 235, 226, 179})));

                JSONObject pairs = item.optJSONObject(decrypt_string.decrypt(new int[]{2224, 221, 209, 192}));
                if (pairs != null) {
                    Iterator<String> keys = pairs.keys();
                    List<Pair<String, String>> pl = new ArrayList<>();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = pairs.optString(key);

                        pl.add(new Pair<>(key, value));
                    }

                    attrs.setPairs(pl);
                }
                template.setAttrs(attrs);
            }

        }

        // The node is discarded unless its own key, URL and title are all non-empty, whatever its
        // children hold.
        return template.isValid() ? template : null;
    }

    public static class ResourceItem {
        private String path;

        private String label;

        private int type;

        /**
         * Two items are equal when this item's path and label are non-null and match the other's;
         * type is ignored. Other objects fall back to identity.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ResourceItem) {
                return path != null && path.equals(((ResourceItem) obj).getPath()) && label != null && label.equals(((ResourceItem) obj).getLabel());
            } else {
                return super.equals(obj);
            }
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * A named value plus an ordered list of string pairs; toJson reads value directly, since there
     * is no getter.
     */
    public static class NodeAttrs {
        private String name;

        private String value;

        private List<Pair<String, String>> pairs;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setPairs(List<Pair<String, String>> pairs) {
            this.pairs = pairs;
        }

        public List<Pair<String, String>> getPairs() {
            return pairs;
        }
    }
}
