package com.common;

/**
 * Stand-in for the obfuscator's string runtime. It decodes nothing: each array becomes one opaque text
 * made of its numbers ("s" and the numbers joined by "_"), so the same array always gives the same text
 * and different arrays give different texts.
 */
public final class decrypt_string {

    private decrypt_string() {
    }

    public static String decrypt(int[] data) {
        StringBuilder text = new StringBuilder("s");
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                text.append('_');
            }
            text.append(data[i]);
        }
        return text.toString();
    }
}
