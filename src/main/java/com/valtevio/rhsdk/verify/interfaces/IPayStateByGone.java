package com.valtevio.rhsdk.verify.interfaces;

/**
 * The game's hook for the web pay page, kept by WebViewActivity (setGoPay/getGoPay).
 */
public interface IPayStateByGone {
}
