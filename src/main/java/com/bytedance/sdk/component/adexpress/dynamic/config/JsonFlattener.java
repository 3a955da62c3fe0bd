/*
 * Flattens a JSONObject into a single-level HashMap whose keys are joined paths, so callers can
 * read a nested value with one string lookup. The constructor only stores the object; flatten
 * walks its top-level keys once and fills the map, and lookup and hasKey read that map afterwards,
 * so they find nothing until flatten has run. Three top-level key names, matched exactly, get
 * their own rules: one expands an array of objects by index, and one parses a JSON string and
 * expands chosen nested keys, handing one of them to flattenNested. Object values under any other
 * key are expanded one level, and all remaining values are stored as they are.
 */
package com.bytedance.sdk.component.adexpress.dynamic.config;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonFlattener {

    /**
     * Source object given to the constructor; flatten reads it but never changes it.
     */
    private JSONObject json;

    /**
     * Result of flatten, keyed by paths made of the top-level key, the joining string from
     * decrypt_string.decrypt, and nested keys or array indexes. It is never cleared, so a second
     * flatten call puts the same keys again, overwriting their values.
     */
    private HashMap<String, Object> values;

    /**
     * The map starts empty here and is only filled by flatten.
     */
    public JsonFlattener(JSONObject object) {
        values = new HashMap<>();
        json = object;
    }

    /**
     * Returns null for any key flatten has not stored, including every key before flatten runs.
     */
    public Object lookup(String key) {
        return values.containsKey(key) == true ? values.get(key) : null;
    }

    public boolean hasKey(String key) {
        return values.containsKey(key);
    }

    /**
     * Walks the top-level keys in the order JSONObject.keys gives them. Each key goes down exactly
     * one of the branches below, and a value whose type does not fit its branch adds no entry.
     */
    public void flatten() {
        Iterator<?> it = json.keys();
        while (it.hasNext()) {
            String key = (String) it.next();
            Object item = json.opt(key);
            // First special key. Its value is used only when it is a JSONArray; any other value
            // type under this key is dropped and not stored under the bare key.
            if (TextUtils.equals(decrypt_string.decrypt(new int[]{
                    40192,
                    105,
                    109,
                    97,
                    103,
                    101
            }), key)) {
                if (item instanceof JSONArray) {
                    // Array elements that are not JSONObjects give null from optJSONObject and are
                    // skipped, but the index still counts, so the indexes in later keys keep their
                    // array positions.
                    for (int i = 0; i < ((JSONArray) item).length(); i++) {
                        JSONObject o = ((JSONArray) item).optJSONObject(i);
                        if (o != null) {
                            Iterator<String> nestedIt = o.keys();
                            while (nestedIt.hasNext()) {
                                String nestedKey = nestedIt.next();
                                Object nestedItem = o.opt(nestedKey);
                                // Stored as key, joining string, index, joining string, field
                                // name. For example, an array holding two objects with fields a
                                // and b gives four entries, with index 0 and 1 each paired with a
                                // and b.
                                values.put(key + decrypt_string.decrypt(new int[]{
                                        36228,
                                        170
                                }) + i + decrypt_string.decrypt(new int[]{
                                        36228,
                                        170
                                }) + nestedKey, nestedItem);
                            }
                        }
                    }
                }
            } else if (TextUtils.equals(decrypt_string.decrypt(new int[]{
                    5648,
                    116,
                    105,
                    126,
                    113,
                    125,
                    121,
                    115,
                    79,
                    115,
                    98,
                    117,
                    113,
                    100,
                    121,
                    102,
                    117
            }), key)) {
                // Second special key. Here the value must be a String holding JSON object text; a
                // JSONObject or any other type under this key is dropped.
                if ((item instanceof String)) {
                    try {
                        // If the text does not parse, this constructor throws before anything is
                        // put, so the key adds no entries. The exception is caught below and the
                        // loop goes on with the next top-level key.
                        JSONObject o = new JSONObject((String) item);
                        Iterator<String> nestedIt = o.keys();
                        while (nestedIt.hasNext()) {
                            String nestedKey = nestedIt.next();
                            Object nestedItem = o.opt(nestedKey);
                            // arrays are expanded per index, except for two keys that are stored whole
                            if (nestedItem instanceof JSONArray && !TextUtils.equals(nestedKey, decrypt_string.decrypt(new int[]{
                                    42208,
                                    147,
                                    136,
                                    143,
                                    146,
                                    148,
                                    191,
                                    144,
                                    136,
                                    146,
                                    129,
                                    147,
                                    133
                            })) && !TextUtils.equals(nestedKey, decrypt_string.decrypt(new int[]{
                                    49375,
                                    179,
                                    176,
                                    177,
                                    184,
                                    128,
                                    175,
                                    183,
                                    173,
                                    190,
                                    172,
                                    186
                            }))) {
                                // Each element is stored under key, joining string, nested key,
                                // joining string, index. Elements are not expanded further, so an
                                // array of three objects gives three entries whose values are
                                // those objects.
                                for (int i = 0; i < ((JSONArray) nestedItem).length(); i++) {
                                    values.put(key + decrypt_string.decrypt(new int[]{
                                            36228,
                                            170
                                    }) + nestedKey + decrypt_string.decrypt(new int[]{
                                            36228,
                                            170
                                    }) + i, ((JSONArray) nestedItem).opt(i));
                                }
                                // Skips the checks below and the whole-value put, so an expanded
                                // array is not also stored under its own key.
                                continue;
                            }
                            // One named nested key, when its value is an object, is spread one
                            // more level: key, joining string, nested key, joining string, inner
                            // key. Any other value type under that name falls through to the plain
                            // put below.
                            if (nestedItem instanceof JSONObject && TextUtils.equals(nestedKey, decrypt_string.decrypt(new int[]{
                                    28696,
                                    123,
                                    119,
                                    109,
                                    104,
                                    119,
                                    118
                            }))) {
                                Iterator<String> nestedItemIt = ((JSONObject) nestedItem).keys();
                                while (nestedItemIt.hasNext()) {
                                    String nestedItemKey = nestedItemIt.next();
                                    Object nestedItemObj = ((JSONObject) nestedItem).opt(nestedItemKey);
                                    values.put(key + decrypt_string.decrypt(new int[]{
                                            36228,
                                            170
                                    }) + nestedKey + decrypt_string.decrypt(new int[]{
                                            36228,
                                            170
                                    }) + nestedItemKey, nestedItemObj);
                                }
                                continue;
                            }
                            // Another named nested key whose value is an object goes to
                            // flattenNested, which adds the nested key as an extra path segment.
                            // The instanceof check here is what makes the cast inside
                            // flattenNested valid.
                            if (nestedItem instanceof JSONObject && TextUtils.equals(nestedKey, decrypt_string.decrypt(new int[]{
                                    46540,
                                    160,
                                    165,
                                    186,
                                    169,
                                    147,
                                    190,
                                    163,
                                    163,
                                    161,
                                    147,
                                    168,
                                    173,
                                    184,
                                    173
                            }))) {
                                flattenNested(key, nestedKey, nestedItem);
                                continue;
                            }
                            // Fallback for every other nested key, including the two array names
                            // kept whole: the value is stored unchanged under key, joining string,
                            // nested key.
                            values.put(key + decrypt_string.decrypt(new int[]{
                                    36228,
                                    170
                            }) + nestedKey, nestedItem);
                        }
                    } catch (JSONException e) {
                        // Only the parse above can throw here. The error is printed and this key
                        // is skipped, and flatten does not report it to its caller.
                        e.printStackTrace();
                    }
                }
            } else if (item instanceof JSONObject) {
                // Any other key holding an object is expanded one level only. Values nested deeper
                // stay as JSONObject or JSONArray inside the stored entry.
                if (item != null) {
                    JSONObject o = (JSONObject) item;
                    Iterator<String> nestedIt = o.keys();
                    while (nestedIt.hasNext()) {
                        String nestedKey = nestedIt.next();
                        Object nestedItem = o.opt(nestedKey);
                        values.put(key + decrypt_string.decrypt(new int[]{
                                36228,
                                170
                        }) + nestedKey, nestedItem);
                    }
                }
            } else {
                // Scalars and arrays under keys not handled above are stored under the bare
                // top-level key with no path added.
                values.put(key, item);
                if (item instanceof String) {
                    values.put(key, item);
                }
            }
        }
    }

    /**
     * parentKey holds the object itself and parent is the nested key it came from; both are used
     * as given. Every key produced here has at least three segments: key, parent and the inner
     * key.
     */
    private void flattenNested(String key, String parent, Object parentKey) {
        Iterator<?> nestedIt = ((JSONObject) parentKey).keys();
        while (nestedIt.hasNext()) {
            String nestedKey = (String) nestedIt.next();
            Object actual = ((JSONObject) parentKey).opt(nestedKey);
            // Only the inner key with this name is expanded, and only when its value is an array.
            // The same name holding any other type goes to the else branch and is stored whole.
            if ((actual instanceof JSONArray) && TextUtils.equals(nestedKey, decrypt_string.decrypt(new int[]{
                    38780,
                    12,
                    14,
                    19,
                    24,
                    9,
                    31,
                    8,
                    35,
                    21,
                    18,
                    26,
                    19,
                    15
            }))) {
                // Elements are expanded by index into their fields, giving five segments: key,
                // parent, inner key, index, field name. For example, element 1 with field x
                // becomes key, parent, inner key, 1, x, each joined by the joining string.
                for (int i = 0; i < ((JSONArray) actual).length(); i++) {
                    JSONObject o = ((JSONArray) actual).optJSONObject(i);
                    // Elements that are not objects add nothing, but later elements keep their
                    // array index in their keys.
                    if (o == null) {
                        continue;
                    }
                    Iterator<String> nestedIts = o.keys();
                    while (nestedIts.hasNext()) {
                        String nestedItsKey = nestedIts.next();
                        Object nestedItsItem = o.opt(nestedItsKey);
                        values.put(key + decrypt_string.decrypt(new int[]{
                                54113,
                                79
                        }) + parent + decrypt_string.decrypt(new int[]{
                                54113,
                                79
                        }) + nestedKey + decrypt_string.decrypt(new int[]{
                                54113,
                                79
                        }) + i + decrypt_string.decrypt(new int[]{
                                54113,
                                79
                        }) + nestedItsKey, nestedItsItem);
                    }
                }
            } else {
                // Values of all other inner keys, objects and arrays included, are stored without
                // further expansion.
                values.put(key + decrypt_string.decrypt(new int[]{
                        54113,
                        79
                }) + parent + decrypt_string.decrypt(new int[]{
                        54113,
                        79
                }) + nestedKey, actual);
            }
        }
    }
}
