/*
 * Converts a byte array to text, two table entries per byte. Each byte is first moved into 0..255.
 * Its quotient by 16 then picks the first entry from a 16-element lookup table, and its remainder
 * picks the second. An empty array gives an empty string.
 */
package com.qq.e.comm.managers.plugin;

import com.common.decrypt_string;

public class HexUtils {

    public static String toHexString(byte[] b) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < b.length; ++i) {
            int c = b[i];
            // Java bytes are signed, so adding 256 maps -128..-1 onto 128..255. For example, -1
            // becomes 255, which gives table indexes 15 and 15.
            if (c < 0) {
                c = 256 + c;
            }
            int d1 = c / 16;
            int d2 = c % 16;
            String[] digits = HEX_DIGITS;
            buffer.append(digits[d1] + digits[d2]);
        }
        return buffer.toString();
    }

    /**
     * toHexString indexes this table with values 0..15, so it must hold exactly sixteen entries,
     * in digit order.
     */
    private static final String HEX_DIGITS[] = {decrypt_string.decrypt(new int[]{1947, 171}), decrypt_string.decrypt(new int[]{9778, 3}), decrypt_string.decrypt(new int[]{46091, 57}), decrypt_string.decrypt(new int[]{38760, 91}), decrypt_string.decrypt(new int[]{4601, 205}), decrypt_string.decrypt(new int[]{24849, 36}), decrypt_string.decrypt(new int[]{31351, 65}), decrypt_string.decrypt(new int[]{19845, 178}), decrypt_string.decrypt(new int[]{55034, 194}), decrypt_string.decrypt(new int[]{40387, 250}), decrypt_string.decrypt(new int[]{40364, 205}), decrypt_string.decrypt(new int[]{60110, 172}), decrypt_string.decrypt(new int[]{47190, 53}), decrypt_string.decrypt(new int[]{7701, 113}), decrypt_string.decrypt(new int[]{56085, 112}), decrypt_string.decrypt(new int[]{34958, 232})};
}
