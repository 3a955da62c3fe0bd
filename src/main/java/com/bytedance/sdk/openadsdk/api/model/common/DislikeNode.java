package com.bytedance.sdk.openadsdk.api.model.common;

import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.List;

/**
 * One entry of the dislike menu the publisher can show: an id, a name, whether it is open, and the
 * entries below it. The SDK's own entries are built with no plug-in values.
 */
public abstract class DislikeNode {
    protected final ValueSet values;

    protected DislikeNode(ValueSet values) {
        this.values = values;
    }

    public abstract String getDislikeId();

    public abstract String getDislikeName();

    public abstract boolean isExpanded();

    public abstract void setExpanded(boolean expanded);

    public abstract List<DislikeNode> getChildren();

    public abstract void addChild(DislikeNode node);

    public abstract boolean isValid();

    public abstract boolean hasChildren();
}
