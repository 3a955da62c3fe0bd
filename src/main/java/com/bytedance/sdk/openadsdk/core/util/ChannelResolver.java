/*
 * Works out a carrier label for the device from SIM and network operator codes read through
 * SdkInfo. getChannel joins each country code with its network code and passes the result to
 * normalize, which matches it against three fixed groups and returns that group's label or a
 * default. If both the SIM pair and the network pair are present, the two labels are checked
 * against a two-entry whitelist, and a mismatch or a label outside the list gives its own return
 * value. Without phone-state permission, or with neither pair present, a fixed value comes back
 * before normalize runs.
 */
package com.bytedance.sdk.openadsdk.core.util;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.SdkInfo;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Which carrier the device is on, from the operator codes of its SIM and of the network it is on
 * (country code and network code joined); the carrier names and their codes are hidden strings.
 */
public class ChannelResolver {

    /**
     * Only contains checks are made against this list, and only inside getChannel when both code
     * pairs are present.
     */
    private static final List<String> whitelist = new ArrayList<>(Arrays.asList(
            decrypt_string.decrypt(new int[]{47443, 98}),
            decrypt_string.decrypt(new int[]{34567, 52})
    ));

    // 将两段拼接后的编号映射到对应的渠道
    private static String normalize(String keyword) {
        // The groups are tested in order and the first match wins. keyword is never null here,
        // because every caller passes a string concatenation.
        if (keyword.equals(decrypt_string.decrypt(new int[]{774, 50, 48, 54, 54, 54}))
                || keyword.equals(decrypt_string.decrypt(new int[]{17811, 167, 165, 163, 163, 161}))
                || keyword.equals(decrypt_string.decrypt(new int[]{865, 85, 87, 81, 81, 85}))
                || keyword.equals(decrypt_string.decrypt(new int[]{39665, 197, 199, 193, 193, 198}))
                || keyword.equals(decrypt_string.decrypt(new int[]{65181, 169, 171, 173, 173, 165}))) {
            return decrypt_string.decrypt(new int[]{132, 181});
        }
        if (keyword.equals(decrypt_string.decrypt(new int[]{40838, 178, 176, 182, 182, 183}))
                || keyword.equals(decrypt_string.decrypt(new int[]{4990, 74, 72, 78, 78, 72}))
                || keyword.equals(decrypt_string.decrypt(new int[]{46988, 184, 186, 188, 188, 181}))) {
            return decrypt_string.decrypt(new int[]{31911, 149});
        }
        if (keyword.equals(decrypt_string.decrypt(new int[]{9261, 25, 27, 29, 29, 30}))
                || keyword.equals(decrypt_string.decrypt(new int[]{26172, 8, 10, 12, 12, 9}))
                || keyword.equals(decrypt_string.decrypt(new int[]{44310, 34, 32, 38, 39, 39}))) {
            return decrypt_string.decrypt(new int[]{65402, 73});
        }
        // Any code outside the three groups falls through to this default label, including an
        // empty string or a pair joined from unusual codes.
        return decrypt_string.decrypt(new int[]{57107, 35});
    }

    public static String getChannel() {
        String first = SdkInfo.getSimCountryCode();
        String second = SdkInfo.getSimNetworkCode();
        String third = SdkInfo.getNetworkCountryCode();
        String fourth = SdkInfo.getNetworkCode();

        // The four getters above have already run by this point, even when the method returns the
        // no-permission value.
        if (!SdkInfo.isPhoneStateAllowed()) {
            return decrypt_string.decrypt(new int[]{45182, 75});
        }

        // A pair counts only when both halves are non-empty, so a country code with an empty
        // network code leaves that pair absent.
        boolean hasSimCodes = !TextUtils.isEmpty(first) && !TextUtils.isEmpty(second);
        boolean hasNetworkCodes = !TextUtils.isEmpty(third) && !TextUtils.isEmpty(fourth);

        if (!hasSimCodes && !hasNetworkCodes) {
            return decrypt_string.decrypt(new int[]{46529, 245});
        }

        // With exactly one pair present, its label is returned without any whitelist check.
        if (!hasSimCodes) {
            return normalize(third + fourth);
        } else if (!hasNetworkCodes) {
            return normalize(first + second);
        } else {
            String channelA = normalize(first + second);
            String channelB = normalize(third + fourth);

            // Two accepted labels that differ mean the SIM carrier and the current network
            // disagree, which gets its own value. Equal accepted labels fall through and return
            // channelA.
            if (whitelist.contains(channelA) && whitelist.contains(channelB) && !channelB.equals(channelA)) {
                return decrypt_string.decrypt(new int[]{41691, 237});
            }

            // When only one label is accepted, the SIM label is preferred over the network label.
            if (whitelist.contains(channelA)) {
                return channelA;
            } else if (whitelist.contains(channelB)) {
                return channelB;
            } else {
                return decrypt_string.decrypt(new int[]{23089, 1});
            }
        }
    }
}
