package com.valtevio.rhsdk;

/**
 * The game's callback for a channel-specific call made through YDUser.customInterface; the channel
 * plugin defines what it reports.
 */
public interface CustomListener {
}
