package com.bytedance.sdk.openadsdk.core.deeplink.route.handler;

import java.util.Map;

/**
 * One way of acting on an ad click (a special URL, the deep link, the installed app, the landing
 * page, the download). A handler that cannot act hands the click to the next one in its chain;
 * true means the click was taken.
 */
public interface AdActionHandler {
    boolean start(Map<String, Object> params);
}
