/*
 * Reuses the whole query, delete and cleanup flow of av, but points it at another table named by
 * the config. It uses a different acceptance helper and stamps items with code 3 in place of 2.
 * Two static builders concatenate fixed fragments around a table name, in the same pattern as
 * av.ut and av.b.
 */
package com.bytedance.sdk.component.av.yp.p.p.yp;

import android.content.Context;

import com.common.decrypt_string;

public class p extends av {

    public p(Context context, com.bytedance.sdk.component.av.yp.ut.yp.p intRange, com.bytedance.sdk.component.av.p.b requestConfig) {
        // Passes the range and config straight to av, which supplies the default range when null.
        super(context, intRange, requestConfig);
    }

    @Override
    public String p() {
        // Table name from a different config accessor, so every inherited statement targets this
        // table.
        return this.yp_4.yp().b();
    }

    @Override
    public boolean p(com.bytedance.sdk.component.av.p.yp cacheItem) {
        // Acceptance check delegated to a different helper than av uses.
        return com.bytedance.sdk.component.av.yp.e.p.b(cacheItem);
    }

    /**
     * Returns text built from fixed fragments with the table name str inserted after the first
     * one.
     */
    public static String yp(String str) {
        StringBuilder sb = new StringBuilder();
        sb.append(decrypt_string.decrypt(new int[]{1298, 81, 64, 87, 83, 70, 87, 50, 70, 83, 80, 94, 87, 50, 91, 84, 50, 92, 93, 70, 50, 87, 74, 91, 65, 70, 65, 50}));
        sb.append(str);
        sb.append(decrypt_string.decrypt(new int[]{63586, 66, 74, 61, 11, 6, 66, 43, 44, 54, 39, 37, 39, 48, 66, 50, 48, 43, 47, 35, 48, 59, 66, 41, 39, 59, 66, 35, 55, 54, 45, 43, 44, 33, 48, 39, 47, 39, 44, 54, 78}));
        sb.append(decrypt_string.decrypt(new int[]{46312, 129, 140}));
        sb.append(decrypt_string.decrypt(new int[]{51577, 89, 45, 60, 33, 45, 89, 44, 55, 48, 40, 44, 60, 85}));
        sb.append(decrypt_string.decrypt(new int[]{53799, 81, 70, 75, 82, 66}));
        sb.append(decrypt_string.decrypt(new int[]{23637, 117, 1, 16, 13, 1, 117, 121}));
        sb.append(decrypt_string.decrypt(new int[]{63687, 160, 162, 169, 152, 179, 174, 170, 162}));
        sb.append(decrypt_string.decrypt(new int[]{60294, 166, 210, 195, 222, 210, 166, 170, 166}));
        sb.append(decrypt_string.decrypt(new int[]{23861, 71, 80, 65, 71, 76}));
        sb.append(decrypt_string.decrypt(new int[]{59744, 64, 41, 46, 52, 37, 39, 37, 50, 64, 4, 5, 6, 1, 21, 12, 20, 64, 80, 64, 76, 64}));
        sb.append(decrypt_string.decrypt(new int[]{14141, 88, 83, 94, 79, 68, 77, 73}));
        sb.append(decrypt_string.decrypt(new int[]{32561, 17, 120, 127, 101, 116, 118, 116, 99, 17, 85, 84, 87, 80, 68, 93, 69, 17, 1}));
        sb.append(decrypt_string.decrypt(new int[]{47681, 104}));
        return sb.toString();
    }

    /**
     * Shorter builder: fixed text, str, then three fixed fragments.
     */
    public static String e(String str) {
        StringBuilder sb = new StringBuilder();
        sb.append(decrypt_string.decrypt(new int[]{9123, 226, 239, 247, 230, 241, 131, 247, 226, 225, 239, 230, 131}));
        sb.append(str);
        sb.append(decrypt_string.decrypt(new int[]{49420, 44, 77, 72, 72, 44, 79, 67, 64, 89, 65, 66, 44}));
        sb.append(decrypt_string.decrypt(new int[]{15809, 164, 175, 162, 179, 184, 177, 181}));
        sb.append(decrypt_string.decrypt(new int[]{53305, 25, 112, 119, 109, 124, 126, 124, 107, 25, 93, 92, 95, 88, 76, 85, 77, 25, 9}));
        return sb.toString();
    }

    @Override
    public byte e() {
        // Items read through this subclass carry 3 here, letting them be told apart from av's
        // items, which carry 2.
        return (byte) 3;
    }

    @Override
    public byte yp() {
        // Same second code as av, so only e() separates the two kinds.
        return (byte) 1;
    }
}
