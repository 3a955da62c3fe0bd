/*
 * Holds an immutable string pair that can be passed in a Parcel and ordered by key. compareTo
 * looks only at the key, while equals and hashCode use both key and value. Two pairs with the same
 * key and different values therefore compare as 0 but are not equal.
 */
package com.ss.android.socialbase.downloader.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.common.decrypt_string;

public class KeyValuePair implements Parcelable, Comparable {
    public static final Creator<KeyValuePair> CREATOR = new Creator<KeyValuePair>() {
        public KeyValuePair createFromParcel(Parcel parcel) {
            return new KeyValuePair(parcel);
        }

        public KeyValuePair[] newArray(int size) {
            return new KeyValuePair[size];
        }
    };
    private final String key;
    private final String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Reads the key and then the value, the order writeToParcel writes them.
     */
    protected KeyValuePair(Parcel parcel) {
        this.key = parcel.readString();
        this.value = parcel.readString();
    }

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.key);
        parcel.writeString(this.value);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Orders by key with null keys first, normalising results to -1, 0 or 1. Any argument that is
     * not a pair, including null, sorts this pair after it. Two null keys count as equal.
     */
    public int compareTo(Object other) {
        if (!(other instanceof KeyValuePair)) {
            return 1;
        } else {
            KeyValuePair pair = (KeyValuePair) other;
            if (TextUtils.equals(this.key, pair.getKey())) {
                return 0;
            } else {
                String ownKey = this.key;
                if (ownKey == null) {
                    return -1;
                } else if (pair.getKey() == null) {
                    return 1;
                } else {
                    int comparison = ownKey.compareTo(pair.getKey());
                    int result;
                    if (comparison > 0) {
                        result = 1;
                    } else if (comparison < 0) {
                        result = -1;
                    } else {
                        result = 0;
                    }
                    return result;
                }
            }
        }
    }


    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && this.getClass() == other.getClass()) {
            KeyValuePair pair = (KeyValuePair) other;
            return TextUtils.equals(this.key, pair.key) && TextUtils.equals(this.value, pair.value);
        } else {
            return false;
        }
    }

    public int hashCode() {
        int valueHash = 0;
        String ownKey = this.key;
        // Computes 31 * keyHash + valueHash with null parts counted as 0, consistent with equals;
        // a pair of two nulls hashes to 0.
        int keyHash = 31 * (ownKey != null ? ownKey.hashCode() : 0);
        String ownValue = this.value;
        if (ownValue != null) {
            valueHash = ownValue.hashCode();
        }

        return keyHash + valueHash;
    }


    public String toString() {
        // Concatenates a fixed prefix, the quoted key, a separator, the quoted value and a closing
        // brace.
        return decrypt_string.decrypt(new int[]{60573, 213, 233, 233, 237, 213, 248, 252, 249, 248, 239, 230, 243, 252, 240, 248, 160, 186}) + this.key + '\'' + decrypt_string.decrypt(new int[]{49442, 14, 2, 84, 67, 78, 87, 71, 31, 5}) + this.value + '\'' + '}';
    }
}
