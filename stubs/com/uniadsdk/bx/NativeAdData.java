package com.uniadsdk.bx;

/**
 * Stand-in for the vendor ad SDK's native-ad data. No ad network is here, so nothing creates one.
 */
public class NativeAdData {
}
