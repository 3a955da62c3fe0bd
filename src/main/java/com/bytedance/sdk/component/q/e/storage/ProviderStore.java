/*
 * Stores and reads typed key/value pairs through a ContentResolver, so the values live behind a
 * content provider instead of in this class. Each entry is addressed by a URI that buildUri
 * assembles from buildAuthority, a type token, the key and buildPath of the optional store name.
 * Writes send one ContentValues column through resolver.update. Single-value reads call
 * resolver.getType and treat the returned string as the stored value, parsing it to the requested
 * type. getAll queries a whole store, and string sets are flattened to text with their separators
 * escaped. The put, get, remove, clear and getAll methods return early or give the default when
 * AppContextHolder has no context, and they swallow any Throwable.
 */
package com.bytedance.sdk.component.q.e.storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.storage.AppContextHolder;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ProviderStore {

    /**
     * True once AppContextHolder holds a context; every storage method checks this before touching
     * the resolver.
     */
    public static boolean hasContext() {
        return AppContextHolder.getContext() != null;
    }

    /**
     * Returns null instead of throwing when there is no context or the lookup fails, and callers
     * treat null as a signal to return early or give the default.
     */
    private static ContentResolver getResolver() {
        try {
            if (hasContext()) {
                return AppContextHolder.getContext().getContentResolver();
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    public static Context getContext() { return AppContextHolder.getContext(); }

    /**
     * Builds the prefix of every URI in this class: the package name from PackageConfig followed
     * by three decrypted segments, so changing any part moves every entry to a different address.
     */
    private static String buildAuthority() {
        return PackageConfig.fullPackageName +
                decrypt_string.decrypt(new int[]{51374, 129}) +
                decrypt_string.decrypt(new int[]{33310, 106, 65, 109, 110}) +
                decrypt_string.decrypt(new int[]{51374, 129});
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so those two names reach the same fixed
     * suffix; any other name is appended after a decrypted prefix, e.g. a name of "cfg" gives that
     * prefix followed by "cfg".
     */
    private static String buildPath(String name) {
        if (TextUtils.isEmpty(name)) {
            return decrypt_string.decrypt(new int[]{54095});
        }
        return decrypt_string.decrypt(new int[]{62431, 224, 172, 175, 128, 185, 182, 179, 186, 128, 177, 190, 178, 186, 226}) + name;
    }

    // Provider URI made of the authority, the value type, the key and the optional store name.
    private static String buildUri(String type, String key, String name) {
        // Segment order is authority, type token, a decrypted separator, key, then store path; a
        // reader must use the same type token the writer used to reach the same URI.
        return buildAuthority() + type + decrypt_string.decrypt(new int[]{32209, 254}) + key + buildPath(name);
    }

    /**
     * Synchronized on the class, so puts from different threads run one at a time; the row count
     * from update is ignored, and a failure in parsing or in the provider call is dropped without
     * a trace.
     */
    public static synchronized void putBoolean(String name, String key, Boolean value) {
        if (hasContext()) {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                return;
            }
            try {
                Uri uri = Uri.parse(buildUri(decrypt_string.decrypt(new int[]{60156, 158, 147, 147, 144, 153, 157, 146}), key, name));
                ContentValues values = new ContentValues();
                // The value goes into a single column; a null Boolean is put as a null column
                // value.
                values.put(decrypt_string.decrypt(new int[]{15764, 226, 245, 248, 225, 241}), value);

                resolver.update(uri, values, null, null);
            } catch (Throwable ignored) {
            }
        }
    }

    public static synchronized void putString(String name, String key, String value) {
        if (hasContext()) {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                return;
            }
            try {
                Uri uri = Uri.parse(buildUri(decrypt_string.decrypt(new int[]{15350, 133, 130, 132, 159, 152, 145}), key, name));
                ContentValues values = new ContentValues();
                values.put(decrypt_string.decrypt(new int[]{25390, 88, 79, 66, 91, 75}), value);

                resolver.update(uri, values, null, null);
            } catch (Throwable ignored) {
            }
        }
    }

    public static synchronized void putInt(String name, String key, Integer value) {
        if (hasContext()) {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                return;
            }
            try {
                Uri uri = Uri.parse(buildUri(decrypt_string.decrypt(new int[]{12931, 234, 237, 247}), key, name));
                ContentValues values = new ContentValues();
                values.put(decrypt_string.decrypt(new int[]{29343, 233, 254, 243, 234, 250}), value);

                resolver.update(uri, values, null, null);
            } catch (Throwable ignored) {
            }
        }
    }

    public static synchronized void putLong(String name, String key, Long value) {
        if (hasContext()) {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                return;
            }
            try {
                Uri uri = Uri.parse(buildUri(decrypt_string.decrypt(new int[]{12888, 52, 55, 54, 63}), key, name));
                ContentValues values = new ContentValues();
                values.put(decrypt_string.decrypt(new int[]{33666, 244, 227, 238, 247, 231}), value);

                resolver.update(uri, values, null, null);
            } catch (Throwable ignored) {
            }
        }
    }

    public static synchronized void putFloat(String name, String key, Float value) {
        if (hasContext()) {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                return;
            }
            try {
                Uri uri = Uri.parse(buildUri(decrypt_string.decrypt(new int[]{37994, 12, 6, 5, 11, 30}), key, name));
                ContentValues values = new ContentValues();
                values.put(decrypt_string.decrypt(new int[]{15302, 176, 167, 170, 179, 163}), value);

                resolver.update(uri, values, null, null);
            } catch (Throwable ignored) {
            }
        }
    }

    /** Stores the value through the put method of its type; values of other types are ignored. */
    @SuppressWarnings("unchecked")
    public static void put(String name, String key, Object value) {
        // Anything else, such as a Double or null, falls through and nothing is written. A Set
        // whose elements are not Strings passes the unchecked cast, but the element loop in
        // putStringSet then throws ClassCastException, which is caught there. put itself is not
        // synchronized; each typed method it calls is.
        if (value instanceof Boolean) {
            putBoolean(name, key, (Boolean) value);
        } else if (value instanceof String) {
            putString(name, key, (String) value);
        } else if (value instanceof Integer) {
            putInt(name, key, (Integer) value);
        } else if (value instanceof Long) {
            putLong(name, key, (Long) value);
        } else if (value instanceof Float) {
            putFloat(name, key, (Float) value);
        } else if (value instanceof Set) {
            putStringSet(name, key, (Set<String>) value);
        }
    }

    public static synchronized void putStringSet(String name, String key, Set<String> value) {
        if (hasContext()) {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                return;
            }
            try {
                Uri uri = Uri.parse(buildUri(decrypt_string.decrypt(new int[]{48468, 39, 32, 38, 61, 58, 51, 11, 39, 49, 32}), key, name));
                ContentValues values = new ContentValues();
                Set<String> tempValue = new HashSet<>();

                // Each element has a decrypted separator replaced by a decrypted escape token, so
                // the reader's split does not cut one element into two; a null element throws
                // inside the try and nothing is written.
                for (String tempValu : value) {
                    tempValue.add(tempValu.replace(decrypt_string.decrypt(new int[]{19964, 208}), decrypt_string.decrypt(new int[]{8795, 4, 4, 24, 20, 22, 22, 26, 4, 4})));
                }
                // HashSet.toString joins the elements as "[a, b]". Readers strip the first and
                // last character and then split, and the element order is not kept.
                values.put(decrypt_string.decrypt(new int[]{19628, 218, 205, 192, 217, 201}), tempValue.toString());

                resolver.update(uri, values, null, null);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * The provider's getType answer is used as the stored value itself. A null answer, an answer
     * equal to a decrypted sentinel, or an empty answer all give defValue, so a stored value equal
     * to that sentinel cannot be told apart from a missing one.
     */
    public static String getString(String name, String key, String defValue) {
        if (!hasContext()) {
            return defValue;
        }
        ContentResolver resolver = getResolver();
        if (resolver == null) {
            return defValue;
        }
        // Never reassigned; it only names the fallback for the early returns and the catch.
        String result = defValue;
        try {
            String type = resolver.getType(Uri.parse(buildUri(decrypt_string.decrypt(new int[]{52485, 118, 113, 119, 108, 107, 98}), key, name)));

            if (type == null) {
                return result;
            }

            if (type.equals(decrypt_string.decrypt(new int[]{61146, 180, 175, 182, 182}))) {
                return result;
            }

            if (TextUtils.isEmpty(type)) {
                return result;
            }

            return type;
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * Text that is not a whole decimal int throws NumberFormatException, which is caught: "42"
     * gives 42, while "4.2" or "abc" gives defValue.
     */
    public static int getInt(String name, String key, int defValue) {
        if (!hasContext()) {
            return defValue;
        }
        ContentResolver resolver = getResolver();
        if (resolver == null) {
            return defValue;
        }
        int result = defValue;
        try {
            String type = resolver.getType(Uri.parse(buildUri(decrypt_string.decrypt(new int[]{3839, 150, 145, 139}), key, name)));

            if (type == null) {
                return result;
            }

            if (type.equals(decrypt_string.decrypt(new int[]{1957, 203, 208, 201, 201}))) {
                return result;
            }

            if (TextUtils.isEmpty(type)) {
                return result;
            }

            return Integer.parseInt(type);
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * Float.parseFloat also accepts forms such as "1e3" (1000.0) and "NaN"; text it rejects ends
     * in the catch and gives defValue.
     */
    public static float getFloat(String name, String key, float defValue) {
        if (!hasContext()) {
            return defValue;
        }
        ContentResolver resolver = getResolver();
        if (resolver == null) {
            return defValue;
        }
        float result = defValue;
        try {
            String type = resolver.getType(Uri.parse(buildUri(decrypt_string.decrypt(new int[]{11460, 162, 168, 171, 165, 176}), key, name)));

            if (type == null) {
                return result;
            }

            if (type.equals(decrypt_string.decrypt(new int[]{16943, 65, 90, 67, 67}))) {
                return result;
            }

            if (TextUtils.isEmpty(type)) {
                return result;
            }

            return Float.parseFloat(type);
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * Boolean.parseBoolean never throws: only "true" in any letter case gives true, and any other
     * non-empty text, e.g. "yes", gives false rather than defValue.
     */
    public static boolean getBoolean(String name, String key, boolean defValue) {
        if (!hasContext()) {
            return defValue;
        }
        ContentResolver resolver = getResolver();
        if (resolver == null) {
            return defValue;
        }
        boolean result = defValue;
        try {
            String type = resolver.getType(Uri.parse(buildUri(decrypt_string.decrypt(new int[]{12417, 227, 238, 238, 237, 228, 224, 239}), key, name)));

            if (type == null) {
                return result;
            }

            if (type.equals(decrypt_string.decrypt(new int[]{55426, 236, 247, 238, 238}))) {
                return result;
            }

            if (TextUtils.isEmpty(type)) {
                return result;
            }

            return Boolean.parseBoolean(type);
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * Values outside the long range, e.g. "9223372036854775808", throw NumberFormatException and
     * give defValue.
     */
    public static long getLong(String name, String key, long defValue) {
        if (!hasContext()) {
            return defValue;
        }
        ContentResolver resolver = getResolver();
        if (resolver == null) {
            return defValue;
        }
        long result = defValue;
        try {
            String type = resolver.getType(Uri.parse(buildUri(decrypt_string.decrypt(new int[]{11980, 160, 163, 162, 171}), key, name)));

            if (type == null) {
                return result;
            }

            if (type.equals(decrypt_string.decrypt(new int[]{31961, 183, 172, 181, 181}))) {
                return result;
            }

            if (TextUtils.isEmpty(type)) {
                return result;
            }

            return Long.parseLong(type);
        } catch (Throwable ignored) {
        }
        return result;
    }

    public static Set<String> getStringSet(String name, String key, Set<String> defValue) {
        // Splitting by this value and replacing the escape token with it reverses the escaping
        // done in putStringSet.
        String separators = decrypt_string.decrypt(new int[]{53140, 184, 180});
        if (!hasContext()) {
            return defValue;
        }
        ContentResolver resolver = getResolver();
        if (resolver == null) {
            return defValue;
        }
        try {
            String type = resolver.getType(Uri.parse(buildUri(decrypt_string.decrypt(new int[]{56185, 10, 13, 11, 16, 23, 30, 38, 10, 28, 13}), key, name)));
            if (type == null) {
                return defValue;
            }
            if (type.equals(decrypt_string.decrypt(new int[]{5089, 143, 148, 141, 141}))) {
                return defValue;
            }

            if (TextUtils.isEmpty(type)) {
                return defValue;
            }
            // Only text that matches the decrypted pattern is parsed; any other stored text gives
            // defValue.
            if (type.matches(decrypt_string.decrypt(new int[]{30700, 176, 183, 194, 198, 176, 177}))) {
                // Drops the first and last character (the brackets from HashSet.toString) before
                // splitting; split treats separators as a regex. If nothing lies between the two
                // ends, split returns one empty string, so the set holds "".
                String[] tempArr = type.substring(1, type.length() - 1).split(separators);
                Set<String> set = new HashSet<>();
                for (String temp : tempArr) {
                    // Restores separators that putStringSet escaped; the result is a new HashSet,
                    // never defValue itself.
                    set.add(temp.replace(decrypt_string.decrypt(new int[]{3637, 106, 106, 118, 122, 120, 120, 116, 106, 106}), separators));
                }
                return set;
            } else {
                return defValue;
            }
        } catch (Throwable ignored) {
        }
        return defValue;
    }

    public static void remove(String name, String key) {
        if (!hasContext()) {
            return;
        }
        ContentResolver resolver = getResolver();
        if (resolver == null) {
            return;
        }

        try {
            // The row count from delete is ignored, and failures are swallowed, so a caller cannot
            // tell whether the key existed.
            resolver.delete(Uri.parse(buildUri(decrypt_string.decrypt(new int[]{7334, 202, 201, 200, 193}), key, name)), null, null);
        } catch (Throwable ignored) {
        }
    }


    /**
     * Uses a URI with no key segment, so the delete targets the whole store named by name; null
     * and "" reach the same store through buildPath.
     */
    public static void clearAll(String name) {
        if (!hasContext()) {
            return;
        }
        ContentResolver resolver = getResolver();
        if (resolver == null) {
            return;
        }

        try {
            resolver.delete(Uri.parse(buildAuthority() + decrypt_string.decrypt(new int[]{40068, 231, 232, 225, 229, 234}) + buildPath(name)), null, null);
        } catch (Throwable ignored) {
        }
    }

    // Empty map when the provider returns no rows, null when the query fails.
    public static Map<String, ?> getAll(String name) {
        String separators = decrypt_string.decrypt(new int[]{18215, 11, 7});
        if (!hasContext()) {
            return null;
        }

        ContentResolver resolver = getResolver();
        if (resolver == null) {
            return null;
        }

        // Declared outside the try so the finally block can close it on every path.
        Cursor cursor = null;

        try {
            cursor = resolver.query(Uri.parse(buildAuthority() + decrypt_string.decrypt(new int[]{15236, 227, 225, 240, 219, 229, 232, 232}) + buildPath(name)), null, null, null, null);
            Map<String, Object> map = new HashMap<>();

            // Column indices are looked up once, before the loop, because every row of one cursor
            // has the same columns.
            if (cursor != null && cursor.moveToFirst()) {
                int keyIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{50566, 229, 243, 244, 245, 233, 244, 217, 232, 231, 235, 227}));
                int typeIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{36006, 197, 211, 212, 213, 201, 212, 249, 210, 223, 214, 195}));
                int valIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{38239, 60, 42, 45, 44, 48, 45, 0, 41, 62, 51, 42, 58}));
                do {
                    String key = cursor.getString(keyIndex);
                    // A null type makes the equalsIgnoreCase calls below throw, and the catch then
                    // makes getAll return null for the whole store.
                    String type = cursor.getString(typeIndex);
                    Object valTemp = null;
                    // In the first branch, a string value is turned into a Set only if it contains
                    // the escape token and also matches the bracket pattern; any other text stays
                    // a String.
                    if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{5330, 161, 166, 160, 187, 188, 181}))) {
                        valTemp = cursor.getString(valIndex);
                        if (((String) valTemp).contains(decrypt_string.decrypt(new int[]{21577, 22, 22, 10, 6, 4, 4, 8, 22, 22}))) {
                            String tempStr = (String) valTemp;
                            if (tempStr.matches(decrypt_string.decrypt(new int[]{43161, 197, 194, 183, 179, 197, 196}))) {
                                String[] tempArr = tempStr.substring(1, tempStr.length() - 1).split(separators);
                                Set<String> set = new HashSet<>();
                                for (String temp : tempArr) {
                                    set.add(temp.replace(decrypt_string.decrypt(new int[]{21577, 22, 22, 10, 6, 4, 4, 8, 22, 22}), separators));
                                }
                                valTemp = set;
                            }
                        }
                    } else if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{18497, 35, 46, 46, 45, 36, 32, 47}))) {
                        // This branch keeps the value as a String, not a Boolean.
                        valTemp = cursor.getString(valIndex);
                    } else if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{1372, 53, 50, 40}))) {
                        valTemp = cursor.getInt(valIndex);
                    } else if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{24923, 55, 52, 53, 60}))) {
                        valTemp = cursor.getLong(valIndex);
                    } else if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{62031, 41, 35, 32, 46, 59}))) {
                        valTemp = cursor.getFloat(valIndex);
                    } else if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{9926, 181, 178, 180, 175, 168, 161, 153, 181, 163, 178}))) {
                        // This branch keeps the joined text as it is, without splitting it back
                        // into a set.
                        valTemp = cursor.getString(valIndex);
                    }
                    // A type matching no branch stores null under the key, and a later row with
                    // the same key overwrites an earlier one.
                    map.put(key, valTemp);
                } while (cursor.moveToNext());
            }
            return map;
        } catch (Throwable ignored) {
        } finally {
            // Runs after the return of map as well, so the cursor is closed on both the success
            // and the failure path.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Reached only after an exception, which is how a failed query is told apart from an empty
        // store.
        return null;
    }
}
