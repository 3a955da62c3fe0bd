/*
 * Turns a measured LayoutNode tree into absolutely positioned LayoutItem boxes. layout measures
 * the root through DynamicSizeCalculator, whose cache every later step reads back through
 * getCachedSize and getCachedGroupSize. It then calls layoutChildren, which places each row of
 * children by flow, by alignment inside the parent, or against the root size, and recurses into
 * every child. Each computed box is also written back into its LayoutNode through setPaddingTop
 * (x), setMarginLeft (y), setMarginRight (width) and setMarginBottom (height). visit then logs the
 * finished tree depth first.
 */
package com.bytedance.sdk.component.adexpress.dynamic.util;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.dynamic.config.AdTemplateConfig;
import com.bytedance.sdk.component.adexpress.dynamic.config.LayoutItem;
import com.bytedance.sdk.component.adexpress.dynamic.config.LayoutNode;
import com.bytedance.sdk.component.adexpress.dynamic.config.Offset;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class LayoutCalculator {

    /**
     * Root item of the most recent layout call. Row k of a node's children is stored in its groups
     * list at index k + 1.
     */
    public LayoutItem rootNode;
    /**
     * Kept between calls so that layout(null, ...) can lay the same tree out again. computeOffset
     * also uses it to look up the root's cached size.
     */
    private LayoutNode currentNode;
    /**
     * Dereferenced by computeOffset without a null check when a child with min width 2 is anchored
     * right or bottom. setPadding must run before layout in that case.
     */
    private Spacing padding;
    protected DynamicSizeCalculator calculator;

    public LayoutCalculator(double actualRatio, int taskLevel, double templateRatio,String rawJson,AdModel adModel) {
        calculator = new DynamicSizeCalculator(actualRatio ,taskLevel, templateRatio, rawJson,adModel);
    }

    public void setPadding(Spacing padding) {
        this.padding = padding;
    }

    /**
     * Drops all cached sizes. layout also clears the cache on its own before it measures.
     */
    public void reset() {
        calculator.clearCache();
    }

    /**
     * A null root lays out again from the node of the previous call, so the first call needs a
     * non-null root. The node's width and margin bottom serve as the width and height limits, and
     * this pass overwrites its box fields.
     */
    public void layout(LayoutNode root, float x, float y) {

        if (root != null) {
            currentNode = root;
        }

        LayoutNode curr = currentNode;

        // The height limit comes from margin bottom. Later in this method the measured height is
        // stored into that field, so a repeat call with a null root uses the previous result as
        // its limit.
        float w = curr.getWidth();
        float h = curr.getMarginBottom();

        // The height limit is h only when the layout title matches a fixed value. Otherwise it is
        // 65536.
        float heightLimit = TextUtils.equals(curr.getStyle().getLayout().getTitle(),
                decrypt_string.decrypt(new int[]{25727, 25, 22, 7, 26, 27})) ? h : 65536f;

        // Clearing first means getCachedSize below and in layoutChildren returns only sizes from
        // this measurement, never from an earlier tree.
        calculator.clearCache();
        calculator.getElementSize(curr, w, heightLimit);

        DynamicSizeCalculator.SizeResult sizeResult = calculator.getCachedSize(curr);

        LayoutItem rootNode = new LayoutItem();
        rootNode.x = x;
        rootNode.y = y;
        // If measuring left no cached size for the root, the limits w and h are used as the root
        // box instead.
        rootNode.width = sizeResult != null ? sizeResult.width : w;
        rootNode.height = sizeResult != null ? sizeResult.height : h;
        rootNode.key = decrypt_string.decrypt(new int[]{47658, 88, 69, 69, 94});
        rootNode.remaining = 1280f;
        rootNode.node = curr;

        rootNode.node.setPaddingTop(rootNode.x);
        rootNode.node.setMarginLeft(rootNode.y);
        rootNode.node.setMarginRight(rootNode.width);
        rootNode.node.setMarginBottom(rootNode.height);

        rootNode = layoutChildren(rootNode, 0f);

        this.rootNode = rootNode;

        visit(rootNode);
    }

    /**
     * Logs the type, width, height, x and y of each item in pre-order, then recurses through every
     * non-empty group. The empty slot at index 0 of each groups list is skipped here.
     */
    public void visit(LayoutItem child) {
        if (child == null) {
            return;
        }

        String logMessage = decrypt_string.decrypt(new int[]{20366, 224, 239, 250, 231, 248, 235, 174, 254, 239,
                252, 253, 235, 252, 180, 174, 250, 247, 254, 235, 174, 179, 174}) + child.node.getStyle().getType()
                + decrypt_string.decrypt(new int[]{23993, 130, 153, 206, 208, 221, 205, 209, 153, 132, 153}) + child.width
                + decrypt_string.decrypt(new int[]{31956, 239, 244, 188, 177, 189, 179, 188, 160, 244, 233, 244})
                + child.height
                + decrypt_string.decrypt(new int[]{42604, 87, 76, 20, 76, 81, 76}) + child.x
                + decrypt_string.decrypt(new int[]{44076, 23, 12, 85, 12, 17, 12}) + child.y
                ;
        LogUtils.log(decrypt_string.decrypt(new int[]{9099, 207, 242, 229, 234, 230, 226, 232, 200, 234, 229, 253,
                234, 248}), logMessage);

        List<List<LayoutItem>> groups = child.groups;
        if (groups != null && groups.size() > 0) {
            for (List<LayoutItem> group : groups) {
                if (group != null && group.size() > 0) {
                    for (LayoutItem node : group) {
                        visit(node);
                    }
                }
            }
        }
    }

    /**
     * Places the rows of parent.node inside parent's box, shrunk by the four style insets and by
     * childPadding on each side. Children are handled row by row, and each placed child is laid
     * out in turn before it is added, so the whole subtree is finished on return. The startY
     * argument is only handed on to the recursive calls. A node with no rows returns parent
     * unchanged.
     */
    public LayoutItem layoutChildren(LayoutItem parent, float startY) {

        LayoutNode parentNode = parent.node;
        if (parentNode == null) {
            return parent;
        }

        // Empty rows are removed first, so they neither take space nor count in the row-gap
        // divisors.
        parentNode.removeEmptyRows();

        List<List<LayoutNode>> groups = parentNode.getRows();
        if (groups == null || groups.size() <= 0) {
            return parent;
        }

        AdTemplateConfig nStyle = parentNode.getStyle().getLayout();

        float marginLeft = nStyle.getRotation();
        float marginRight = nStyle.getRotationSpeed();
        float marginTop = nStyle.getOpacity();
        float marginBottom = nStyle.getScale();
        float childPadding = nStyle.getSpeed();
        String adGravity = nStyle.getLayoutType();
        String adMediaGravity = nStyle.getPlacement();

        float startX = parent.x + marginBottom;
        float startY1 = parent.y + marginLeft;

        // Usable area: for example, width 300 with marginBottom 10, marginRight 10 and
        // childPadding 5 leaves 300 - 10 - 10 - 10 = 270.
        float parentWidth = parent.width - marginBottom - marginRight - childPadding * 2;
        float parentHeight = parent.height - marginLeft - marginTop - childPadding * 2;

        Offset childOffset = new Offset(startX, startY1);

        float paddingTop = 0;
        float paddingTopLevel = 0;

        if (parent.groups == null) {
            parent.groups = new ArrayList<>();
        }

        // Sums the cached row heights. A row with no cached size adds 0.
        float groupTotalHeight = 0;

        for (List<LayoutNode> group : groups) {
            DynamicSizeCalculator.SizeResult cache = calculator.getCachedGroupSize(group);
            if (cache != null) {
                groupTotalHeight += cache.height;
            }
        }

        String betweenMode = decrypt_string.decrypt(new int[]{25187, 16, 19, 2, 0, 6, 78, 1, 6, 23, 20, 6, 6, 13});
        String aroundMode = decrypt_string.decrypt(new int[]{4982, 5, 6, 23, 21, 19, 91, 23, 4, 25, 3, 24, 18});
        String trailingMode = decrypt_string.decrypt(new int[]{54197, 211, 217, 208, 205, 152, 208, 219, 209});
        String halfMode = decrypt_string.decrypt(new int[]{29405, 190, 184, 179, 169, 184, 175});

        // Free vertical space is shared out only when the rows fit. Overflowing rows start at the
        // top with no gaps.
        if (groupTotalHeight < parentHeight) {
            if (TextUtils.equals(adMediaGravity, halfMode)) {
                paddingTop = (parentHeight - groupTotalHeight) / 2;
            }
            if (TextUtils.equals(adMediaGravity, trailingMode)) {
                paddingTop = parentHeight - groupTotalHeight;
            }
            if (TextUtils.equals(adMediaGravity, aroundMode)) {
                // Example with parentHeight 100, rows totaling 40 and 2 rows: this mode gives 60 /
                // 3 = 20 above the first row and 20 after each row. The between mode below gives 0
                // on top and 60 / 1 = 60 between rows, and it needs at least two rows to avoid
                // dividing by zero.
                paddingTop = RewardCallback.normalize((parentHeight - groupTotalHeight) / (groups.size() + 1));
                paddingTopLevel = paddingTop;
            }
            if (TextUtils.equals(adMediaGravity, betweenMode) && groups.size() > 1) {
                paddingTopLevel = RewardCallback.normalize((parentHeight - groupTotalHeight) / (groups.size() - 1));
            }
        }

        childOffset.y += paddingTop;

        for (int jj = 0; jj < groups.size(); jj++) {
            List<LayoutNode> group = groups.get(jj);
            int j = jj + 1;

            // Grows parent.groups so that index j = jj + 1 exists. Starting from an empty list,
            // row 0 adds two lists (size 2), row 1 adds one more (size 3), and slot 0 stays empty.
            if (j >= parent.groups.size()) {
                int i = j - parent.groups.size() + 1;
                for (int k = 0; k < i; k++) {
                    parent.groups.add(new ArrayList<>());
                }
            }

            float fixedSpaceWidth = 0;
            // Children with min width 1 or 2 are positioned outside the flow, and children of one
            // fixed media type are also left out. The widths of the rest decide how much room is
            // left in the row.
            for (LayoutNode child : group) {
                AdTemplateConfig style = child.getStyle().getLayout();
                String adType = style.getMediaType();
                int minWidth = style.getMinWidth();

                if (TextUtils.equals(adType, decrypt_string.decrypt(new int[]{3314, 148, 158, 151, 138}))
                        || minWidth == 1 || minWidth == 2) {
                    continue;
                }

                DynamicSizeCalculator.SizeResult cached = calculator.getCachedSize(child);
                if (cached != null) {
                    fixedSpaceWidth += cached.width;
                }
            }

            // Clamped at 0 so an overfull row never reports negative room. Every child placed from
            // this row gets the value as its remaining field.
            float maxRemaining = Math.max(parentWidth - fixedSpaceWidth, 0);

            // This sum differs from fixedSpaceWidth in one way: it keeps the media-type children
            // and skips only the out-of-flow ones. It drives the horizontal gaps.
            float innerTotalWidth = 0;
            for (LayoutNode child : group) {
                AdTemplateConfig style = child.getStyle().getLayout();
                int minWidth = style.getMinWidth();
                if (minWidth == 1 || minWidth == 2) {
                    continue;
                }
                DynamicSizeCalculator.SizeResult cached = calculator.getCachedSize(child);
                if (cached != null) {
                    innerTotalWidth += cached.width;
                }
            }

            float spaceBetween = 0f, spaceAround = 0f;

            if (innerTotalWidth < parentWidth) {
                if (TextUtils.equals(adGravity, halfMode)) {
                    spaceBetween = (parentWidth - innerTotalWidth) / 2;
                } else if (TextUtils.equals(adGravity, trailingMode)) {
                    spaceBetween = parentWidth - innerTotalWidth;
                } else if (TextUtils.equals(adGravity, aroundMode)) {
                    // Example with parentWidth 300, inner width 240 and 3 children: around mode
                    // gives 60 / 4 = 15 before the first child and after each one. Between mode
                    // gives 0 before the first and 60 / 2 = 30 between children.
                    spaceBetween = RewardCallback.normalize((parentWidth - innerTotalWidth) / (group.size() + 1));
                    spaceAround = spaceBetween;
                } else if (TextUtils.equals(adGravity, betweenMode) && group.size() > 1) {
                    spaceAround = RewardCallback.normalize((parentWidth - innerTotalWidth) / ((float) group.size() - 1));
                }
            }

            childOffset.x += spaceBetween;
            // Row height is the tallest in-flow child. Children with min width 1 or 2 count as 0,
            // so they never stretch the row.
            float maxHeight = 0;
            for (LayoutNode child : group) {
                DynamicSizeCalculator.SizeResult childSize = calculator.getCachedSize(child) != null
                        ? calculator.getCachedSize(child) : null;
                AdTemplateConfig childStyle = child.getStyle().getLayout();

                float childHeight = childSize == null ? 0 : childSize.height;

                int minWidth = childStyle.getMinWidth();
                maxHeight = Math.max(maxHeight, minWidth == 1 || minWidth == 2 ? 0 : childHeight);
            }
            for (LayoutNode child : group) {
                DynamicSizeCalculator.SizeResult childSize = calculator.getCachedSize(child);

                AdTemplateConfig style = child.getStyle().getLayout();

                float diffHeight = 0;

                // Per-child insets read from the style. The item box below is the cached size
                // minus these insets.
                float top = style.getRepeat();
                float left = style.getZIndex();
                float bottom = style.getAnimDuration();
                float right = style.getSoundOn();

                float childWidth = childSize == null ? 0 : childSize.width;
                float childHeight = childSize == null ? 0 : childSize.height;

                if (TextUtils.equals(parentNode.getName(), decrypt_string.decrypt(new int[]{55334, 84, 73, 73, 82}))) {
                    startY = j;
                }

                // By default the child takes the shared flow offset. Min width 1 aligns it inside
                // the parent's box, and min width 2 places it against the root's cached size.
                Offset tempOffset = childOffset;
                if (style.getMinWidth() == 1) {
                    tempOffset = computeAlignedOffset(parent, style,
                            childWidth - left - right,
                            childHeight - top - bottom);
                }

                if (style.getMinWidth() == 2) {
                    tempOffset = computeOffset(style, calculator.getCachedSize(currentNode),
                            new DynamicSizeCalculator.SizeResult(childWidth - left - right,
                                    childHeight - top - bottom));
                }

                String alignItem = nStyle.getHeaderText();

                // Cross-axis alignment inside the row applies only when the child is shorter than
                // the row and the parent's value does not match the fixed string. Example: row 50,
                // child 30 gives 10 when centered and 20 when trailing.
                if (maxHeight > childHeight && !TextUtils.equals(alignItem,
                        decrypt_string.decrypt(new int[]{8274, 52, 62, 55, 42, 127, 33, 38, 51, 32, 38}))) {
                    if (TextUtils.equals(alignItem, halfMode)) {
                        diffHeight = (maxHeight - childHeight) / 2;
                    }else if (TextUtils.equals(alignItem, trailingMode)) {
                        diffHeight = maxHeight - childHeight;
                    }
                }


                LayoutItem node = new LayoutItem();
                // x is shifted by the right inset and y by the top inset plus the cross-axis
                // offset. The box is then written back into the node's fields.
                node.x = tempOffset.x + right;
                node.y = tempOffset.y + top + diffHeight;
                node.width = childWidth - left - right;
                node.height = childHeight - top - bottom;
                // Keys chain from the root's fixed key through each ancestor's name, joined by a
                // fixed separator.
                node.key = parent.key + decrypt_string.decrypt(new int[]{56112, 30}) + child.getName();
                node.parent = parent;
                node.node = child;
                node.remaining = maxRemaining;
                node.siblings = group;

                node.node.setPaddingTop(node.x);
                node.node.setMarginLeft(node.y);
                node.node.setMarginRight(node.width);
                node.node.setMarginBottom(node.height);

                // Recursing before adding means the child's own rows are placed inside the box
                // just computed.
                node = layoutChildren(node, startY);

                parent.groups.get(j).add(node);

                // Only in-flow children move the cursor, by their full cached width plus the
                // between gap. Out-of-flow children leave it in place.
                if (style.getMinWidth() != 1 && style.getMinWidth() != 2) {
                    childOffset.x += childWidth + spaceAround;
                }
            }
            // Next row: x goes back to the left edge, and y advances by this row's height plus the
            // row gap.
            childOffset.x = startX;
            childOffset.y += maxHeight + paddingTopLevel;
        }
        return parent;
    }

    // Position of a child placed against the edges of the root size (or the padding limits)
    private Offset computeOffset(AdTemplateConfig style, DynamicSizeCalculator.SizeResult size,
            DynamicSizeCalculator.SizeResult childSize) {
        // The result is not shifted by any parent position. Example: with root width 300,
        // padding.horizontal 0, a right gravity of 10 and child width 50, a right-anchored child
        // gets x = 300 - 10 - 50 = 240.
        float gravityLeft = style.getSequence();
        float gravityTop = style.getGravity();
        float gravityRight = style.getGroupId();
        float gravityBottom = style.getSpacing();
        boolean haveLeft = style.getMuted();
        boolean haveRight = style.getHasAudio();
        boolean haveTop = style.getLoop();
        boolean haveBottom = style.getLoaded();

        float x = 0;
        float y = 0;
        // A left anchor wins over a right anchor, and a top anchor wins over a bottom anchor. With
        // neither set, the axis stays at 0.
        if (haveLeft) {
            x = gravityLeft;
        } else if (haveRight) {
            // A non-zero padding.horizontal caps the reference width at the root width, while a
            // non-zero padding.vertical below replaces the height outright.
            float width = padding.horizontal == 0 ? size.width : Math.min(padding.horizontal, size.width);
            x = width - gravityRight - childSize.width;
        }
        if (haveTop) {
            y = gravityTop;
        } else if (haveBottom) {
            float height = padding.vertical == 0 ? size.height : padding.vertical;
            y = height - gravityBottom - childSize.height;
        }
        return new Offset(x, y);
    }

    // Position of a child placed inside its parent's box according to the alignment mode
    private Offset computeAlignedOffset(LayoutItem rItem, AdTemplateConfig style, float width, float height) {
        float x = rItem.x;
        float y = rItem.y;

        float gravityLeft = style.getSequence();
        float gravityTop = style.getGravity();
        float gravityRight = style.getGroupId();
        float gravityBottom = style.getSpacing();
        boolean haveLeft = style.getMuted();
        boolean haveRight = style.getHasAudio();
        boolean haveTop = style.getLoop();
        boolean haveBottom = style.getLoaded();

        // Four fixed alignment values are checked. The first anchors both axes by the gravity
        // fields, the second centers horizontally, the third centers vertically, and the fourth
        // centers both. Any other value leaves the child at the parent's top-left corner.
        String align = style.getStyle();
        float parentWidth = rItem.width;
        float parentHeight = rItem.height;
        if (TextUtils.equals(align, decrypt_string.decrypt(new int[]{40218, 42}))) {
            if (haveLeft) {
                x = rItem.x + gravityLeft;
            } else if (haveRight) {
                x = rItem.x + parentWidth - gravityRight - width;
            }
            if (haveTop) {
                y = rItem.y + gravityTop;
            } else if (haveBottom) {
                y = rItem.y + parentHeight - gravityBottom - height;
            }
        } else if (TextUtils.equals(align, decrypt_string.decrypt(new int[]{8194, 51}))) {
            // Centering example: parent x 0 and width 200 with child width 50 gives x = 75.
            x = rItem.x + ((parentWidth - width) / 2);
            if (haveTop) {
                y = rItem.y + gravityTop;
            } else if (haveBottom) {
                y = rItem.y + parentHeight - gravityBottom - height;
            }
        } else if (TextUtils.equals(align, decrypt_string.decrypt(new int[]{28165, 55}))) {
            y = rItem.y + (parentHeight - height) / 2;
            if (haveLeft) {
                x = rItem.x + gravityLeft;
            } else if (haveRight) {
                x = rItem.x + parentWidth - gravityRight - width;
            }
        } else if (TextUtils.equals(align, decrypt_string.decrypt(new int[]{6393, 202}))) {
            x = rItem.x + (parentWidth - width) / 2;
            y = rItem.y + (parentHeight - height) / 2;
        }
        return new Offset(x, y);
    }

    /**
     * Padding limits for computeOffset. horizontal caps the reference width and vertical replaces
     * the reference height, and 0 means no limit.
     */
    public static class Spacing {
        float horizontal;
        float vertical;
        float end;

        Spacing() {

        }
    }
}
