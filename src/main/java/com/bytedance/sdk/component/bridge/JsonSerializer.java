package com.bytedance.sdk.component.bridge;

import java.lang.reflect.Type;

/**
 * Turns call arguments and results that are not JSON objects into JSON text and back.
 */
public interface JsonSerializer {

    <T> T fromJson(String json, Type type);

    <T> String toJson(T data);
}
