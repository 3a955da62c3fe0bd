package com.bytedance.sdk.component.bridge;

import android.net.Uri;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Decides which priority a page gets for a method: hosts on the allow list get HIGHEST, the
 * domain rules decide for the others. null means the call is refused.
 */
class HostFilter {

    private final DomainRules rules;
    private final Set<String> allowedHosts;
    private final Set<String> blockedHosts;
    private final Set<ServiceRegistry.Listener> observers = new CopyOnWriteArraySet<>();
    private final Set<Storage.UpdateListener> updateListeners = new CopyOnWriteArraySet<>();

    HostFilter(DomainRules rules, Set<String> allowedHosts, Set<String> blockedHosts) {
        this.rules = rules;
        this.allowedHosts = allowedHosts;
        this.blockedHosts = blockedHosts;
    }

    void addObserver(ServiceRegistry.Listener listener) {
        observers.add(listener);
    }

    void removeObserver(ServiceRegistry.Listener listener) {
        observers.remove(listener);
    }

    void addUpdateListener(Storage.UpdateListener listener) {
        if (listener != null) {
            updateListeners.add(listener);
        }
    }

    /**
     * In safe mode a page that no rule raises above DEFAULT may call only the methods a rule lists
     * as allowed for it. A method listed as blocked is refused at any priority.
     */
    Priority resolve(boolean safeMode, String pageUrl, BaseTask task) {
        String host = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
        if (host != null && allowedHosts.contains(host)) {
            return Priority.HIGHEST;
        }
        DomainRules.MatchResult result = rules.match(pageUrl, blockedHosts);
        String name = task.getName();
        if (result.priority == Priority.BLOCKED || result.blocked.contains(name)) {
            return null;
        }
        if (safeMode && result.priority == Priority.DEFAULT && !result.allowed.contains(name)) {
            return null;
        }
        return result.priority;
    }
}
