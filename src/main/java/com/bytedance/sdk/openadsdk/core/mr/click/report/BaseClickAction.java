/*
 * Gates an in-app ad click before it runs. A caller sets context, ad info and an enabled flag,
 * then calls canProceed, which checks those and hands the real decision to the subclass's execute.
 * When execute returns true, the shared DownloadState started and confirmed flags are set.
 * isBlocked gives subclasses a check on the network type and the package size.
 */
package com.bytedance.sdk.openadsdk.core.mr.click.report;

import android.content.Context;
import android.widget.Toast;

import com.bytedance.sdk.component.utils.DeviceUtils;
import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.config.AdDownloadConfig;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.ReportItem;
import com.common.decrypt_string;

/**
 * 应用内点击事件：落地页、下载、卡片
 */
public abstract class BaseClickAction {

    protected Context context;

    protected AdModel adInfo;

    protected boolean enabled = true;

    protected int type;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setAdInfo(AdModel adInfo) {
        this.adInfo = adInfo;
    }

    public void setEnabled(boolean enabed) {
        this.enabled = enabed;
    }

    /**
     * 触发点击事件的前置条件
     */
    public boolean canProceed() {
        // With no ad or no context, nothing else is checked and true is returned, so execute is
        // not called and DownloadState is untouched.
        if (adInfo == null || context == null) {
            return true;
        }

        // 总开关
        if (!enabled) {
            return false;
        }

        // A network type of 0 only shows a short toast built from a string resource. It does not
        // stop the click, and any failure while building the toast is swallowed.
        int netType = DeviceUtils.getNetworkType(context);
        if (netType == 0) {
            try {
                final String resName = decrypt_string.decrypt(new int[]{60018, 6, 6, 45, 28, 29, 45, 28, 23, 6, 5, 29, 0, 25});
                Toast.makeText(context, ResourceUtils.getString(context, resName), Toast.LENGTH_SHORT).show();
            } catch (Throwable e) {
            }
        }

        boolean stop = execute();
        if (stop) {
            DownloadState.started = true;
            DownloadState.confirmed = true;
        }
        return stop;
    }

    /**
     * Subclass hook. Its true result is what marks DownloadState as started and confirmed in
     * canProceed.
     */
    abstract boolean execute();

    public int getType() {
        return type;
    }

    /**
     * Decides from the ad's concurrency value whether the current network blocks the action: -1
     * defers to the SDK's allowed-network check, 0 never blocks, 2 blocks unless the network type
     * is 4, and 3 always blocks. Any other value blocks only when the network is not allowed and
     * the size exceeds the ad's cache size. It returns false with no ad.
     */
    protected boolean isBlocked() {
        // 获取网络类型
        final int netType = DeviceUtils.getNetworkType(context);
        if (adInfo == null) {
            return false;
        }
        // 判断网络
        int num = AdDownloadConfig.getConcurrency(adInfo);
        boolean blocked;
        switch (num) {
            case -1:
                blocked = !SdkSettings.get().isNetworkAllowed(netType);
                break;
            case 0:
                blocked = false;
                break;
            case 2:
                blocked = netType != 4;
                break;
            case 3:
                blocked = true;
                break;
            default:
                if (!SdkSettings.get().isNetworkAllowed(netType)) {
                    final ReportItem sizeDown = adInfo.getReportItem();
                    // The default of 104857600 bytes (100 × 1024 × 1024) applies when the report
                    // item is missing or its type is not positive. With a 50 MiB cache size that
                    // default blocks, while a type of 1048576 does not.
                    long size = 104857600;
                    if (sizeDown != null && sizeDown.getType() > 0) {
                        size = sizeDown.getType();
                    }
                    //判断大小
                    blocked = size > AdDownloadConfig.getCacheSizeBytes(adInfo);
                } else {
                    blocked = false;
                }
        }
        return blocked;
    }

}
