package com.bytedance.sdk.openadsdk.core.support;

/** The key the stored ad data of a slot type is kept under, which a plug-in asks for by the type's code. */
public class AdSlotMapper {
    public static String map(int slotType) {
        return String.valueOf(slotType);
    }
}
