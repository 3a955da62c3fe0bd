package com.bytedance.sdk.component.adexpress.dynamic;

import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractComponent;

/** The interactive part of a dynamic render that its renderer tells of a template's interaction. */
public interface ClickListener extends InteractComponent {
}
