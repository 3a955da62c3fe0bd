/*
 * Static helpers that classify dynamic-ad attributes and read ad-interaction settings stored as
 * tags on Android views. getAdType maps a DynamicAttributes to a small integer code from its image
 * URL and source name. The other three methods read view tags under fixed ids: one tag holds an
 * integer flag, another a Pair of a type string and a positive long threshold. checkPairTag and
 * isSwipeTriggered share that Pair tag; isSwipeTriggered measures a pointer movement against the
 * threshold in the direction the type selects.
 */
package com.bytedance.sdk.component.adexpress.dynamic.view;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.config.DynamicAttributes;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

public class DynamicViewUtils {
    /**
     * Returns 0 for null attributes, an empty URL or source name, or any unmatched value, so 0 is
     * the fallback code.
     */
    public static int getAdType(DynamicAttributes dynamicAttributes) {
        if (dynamicAttributes == null) {
            return 0;
        }

        String sourceName = dynamicAttributes.getSourceName();
        String imageUrl = dynamicAttributes.getImageUrl();

        if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(sourceName)) {
            return 0;
        }

        // The image URL must equal one fixed string before the source name is looked at at all.
        if (!imageUrl.equals(decrypt_string.decrypt(new int[]{11596, 47, 62, 41, 45, 56, 37, 58, 41}))) {
            return 0;
        }

        // Exactly one of three source-name strings picks code 2, 3 or 1.
        if (sourceName.equals(decrypt_string.decrypt(new int[]{13864, 91, 64, 73, 67, 77}))) {
            return 2;
        } else if (sourceName.equals(decrypt_string.decrypt(new int[]{25458, 6, 5, 27, 1, 6}))) {
            return 3;
        } else if (sourceName.equals(decrypt_string.decrypt(new int[]{58243, 240, 239, 234, 231, 230}))) {
            return 1;
        }

        return 0;
    }

    /**
     * True only when the tag under this id is an Integer equal to 1.
     */
    public static boolean hasFlagTag(View view) {
        if (view == null) {
            return false;
        }

        try {
            Object tag = view.getTag(2097610708);
            if (tag == null) {
                return false;
            }
            // Casting the Object tag to int unboxes it as an Integer; any other tag type throws
            // ClassCastException, which the catch below turns into false.
            if (((int)tag) == 1) {
                return true;
            }
        } catch (Exception ignore) {

        }
        return false;
    }

    /**
     * True when the view's Pair tag carries no usable threshold: the type is empty or one
     * particular string, and the threshold is zero or negative.
     */
    public static boolean checkPairTag(View view) {
        if (view == null) {
            return false;
        }

        try {
            Pair<String, Long> pair = (Pair<String, Long>) view.getTag(2097610707);
            if (pair == null) {
                return false;
            }

            boolean type = TextUtils.isEmpty(pair.first) || TextUtils.equals(decrypt_string.decrypt(new int[]{54252, 220}), pair.first);
            // A null second value fails when unboxed; the exception is logged and the method
            // returns false.
            boolean value = pair.second <= 0;

            if (type && value) {
                return true;
            }

            return false;
        } catch (Exception e) {
            String message = e.getMessage();
            LogUtils.log(decrypt_string.decrypt(new int[]{43574, 114, 79, 88, 87, 91, 95, 85, 127, 88, 66, 83, 68, 87, 85, 66, 126, 83, 90, 70, 83, 68}), message);
        }
        return false;
    }

    /**
     * Reads the same Pair tag as checkPairTag, with first as the gesture type and second as a
     * minimum distance in the same units as the coordinates.
     */
    public static boolean isSwipeTriggered(View view, float moveX, float moveY, float lastMoveX, float lastMoveY) {
        if (view == null) {
            return false;
        }

        try {
            Pair<String, Long> pair = (Pair<String, Long>) view.getTag(2097610707);
            if (pair == null) {
                return false;
            }

            String type = pair.first;
            // No type or a non-positive threshold means no gesture is configured, so nothing can
            // trigger.
            if (TextUtils.isEmpty(type) || pair.second <= 0) {
                return false;
            }
            long value = pair.second;

            if (type.equals(decrypt_string.decrypt(new int[]{46108, 44}))) {
                // Straight-line distance, in any direction: moving from (0,0) to (30,40) gives 50,
                // which triggers when the threshold is 50 or less.
                float distance = (float) Math.sqrt(Math.pow(moveX - lastMoveX, 2) + Math.pow(moveY - lastMoveY, 2));
                return distance >= value;
            }

            if (type.equals(decrypt_string.decrypt(new int[]{52141, 156}))) {
                // Android screen y grows downward, so a negative y delta is an upward move; it
                // must be at least the threshold in size.
                return moveY - lastMoveY < 0 && Math.abs(moveY - lastMoveY) >= value;
            }

            if (type.equals(decrypt_string.decrypt(new int[]{8330, 184}))) {
                // Needs a positive x delta; with moveX 100, lastMoveX 40 and threshold 50, the
                // delta of 60 triggers.
                return moveX - lastMoveX > 0 && Math.abs(moveX - lastMoveX) >= value;
            }
            if (type.equals(decrypt_string.decrypt(new int[]{6697, 26}))) {
                return moveX - lastMoveX < 0 && Math.abs(moveX - lastMoveX) >= value;
            }

            if (type.equals(decrypt_string.decrypt(new int[]{43008, 52}))) {
                return moveY - lastMoveY > 0 && Math.abs(moveY - lastMoveY) >= value;
            }
        } catch (Exception ignore) {

        }
        // Reached for an unmatched type, or after any exception (for example a tag that is not a
        // Pair), which the catch above swallows.
        return false;

    }
}
