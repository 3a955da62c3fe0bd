/*
 * Copies six fields (name, count, start time, level, tag and value) into a JSONObject under keys
 * from decrypt_string.decrypt, then lets BaseReport's fillPlayerInfo add its entries. The puts run
 * in a fixed order, and the first one that throws ends the method, so later fields and the player
 * info are then left out.
 */
package com.bytedance.sdk.openadsdk.report;

import com.common.decrypt_string;

import org.json.JSONObject;

public class ExtendedReport extends BaseReport {

    private String name;
    private long count;
    private long startTime;
    private int level;
    private String tag;
    private String value;

    public void setName(String name) {
        this.name = name;
    }


    public void setCount(long count) {
        this.count = count;
    }


    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }


    public void setLevel(int level) {
        this.level = level;
    }


    public void setTag(String tag) {
        this.tag = tag;
    }


    public void setValue(String value) {
        this.value = value;
    }


    @Override
    public void fillJson(JSONObject json) {
        // Null json returns at once, before any field is read.
        if (json == null) {
            return;
        }
        try {
            // In org.json, put with a null value removes that key instead of storing null, so an
            // unset name, tag or value leaves no entry at all.
            json.put(decrypt_string.decrypt(new int[]{50636, 188, 190, 169, 160, 163, 173, 168, 147, 185, 190, 160}), name);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        try {
            json.put(decrypt_string.decrypt(new int[]{65511, 151, 149, 130, 139, 136, 134, 131, 184, 148, 142, 157, 130}), count);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{58162, 94, 93, 83, 86, 109, 70, 91, 95, 87}), this.startTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            // level is an int, so an unset level is written as 0 rather than omitted.
            json.put(decrypt_string.decrypt(new int[]{7192, 125, 106, 106, 119, 106, 71, 123, 119, 124, 125}), level);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{34181, 224, 247, 247, 234, 247, 218, 232, 224, 246, 246, 228, 226, 224}), tag);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{19256, 93, 74, 74, 87, 74, 103, 85, 93, 75, 75, 89, 95, 93, 103, 75, 93, 74, 78, 93, 74}), value);
            // fillPlayerInfo is reached only after every earlier put has succeeded, and any
            // Throwable it throws is printed here rather than passed to the caller.
            fillPlayerInfo(json);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
