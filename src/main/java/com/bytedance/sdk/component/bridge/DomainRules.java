/*
 * Decides how far a page URL is trusted by matching it against per-domain rules read from a JSON
 * config. The constructor or update parses the config into a map from site to rule list and
 * persists the raw JSON through the storage editor. match first checks a caller-supplied block
 * list, then an LRU cache, and finally lookupRule, which scans the domain's rules, combines their
 * priorities and path sets, and caches the outcome. Until a config has been parsed, the loaded
 * flag makes any uncached lookup throw ConfigException.
 */
package com.bytedance.sdk.component.bridge;

import android.net.Uri;
import android.text.TextUtils;
import android.util.LruCache;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DomainRules {

    private final String configKey;
    private final Storage.StorageEditor storage;
    private final LruCache<String, MatchResult> cache;
    /**
     * Concurrent because parseRules clears and refills it while match may read it. Keys are the
     * config's site names, which lookupRule addresses by the two-part root domain of a host.
     */
    private final Map<String, List<Rule>> rules = new ConcurrentHashMap<String, List<Rule>>();
    /**
     * Volatile so that readers on other threads see that parsing finished. It is set even when
     * parsing stopped on a JSONException.
     */
    private volatile boolean loaded = false;

    DomainRules(String config, int maxCacheSize, Storage.StorageEditor editor, Executor worker, JSONObject rule) {
        configKey = config;
        // LruCache rejects sizes of zero or less, so a non-positive size falls back to 16 entries.
        if (maxCacheSize <= 0) {
            maxCacheSize = 16;
        }
        cache = new LruCache<String, MatchResult>(maxCacheSize);
        storage = editor;
        // Without an initial config, a default entry is stored and nothing is parsed, so loaded
        // stays false until update runs.
        if (rule == null) {
            editor.put(storageKey(config), new Storage.StorageEditor.DefaultValue() {
            });
        } else {
            update(rule);
        }
    }

    /**
     * Cached match results are left as they are when the rules change; they remain until the LRU
     * evicts them.
     */
    void update(JSONObject rule) {
        parseRules(rule);
        storage.put(storageKey(configKey), rule.toString());
    }

    MatchResult match(String url, final Set<String> blocked) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String authority = uri.getAuthority();
        String path = uri.getPath();
        // The cache key keeps only scheme, authority and path, so URLs that differ only in query
        // or fragment share one cached result.
        String key = (new Uri.Builder()).scheme(scheme).authority(authority).path(path).toString();
        MatchResult result = new MatchResult();
        if (authority == null || authority.isEmpty()) {
            result.priority = Priority.DEFAULT;
            return result;
        }
        // The block list is checked before the cache, so per-call block lists take effect
        // immediately. An item matches the authority itself or an authority ending with a fixed
        // short prefix followed by the item.
        for (String item : blocked) {
            if (authority.equals(item) || authority.endsWith(decrypt_string.decrypt(new int[]{16622, 192}) + item)) {
                result.priority = Priority.BLOCKED;
                return result;
            }
        }
        MatchResult cached = cache.get(key);
        return cached != null ? cached : lookupRule(key);
    }

    /**
     * Clears the map first, so if a JSONException stops parsing partway, only the sites read
     * before the error remain.
     */
    private void parseRules(JSONObject rule) {
        rules.clear();
        String rulesKey = decrypt_string.decrypt(new int[]{60115, 176, 188, 189, 167, 182, 189, 167});
        try {
            JSONObject rules = rule.getJSONObject(rulesKey);
            Iterator<String> it = rules.keys();
            while (it.hasNext()) {
                String site = it.next();
                JSONArray siteRules = rules.getJSONArray(site);
                List<Rule> siteRuleList = new LinkedList<Rule>();
                // The list is registered before its rules are parsed, so a bad rule leaves this
                // site with only the rules that came before it.
                this.rules.put(site, siteRuleList);
                for (int i = 0; i < siteRules.length(); i++) {
                    JSONObject j = siteRules.getJSONObject(i);
                    siteRuleList.add(parseRule(j));
                }
            }
        } catch (JSONException e) {
            DebugLog.logErrorThrowable(decrypt_string.decrypt(new int[]{23365, 21, 36, 55, 54, 32, 101, 38, 42, 43, 35, 44, 34, 48, 55, 36, 49, 44, 42, 43, 54, 101, 35, 36, 44, 41, 32, 33, 105, 101, 55, 32, 54, 53, 42, 43, 54, 32, 127, 101}) + rule.toString(), e);
        }
        loaded = true;
    }

    /**
     * Each matching rule raises the priority when its priority compares equal or higher, and adds
     * its paths to the unions. For example, rules giving a high priority and then a lower one
     * yield the high priority plus the paths of both rules.
     */
    private MatchResult lookupRule(String url) throws ConfigException {
        MatchResult result = new MatchResult();
        Uri uri = Uri.parse(url);
        String schema = uri.getScheme();
        String host = uri.getAuthority();
        String domain = extractRootDomain(host);
        if (TextUtils.isEmpty(schema) || TextUtils.isEmpty(host) || domain == null) {
            result.priority = Priority.DEFAULT;
            return result;
        }
        List<Rule> rules = getRules(domain);
        // A domain without rules returns DEFAULT and is not cached, so the lookup repeats on every
        // call.
        if (null == rules) {
            return result;
        }

        for (Rule rule : rules) {
            // find accepts a match anywhere in the normalized URL, so a pattern needs anchors to
            // constrain the whole URL.
            if (!rule.pattern.matcher(url).find()) {
                continue;
            }
            if (rule.priority.compareTo(result.priority) >= 0) {
                result.priority = rule.priority;
            }
            result.allowed.addAll(rule.allowedPaths);
            result.blocked.addAll(rule.blockedPaths);
        }

        cache.put(url, result);
        return result;
    }

    /**
     * A host of one part yields null, a host of two parts is returned unchanged, and a longer host
     * is rebuilt from its last two parts.
     */
    private static String extractRootDomain(String host) {
        if (host == null) {
            return null;
        }
        final String[] parts = host.split(decrypt_string.decrypt(new int[]{60101, 158, 235, 152}));
        final int n = parts.length;
        if (n < 2) {
            return null;
        } else if (n == 2) {
            return host;
        } else {
            return parts[n - 2] + decrypt_string.decrypt(new int[]{5437, 19}) + parts[n - 1];
        }
    }

    /**
     * ConfigException is unchecked, so it escapes through match to whoever called it.
     */
    private List<Rule> getRules(String host) throws ConfigException {
        if (!loaded) {
            throw new ConfigException(decrypt_string.decrypt(new int[]{46995, 195, 246, 225, 254, 250, 224, 224, 250, 252, 253, 179, 240, 252, 253, 245, 250, 244, 179, 250, 224, 179, 252, 230, 231, 247, 242, 231, 246, 247, 178}));
        }
        return rules.get(host);
    }

    /**
     * Outcome of a lookup. allowed and blocked are unions of the paths of every matching rule.
     */
    final public static class MatchResult {
        Priority priority = Priority.DEFAULT;
        Set<String> allowed = new HashSet<String>();
        Set<String> blocked = new HashSet<String>();

        MatchResult() {
        }
    }

    final public static class Rule {
        Pattern pattern;
        Priority priority;
        List<String> allowedPaths;
        List<String> blockedPaths;

        private Rule() {
        }
    }

    /**
     * Pattern and priority are required, so a missing one throws JSONException and ends
     * parseRules. Both path arrays are optional and default to empty lists.
     */
    private static Rule parseRule(JSONObject o) throws JSONException {
        Rule rule = new Rule();
        rule.pattern = Pattern.compile(o.getString(decrypt_string.decrypt(new int[]{10458, 170, 187, 174, 174, 191, 168, 180})));
        rule.priority = Priority.fromString(o.getString(decrypt_string.decrypt(new int[]{210, 181, 160, 189, 167, 162})));
        rule.allowedPaths = new ArrayList<String>();
        JSONArray ap = o.optJSONArray(decrypt_string.decrypt(new int[]{23279, 134, 129, 140, 131, 154, 139, 138, 139, 176, 130, 138, 155, 135, 128, 139, 156}));
        if (ap != null) {
            for (int i = 0; i < ap.length(); i++) {
                String p = ap.getString(i);
                rule.allowedPaths.add(p);
            }
        }
        rule.blockedPaths = new ArrayList<String>();
        JSONArray bp = o.optJSONArray(decrypt_string.decrypt(new int[]{23129, 60, 33, 58, 53, 44, 61, 60, 61, 6, 52, 60, 45, 49, 54, 61, 42}));
        if (bp != null) {
            for (int i = 0; i < bp.length(); i++) {
                String p = bp.getString(i);
                rule.blockedPaths.add(p);
            }
        }
        return rule;
    }

    /**
     * Prefixes configKey with a fixed namespace, so each config persists under its own storage
     * key.
     */
    private static String storageKey(String configKey) {
        return decrypt_string.decrypt(new int[]{34164, 23, 27, 25, 90, 22, 13, 0, 17, 16, 21, 26, 23, 17, 90, 29, 17, 7, 90, 3, 17, 22, 90, 30, 7, 22, 6, 29, 16, 19, 17, 70, 90, 36, 17, 6, 25, 29, 7, 7, 29, 27, 26, 55, 27, 26, 18, 29, 19, 90}) + configKey;
    }

    public static class ConfigException extends IllegalStateException {
        ConfigException(String msg) {
            super(msg);
        }
    }
}
