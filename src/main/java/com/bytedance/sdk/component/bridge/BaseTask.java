package com.bytedance.sdk.component.bridge;

/**
 * A native method the page can call by name; P is the parsed argument type, R the result type.
 */
public abstract class BaseTask<P, R> {

    private String name;

    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }
}
