package com.valtevio.rhsdk;

/**
 * What the game shares through YDShare; the channel's share plugin reads it.
 */
public class YDShareParams {
}
