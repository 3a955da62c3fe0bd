/*
 * Holds the fixed set of code values that ReportData.isWhitelisted accepts. The set is built once
 * when the class loads and is matched by exact string equality.
 */
package com.bytedance.sdk.openadsdk.core.report;

import com.common.decrypt_string;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ReportKeys {

    public static final Set<String> WHITELIST = new HashSet<String>(Arrays.asList(new String[]{
            decrypt_string.decrypt(new int[]{27745,18,9,14,22}),
            decrypt_string.decrypt(new int[]{2596,71,72,77,71,79}),
            decrypt_string.decrypt(new int[]{10022,66,73,81,72,74,73,71,66,121,85,82,71,84,82}),
            decrypt_string.decrypt(new int[]{64976,180,191,167,190,188,191,177,180,143,182,185,190,185,163,184}),
            decrypt_string.decrypt(new int[]{10873,16,23,10,13,24,21,21,38,31,16,23,16,10,17})
    }));
}
