/*
 * Holds one cached row as public fields filled in by the query task, and renders all of them as
 * one line of text for logging.
 */
package com.xiaomi.onetrack.config;

import com.common.decrypt_string;

import org.json.JSONObject;

public class CacheEntry {

    public String eventId;
    public long ruleId;
    public long createTime;
    public String payload;
    /**
     * Stays null when the stored extras text is empty, and then prints as null in toString.
     */
    public JSONObject extras;

    @Override
    public String toString() {
        // Joins every field in declaration order with fixed text pieces; a null eventId or payload
        // prints as the word null instead of throwing.
        return decrypt_string.decrypt(new int[]{16651, 72, 100, 101, 109, 98, 108, 70, 100, 111, 110, 103, 112, 106, 123, 123, 66, 111, 54, 44}) + eventId + "'" + decrypt_string.decrypt(new int[]{16967, 107, 103, 36, 40, 42, 42, 40, 41, 20, 38, 42, 55, 43, 34, 122}) + ruleId + decrypt_string.decrypt(new int[]{29587, 191, 179, 231, 250, 254, 246, 192, 231, 242, 254, 227, 174}) + createTime + decrypt_string.decrypt(new int[]{8391, 235, 231, 162, 177, 162, 169, 179, 180, 143, 166, 180, 175, 250, 224}) + payload + "'" + decrypt_string.decrypt(new int[]{3007, 147, 159, 222, 207, 207, 251, 222, 203, 222, 130, 152}) + extras + "'}";
    }
}
