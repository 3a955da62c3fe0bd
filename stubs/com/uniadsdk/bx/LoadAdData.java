package com.uniadsdk.bx;

/**
 * Stand-in for the vendor ad SDK's loaded-ad data: the scene and the network that filled it.
 */
public class LoadAdData {
    private final String scene;
    private final String channelType;

    public LoadAdData(String scene, String channelType) {
        this.scene = scene;
        this.channelType = channelType;
    }

    public String getScene() {
        return scene;
    }

    public String getChannelType() {
        return channelType;
    }
}
