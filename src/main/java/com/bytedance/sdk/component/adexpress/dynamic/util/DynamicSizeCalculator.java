/*
 * Computes widths and heights for a tree of layout nodes, memoizing results in three string-keyed
 * maps on the instance. getElementSize is the entry point: it checks singleCache by node name,
 * otherwise calculateElementSize sends leaves to resolveElementSize and walks a container's rows
 * through measureGroup. measureGroup checks groupCache by the joined names of a row, and
 * measureGroupChildren shares the row's width among its children with RewardCallback.distribute,
 * then invalidates and remeasures children whose share changed. Leaf content sizes come from
 * SizeCalculator.measureDynamicSize through measureCached, memoized in combinedCache by name and
 * bounds. Entries persist until clearCache, so nodes with matching names reuse earlier sizes.
 */
package com.bytedance.sdk.component.adexpress.dynamic.util;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.dynamic.config.AdTemplateConfig;
import com.bytedance.sdk.component.adexpress.dynamic.config.LayoutNode;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态模板尺寸计算器
 * 
 * 根据可用空间计算并缓存元素尺寸
 */
public class DynamicSizeCalculator {

    /**
     * These five constructor values are read only when they are forwarded unchanged to
     * SizeCalculator.measureDynamicSize for each leaf measurement.
     */
    private double density;
    private int spanMode;
    private double maxSize;
    private String pageId;
    private AdModel renderer;

    public DynamicSizeCalculator(double density, int spanMode, double maxSize, String pageId, AdModel renderer) {
        this.density = density;
        this.spanMode = spanMode;
        this.maxSize = maxSize;
        this.pageId = pageId;
        this.renderer = renderer;
    }

    /**
     * Mutable width/height pair whose fields callers in this class set directly; the no-argument
     * form starts at 0x0, which getElementSize and measureGroup treat as "not cached".
     */
    public static class SizeResult {
        float width;
        float height;

        public SizeResult() {
        }

        public SizeResult(float width, float height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            // Builds the text from two decoded fragments, the two float values and a closing
            // brace.
            return decrypt_string.decrypt(new int[]{7496, 29, 38, 33, 60, 27, 33, 50, 45, 51, 63, 33, 44, 60, 32, 117})
                    + width + decrypt_string.decrypt(new int[]{65317, 9, 5, 77, 64, 76, 66, 77, 81, 24}) + height + "}";
        }
    }

    private double randomFactor = Math.random();

    public SizeResult resolveElementSize(LayoutNode element, float availableWidth, float availableHeight) {

        // Needs a non-null style and layout. A leaf with an empty suffix and no ratio text has
        // nothing for the engine to measure and gets 0x0; getElementSize caches that, but a cached
        // 0x0 still counts as a miss next time.
        if (TextUtils.isEmpty(element.getStyle().getSuffix()) && element.getStyle().getLayout().getRatioText() == null) {
            return new SizeResult(0, 0);
        }
        // 该类型的模板尺寸记为 0
        if (TextUtils.equals(element.getStyle().getType(),
                decrypt_string.decrypt(new int[]{31327, 60, 45, 58, 62, 43, 54, 41, 58, 114, 47, 51, 62, 38, 62, 61, 51, 58, 114, 61, 62, 54, 43}))) {
            return new SizeResult(0, 0);
        }

        // Base values are the node's own width and its getMarginBottom value; a width or height
        // mode that matches no branch below keeps them.
        float width = element.getWidth();
        float height = element.getMarginBottom();
        AdTemplateConfig config = element.getStyle().getLayout();
        String mediaType = config.getWidthMode();
        String fillType = config.getHeightMode();

        // The insets take part only in the ratio-style height mode and in one height branch
        // further down.
        float insetWidth = element.getHorizontalSpace();
        float insetHeight = element.getVerticalSpace();

        // Outer sizes are subtracted before asking measureWithinBounds and added back afterwards,
        // so the engine sees only the content box: available 300, pw 20 gives a bound of 280; a
        // measured 250 becomes width 270.
        float pw = element.getOuterWidth();
        float ph = element.getOuterHeight();

        // This width mode clamps the node's own width to the available width; if the height mode
        // is the measured mode, the height is measured within that width minus the outer size.
        if (TextUtils.equals(mediaType, decrypt_string.decrypt(new int[]{32817, 87, 88, 73, 84, 85}))) {
            width = Math.min(width, availableWidth);
            if (TextUtils.equals(fillType, decrypt_string.decrypt(new int[]{11240, 137, 157, 156, 135}))) {
                float measuredHeight = measureWithinBounds(element, width - pw, availableHeight - ph).height;
                height = measuredHeight + ph;
            }

        } else if (TextUtils.equals(mediaType, decrypt_string.decrypt(new int[]{11240, 137, 157, 156, 135}))) {

            SizeResult size = measureWithinBounds(element, availableWidth - pw, availableHeight - ph);
            width = size.width + pw;
            if (TextUtils.equals(fillType, decrypt_string.decrypt(new int[]{11240, 137, 157, 156, 135}))) {
                height = size.height + ph;
            }
        } else if (!TextUtils.equals(mediaType, decrypt_string.decrypt(new int[]{62968, 158, 148, 157, 128}))) {
            // 使用模板自身宽度
        } else {
            // Fill mode: the width becomes the whole available width, and a measured height mode
            // asks the engine for height within it.
            width = availableWidth;
            if (TextUtils.equals(fillType, decrypt_string.decrypt(new int[]{11240, 137, 157, 156, 135}))) {
                SizeResult existSize = measureWithinBounds(element, availableWidth - pw, availableHeight - ph);
                height = existSize.height + ph;
            }
        }

        // Ratio-style height: height still holds getMarginBottom because this mode skips the
        // measured branches, and it is used as a divisor. With width 320, insetWidth 20, height 2,
        // insetHeight 10: round(300/2)+10 = 160. If availableHeight is 120 the width is derived
        // back: round((120-10)*2)+20 = 240, height 120. A zero divisor with a positive numerator
        // makes the quotient infinite, so the clamped branch runs and width falls to insetWidth.
        if (TextUtils.equals(fillType, decrypt_string.decrypt(new int[]{57123, 80, 64, 66, 79, 70}))) {
            // 高度调整
            float pHeight = Math.round((width - insetWidth) / height) + insetHeight;
            if (pHeight > availableHeight) {
                width = Math.round((availableHeight - insetHeight) * height) + insetWidth;
                height = availableHeight;
            } else {
                height = pHeight;
            }
        } else if (TextUtils.equals(fillType, decrypt_string.decrypt(new int[]{32817, 87, 88, 73, 84, 85}))) {
            // This mode adds the vertical inset to the height and caps the sum at the available
            // height.
            height = Math.min(height + insetHeight, availableHeight);
        } else if (!TextUtils.equals(fillType, decrypt_string.decrypt(new int[]{62968, 158, 148, 157, 128}))) {
            // 不用做处理
        } else {
            // Fill mode takes the whole available height; any other unmatched mode keeps the
            // height computed above.
            height = availableHeight;
        }

        // Unlike measureWithinBounds and calculateElementSize, the pair is not capped to the
        // available space here.
        SizeResult elementSize = new SizeResult();

        elementSize.width = width;
        elementSize.height = height;

        return elementSize;
    }

    /**
     * Returns 0x0 for a node without layout config; otherwise caps the cached engine size to the
     * bounds, e.g. engine 400x50 within 280x100 gives 280x50.
     */
    public SizeResult measureWithinBounds(LayoutNode element, float availableWidth, float availableHeight) {
        SizeResult sizeResult = new SizeResult();

        if (element.getStyle().getLayout() == null) {
            return sizeResult;
        }
        SizeResult size = this.measureCached(element, availableWidth, availableHeight);
        float measuredWidth = size.width;
        float measuredHeight = size.height;

        // 使用测量的尺寸, 确保不超过可用空间
        sizeResult.width = Math.min(measuredWidth, availableWidth);
        sizeResult.height = Math.min(measuredHeight, availableHeight);

        return sizeResult;
    }

    /**
     * The key joins the node name and both bounds as float text with a decoded separator, so one
     * node measured at different bounds gets separate entries, while nodes that share a name and
     * bounds share one. invalidateElement and invalidateGroup never touch combinedCache; only
     * clearCache empties it.
     */
    private SizeResult measureCached(LayoutNode element, float availableWidth, float availableHeight) {
        String elementKey = element.getName();
        String key = elementKey + decrypt_string.decrypt(new int[]{39823, 208}) + availableWidth + decrypt_string.decrypt(new int[]{39823, 208}) + availableHeight;

        if (combinedCache.containsKey(key)) {
            return combinedCache.get(key);
        } else {
            SizeResult sizeResult = requestMeasure(element, availableWidth, availableHeight);
            combinedCache.put(key, sizeResult);
            return sizeResult;
        }
    }

    /**
     * Copies the node's layout config into MeasureParams and hands the style suffix and three
     * config values to the engine call.
     */
    private SizeResult requestMeasure(LayoutNode element, float availableWidth, float availableHeight) {

        SizeResult sizeResult = new SizeResult();

        AdTemplateConfig config = element.getStyle().getLayout();
        String suffix = element.getStyle().getSuffix();
        String sequence = config.getRatioText();
        float width = config.getWidth();
        int columns = config.getColumns();
        double ratio = config.getRatio();
        int type = config.getWeight();
        boolean keepRatio = config.getAutoClose();
        boolean clickDownloadEnabled = config.getClickThrough();
        int customAttr = config.getMaxLines();

        MeasureParams measureParams = new MeasureParams();
        measureParams.width = width;
        measureParams.columns = columns;

        measureParams.type = type;
        measureParams.ratio = ratio;
        // The only bound placed in the request is availableWidth, stored in maxHeight;
        // availableHeight affects the result only through the combinedCache key.
        measureParams.maxHeight = availableWidth;

        sizeResult = measureViaEngine(suffix, measureParams, keepRatio, clickDownloadEnabled, customAttr, element);

        return sizeResult;
    }

    /**
     * 测量元素尺寸.
     */
    private SizeResult measureViaEngine(String suffix, MeasureParams params, boolean hasAd,
            boolean clickDownloadEnabled, int customAttr, LayoutNode node) {
        // The params travel as a JSON string together with the style type, the flags, the node
        // itself and the constructor values; the engine's SizeResult is returned as is.
        JSONObject jsonObject = MeasureParams.toJson(params);
        return SizeCalculator.measureDynamicSize(suffix, node.getStyle().getType(), jsonObject.toString(), hasAd,
                clickDownloadEnabled, customAttr, node, density, spanMode, maxSize, pageId, renderer);
    }

    // --- 缓存机制(避免重复测量) ---
    public Map<String, SizeResult> singleCache = new HashMap<>();
    /**
     * singleCache (declared just above) holds getElementSize results keyed by node name;
     * groupCache holds measureGroup results keyed by the joined names of a row; combinedCache
     * holds engine results keyed by name and bounds. All three are public and shared by every call
     * on this instance.
     */
    public Map<String, SizeResult> groupCache = new HashMap<>();
    public Map<String, SizeResult> combinedCache = new HashMap<>();

    // --- 测量参数类 ---
    public static class MeasureParams {
        /**
         * Values sent to the engine as JSON under decoded key names; width holds the config width
         * and maxHeight holds the available width.
         */
        float width;
        int columns;
        double ratio;
        float maxHeight;
        int type;

        MeasureParams() {
        }

        /**
         * Each put has its own try, and a JSONException returns the object with only the keys
         * added so far. JSONObject rejects NaN and infinite doubles, so a NaN ratio would stop at
         * that key and leave out the last two.
         */
        static JSONObject toJson(MeasureParams params) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(decrypt_string.decrypt(new int[]{49272, 30, 23, 22, 12, 43, 17, 2, 29}), params.width);
            } catch (JSONException e) {
                e.printStackTrace();
                return jsonObject;
            }
            try {
                jsonObject.put(decrypt_string.decrypt(new int[]{47071, 179, 186, 171, 171, 186, 173, 140, 175, 190, 188, 182, 177, 184}), params.columns);
            } catch (JSONException e) {
                e.printStackTrace();
                return jsonObject;
            }
            try {
                jsonObject.put(decrypt_string.decrypt(new int[]{30808, 52, 49, 54, 61, 16, 61, 49, 63, 48, 44}), params.ratio);
            } catch (JSONException e) {
                e.printStackTrace();
                return jsonObject;
            }
            try {
                jsonObject.put(decrypt_string.decrypt(new int[]{1512, 133, 137, 144, 191, 129, 140, 156, 128}), params.maxHeight);
            } catch (JSONException e) {
                e.printStackTrace();
                return jsonObject;
            }
            try {
                jsonObject.put(decrypt_string.decrypt(new int[]{23006, 184, 177, 176, 170, 137, 187, 183, 185, 182, 170}), params.type);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsonObject;
        }
    }

    /**
     * 获取元素尺寸的主要方法
     */
    public SizeResult getElementSize(LayoutNode element, float availableWidth, float availableHeight) {
        // A null node yields null rather than a zero size.
        if (element == null) {
            return null;
        }

        // 首先检查缓存
        SizeResult cachedSize = getCachedSize(element);
        // A cache hit ignores the bounds passed in: a node measured once keeps returning that size
        // for any bounds until invalidateElement removes it. A cached 0x0 is recomputed on every
        // call.
        if (cachedSize != null && !(cachedSize.width == 0.0f && cachedSize.height == 0.0f)) {
            return cachedSize;
        }

        // 缓存未命中, 计算尺寸
        SizeResult size = calculateElementSize(element, availableWidth, availableHeight);

        // 缓存结果
        cacheElementSize(element, size);

        // The same object that was just stored in singleCache is returned.
        return size;
    }

    public SizeResult calculateElementSize(LayoutNode element, float availableWidth, float availableHeight) {

        SizeResult sizeResult = new SizeResult();
        // A non-positive bound in either direction gives 0x0 without looking at the node.
        if (availableHeight <= 0 || availableWidth <= 0) {
            sizeResult.width = 0;
            sizeResult.height = 0;
            return sizeResult;
        }

        // Leaves are measured directly; only containers go on to measure their rows.
        if (element.isLeaf()) {
            // 叶子元素单独处理
            return resolveElementSize(element, availableWidth, availableHeight);
        }

        float width = element.getWidth();
        float height = element.getMarginBottom();

        float paddingWidth = element.getOuterWidth();
        float paddingHeight = element.getOuterHeight();
        AdTemplateConfig config = element.getStyle().getLayout();
        String mediaType = config.getWidthMode();
        String fillType = config.getHeightMode();

        // Either of these two width modes takes the full available width; any other mode clamps
        // the node's own width to it.
        if (TextUtils.equals(mediaType, decrypt_string.decrypt(new int[]{5582, 168, 162, 171, 182}))
                || TextUtils.equals(mediaType, decrypt_string.decrypt(new int[]{7608, 217, 205, 204, 215}))) {
            width = availableWidth;
        } else {
            width = Math.min(width, availableWidth);
        }
        // From here the width is the content width: available 360 with padding 24 leaves 336.
        width = width - paddingWidth;

        // 根据高度类型计算内容高度
        if (TextUtils.equals(fillType, decrypt_string.decrypt(new int[]{47103, 140, 156, 158, 147, 154}))) {
            float w = Math.round(width / height);
            if ((w + paddingHeight) > availableHeight) {
                // 超出可用高度时按可用高度反推宽度
                width = Math.round((availableHeight - paddingHeight) * height);
                height = availableHeight;
            } else {
                height = w + paddingHeight;
            }
        } else if (TextUtils.equals(fillType, decrypt_string.decrypt(new int[]{7608, 217, 205, 204, 215}))) {
            // This height mode and the next both take the full available height.
            height = availableHeight;
        } else if (TextUtils.equals(fillType, decrypt_string.decrypt(new int[]{5582, 168, 162, 171, 182}))) {
            height = availableHeight;
        } else {
            // Other height modes clamp the base height to the available height.
            height = Math.min(height, availableHeight);
        }
        // The height is now the content height, which is passed to every row.
        height = height - paddingHeight;

        // Each inner list is one row group, measured against the content box; rows must not be
        // null.
        List<List<LayoutNode>> arrays = element.getRows();
        int specialCount = 0;
        float childHeight = 0;
        float maxWidth = 0;
        for (List<LayoutNode> layoutNodes : arrays) {
            // Rows where isGroupFixed holds are counted in specialCount; only the others
            // contribute to maxWidth.
            SizeResult layoutSize = measureGroup(layoutNodes, width, height);

            if (isGroupFixed(layoutNodes)) {
                specialCount++;
            } else {
                maxWidth = Math.max(maxWidth, layoutSize.width);
            }

            // For this container type heights are not summed. childHeight is the largest of the
            // element's own height and the heights of the groups so far, so the tallest decides.
            if (element.getStyle().getType().equals(decrypt_string.decrypt(new int[]{52140, 207, 205, 222, 195, 217, 223, 201, 192}))) {
                childHeight = Math.max(childHeight, Math.max(element.getMarginBottom(), layoutSize.height));
            } else {
                childHeight += layoutSize.height;
            }
        }

        float resultWidth = width;
        // This width mode shrinks to the widest non-fixed row: with row widths 120 and 200 the
        // width becomes 200, and every row is invalidated and remeasured at that width, which
        // refreshes groupCache. If every row is fixed, or there are no rows, it takes the
        // available width.
        if (TextUtils.equals(mediaType, decrypt_string.decrypt(new int[]{7608, 217, 205, 204, 215}))) {
            if (specialCount == arrays.size()) {
                resultWidth = availableWidth;
            } else {
                for (List<LayoutNode> array : arrays) {
                    invalidateGroup(array);
                    measureGroup(array, maxWidth, height);
                }
                resultWidth = maxWidth;
            }
        }
        float resultHeight = height;

        // With this height mode, children that fit within availableHeight set the height; when
        // they do not fit, the rows are shared out over the current height instead.
        if (TextUtils.equals(fillType, decrypt_string.decrypt(new int[]{7608, 217, 205, 204, 215}))) {
            if (childHeight <= availableHeight) {
                // 使用子元素的总高度
                resultHeight = childHeight;
            } else {
                distributeSpace(arrays, resultWidth, resultHeight);
            }
        } else if (TextUtils.equals(fillType, decrypt_string.decrypt(new int[]{50782, 56, 55, 38, 59, 58}))
                || TextUtils.equals(fillType, decrypt_string.decrypt(new int[]{5582, 168, 162, 171, 182}))) {
            // These two modes keep their height and only squeeze the rows when their summed height
            // exceeds it.
            if (resultHeight < childHeight) {
                distributeSpace(arrays, resultWidth, resultHeight);
            }
        }

        // 在返回结果时加上 padding
        resultWidth = resultWidth + paddingWidth;
        // Padding is added back before both values are capped: 200+24 = 224 against 360 stays 224.
        resultHeight = resultHeight + paddingHeight;

        sizeResult.width = Math.min(resultWidth, availableWidth);
        sizeResult.height = Math.min(resultHeight, availableHeight);

        return sizeResult;
    }

    /**
     * Shares the height among rows. When any row passes the narrow hasSpecialChild test, only that
     * test is used for every row; otherwise the broader test with child groups is applied.
     * Matching rows get size 1 and fixed false; the rest get their measured height and fixed true.
     */
    private void distributeSpace(List<List<LayoutNode>> arrays, float width, float height) {
        if (arrays == null || !(arrays.size() > 0)) {
            return;
        }
        boolean isSpecial = false;
        for (List<LayoutNode> layoutNodes : arrays) {
            boolean specialInLine = hasSpecialChild(layoutNodes, false);
            if (specialInLine) {
                isSpecial = true;
            }
        }
        List<ItemMeasure> itemMeasures = new ArrayList<>();
        for (List<LayoutNode> layoutNodes : arrays) {

            ItemMeasure itemMeasure = new ItemMeasure();
            boolean specialInLine = hasSpecialChild(layoutNodes, !isSpecial);
            SizeResult layoutSize = measureGroup(layoutNodes, width, height);
            itemMeasure.size = specialInLine ? 1 : layoutSize.height;
            itemMeasure.fixed = !specialInLine;
            itemMeasures.add(itemMeasure);
        }
        // Relies on distribute returning one entry per row in the same order; rows whose share
        // changed are invalidated and remeasured with the share as their height, which refreshes
        // groupCache.
        List<ItemMeasure> newItemMeasures = RewardCallback.distribute(height, itemMeasures);
        for (int i = 0; i < arrays.size(); i++) {
            ItemMeasure itemMeasure = itemMeasures.get(i);
            if (itemMeasure.size != newItemMeasures.get(i).size) {
                List<LayoutNode> layoutNodes = arrays.get(i);
                invalidateGroup(layoutNodes);
                SizeResult itemSize = measureGroup(layoutNodes, width, newItemMeasures.get(i).size);
            }
        }
    }

    /**
     * True at once when any node in the row has this width mode.
     */
    private boolean isGroupFixed(List<LayoutNode> layoutNodes) {
        boolean directMatch = false;
        for (LayoutNode element : layoutNodes) {
            if (TextUtils.equals(element.getStyle().getLayout().getWidthMode(), decrypt_string.decrypt(new int[]{52362, 236, 230, 239, 242}))) {
                directMatch = true;
                break;
            }
        }
        if (directMatch) {
            return true;
        } else {
            // 检查子容器的每一行; 某一行不满足时重置标记并继续检查后续元素
            boolean pureFlag = false;
            // For nodes with the other width mode, each child row is tested recursively. The flag
            // is set when a passing row's position equals that row's node count, as with rows
            // [[x],[y,z]], and a failing row clears it and ends that node's scan, but a later node
            // can set it again.
            for (LayoutNode element : layoutNodes) {
                if (TextUtils.equals(element.getStyle().getLayout().getWidthMode(), decrypt_string.decrypt(new int[]{710, 167, 179, 178, 169}))) {
                    List<List<LayoutNode>> childNodes = element.getRows();
                    if (childNodes != null) {
                        int a = 0;
                        for (List<LayoutNode> childNode : childNodes) {
                            a++;
                            if (!isGroupFixed(childNode)) {
                                pureFlag = false;
                                break;
                            } else {
                                if (a == childNode.size()) {
                                    pureFlag = true;
                                }
                            }
                        }
                    }
                }
            }
            return pureFlag;
        }
    }

    /**
     * Like getElementSize one level up: the key is built from names only, so a cached row size is
     * returned for any bounds, and a cached 0x0 is recomputed.
     */
    private SizeResult measureGroup(List<LayoutNode> layoutNodes, float width, float height) {
        // 首先检查组缓存
        SizeResult cachedSize = getCachedGroupSize(layoutNodes);
        if (cachedSize != null && !(cachedSize.width == 0.0f && cachedSize.height == 0.0f)) {
            return cachedSize;
        }

        SizeResult sizeResult = measureGroupChildren(layoutNodes, width, height);

        // 缓存结果
        cacheGroupSize(layoutNodes, sizeResult);

        return sizeResult;

    }

    private SizeResult measureGroupChildren(List<LayoutNode> layoutNodes, float width, float height) {
        String currentGroupKey = groupKey(layoutNodes);
        SizeResult sizeResult = new SizeResult();

        // --- 将子元素分类为固定尺寸和动态尺寸组 ---
        List<LayoutNode> fixedChildren = new ArrayList<>();
        List<LayoutNode> dynamicChildren = new ArrayList<>();

        // minWidth 1 or 2 puts a child in the fixed list and any other value in the dynamic list,
        // so each child lands in exactly one.
        for (LayoutNode child : layoutNodes) {
            AdTemplateConfig childConfig = child.getStyle().getLayout();
            if (childConfig.getMinWidth() == 1 || childConfig.getMinWidth() == 2) {
                fixedChildren.add(child);
            }
            if (childConfig.getMinWidth() == 1 || childConfig.getMinWidth() == 2) {
            } else {
                dynamicChildren.add(child);
            }
        }

        // Fixed children are measured against the whole row only to fill singleCache; they get no
        // share of the width and are not counted in totalWidth.
        for (LayoutNode fixed : fixedChildren) {
            SizeResult fixedSize = getElementSize(fixed, width, height);
        }

        // A row without dynamic children reports 0x0.
        if (!(dynamicChildren.size() > 0)) {
            return sizeResult;
        }
        List<Float> dynamicWidth = new ArrayList<>();
        // Natural widths come from the first measurement at the full row width, or from
        // singleCache if the child was measured before.
        for (LayoutNode dynamicChild : dynamicChildren) {
            SizeResult elementSize = getElementSize(dynamicChild, width, height);
            dynamicWidth.add(elementSize.width);
        }
        List<ItemMeasure> itemMeasures = new ArrayList<>();
        // --- 为动态子元素构建测量约束 ---
        for (int i = 0; i < dynamicChildren.size(); i++) {

            LayoutNode element = dynamicChildren.get(i);

            String mediaType = element.getStyle().getLayout().getWidthMode();
            float w = element.getWidth();

            // This width mode marks the child fixed; for the container mode tested next the mark
            // is reset and set again only if one of its rows passes isGroupFixed.
            boolean isFixed = TextUtils.equals(mediaType, decrypt_string.decrypt(new int[]{62396, 218, 208, 217, 196}));
            if (TextUtils.equals(mediaType, decrypt_string.decrypt(new int[]{5786, 251, 239, 238, 245}))) {
                List<List<LayoutNode>> arrays = element.getRows();
                isFixed = false;
                if (arrays != null && arrays.size() > 0) {
                    for (List<LayoutNode> array : arrays) {
                        if (isGroupFixed(array)) {
                            isFixed = true;
                            break;
                        }
                    }
                }
            }

            // Fixed children offer their own width with their measured width as minimum and fixed
            // false; the others offer their measured width with minimum 0 and fixed true.
            ItemMeasure itemMeasure = new ItemMeasure();
            itemMeasure.size = isFixed ? w : dynamicWidth.get(i);
            itemMeasure.fixed = !isFixed;
            itemMeasure.minSize = !isFixed ? 0 : dynamicWidth.get(i);
            itemMeasures.add(itemMeasure);
        }
        // Overflow is first taken from text children before the general distribution runs.
        redistributeOverflow(itemMeasures, width, dynamicChildren);

        // --- 执行动态子元素的分配 ---
        List<ItemMeasure> newItemMeasures = RewardCallback.distribute(width, itemMeasures);
        // The row width is the sum of the shares, not of the widths the children later measure.
        float totalWidth = 0.0f;
        // 宽度变化的元素需要清除缓存
        for (int i = 0; i < dynamicChildren.size(); i++) {
            totalWidth += newItemMeasures.get(i).size;
            // The Float is unboxed, so the values are compared numerically; a changed share
            // invalidates the child so the next getElementSize measures it again instead of
            // returning its old size.
            if (dynamicWidth.get(i) != newItemMeasures.get(i).size) {
                invalidateElement(dynamicChildren.get(i));
            }
        }

        float finalGroupHeight = 0.0f;
        // --- 计算并设置最终的组高度 ---
        boolean allFixed = true;
        int fixedCount = 0;

        // The scan stops at the first child whose height is not fixed; because the list is
        // non-empty here, allFixed stays true only when every child passes.
        for (LayoutNode dynamicChild : dynamicChildren) {

            fixedCount++;
            if (!isFixedElement(dynamicChild)) {
                allFixed = false;
                break;
            } else {
                if (fixedCount == dynamicChildren.size()) {
                    allFixed = true;
                }
            }
        }
        // 如果组内所有元素都是固定尺寸,则使用传入的高度;否则使用计算出的最大高度
        if (allFixed) {
            // A row whose children are all fixed-height keeps the height passed in; otherwise the
            // height starts at zero and grows to the tallest non-fixed child.
            finalGroupHeight = height;
        } else {
            finalGroupHeight = 0.0f;
        }
        // 按分配后的宽度测量各子元素
        List<SizeResult> childSizes = new ArrayList<>();

        for (int i = 0; i < dynamicChildren.size(); i++) {
            LayoutNode element = dynamicChildren.get(i);
            // Each child is measured at its share with the row's incoming height.
            SizeResult size = getElementSize(element, newItemMeasures.get(i).size, height);

            // 记录此次测得的子元素尺寸
            childSizes.add(size);

            // 更新最终组高度 (非固定尺寸的元素将决定最终高度)
            if (!isFixedElement(element)) {
                finalGroupHeight = Math.max(finalGroupHeight, size.height);
            }
        }
        List<Float> groupHeights = new ArrayList<>();
        // 收集各子元素的高度
        for (SizeResult childSize : childSizes) {
            groupHeights.add(childSize.height);
        }
        // Fixed-height children whose height differs from the row height are remeasured at it so
        // they line up: heights 40 and 56 from text with an image at 50 give 56, and the image is
        // invalidated and measured at 56.
        if (!allFixed) {
            // 按最终组高度重新测量固定尺寸元素
            for (int i = 0; i < dynamicChildren.size(); i++) {
                LayoutNode element = dynamicChildren.get(i);

                // The Float list entry unboxes, so heights are compared by value.
                if (isFixedElement(element) && groupHeights.get(i) != finalGroupHeight) {
                    // 只有当子元素之前测得的高度与最终组高度不同时，才重新测量
                    invalidateElement(element);
                    SizeResult size = getElementSize(element, newItemMeasures.get(i).size, finalGroupHeight);
                }
            }
        }
        // Rows report the summed shares as width and the final row height as height.
        sizeResult.width = totalWidth;
        sizeResult.height = finalGroupHeight;
        return sizeResult;
    }

    /**
     * A node counts as fixed-height when its height mode is this mode or when it is a fixed
     * container; null counts as not fixed.
     */
    private boolean isFixedElement(LayoutNode element) {
        if (element == null) {
            return false;
        }
        AdTemplateConfig config = element.getStyle().getLayout();
        String fillType = config.getHeightMode();
        boolean isFixed = TextUtils.equals(fillType, decrypt_string.decrypt(new int[]{49053, 251, 241, 248, 229}));
        return isFixed || isFixedContainer(element);

    }

    /**
     * Leaves never qualify and the height mode must match. A single row qualifies only when every
     * node in it is fixed-height; several rows qualify when any row passes hasSpecialChild with
     * child groups. The mutual recursion with isFixedElement and hasSpecialChild goes down the
     * tree one level per call.
     */
    private boolean isFixedContainer(LayoutNode element) {
        if (element.isLeaf()) {
            return false;
        }
        AdTemplateConfig config = element.getStyle().getLayout();
        String fillType = config.getHeightMode();
        boolean isFixed = TextUtils.equals(fillType, decrypt_string.decrypt(new int[]{8284, 61, 41, 40, 51}));
        if (!isFixed) {
            return false;
        }

        List<List<LayoutNode>> arrays = element.getRows();

        if (arrays != null && arrays.size() > 0) {
            if (arrays.size() == 1) {
                List<LayoutNode> linearLayoutElements = arrays.get(0);
                for (LayoutNode linearLayoutElement : linearLayoutElements) {
                    if (!isFixedElement(linearLayoutElement)) {
                        return false;
                    }
                }
                return true;
            } else {
                for (List<LayoutNode> layoutNodes : arrays) {
                    boolean specialInLine = hasSpecialChild(layoutNodes, true);
                    if (specialInLine) {
                        return true;
                    }
                }
            }
        } else {
            // A container without rows is not a fixed container.
            return false;
        }

        return false;

    }

    /**
     * A row is special when any node has this height mode or, with hasChildGroup, a node pairs
     * this width mode with the ratio-style height mode and type code 7. Failing that, any fixed
     * container in the row makes it special.
     */
    private boolean hasSpecialChild(List<LayoutNode> layoutNodes, boolean hasChildGroup) {
        boolean specialFlag = false;
        for (LayoutNode linearLayoutElement : layoutNodes) {
            AdTemplateConfig config = linearLayoutElement.getStyle().getLayout();
            String heightMode = config.getHeightMode();
            if (TextUtils.equals(heightMode, decrypt_string.decrypt(new int[]{31268, 66, 72, 65, 92}))
                    || hasChildGroup && (TextUtils.equals(config.getWidthMode(), decrypt_string.decrypt(new int[]{31268, 66, 72, 65, 92})) && TextUtils.equals(config.getHeightMode(), decrypt_string.decrypt(new int[]{13454, 253, 237, 239, 226, 235})) && com.bytedance.sdk.component.adexpress.dynamic.config.TemplateInfo.typeCodes.get(linearLayoutElement.getStyle().getType()) == 7)
                    || TextUtils.equals(heightMode, decrypt_string.decrypt(new int[]{31268, 66, 72, 65, 92}))) {
                specialFlag = true;
                break;
            }
        }
        if (specialFlag) {
            return true;
        } else {
            boolean isFixedContainer = false;
            for (LayoutNode child : layoutNodes) {
                boolean fixedContainer = isFixedContainer(child);
                if (fixedContainer) {
                    isFixedContainer = true;
                    break;
                }
            }
            return isFixedContainer;
        }
    }

    /**
     * Sums the sizes of items marked fixed and, on overflow, takes the excess evenly from those
     * that are text nodes, rounded up to thousandths. Sizes 200 and 150 for two text children plus
     * 100 for another child against width 400 overflow by 50, so each text child loses 25. An
     * excess of 10 over 3 text children takes 3.334 from each.
     */
    private void redistributeOverflow(List<ItemMeasure> dynamicMeasureSpec, float width,
            List<LayoutNode> dynamicChildren) {
        float occupySize = 0.0f;
        for (ItemMeasure itemMeasure : dynamicMeasureSpec) {
            if (itemMeasure.fixed) {
                occupySize += itemMeasure.size;
            }
        }
        if (occupySize > width) {
            int minSizeElement = 0;

            for (int index = 0; index < dynamicChildren.size(); index++) {
                // The spec list and the child list were built in the same order, so index i refers
                // to the same child in both.
                if (dynamicMeasureSpec.get(index).fixed && dynamicChildren.get(index).isTextType()) {
                    minSizeElement++;
                }
            }
            if (minSizeElement > 0) {
                float abs = (float) (Math.ceil(((occupySize - width) / minSizeElement * 1000)) / 1000);
                for (int index = 0; index < dynamicChildren.size(); index++) {
                    ItemMeasure itemMeasure = dynamicMeasureSpec.get(index);
                    if (itemMeasure.fixed && dynamicChildren.get(index).isTextType()) {
                        itemMeasure.size = itemMeasure.size - abs;
                    }
                }
            }

        }
    }

    /**
     * 清除所有缓存
     */
    public void clearCache() {
        // The only method that empties combinedCache.
        combinedCache.clear();
        singleCache.clear();
        groupCache.clear();
    }

    /**
     * 根据模板id获取缓存尺寸
     */
    public SizeResult getCachedSize(LayoutNode element) {
        // Looked up by name alone, so the bounds of the request play no part.
        String key = elementKey(element);
        return singleCache.get(key);
    }

    /**
     * 获取缓存的以id为key的组尺寸
     */
    public SizeResult getCachedGroupSize(List<LayoutNode> layoutNodes) {
        String key = groupKey(layoutNodes);
        return groupCache.get(key);
    }

    /**
     * 清除以id为key的单个元素缓存
     */
    private void invalidateElement(LayoutNode element) {
        // 清除此元素的缓存
        String key = elementKey(element);
        // Removes this node's entry and, through invalidateGroup, the entries of every row and
        // descendant below it; entries of rows above it and combinedCache stay.
        singleCache.remove(key);

        // 清除以此元素为父元素的组的缓存
        List<List<LayoutNode>> arrays = element.getRows();
        if (arrays != null && arrays.size() > 0) {
            for (List<LayoutNode> layoutNodes : arrays) {
                invalidateGroup(layoutNodes);
            }
        }
    }

    /**
     * 清除以id为key的组缓存
     */
    private void invalidateGroup(List<LayoutNode> layoutNodes) {
        // Null or empty rows are ignored.
        if (layoutNodes == null || !(layoutNodes.size() > 0)) {
            return;
        }

        // 清除组缓存
        String key = groupKey(layoutNodes);
        groupCache.remove(key);

        // 清除所有子元素的缓存
        for (LayoutNode element : layoutNodes) {
            invalidateElement(element);
        }
    }

    // 缓存键生成方法
    private String elementKey(LayoutNode element) {
        // Nodes that share a name share a single singleCache slot.
        return element.getName();
    }

    /**
     * Joins the row's node names with a decoded separator, with none after the last name.
     */
    private String groupKey(List<LayoutNode> layoutNodes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < layoutNodes.size(); i++) {
            String scriptKey = layoutNodes.get(i).getName();

            if (i < layoutNodes.size() - 1) {
                sb.append(scriptKey).append(decrypt_string.decrypt(new int[]{22192, 157}));
            } else {
                sb.append(scriptKey);
            }
        }
        return sb.toString();
    }

    private void cacheElementSize(LayoutNode element, SizeResult size) {
        String key = elementKey(element);
        // Stores the object itself, so any later change to its fields would show through the
        // cache.
        singleCache.put(key, size);
    }

    private void cacheGroupSize(List<LayoutNode> layoutNodes, SizeResult size) {
        String key = groupKey(layoutNodes);
        groupCache.put(key, size);
    }

    /**
     * Share request for RewardCallback.distribute: size is the requested extent, fixed and minSize
     * are set as described in the callers. clone returns a field-by-field copy, and since the
     * class implements Cloneable the catch is not reached.
     */
    public static class ItemMeasure implements Cloneable {
        float size;
        boolean fixed;
        float minSize;

        ItemMeasure() {
        }

        @Override
        public Object clone() {
            ItemMeasure o = null;
            try {
                o = (ItemMeasure) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return o;
        }
    }
}
