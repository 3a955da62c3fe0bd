package com.bykv.vk.openvk.api.proto;

/**
 * Values keyed by int that the ad SDK and its host pass through a Bridge; each getter gives the
 * type's default when the key is absent or holds another type.
 */
public interface ValueSet {

    <T> T objectValue(int key, Class<T> cls);

    String stringValue(int key);

    int intValue(int key);

    boolean booleanValue(int key);

    /** The array stored under key, typed by its array class (e.g. Object[].class). */
    <T> T arrayValue(int key, Class<T> arrayClass);

    boolean containsKey(int key);

    boolean isEmpty();
}
