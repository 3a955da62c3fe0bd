/*
 * Parses a delimited string of whole numbers into a table and returns the entry for a version,
 * clamped to the table's ends; retryCount is ignored, and 0 comes back when parsing gave no table.
 */
package com.ss.android.socialbase.downloader.impls;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.SpeedTable;

public class StringSpeedTable implements SpeedTable {

    private final long[] speeds;

    public StringSpeedTable(String speedStr) {
        speeds = parseSpeeds(speedStr);
    }

    @Override
    public long getSpeed(int version, int retryCount) {
        if (speeds == null || speeds.length <= 0) {
            return 0;
        }

        // Versions are 1-based. With speeds [100, 200, 300], versions 0 and 1 give 100, version 2
        // gives 200, and version 5 is clamped to 300.
        int i = version - 1;
        if (i < 0) {
            i = 0;
        }

        return speeds[i > speeds.length - 1 ? speeds.length - 1 : i];
    }

    private long[] parseSpeeds(String speedsStr) {
        if (TextUtils.isEmpty(speedsStr)) {
            return null;
        }
        String splitChar = decrypt_string.decrypt(new int[]{14220,160});
        try {
            String[] speedsN = speedsStr.split(splitChar);
            if (speedsN.length == 0) {
                return null;
            }
            long[] parseSpeeds = new long[speedsN.length];
            for (int i = 0; i < speedsN.length; i++) {
                // One entry that is not a number sends the whole parse to the catch block, so the
                // table becomes null.
                parseSpeeds[i] = Long.parseLong(speedsN[i]);
            }
            return parseSpeeds;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

}
