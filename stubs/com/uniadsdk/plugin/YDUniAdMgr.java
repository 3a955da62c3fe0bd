package com.uniadsdk.plugin;

/**
 * Stand-in for the vendor ad SDK's config manager. No ad config server is here, so the
 * anti-addiction "pad" mode stays 0 (no tip), and every scene is a component scene, unless a
 * test's own call sets them (the splash scene is the one its splash page asks).
 */
public class YDUniAdMgr {
    public static final int SCENE_COMPONENT = 0;
    public static final int SCENE_REWARD = 1;
    public static final int SCENE_FULL_SCREEN = 2;
    private static final YDUniAdMgr INSTANCE = new YDUniAdMgr();
    private int pad;
    private final java.util.Map<String, Integer> sceneTypes = new java.util.concurrent.ConcurrentHashMap<>();

    public static YDUniAdMgr getInstance() {
        return INSTANCE;
    }

    public int getPad() {
        return pad;
    }

    public void setPad(int pad) {
        this.pad = pad;
    }

    /** The kind of ad a scene shows, as the vendor's config gives it. */
    public int getSceneType(String scene) {
        Integer type = scene == null ? null : sceneTypes.get(scene);
        return type == null ? SCENE_COMPONENT : type;
    }

    public void setSceneType(String scene, int type) {
        sceneTypes.put(scene, type);
    }
}
