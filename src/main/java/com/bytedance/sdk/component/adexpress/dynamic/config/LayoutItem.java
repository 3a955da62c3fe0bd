package com.bytedance.sdk.component.adexpress.dynamic.config;

import java.util.List;

/**
 * The box the layout pass gives one node, in dp, with the boxes of its rows of children.
 */
public class LayoutItem {
    public float x;
    public float y;
    public float width;
    public float height;
    /** Path of node names from the root. */
    public String key;
    /** Width left in the row after its fixed children. */
    public float remaining;
    public LayoutNode node;
    public LayoutItem parent;
    /** The row this node was placed in. */
    public List<LayoutNode> siblings;
    /** Boxes of the children, row by row. */
    public List<List<LayoutItem>> groups;
}
