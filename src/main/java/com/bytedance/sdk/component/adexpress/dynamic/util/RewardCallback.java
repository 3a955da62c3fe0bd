package com.bytedance.sdk.component.adexpress.dynamic.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Sharing rules of the layout pass: how free space is split among the items of a row or column.
 */
public class RewardCallback {

    /**
     * Rounds a share down to thousandths, so shares added up never exceed the space they split.
     */
    public static float normalize(float value) {
        return (float) (Math.floor(value * 1000) / 1000);
    }

    /**
     * Fixed items keep their size. The space the fixed items leave is split among the others in
     * proportion to their size, each getting at least its minSize; with no space left they get
     * their minSize. Returns copies, one per item and in the same order.
     */
    public static List<DynamicSizeCalculator.ItemMeasure> distribute(float total, List<DynamicSizeCalculator.ItemMeasure> items) {
        float fixedSize = 0;
        float weights = 0;
        for (DynamicSizeCalculator.ItemMeasure item : items) {
            if (item.fixed) {
                fixedSize += item.size;
            } else {
                weights += item.size;
            }
        }
        float free = Math.max(total - fixedSize, 0);
        List<DynamicSizeCalculator.ItemMeasure> result = new ArrayList<>();
        for (DynamicSizeCalculator.ItemMeasure item : items) {
            DynamicSizeCalculator.ItemMeasure share = (DynamicSizeCalculator.ItemMeasure) item.clone();
            if (!item.fixed) {
                float size = weights > 0 ? normalize(free * item.size / weights) : 0;
                share.size = Math.max(size, item.minSize);
            }
            result.add(share);
        }
        return result;
    }
}
