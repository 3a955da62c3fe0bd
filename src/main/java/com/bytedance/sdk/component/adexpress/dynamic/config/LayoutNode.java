/*
 * Holds one node of a layout tree: a name, box measurements, a TemplateInfo style, parent and
 * child links, children grouped into rows, visibility, text, a string extras map and an
 * integer-keyed label map. Size, type and source queries read through style.getLayout(), so they
 * need a non-null style whose layout is non-null. Labels are filled from a JSON array by
 * parseLabels. Rows are set from outside and can be pruned with removeEmptyRows. buildKey combines
 * style type, name, layout priority and a position into one identifier string.
 */
package com.bytedance.sdk.component.adexpress.dynamic.config;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LayoutNode {
    private String name;
    private float width;
    private float marginTop;
    private float paddingTop;
    private float marginLeft;
    private float marginRight;
    private float marginBottom;
    private float paddingBottom;
    private TemplateInfo style;
    private List<LayoutNode> children;
    private LayoutNode parent;
    /**
     * Children grouped into rows. This is null until setRows is called.
     */
    private List<List<LayoutNode>> rows;
    private boolean visible;
    private String text;
    /**
     * Both maps are created with the node and never reassigned, so getExtras and getLabels never
     * return null and hand out the live map.
     */
    private Map<String, String> extras = new HashMap<>();
    private Map<Integer, String> labels = new HashMap<>();

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Map<Integer, String> getLabels() {
        return labels;
    }

    /**
     * Adds one entry per array element, keyed by an integer field and holding a string field. A
     * repeated key overwrites the earlier value, and a null or empty array leaves labels
     * unchanged.
     */
    public void parseLabels(JSONArray labelsArray) {
        try {
            if (labelsArray == null || labelsArray.length() == 0) {
                return;
            }
            // Entries stored before a failing element stay in the map, because nothing is rolled
            // back.
            for (int i = 0; i < labelsArray.length(); i++) {
                JSONObject labelInfo = labelsArray.optJSONObject(i);
                labels.put(labelInfo.optInt(decrypt_string.decrypt(new int[]{42914, 203, 198})), labelInfo.optString(decrypt_string.decrypt(new int[]{26454, 32, 55, 58, 35, 51})));
            }
        } catch (Throwable e) {
            // a malformed entry stops parsing silently
        }
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(float marginTop) {
        this.marginTop = marginTop;
    }

    public float getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(float paddingTop) {
        this.paddingTop = paddingTop;
    }

    public float getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(float marginLeft) {
        this.marginLeft = marginLeft;
    }

    public float getMarginRight() {
        return marginRight;
    }

    public void setMarginRight(float marginRight) {
        this.marginRight = marginRight;
    }

    public float getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(float marginBottom) {
        this.marginBottom = marginBottom;
    }

    public void setPaddingBottom(float paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public TemplateInfo getStyle() {
        return style;
    }

    public void setStyle(TemplateInfo style) {
        this.style = style;
    }

    public List<LayoutNode> getChildren() {
        return children;
    }

    public void setChildren(List<LayoutNode> children) {
        this.children = children;
    }

    public void setParent(LayoutNode parent) {
        this.parent = parent;
    }

    public LayoutNode getParent() {
        return this.parent;
    }

    /**
     * Adds two integer layout values to give the horizontal spacing that getOuterWidth builds on.
     */
    public int getHorizontalSpace() {
        AdTemplateConfig layoutValue = style.getLayout();

        return layoutValue.getSoundOn() + layoutValue.getZIndex();
    }

    public int getVerticalSpace() {
        AdTemplateConfig layoutValue = style.getLayout();

        return layoutValue.getRepeat() + layoutValue.getAnimDuration();
    }

    /**
     * Outer width is the horizontal space plus scale, rotationSpeed and twice speed. For example,
     * soundOn 4 and zIndex 6 give 10, and then scale 2, rotationSpeed 3 and speed 1.5 give 10 + 2
     * + 3 + 3 = 18.
     */
    public float getOuterWidth() {
        AdTemplateConfig layoutValue = style.getLayout();

        return getHorizontalSpace() + layoutValue.getScale() + layoutValue.getRotationSpeed() +
                layoutValue.getSpeed() * 2.0F;
    }

    /**
     * Follows the same pattern as getOuterWidth, using the vertical space plus rotation, opacity
     * and twice speed.
     */
    public float getOuterHeight() {
        AdTemplateConfig layoutValue = style.getLayout();

        return getVerticalSpace() + layoutValue.getRotation() + layoutValue.getOpacity() +
                layoutValue.getSpeed() * 2.0F;
    }

    public void setRows(List<List<LayoutNode>> rows) {
        this.rows = rows;
    }

    public List<List<LayoutNode>> getRows() {
        return this.rows;
    }

    /**
     * A node counts as a leaf when its child list is null or empty.
     */
    public boolean isLeaf() {
        return children == null || children.size() <= 0;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Map<String, String> getExtras() {
        return this.extras;
    }

    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    /**
     * Builds a new list that keeps the non-empty rows in order and drops null or empty ones. A
     * null or empty rows list is left untouched.
     */
    public void removeEmptyRows() {
        if (rows == null || rows.size() <= 0) return;
        List<List<LayoutNode>> rowList = new ArrayList<>();
        for (List<LayoutNode> row : rows) {
            if (row != null && row.size() > 0) rowList.add(row);
        }
        rows = rowList;
    }

    /**
     * The constant is non-null, so a null media type gives false here rather than throwing.
     */
    public boolean isTextType() {
        return TextUtils.equals(style.getLayout().getMediaType(), decrypt_string.decrypt(new int[]{41062, 0, 10, 3, 30}));
    }

    /**
     * Source is stored as the layout's button text, so getSource and setSource read and write that
     * shared layout object.
     */
    public String getSource() {
        return style.getLayout().getButtonText();
    }

    public void setSource(String source) {
        style.getLayout().setButtonText(source);
    }

    /**
     * Lists name, paddingTop, the left, right and bottom margins, paddingBottom, style and
     * children, where each child prints through its own toString. Width, top margin, visibility,
     * text and the maps are left out.
     */
    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{49644, 168, 149, 130, 141, 129, 133, 143, 160, 141, 149, 131, 153, 152, 185, 130, 133, 152, 151, 133, 136, 209, 203}) + name + '\'' +
                decrypt_string.decrypt(new int[]{34529, 205, 193, 153, 220}) + paddingTop +
                decrypt_string.decrypt(new int[]{31467, 199, 203, 146, 214}) + marginLeft +
                decrypt_string.decrypt(new int[]{14835, 223, 211, 132, 154, 151, 135, 155, 206}) + marginRight +
                decrypt_string.decrypt(new int[]{17103, 227, 239, 167, 170, 166, 168, 167, 187, 242}) + marginBottom +
                decrypt_string.decrypt(new int[]{21189, 233, 229, 183, 160, 168, 164, 172, 171, 146, 172, 161, 177, 173, 248}) + paddingBottom +
                decrypt_string.decrypt(new int[]{37459, 127, 115, 33, 60, 60, 39, 17, 33, 58, 48, 56, 110}) + style +
                decrypt_string.decrypt(new int[]{51783, 107, 103, 36, 47, 46, 43, 35, 53, 34, 41, 5, 53, 46, 36, 44, 18, 41, 46, 51, 52, 122}) + children +
                '}';
    }

    /**
     * Returns true when any of four layout values is negative. Zero counts as valid.
     */
    public boolean hasInvalidSize() {
        return style.getLayout().getGravity() < 0 ||
                style.getLayout().getSpacing() < 0 ||
                style.getLayout().getSequence() < 0 ||
                style.getLayout().getGroupId() < 0;
    }

    /**
     * Joins style type, a separator, name, then the layout priority when a layout exists, then the
     * position, with the same separator between each part. For example, priority 2 and position 5
     * give type, name, 2 and 5 in that order. style itself must be non-null, because getType is
     * called before the layout check.
     */
    public String buildKey(int viewPosition) {
        StringBuilder keyBuilder = new StringBuilder();

        keyBuilder.append(style.getType()).append(decrypt_string.decrypt(new int[]{24096, 26}));
        keyBuilder.append(name);

        if (style.getLayout() != null) {
            keyBuilder.append(decrypt_string.decrypt(new int[]{24096, 26}));
            keyBuilder.append(style.getLayout().getPriority());
        }

        keyBuilder.append(decrypt_string.decrypt(new int[]{24096, 26}));
        keyBuilder.append(viewPosition);

        return keyBuilder.toString();
    }
}
