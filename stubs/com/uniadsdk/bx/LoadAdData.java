package com.uniadsdk.bx;

/**
 * Stand-in for the vendor ad SDK's loaded-ad data (the game's code does not read it).
 */
public class LoadAdData {
}
