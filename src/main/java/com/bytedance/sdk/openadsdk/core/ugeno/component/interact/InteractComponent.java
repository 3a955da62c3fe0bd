package com.bytedance.sdk.openadsdk.core.ugeno.component.interact;

/** The interactive part of a rendered template, told when the template asks for the interaction. */
public interface InteractComponent {
    void onInteract();
}
