/*
 * Holds one named group of config items parsed from a JSON object whose first top-level key
 * becomes the root key; the nested object under it supplies a value string, a lazy flag, an item
 * array and the name of the selected item. Items are indexed by name, either at construction or,
 * when the lazy flag is set, on each getItem or getSelectedItem call. The match methods take a
 * current item's rule list and test each rule's condition against a data object merged with extra
 * values. They return the items named by the rules that pass.
 */
package com.bytedance.sdk.component.mr.config;

import android.text.TextUtils;

import com.xiaomi.ad.mediation.sdk.lr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigGroup {

   /**
    * When true, the nested object is kept in rawJson and items are parsed only when requested.
    */
   private boolean lazy = false;

    private final Map<String, ConfigItem> itemsByKey = new HashMap<>();
    private String rootKey;
    private String rootValue;
    private ConfigItem selectedItem;
   private JSONObject rawJson;
    /**
     * Only the first key of json is read, and any other top-level keys are ignored; an empty
     * object makes iterator.next() throw NoSuchElementException.
     */
    public ConfigGroup(JSONObject json) {
        Iterator<String> iterator = json.keys();
        rootKey = iterator.next();
        JSONObject subJson = json.optJSONObject(rootKey);

        rootValue = subJson.optString(com.common.decrypt_string.decrypt(new int[]{48893, 139, 152, 143, 142, 148, 146, 147}));
     lazy = subJson.optBoolean(com.common.decrypt_string.decrypt(new int[]{46404, 40, 37, 62, 61, 8, 43, 37, 32}));
     if (!lazy) {
        parseItems(subJson);
     } else {
        rawJson = subJson;
     }
    }

   /**
    * Adds each array element to itemsByKey under its name, so a later element with the same name
    * replaces an earlier one. selectedItem becomes the last element whose name equals the
    * selection string read from the same object.
    */
   private void parseItems(JSONObject rootValueJson) {

      JSONArray jsonArray = rootValueJson.optJSONArray(com.common.decrypt_string.decrypt(new int[]{8979, 118, 101, 118, 125, 103, 96}));
      for (int i = 0; i < jsonArray.length(); i++) {
         JSONObject item = jsonArray.optJSONObject(i);
         ConfigItem configItem = new ConfigItem(item);
         itemsByKey.put(configItem.getName(), configItem);
         String selected = rootValueJson.optString(com.common.decrypt_string.decrypt(new int[]{23375, 34, 46, 38, 33}));
         if (configItem.getName().equals(selected)) {
            selectedItem = configItem;
         }
      }
   }

   public ConfigItem getItem(String key) {
        // In lazy mode every call parses rawJson again, overwriting map entries by name before the
        // lookup.
        if (lazy) {
            parseItems(rawJson);
        }
        return itemsByKey.get(key);
    }
    public ConfigItem getSelectedItem() {
      if (lazy) {
         parseItems(rawJson);
      }
        return selectedItem;
    }

    public String getRootKey() {
        return rootKey;
    }

    public List<ConfigItem> matchBefore(ConfigItem current, JSONObject data,
            Map<String, Object> item) {
        return filterItems(data, item, current.getBeforeRules());
    }

    public List<ConfigItem> matchAfter(ConfigItem current, JSONObject data,
            Map<String, Object> item) {
        return filterItems(data, item, current.getAfterRules());
    }

    private List<ConfigItem> filterItems(
            JSONObject data,
            Map<String, Object> item,
            List<ConfigItem.ConfigRule> beforeRules) {
        List<ConfigItem> configItems = new ArrayList<>();
        if (beforeRules.isEmpty()) {
            return configItems;
        }
        // Rules are kept in list order; a rule is dropped if it is null, names no item in this
        // group, or its condition fails.
        for (ConfigItem.ConfigRule beforeRule : beforeRules) {//可配置多个，匹配成功的加入即可
            if (beforeRule == null) {
                continue;
            }
            ConfigItem ruleItem = getItem(beforeRule.getItemName());
            if (ruleItem != null) {
                if (checkCondition(beforeRule.getCondition(), data, item)) {
                    configItems.add(ruleItem);
                }
            }
        }
        return configItems;
    }

    private static boolean checkCondition(String condition, JSONObject data,
            Map<String, Object> item) {
        // Without a condition or without values to merge, the rule always matches
        if (TextUtils.isEmpty(condition) || item == null) {
            return true;
        }
        try {
            // Entries of item are written into data itself, so the caller's object keeps them
            // afterwards and an existing key is overwritten; empty keys are skipped.
            for (Map.Entry<String, Object> entry : item.entrySet()) {
                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) continue;
                data.put(key, entry.getValue());
            }
            // The condition must carry a fixed prefix and a fixed suffix, or it never matches.
            if (!condition.startsWith(com.common.decrypt_string.decrypt(new int[]{54712, 156, 195}))) {
                return false;
            }
            if (!condition.endsWith(com.common.decrypt_string.decrypt(new int[]{32000, 125}))) {
                return false;
            }
            // The inner expression is the condition minus its first two characters and its last
            // one, and it is passed to lr together with data. Only a result whose string is true,
            // in any letter case, counts as a match. Any exception, including one from a malformed
            // expression, gives false.
            String formatStr = lr.a(condition.substring(2, condition.length() - 1)).a(data).toString();
            return Boolean.parseBoolean(formatStr);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Uses the item's general rule list rather than its before or after lists; each rule whose
     * condition passes contributes getItem of its item name.
     */
    public List<ConfigItem> matchAll(ConfigItem current, JSONObject data,
            Map<String, Object> item) {
        List<ConfigItem.ConfigRule> rules = current.getRules();
        List<ConfigItem> configItems = new ArrayList<>();
        for (ConfigItem.ConfigRule beforeRule : rules) {
            if (beforeRule == null) {
                continue;
            }
            if (checkCondition(beforeRule.getCondition(), data, item)) {
                configItems.add(getItem(beforeRule.getItemName()));
            }
        }
        return configItems;
    }
}
