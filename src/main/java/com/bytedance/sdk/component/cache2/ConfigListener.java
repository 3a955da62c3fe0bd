package com.bytedance.sdk.component.cache2;

import android.content.Context;
import android.location.Address;

import java.util.Map;

/**
 * What the host SDK tells the network layer about itself (ids, hosts, channel, location), and the
 * store the network layer writes its runtime config events into (putAll) and reads them back from
 * (getString). Given to HttpClient.init.
 */
public interface ConfigListener {
    Context getContext();

    int getAppId();

    int getSdkVersionCode();

    String getDeviceId();

    String getAppName();

    String getChannel();

    String[] getHosts();

    Address getLocation(Context context);

    String getString(Context context, String key, String defaultValue);

    void putAll(Context context, Map<String, ?> map);
}
