/*
 * Builds a tree of LayoutNode objects from a template JSON and sizes it for rendering. render
 * first flattens the config through a JsonFlattener and merges the root template with the settings
 * content. It then builds the tree recursively through buildTree and buildElement, sets the root
 * size in applySize and runs a LayoutCalculator over the result. While each element is built, its
 * text, suffix and URL expressions are resolved by looking keys up in that same flattened reader,
 * so the reader is the state every step shares. Size holds the requested width, height and
 * auto-size flag that applySize and the layout padding both read.
 */
package com.bytedance.sdk.component.adexpress.dynamic.util;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.AdEnvironment;
import com.bytedance.sdk.component.adexpress.template.config.AdConfigHolder;
import com.bytedance.sdk.component.adexpress.dynamic.config.AdTemplateConfig;
import com.bytedance.sdk.component.adexpress.dynamic.config.ConfigData;
import com.bytedance.sdk.component.adexpress.dynamic.config.JsonFlattener;
import com.bytedance.sdk.component.adexpress.dynamic.config.LayoutNode;
import com.bytedance.sdk.component.adexpress.dynamic.config.TemplateInfo;
import com.bytedance.sdk.component.adexpress.util.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态树构建器。
 */
public class DynamicTreeBuilder {

    /**
     * Flattened view of the config JSON; resolveExpression, applyDataFields and getQueryParams all
     * read their values from it.
     */
    private JsonFlattener reader;
    /**
     * Replaced with a new merger each time buildTree meets a node of the mergeable type.
     */
    private TemplateJsonMerger transformer;
    /**
     * Template tree that render merges with the parsed settings content before building.
     */
    private JSONObject rootObject;
    /**
     * Raw config, also read directly in buildElement for the integer code passed to
     * configureSource.
     */
    private JSONObject configObject;
    private Size sizeParams;
    /**
     * Its content string is parsed as the template JSON in render, and its items feed the per-node
     * merges in buildTree.
     */
    private ConfigData settings;
    /**
     * Maps an element type to a default ratio text; buildElement applies it only when the layout
     * config is not autoplay. Filled once when the class loads.
     */
    private static HashMap<String, String> typeDefaults = new HashMap<>();

    static {
        // Three entries, each an encoded type key paired with an encoded default value.
        typeDefaults.put(decrypt_string.decrypt(new int[]{22343, 52, 50, 37, 51, 46, 51, 43, 34}), decrypt_string.decrypt(new int[]{18591, 251, 250, 236, 252, 237, 246, 239, 235, 246, 240, 241}));
        typeDefaults.put(decrypt_string.decrypt(new int[]{49571, 208, 204, 214, 209, 192, 198}), decrypt_string.decrypt(new int[]{49865, 186, 166, 188, 187, 170, 172, 181, 168, 185, 185, 231, 168, 185, 185, 150, 167, 168, 164, 172}));
        typeDefaults.put(decrypt_string.decrypt(new int[]{56944, 3, 19, 2, 21, 21, 30, 3, 24, 31, 4}), decrypt_string.decrypt(new int[]{10153, 205, 208, 199, 200, 196, 192, 202, 246, 202, 219, 204, 200, 221, 192, 223, 204, 135, 218, 202, 219, 204, 204, 199, 218, 193, 198, 221}));
    }

    /**
     * Size.parse returns zero width, zero height and auto-size false when sizeJson is null. The
     * config is only wrapped here; it is flattened later in render.
     */
    public DynamicTreeBuilder(JSONObject root, JSONObject config, JSONObject sizeJson, JSONObject configJson) {
        this.rootObject = root;
        this.configObject = config;
        reader = new JsonFlattener(config);
        sizeParams = Size.parse(sizeJson);
        settings = ConfigData.parse(configJson);
    }

    /**
     * 渲染模板。
     */
    public LayoutNode render(double width, int renderFlag, double maxWidth, String sourceType, AdModel model) {
        // Flattening comes before building because every lookup made in buildElement reads the
        // flattened data.
        reader.flatten();
        JSONObject templateObject;
        // If the content is not valid JSON, the exception is printed and a null template is passed
        // to the merge.
        try {
            templateObject = new JSONObject(settings.content);
        } catch (JSONException e) {
            e.printStackTrace();
            templateObject = null;
        }
        JSONObject mergedRoot = TemplateJsonUtils.mergeAll(rootObject, templateObject);
        // The root has no parent, so null is passed for it.
        LayoutNode rootNode = buildTree(mergedRoot, null);
        // Root width and bottom margin must be set before the calculator measures the tree.
        applySize(rootNode);
        LayoutCalculator calculator = new LayoutCalculator(width, renderFlag, maxWidth, sourceType, model);
        // The padding carries the requested size: horizontal takes the width, vertical takes the
        // height, and end is zero.
        LayoutCalculator.Spacing padding = new LayoutCalculator.Spacing();
        padding.horizontal = sizeParams.width;
        padding.vertical = sizeParams.height;
        padding.end = 0f;
        calculator.setPadding(padding);
        calculator.layout(rootNode, 0f, 0f);
        calculator.reset();
        // A root width of exactly 65536 after layout makes render return null instead of the built
        // node.
        if (calculator.rootNode.width == 65536.0f) {
            return null;
        }
        return calculator.rootNode.node;
    }

    /**
     * Sets the root width to the requested width, capped at the screen width in dp unless autoSize
     * is true. For example, width 400 on a 1080 px screen at density 3 (360 dp) gives 360. A zero
     * height sets a zero bottom margin and one layout title. Otherwise the bottom margin is the
     * height, capped at the real screen height in dp unless autoSize is true, and a different
     * title is set.
     */
    private void applySize(LayoutNode rootNode) {
        if (rootNode == null) {
            return;
        }
        int screenWidthPx;
        // The config holder's width is preferred over the display metrics when a config exists.
        if (
                AdConfigHolder.getInstance().getConfig() != null
        ) {
            screenWidthPx = AdConfigHolder.getInstance().getConfig().getWidth();
        } else {
            screenWidthPx = DisplayUtils.getScreenWidth(AdEnvironment.getContext());
        }
        // Size values are compared in dp, so the pixel width is converted first.
        int screenWidthDp = DisplayUtils.pxToDp(AdEnvironment.getContext(), screenWidthPx);
        float newWidth;
        if (sizeParams.autoSize) {
            newWidth = sizeParams.width;
        } else {
            newWidth = Math.min(sizeParams.width, screenWidthDp);
        }
        // A missing height parses as NaN, not 0, so it goes to the else branch.
        if (sizeParams.height == 0) {
            rootNode.setWidth(newWidth);
            rootNode.getStyle().getLayout().setTitle(decrypt_string.decrypt(new int[]{48981, 52, 32, 33, 58}));
            rootNode.setMarginBottom(0);
        } else {
            rootNode.setWidth(newWidth);
            int realScreenHeightPx = DisplayUtils.getRealScreenHeight(AdEnvironment.getContext());
            int realScreenHeightDp = DisplayUtils.pxToDp(AdEnvironment.getContext(), realScreenHeightPx);
            float bottomMargin;
            if (sizeParams.autoSize) {
                bottomMargin = sizeParams.height;
            } else {
                bottomMargin = Math.min(sizeParams.height, realScreenHeightDp);
            }
            rootNode.setMarginBottom(bottomMargin);
            rootNode.getStyle().getLayout().setTitle(decrypt_string.decrypt(new int[]{18596, 194, 205, 220, 193, 192}));
        }
    }

    /**
     * 构建树。
     */
    public LayoutNode buildTree(JSONObject node, LayoutNode parentNode) {
        if (node == null) {
            return null;
        }
        // The type is read before any replacement, so the later column-count check uses the
        // original node's type.
        String nodeType = node.optString(decrypt_string.decrypt(new int[]{59117, 153, 148, 157, 136}));
        if (TextUtils.equals(nodeType, decrypt_string.decrypt(new int[]{54654, 29, 11, 13, 10, 17, 19, 83, 29, 17, 19, 14, 17, 16, 27, 16, 10, 83, 8, 27, 13, 13, 27, 18}))) {
            int selector = node.optInt(decrypt_string.decrypt(new int[]{42589, 62, 50, 48, 45, 50, 51, 56, 51, 41, 20, 57}));
            if (settings != null) {
                transformer = new TemplateJsonMerger();
                JSONObject merged = transformer.getMergedJson(settings.items, selector, node);
                if (merged != null) {
                    node = merged;
                }
            }
        }
        LayoutNode currentNode = buildElement(node);
        currentNode.setParent(parentNode);
        JSONArray children = node.optJSONArray(decrypt_string.decrypt(new int[]{14855, 100, 111, 110, 107, 99, 117, 98, 105}));
        // With no children array the node is a leaf, and its children are set to null rather than
        // to an empty list.
        if (children == null) {
            currentNode.setChildren(null);
            return currentNode;
        }
        List<LayoutNode> treeChildren = new ArrayList<>();
        List<List<LayoutNode>> rows = new ArrayList<>();
        for (int i = 0; i < children.length(); i++) {
            JSONArray rowArray = children.optJSONArray(i);
            // Entries that are not arrays are skipped, so they add no row.
            if (rowArray == null) {
                continue;
            }
            List<LayoutNode> rowChildren = new ArrayList<>();
            int columnCount;
            // For this one node type, the column count comes from the layout gravity instead of
            // the row length. Indexes past the row's end give null from optJSONObject, so
            // buildTree returns null for those positions.
            if (TextUtils.equals(nodeType, decrypt_string.decrypt(new int[]{38309, 209, 196, 194, 136, 194, 215, 202, 208, 213}))) {
                columnCount = currentNode.getStyle().getLayout().getGravity();
            } else {
                columnCount = rowArray.length();
            }
            for (int j = 0; j < columnCount; j++) {
                JSONObject child = rowArray.optJSONObject(j);
                LayoutNode childNode = buildTree(child, currentNode);
                // When the environment is enabled and the parent's style type matches the
                // constant, a child takes the parent's source, but only if that source is
                // non-empty and differs from the excluded value.
                if (AdEnvironment.isEnabled()) {
                    String style = currentNode.getStyle().getType();
                    if (decrypt_string.decrypt(new int[]{51877, 214, 206, 204, 213, 136, 210, 204, 209, 205, 136, 209, 204, 200, 192}).equals(style) && !decrypt_string.decrypt(new int[]{45649, 37, 35, 48, 63, 34, 33, 48, 35, 52, 63, 37}).equals(currentNode.getSource()) && !TextUtils.isEmpty(currentNode.getSource())) {
                        childNode.setSource(currentNode.getSource());
                    }
                }
                treeChildren.add(childNode);
                rowChildren.add(childNode);
            }
            rows.add(rowChildren);
        }
        // Empty results leave children and rows unset instead of storing empty lists.
        if (treeChildren.size() > 0) {
            currentNode.setChildren(treeChildren);
        }
        if (rows.size() > 0) {
            currentNode.setRows(rows);
        }
        return currentNode;
    }

    /**
     * 构建元素。
     */
    public LayoutNode buildElement(JSONObject node) {
        // Reads the type, name and data object of a node, then builds the LayoutNode and its
        // TemplateInfo from them. Without a data object the node gets only a name and no style.
        // Suffix and name strings are treated as key expressions and resolved against the reader,
        // and some types replace the suffix with a fixed expression.
        String elementType = node.optString(decrypt_string.decrypt(new int[]{41141, 193, 204, 197, 208}));
        String elementName = node.optString(decrypt_string.decrypt(new int[]{14737, 248, 245}));
        JSONObject mergedData = node.optJSONObject(decrypt_string.decrypt(new int[]{6683, 109, 122, 119, 110, 126, 104}));
        TemplateJsonUtils.mergeChildInto(elementType, mergedData);
        JSONArray children = node.optJSONArray(decrypt_string.decrypt(new int[]{15118, 125, 109, 107, 96, 107, 88, 111, 98, 123, 107, 125}));
        // The first object nested in the second array, merged with the type defaults, becomes the
        // source of the parent config.
        JSONObject childJson = TemplateJsonUtils.getFirstNestedObject(children);
        childJson = TemplateJsonUtils.mergeChildWithDefaults(elementType, childJson, mergedData);
        LayoutNode unitNode = new LayoutNode();
        // An empty name falls back to the node's hash code written as text.
        if (TextUtils.isEmpty(elementName)) {
            unitNode.setName(String.valueOf(unitNode.hashCode()));
        } else {
            unitNode.setName(elementName);
        }
        if (mergedData != null) {
            applyDataFields(unitNode);
            // optDouble gives NaN for a missing key, so absent padding, margin or width values
            // become NaN. The optInt call below gives 0 instead.
            unitNode.setPaddingTop((float) mergedData.optDouble(decrypt_string.decrypt(new int[]{26323, 171})));
            unitNode.setMarginLeft((float) mergedData.optDouble(decrypt_string.decrypt(new int[]{56933, 28})));
            unitNode.setWidth((float) mergedData.optDouble(decrypt_string.decrypt(new int[]{60272, 7, 25, 20, 4, 24})));
            unitNode.setMarginBottom((float) mergedData.optDouble(decrypt_string.decrypt(new int[]{57883, 115, 126, 114, 124, 115, 111})));
            unitNode.setPaddingBottom(mergedData.optInt(decrypt_string.decrypt(new int[]{44004, 150, 129, 137, 133, 141, 138, 179, 141, 128, 144, 140})));
            TemplateInfo templateInfo = new TemplateInfo();
            templateInfo.setType(elementType);
            String suffix = mergedData.optString(decrypt_string.decrypt(new int[]{42531, 71, 66, 87, 66}));
            templateInfo.setSuffix(suffix);
            String name = mergedData.optString(decrypt_string.decrypt(new int[]{215, 177, 190, 187, 163, 178, 165, 147, 182, 163, 182}));
            templateInfo.setName(name);
            String value = mergedData.optString(decrypt_string.decrypt(new int[]{63384, 252, 249, 236, 249, 221, 224, 236, 234, 249, 209, 246, 254, 247}));
            templateInfo.setValue(value);
            // The parent config falls back to the node's own layout config when the nested object
            // parses to null.
            AdTemplateConfig config = AdTemplateConfig.parse(mergedData);
            templateInfo.setLayout(config);
            AdTemplateConfig parentConfig = AdTemplateConfig.parse(childJson);
            if (parentConfig == null) {
                templateInfo.setParent(config);
            } else {
                templateInfo.setParent(parentConfig);
            }
            // Both configs have their image URL placeholder resolved; a null config is ignored.
            resolveTemplateText(config);
            resolveTemplateText(parentConfig);
            // For this element type, when a config is present, configureSource may rewrite the
            // type, ratio text and suffix based on the integer code.
            if (TextUtils.equals(elementType, decrypt_string.decrypt(new int[]{61658, 172, 179, 190, 191, 181, 247, 179, 183, 187, 189, 191, 247, 184, 175, 190, 189, 191, 174})) && configObject != null) {
                int typeCode = configObject.optInt(decrypt_string.decrypt(new int[]{41264, 89, 93, 81, 87, 85, 111, 93, 95, 84, 85}));
                configureSource(templateInfo, typeCode);
            }
            // The type is read again here because configureSource may have changed it.
            String image = templateInfo.getType();
            AdTemplateConfig templateConfig = templateInfo.getLayout();
            if (typeDefaults.containsKey(image)) {
                if (!templateConfig.getAutoPlay()) {
                    templateConfig.setRatioText(typeDefaults.get(image));
                }
            }
            // An autoplay config keeps the suffix as written; otherwise the suffix is resolved as
            // a key expression.
            if (templateConfig.getAutoPlay()) {
                suffix = templateInfo.getSuffix();
            } else {
                suffix = resolveExpression(templateInfo.getSuffix());
            }

            // In an enabled environment, some types replace the suffix with the value of a fixed
            // expression, which overrides the value chosen above.
            if (AdEnvironment.isEnabled()) {
                if (TextUtils.equals(image, decrypt_string.decrypt(new int[]{65404, 15, 8, 29, 14})) || TextUtils.equals(image, decrypt_string.decrypt(new int[]{19796, 32, 49, 44, 32, 11, 39, 32, 53, 38}))) {
                    suffix = resolveExpression(decrypt_string.decrypt(new int[]{41061, 1, 28, 11, 4, 8, 12, 6, 58, 6, 23, 0, 4, 17, 12, 19, 0, 75, 22, 6, 10, 23, 0, 58, 0, 29, 4, 6, 17, 58, 12, 84, 93, 11, 25}));
                }
                if (TextUtils.equals(image, decrypt_string.decrypt(new int[]{10883, 240, 224, 236, 241, 230, 174, 224, 236, 246, 237, 247})) || TextUtils.equals(image, decrypt_string.decrypt(new int[]{5734, 21, 5, 9, 20, 3, 75, 5, 9, 19, 8, 18, 75, 18, 31, 22, 3, 75, 87})) || TextUtils.equals(image, decrypt_string.decrypt(new int[]{33421, 254, 238, 226, 255, 232, 160, 238, 226, 248, 227, 249, 160, 249, 244, 253, 232, 160, 191}))) {
                    suffix = resolveExpression(decrypt_string.decrypt(new int[]{46625, 69, 88, 79, 64, 76, 72, 66, 126, 66, 83, 68, 64, 85, 72, 87, 68, 15, 66, 78, 76, 76, 68, 79, 85, 126, 79, 84, 76, 126, 72, 16, 25, 79, 93}));

                }
                // This type takes the fixed expression only when the layout config shows a close
                // control.
                if (decrypt_string.decrypt(new int[]{59291, 233, 244, 244, 239}).equals(image) && config.getShowClose()) {

                    suffix = resolveExpression(decrypt_string.decrypt(new int[]{4200, 1, 5, 9, 15, 13, 70, 88, 70, 29, 26, 4}));
                }
            }
            // For the two matching element types, a non-empty query value is appended after a
            // fixed separator.
            if (!TextUtils.isEmpty(getQueryParams()) && (TextUtils.equals(decrypt_string.decrypt(new int[]{16907, 103, 100, 108, 100, 38, 126, 101, 98, 100, 101}), elementType) || TextUtils.equals(decrypt_string.decrypt(new int[]{46831, 131, 128, 136, 128}), elementType))) {
                suffix = suffix + decrypt_string.decrypt(new int[]{19081, 232, 237, 241, 179}) + getQueryParams();
            }
            templateInfo.setSuffix(suffix);

            // The name is resolved as a key expression as well; it becomes empty when none of its
            // keys match.
            templateInfo.setName(resolveExpression(templateInfo.getName()));
            unitNode.setStyle(templateInfo);

        }
        return unitNode;
    }

    /**
     * Copies five reader values into the node's extras and marks it visible, but only when every
     * one of them is present and non-empty. Any missing or empty value returns early and leaves
     * the node unchanged. The first extra is stored under a key that differs from its lookup key;
     * the other extras keep their lookup keys.
     */
    private void applyDataFields(LayoutNode unitNode) {
        if (unitNode == null) {
            return;
        }
        if (reader == null) {
            return;
        }
        Object firstObj = reader.lookup(decrypt_string.decrypt(new int[]{61592, 241, 245, 249, 255, 253, 182, 168, 182, 237, 234, 244}));
        if (firstObj == null) {
            return;
        }
        String firstValue = String.valueOf(firstObj);
        if (TextUtils.isEmpty(firstValue)) {
            return;
        }
        Object secondObj = reader.lookup(decrypt_string.decrypt(new int[]{65267, 135, 154, 135, 159, 150}));
        if (secondObj == null) {
            return;
        }
        String secondValue = String.valueOf(secondObj);
        if (TextUtils.isEmpty(secondValue)) {
            return;
        }
        Object thirdObj = reader.lookup(decrypt_string.decrypt(new int[]{14700, 8, 9, 31, 15, 30, 5, 28, 24, 5, 3, 2}));
        if (thirdObj == null) {
            return;
        }
        String thirdValue = String.valueOf(thirdObj);
        if (TextUtils.isEmpty(thirdValue)) {
            return;
        }
        Object fourthObj = reader.lookup(decrypt_string.decrypt(new int[]{49848, 209, 219, 215, 214}));
        if (fourthObj == null) {
            return;
        }
        String fourthValue = String.valueOf(fourthObj);
        if (TextUtils.isEmpty(fourthValue)) {
            return;
        }
        Object preferredObj = reader.lookup(decrypt_string.decrypt(new int[]{39195, 122, 107, 107, 53, 122, 107, 107, 68, 117, 122, 118, 126}));
        Object fallbackObj = reader.lookup(decrypt_string.decrypt(new int[]{34127, 60, 32, 58, 61, 44, 42}));
        // The last value prefers the first key and falls back to the second; the early return
        // happens only when both are null.
        if (preferredObj == null && fallbackObj == null) {
            return;
        }
        String chosenValue = preferredObj == null ? String.valueOf(fallbackObj) : String.valueOf(preferredObj);
        if (TextUtils.isEmpty(chosenValue)) {
            return;
        }
        unitNode.putExtra(decrypt_string.decrypt(new int[]{29528, 49, 53, 57, 63, 61, 13, 42, 52}), firstValue);
        unitNode.putExtra(decrypt_string.decrypt(new int[]{65267, 135, 154, 135, 159, 150}), secondValue);
        unitNode.putExtra(decrypt_string.decrypt(new int[]{14700, 8, 9, 31, 15, 30, 5, 28, 24, 5, 3, 2}), thirdValue);
        unitNode.putExtra(decrypt_string.decrypt(new int[]{49848, 209, 219, 215, 214}), fourthValue);
        unitNode.putExtra(decrypt_string.decrypt(new int[]{23782, 135, 150, 150, 185, 136, 135, 139, 131}), chosenValue);
        unitNode.setVisible(true);
    }

    /**
     * Sets a fixed type from the code and fills both configs' ratio text and banner id from nested
     * strings. A banner id is copied only when it is non-empty. Codes 5, 15, 50 and 154 take the
     * first branch, which also sets the suffix and applies the extra JSON. Every other code copies
     * five extra-data fields into the layout config and may build a value JSON before applying the
     * template JSON.
     */
    private void configureSource(TemplateInfo templateInfo, int typeCode) {
        String nestedQuery;
        final String nestedKey = decrypt_string.decrypt(new int[]{63541, 86, 89, 92, 86, 94, 116, 71, 80, 84});
        switch (typeCode) {
            case 5:
            case 15:
            case 50:
            case 154:
                nestedQuery = decrypt_string.decrypt(new int[]{43175, 209, 206, 195, 194, 200});
                templateInfo.setType(nestedQuery);
                String nestedString = TemplateJsonUtils.getNestedString(nestedQuery);

                templateInfo.getLayout().setRatioText(nestedString);
                String bannerId = TemplateJsonUtils.getNestedStringByKey(nestedQuery, nestedKey);
                if (!TextUtils.isEmpty(bannerId)) {
                    templateInfo.getLayout().setBannerId(bannerId);
                    templateInfo.getParent().setBannerId(bannerId);
                }
                templateInfo.getParent().setRatioText(nestedString);
                templateInfo.setSuffix(nestedString);
                templateInfo.getLayout().applyExtraJson();
                break;
            default:
                nestedQuery = decrypt_string.decrypt(new int[]{58990, 7, 3, 15, 9, 11});
                templateInfo.setType(nestedQuery);
                nestedString = TemplateJsonUtils.getNestedString(nestedQuery);
                AdTemplateConfig adTemplateConfig = templateInfo.getLayout();
                adTemplateConfig.setRatioText(nestedString);
                templateInfo.getParent().setRatioText(nestedString);
                bannerId = TemplateJsonUtils.getNestedStringByKey(nestedQuery, nestedKey);
                if (!TextUtils.isEmpty(bannerId)) {
                    adTemplateConfig.setBannerId(bannerId);
                    templateInfo.getParent().setBannerId(bannerId);
                }
                JSONObject extra = adTemplateConfig.getExtraData();
                if (extra != null) {
                    adTemplateConfig.setShape(extra.optString(decrypt_string.decrypt(new int[]{4532, 221, 217, 213, 211, 209, 248, 219, 192, 192, 221, 209, 224, 219, 199, 228, 213, 192, 220})));
                    adTemplateConfig.setForceRefresh(extra.optBoolean(decrypt_string.decrypt(new int[]{11482, 187, 180, 179, 183, 187, 174, 179, 181, 180, 169, 150, 181, 181, 170})));
                    adTemplateConfig.setViewport(extra.optInt(decrypt_string.decrypt(new int[]{6461, 81, 82, 73, 73, 84, 88, 124, 77, 77, 115, 92, 80, 88, 112, 92, 69, 113, 88, 83, 90, 73, 85})));
                    adTemplateConfig.setMediaType(extra.optString(decrypt_string.decrypt(new int[]{26317, 161, 162, 185, 185, 164, 168, 140, 169, 137, 168, 190, 174, 128, 172, 181, 129, 168, 163, 170, 185, 165})));
                    adTemplateConfig.setTtl(extra.optInt(decrypt_string.decrypt(new int[]{42931, 223, 220, 199, 199, 218, 214, 242, 215, 231, 218, 199, 223, 214, 254, 210, 203, 255, 214, 221, 212, 199, 219})));
                }
                templateInfo.setSuffix(nestedString);
                if (nestedString != null) {
                    // The prefix is the text before the last separator. A string that lacks the
                    // separator, or has it only at index 0, leaves the value unset.
                    int idx = nestedString.lastIndexOf(decrypt_string.decrypt(new int[]{63629, 163}));
                    if (idx > 0) {
                        String query = nestedString.substring(0, idx);
                        JSONObject valueJson = new JSONObject();
                        try {
                            // Each key gets the resolved value of the prefix joined to a fixed
                            // suffix. If a put fails, the exception is printed and the partly
                            // filled JSON is still stored.
                            valueJson.put(decrypt_string.decrypt(new int[]{36555, 188, 162, 175, 191, 163}), resolveExpression(query + decrypt_string.decrypt(new int[]{2357, 27, 66, 92, 81, 65, 93})));
                            valueJson.put(decrypt_string.decrypt(new int[]{34520, 176, 189, 177, 191, 176, 172}), resolveExpression(query + decrypt_string.decrypt(new int[]{60804, 170, 236, 225, 237, 227, 236, 240})));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        templateInfo.setValue(valueJson.toString());
                    }
                }
                adTemplateConfig.applyTemplateJson();

        }
    }

    /**
     * Splits the expression with a regex pattern into alternative keys and returns the first key's
     * value that the reader holds and that is non-empty as text. For example, with a missing first
     * key and a second key mapped to 5, the result is "5". Empty input, or no matching key,
     * returns the same constant fallback.
     */
    private String resolveExpression(String expression) {
        if (TextUtils.isEmpty(expression)) {
            return decrypt_string.decrypt(new int[]{20453});
        }
        String[] parts = expression.split(decrypt_string.decrypt(new int[]{33295, 83, 115}));
        for (String key : parts) {
            if (reader.hasKey(key)) {
                Object value = reader.lookup(key);
                String stringValue = String.valueOf(value);
                if (!TextUtils.isEmpty(stringValue)) {
                    return stringValue;
                }
            }
        }
        return decrypt_string.decrypt(new int[]{20453});
    }

    /**
     * String.valueOf turns a null lookup result into the text "null", which is not empty.
     */
    private String getQueryParams() {
        if (reader == null) {
            return decrypt_string.decrypt(new int[]{63747});
        }
        return String.valueOf(reader.lookup(decrypt_string.decrypt(new int[]{44563, 114, 119, 107, 76, 125, 114, 126, 118})));
    }

    /**
     * Picks the config's image URL and, in an enabled environment, prefers a per-language entry
     * from the style JSON, with one language code remapped to another first. It then replaces the
     * first placeholder with the resolved value of the key between the markers. If the markers are
     * missing, the chosen URL is written back unchanged.
     */
    private void resolveTemplateText(AdTemplateConfig config) {
        if (config == null) {
            return;
        }
        String templateUrl = config.getImageUrl();
        if (AdEnvironment.isEnabled()) {
            String lang = DisplayUtils.getLanguageCode(AdEnvironment.getContext());
            if (decrypt_string.decrypt(new int[]{39171, 121, 107}).equals(lang)) {
                lang = decrypt_string.decrypt(new int[]{10139, 248, 245});
            }
            if (!TextUtils.isEmpty(lang) && config.getStyleJson() != null) {
                JSONObject localizedData = config.getStyleJson();
                String langUrl = localizedData.optString(lang);
                if (!TextUtils.isEmpty(langUrl)) {
                    templateUrl = langUrl;
                }
            }
        }
        if (TextUtils.isEmpty(templateUrl)) {
            return;
        }
        int start = templateUrl.indexOf(decrypt_string.decrypt(new int[]{50503, 60, 60}));
        int end = templateUrl.indexOf(decrypt_string.decrypt(new int[]{28159, 130, 130}));
        if (start >= 0 && end >= 0 && end >= start) {
            // start + 2 skips the two-character opening marker. If a key resolves to "v", then A,
            // marker, key, marker, B becomes "AvB"; an empty result gives "AB".
            String key = templateUrl.substring(start + 2, end);
            String resolved = resolveExpression(key);
            StringBuilder builder = new StringBuilder(templateUrl.substring(0, start));
            if (!TextUtils.isEmpty(resolved)) {
                builder.append(resolved);
            }
            builder.append(templateUrl.substring(end + 2));
            config.setImageUrl(builder.toString());
            return;
        }
        config.setImageUrl(templateUrl);
    }

    /**
     * Requested size of the ad. Missing width or height parse as NaN through optDouble, while a
     * null JSON leaves both at zero and autoSize false.
     */
    public static class Size {

        float width;
        float height;
        boolean autoSize;

        public static Size parse(JSONObject obj) {
            Size size = new Size();
            if (obj != null) {
                size.width = (float) obj.optDouble(decrypt_string.decrypt(new int[]{50230, 65, 95, 82, 66, 94}));
                size.height = (float) obj.optDouble(decrypt_string.decrypt(new int[]{7686, 110, 99, 111, 97, 110, 114}));
                size.autoSize = obj.optBoolean(decrypt_string.decrypt(new int[]{6090, 163, 185, 134, 171, 164, 174, 185, 169, 171, 186, 175}));
            }
            return size;
        }
    }
}
