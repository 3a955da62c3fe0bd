/*
 * Keeps one DomainRules per name, created lazily from the Storage's defaults, allow list and deny
 * list, plus a set of listeners. getService only hands out rules for names in the given collection
 * or one fixed extra name. getOrCreate is synchronized, so two threads asking for the same new
 * name share one instance.
 */
package com.bytedance.sdk.component.bridge;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class ServiceRegistry {

    private Collection<String> names;

    private Map<String, DomainRules> services;

    private Storage env;

    /**
     * A CopyOnWriteArraySet lets listeners be added or removed while another thread iterates them.
     * Adding the same listener twice keeps a single entry.
     */
    private Set<Listener> listeners;

    ServiceRegistry(Storage env, Collection<String> names) {
        this.env = env;
        this.names = names;
        this.services = new ConcurrentHashMap<>();
        this.listeners = new CopyOnWriteArraySet<>();
    }

    DomainRules getService(String name) {
        if (!names.contains(name) && !TextUtils.equals(name, decrypt_string.decrypt(new int[]{19588, 236, 235, 247, 240}))) {
            // An unknown name fails fast instead of creating a rules object for it.
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{13824, 78, 97, 109, 101, 115, 112, 97, 99, 101, 58, 32}) + name + decrypt_string.decrypt(new int[]{58749, 93, 19, 18, 9, 93, 15, 24, 26, 20, 14, 9, 24, 15, 24, 25, 83}));
        }
        return getOrCreate(name, null);
    }


    void addListener(Listener listener) {
        listeners.add(listener);
    }

    void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * A non-null json either seeds a new entry or updates an existing one. getService passes null,
     * so through it this only creates or returns an entry.
     */
    private synchronized DomainRules getOrCreate(String name, JSONObject json) {
        DomainRules domainChannel = services.get(name);
        if (domainChannel == null) {
            domainChannel = new DomainRules(name, env.getDefaults(), env.getAllowList(), env.getDenyList(), json);
            services.put(name, domainChannel);
        } else if (json != null) {
            domainChannel.update(json);
        }
        return domainChannel;
    }

    public interface Listener {

    }
}
