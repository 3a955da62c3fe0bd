package com.bytedance.sdk.openadsdk.core.u.ut;

/**
 * The security plug-in's other unnamed store that the store registry (core/u/StoreRegistry) serves: a text store
 * like core/u/p/p, kept under its package's name (its own name is a hidden string the tree does not hold).
 */
public class p extends com.bytedance.sdk.openadsdk.core.u.p.p {
    private static final p INSTANCE = new p();

    private p() {
        super("security_ut");
    }

    public static p e() {
        return INSTANCE;
    }
}
