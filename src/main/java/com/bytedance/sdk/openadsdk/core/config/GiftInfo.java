/*
 * Holds a gift's id, name and count, with setters that return this so calls can chain.
 */
package com.bytedance.sdk.openadsdk.core.config;

/**
 * A gift attached to the ad: id, name, count.
 */
public class GiftInfo {
    private String id;
    private String name;
    /**
     * Starts at 0 and accepts any int, including a negative one, because setCount checks nothing.
     */
    private int count;

    public String getId() {
        return id;
    }

    public GiftInfo setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public GiftInfo setName(String name) {
        this.name = name;
        return this;
    }

    public int getCount() {
        return count;
    }

    public GiftInfo setCount(int count) {
        this.count = count;
        return this;
    }
}
