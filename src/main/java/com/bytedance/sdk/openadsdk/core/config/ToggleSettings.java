package com.bytedance.sdk.openadsdk.core.config;

import com.common.decrypt_string;

public class ToggleSettings {

    /**
     * The fields are public and mutable with no checks; nothing here reads them except toString.
     */
    public boolean allowClick = true;
    public boolean allowShake = true;
    public boolean allowSkip = true;
    public boolean allowDownload = true;
    public boolean allowPlay = true;
    public boolean allowVideo = true;

    /**
     * Joins fixed text pieces with each flag in declaration order and ends with a closing brace.
     * The flags are read at call time, so the string shows their current values.
     */
    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{2832, 83, 124, 121, 115, 123, 81, 98, 117, 113, 107, 115, 124, 121, 115, 123, 69, 96, 96, 117, 98, 83, 127, 126, 100, 117, 126, 100, 81, 98, 117, 113, 45}) + allowClick + decrypt_string.decrypt(new int[]{48456, 100, 104, 43, 36, 33, 43, 35, 29, 56, 56, 45, 58, 6, 39, 38, 11, 39, 38, 60, 45, 38, 60, 9, 58, 45, 41, 117}) + allowShake + decrypt_string.decrypt(new int[]{21383, 171, 167, 228, 235, 238, 228, 236, 203, 232, 240, 226, 245, 196, 232, 233, 243, 226, 233, 243, 198, 245, 226, 230, 186}) + allowSkip + decrypt_string.decrypt(new int[]{25027, 239, 227, 160, 175, 170, 160, 168, 143, 172, 180, 166, 177, 141, 172, 173, 128, 172, 173, 183, 166, 173, 183, 130, 177, 166, 162, 254}) + allowDownload + decrypt_string.decrypt(new int[]{35734, 186, 182, 245, 250, 255, 245, 253, 212, 227, 226, 226, 249, 248, 215, 228, 243, 247, 171}) + allowPlay + decrypt_string.decrypt(new int[]{29897, 229, 233, 170, 165, 160, 170, 162, 159, 160, 173, 172, 166, 136, 187, 172, 168, 244}) + allowVideo + '}';
    }

}
