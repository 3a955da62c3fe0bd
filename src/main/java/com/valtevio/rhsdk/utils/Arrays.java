package com.valtevio.rhsdk.utils;

/**
 * Array helpers of the SDK.
 */
public class Arrays {
    /** True when the array holds an element equal to the value. */
    public static boolean contain(String[] array, String value) {
        if (array == null) {
            return false;
        }
        for (String item : array) {
            if (item == null ? value == null : item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
