/*
 * Parses one config entry from JSON: a name, a numeric priority, a value string, a flat map of
 * view attributes, a general rule list, and two more rule lists read from a nested object. Each
 * rule pairs the name of another item with a condition string; ConfigGroup resolves those names
 * within its own group and evaluates the conditions. A missing section leaves the matching
 * collection empty rather than failing. The getters hand out the fields' own collections.
 */
package com.bytedance.sdk.component.mr.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigItem {

   private String name;
   private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
    /**
     * Filled from the view object, with each value stored as the string that optString gives for
     * it.
     */
    private final Map<String, String> viewAttributes = new HashMap<>();

    public Map<String, String> getViewAttributes() {
        return viewAttributes;
    }

   private int priority;
   /**
    * Filled from the rules field, which may hold either an array of rule objects or a single rule
    * object.
    */
   private List<ConfigRule> rules = new ArrayList<>();

    private final List<ConfigRule> beforeRules = new ArrayList<>();
    private final List<ConfigRule> afterRules = new ArrayList<>();

    /**
     * With a null jb, name and value stay null and every collection stays empty.
     */
    public ConfigItem(JSONObject jb) {
        parse(jb);
    }

    public List<ConfigRule> getRules() {
        return rules;
    }

    /**
     * Calling parse again on the same instance overwrites name, priority and value, but appends to
     * the rule lists and merges into the attribute map.
     */
    public void parse(JSONObject confObj) {
        if (confObj == null) {
            return;
        }
        // optString gives an empty string and optInt gives 0 for a missing key, so after a
        // non-null object is parsed these fields are never null.
        name = confObj.optString(com.common.decrypt_string.decrypt(new int[]{7342, 192, 207, 195, 203}));
        priority = confObj.optInt(com.common.decrypt_string.decrypt(new int[]{20928, 169, 174, 164, 165, 184}));
        value = confObj.optString(com.common.decrypt_string.decrypt(new int[]{17437, 110, 126, 117, 120, 112, 120}));

        JSONObject viewObj = confObj.optJSONObject(com.common.decrypt_string.decrypt(new int[]{26628, 116, 101, 118, 101, 105, 119}));
        // A missing view object is replaced with an empty one, so no attributes are added.
        if (viewObj == null) {
            viewObj = new JSONObject();
        }
        Iterator<String> iterator = viewObj.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            viewAttributes.put(key, viewObj.optString(key));
        }
        JSONArray jsonArray = confObj.optJSONArray(com.common.decrypt_string.decrypt(new int[]{62130, 220, 215, 202, 198}));
        // The array form takes precedence. Non-object elements are skipped, and a missing name or
        // condition becomes an empty string; ConfigGroup treats an empty condition as a rule that
        // always matches.
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                String itemName;
                String condition;
                JSONObject ruleObj = jsonArray.optJSONObject(i);
                if (ruleObj == null) continue;
                itemName = ruleObj.optString(com.common.decrypt_string.decrypt(new int[]{7342, 192, 207, 195, 203}));
                condition = ruleObj.optString(com.common.decrypt_string.decrypt(new int[]{57371, 120, 116, 117, 127, 114, 111, 114, 116, 117}));
                rules.add(new ConfigRule(itemName, condition));
            }
        } else {
            // When the field holds a single object instead, it yields exactly one rule; any other
            // type leaves rules empty.
            JSONObject jsonObject = confObj.optJSONObject(com.common.decrypt_string.decrypt(new int[]{62130, 220, 215, 202, 198}));
            if (jsonObject != null) {
                String itemName;
                String condition;
                itemName = jsonObject.optString(com.common.decrypt_string.decrypt(new int[]{7342, 192, 207, 195, 203}));
                condition = jsonObject.optString(com.common.decrypt_string.decrypt(new int[]{57371, 120, 116, 117, 127, 114, 111, 114, 116, 117}));
                rules.add(new ConfigRule(itemName, condition));
            }
        }
        JSONObject extraConfObj = confObj.optJSONObject(com.common.decrypt_string.decrypt(new int[]{1938, 241, 243, 254, 254, 240, 243, 241, 249}));
        // Without the nested extra object, an empty one is substituted, so both lists below end up
        // empty.
        if (extraConfObj == null) {
            extraConfObj = new JSONObject();
        }
        JSONArray before = extraConfObj.optJSONArray(com.common.decrypt_string.decrypt(new int[]{48827, 200, 206, 216, 216, 222, 200, 200}));
        if (before == null) {
            before = new JSONArray();
        }
        // Unlike the general rules, the before and after lists accept only arrays; non-object
        // elements are skipped.
        for (int i = 0; i < before.length(); i++) {
            JSONObject jsonObject = before.optJSONObject(i);
            if (jsonObject == null) continue;
            ConfigRule rule = new ConfigRule(
                    jsonObject.optString(com.common.decrypt_string.decrypt(new int[]{7342, 192, 207, 195, 203})),
                    jsonObject.optString(com.common.decrypt_string.decrypt(new int[]{57371, 120, 116, 117, 127, 114, 111, 114, 116, 117})));
            beforeRules.add(rule);
        }

        JSONArray after = extraConfObj.optJSONArray(com.common.decrypt_string.decrypt(new int[]{64309, 83, 84, 92, 89}));
        if (after == null) {
            after = new JSONArray();
        }
        // Parsed the same way as the before list, into afterRules.
        for (int i = 0; i < after.length(); i++) {
            JSONObject jsonObject = after.optJSONObject(i);
            if (jsonObject == null) continue;
            ConfigRule rule = new ConfigRule(
                    jsonObject.optString(com.common.decrypt_string.decrypt(new int[]{7342, 192, 207, 195, 203})),
                    jsonObject.optString(com.common.decrypt_string.decrypt(new int[]{57371, 120, 116, 117, 127, 114, 111, 114, 116, 117})));
            afterRules.add(rule);
        }

    }

    public List<ConfigRule> getBeforeRules() {
        return beforeRules;
    }

    public List<ConfigRule> getAfterRules() {
        return afterRules;
    }

    /**
     * Pairs a target item name with a condition string; there are no setters, so both values are
     * fixed at construction.
     */
    public static class ConfigRule {

        public String getItemName() {
            return itemName;
        }

        public String getCondition() {
            return condition;
        }

        private String itemName;
        private String condition;

        public ConfigRule(String itemName, String condition) {
            this.itemName = itemName;
            this.condition = condition;
        }
    }
}
