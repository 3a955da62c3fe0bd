/*
 * Stores HTTP header pairs in one flat array, with names at even indexes and each value right
 * after, so pair i sits at 2i and 2i+1. Builder gathers pairs in a list, and build copies them
 * into that array. add validates through checkNameAndValue. When the check throws and both name
 * and value are non-empty, the value's rejected characters are percent-encoded and the pair is
 * added unchecked, even if it was the name that failed; an empty or null name or value is skipped.
 * toMultimap regroups the pairs by lower-cased name.
 */
package com.bytedance.sdk.component.request;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public final class Headers {

    /**
     * Even length is assumed: size() divides by two, so a trailing unpaired entry is ignored by
     * size and by toMultimap.
     */
    private final String[] namesAndValues;

    /**
     * Keeps the caller's array itself without checking it, so later writes to that array show
     * through here.
     */
    public Headers(String[] namesAndValues) {
        this.namesAndValues = namesAndValues;
    }

    Headers(Builder builder) {
        // Copies the builder's list, so pairs added to the builder later do not affect this
        // instance.
        namesAndValues = builder.namesAndValues.toArray(new String[builder.namesAndValues.size()]);
    }

    public int size() {
        return namesAndValues.length / 2;
    }

    public String name(int index) {
        // index counts pairs, so index 1 reads element 2 and value(1) reads element 3; an
        // out-of-range index throws ArrayIndexOutOfBoundsException.
        return namesAndValues[index * 2];
    }

    public String value(int index) {
        return namesAndValues[index * 2 + 1];
    }


    public Map<String, List<String>> toMultimap() {
        // The case-insensitive TreeMap sorts keys and lets get ignore case; inserted keys are
        // lower-cased as well.
        Map<String, List<String>> result = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (int i = 0, size = size(); i < size; i++) {
            String name = name(i).toLowerCase(Locale.US);
            List<String> values = result.get(name);
            // The first sighting of a name creates its list and repeats append in order, e.g.
            // Accept:a then ACCEPT:b gives accept=[a, b].
            if (values == null) {
                values = new ArrayList<>(2);
                result.put(name, values);
            }
            values.add(value(i));
        }
        return result;
    }

    public static final class Builder {
        /**
         * Alternating name and value entries, the same layout as the built array.
         */
        final List<String> namesAndValues = new ArrayList<>(20);

        public Headers build() {
            return new Headers(this);
        }


        /**
         * Only the value is trimmed, so whitespace around a name is kept; a null value throws
         * NullPointerException from trim.
         */
        Builder unvalidatedAdd(String name, String value) {
            namesAndValues.add(name);
            namesAndValues.add(value.trim());
            return this;
        }

        public Headers.Builder add(String name, String value) {
            try {
                // Any Throwable from the check, including its NullPointerException for a null name
                // or value, leads to the fallback below.
                checkNameAndValue(name, value);
            } catch (Throwable e) {
                // Percent-encode control and non-ASCII characters of the value, then add it unchecked
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                    try {
                        StringBuilder buffer = new StringBuilder();
                        for (int i = 0, length = value.length(); i < length; ) {
                            char c = value.charAt(i);
                            int count = Character.charCount(value.codePointAt(i));
                            // Encodes exactly the characters checkNameAndValue rejects in values:
                            // control characters other than tab, and 0x7F upward. A surrogate
                            // pair is encoded together as one code point.
                            if ((c <= '\u001F' && c != '\t') || c >= '\u007F') {
                                // URLEncoder turns the rejected code point into percent escapes
                                // using the decrypted encoding name.
                                buffer.append(
                                        URLEncoder.encode(
                                                value.substring(i, i + count),
                                                decrypt_string.decrypt(new int[] {38701, 120, 121, 107, 0, 21})));
                            } else {
                                buffer.append(c);
                            }
                            // Advancing by count rather than one keeps a low surrogate from being
                            // examined on its own.
                            i += count;
                        }
                        value = buffer.toString();
                    } catch (UnsupportedEncodingException unsupportedEncodingException) {
                        // If the encoding name is unsupported, the header is dropped and the
                        // builder is returned with nothing added.
                        unsupportedEncodingException.printStackTrace();
                        return this;
                    }
                    return unvalidatedAdd(name, value);
                }
                return this;
            }
            return unvalidatedAdd(name, value);
        }

        /**
         * Signals failure only by throwing. A null name or value gives NullPointerException. An
         * empty name or a rejected character gives IllegalArgumentException, with a message built
         * from the character code, its index and the name.
         */
        private void checkNameAndValue(String name, String value) {
            Objects.requireNonNull(
                    name,
                    decrypt_string.decrypt(new int[] {41670, 168, 167, 171, 163, 230, 251, 251, 230, 168, 179, 170, 170}));
            if (name.isEmpty()) {
                String message = decrypt_string.decrypt(new int[] {
                        8110, 192, 207, 195, 203, 142, 199, 221, 142, 203, 195, 222, 218, 215
                });
                throw new IllegalArgumentException(message);
            }
            for (int i = 0, length = name.length(); i < length; i++) {
                char c = name.charAt(i);
                // Names allow only 0x21 to 0x7E, so a space or a tab fails here, although tabs
                // pass in values.
                if (c <= '\u0020' || c >= '\u007f') {
                    String message =
                            com.bytedance.sdk.component.net.request.util.Utils.format(decrypt_string.decrypt(new int[] {
                                            34329, 76, 119, 124, 97, 105, 124, 122, 109, 124, 125, 57, 122,
                                            113, 120, 107, 57, 60, 58, 41, 45, 97, 57, 120, 109, 57, 60,
                                            125, 57, 112, 119, 57, 113, 124, 120, 125, 124, 107, 57, 119,
                                            120, 116, 124, 35, 57, 60, 106
                                    }),
                                    new Object[] {(int) c, i, name});
                    throw new IllegalArgumentException(message);
                }
            }
            if (value == null) {
                throw new NullPointerException(decrypt_string.decrypt(new int[] {
                                18702, 120, 111, 98, 123, 107, 46, 104, 97, 124, 46, 96, 111, 99,
                                107, 46
                        })
                        + name
                        + decrypt_string.decrypt(new int[] {23107, 99, 126, 126, 99, 45, 54, 47, 47}));
            }
            for (int i = 0, length = value.length(); i < length; i++) {
                char c = value.charAt(i);
                if ((c <= '\u001F' && c != '\t') || c >= '\u007F') {
                    String message = com.bytedance.sdk.component.net.request.util.Utils.format(decrypt_string.decrypt(new int[] {
                            48231, 50, 9, 2, 31, 23, 2, 4, 19, 2, 3, 71, 4, 15, 6, 21, 71, 66, 68,
                            87, 83, 31, 71, 6, 19, 71, 66, 3, 71, 14, 9, 71, 66, 20, 71, 17, 6,
                            11, 18, 2, 93, 71, 66, 20
                    }), new Object[] {(int) c, i, name, value});
                    throw new IllegalArgumentException(message);
                }
            }
        }
    }
}
