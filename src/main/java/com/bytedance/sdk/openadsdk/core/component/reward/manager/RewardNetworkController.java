/*
 * Tracks whether the network counts as ready for a reward video page, meaning the NetworkReceiver
 * reports type 0, and pushes that flag to an end-card manager and a UI handler. initNetwork stores
 * the collaborators once and creates the receiver, reading the current type. onNetworkChanged
 * marks the controller registered and registers the receiver, onPause clears that mark so later
 * type changes are only recorded, and onResume and onDestroy unregister the receiver. Type-change
 * callbacks, setNetworkReady and toggleNetworkState rewrite isNetworkReady and forward it to
 * callback.onNetworkReady. Many entry points return early when VideoAdChecker rejects the current
 * ad.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.manager;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.support.VideoAdChecker;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.TypeFiveRewardHandler;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;
import com.bytedance.sdk.openadsdk.core.network.NetworkChangeListener;
import com.bytedance.sdk.openadsdk.core.network.NetworkReceiver;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class RewardNetworkController implements NetworkChangeListener {
    private final TTBaseVideoActivity activity;
    /**
     * True once the receiver has reported type 0 or a caller forced it; read back through
     * isNetworkReady().
     */
    protected boolean isNetworkReady;
    protected NetworkReceiver receiver;
    /**
     * Set by onNetworkChanged and cleared by onPause; while false, onNetworkTypeChanged still
     * stores the new type but skips the UI and callback updates.
     */
    private boolean registered = false;
    /**
     * Stays -1 until registerNetworkReceiver reads a type from the receiver.
     */
    protected int networkType = -1;
    /**
     * Makes initNetwork run once: the first set of collaborators is kept and later calls are
     * ignored, even with other arguments.
     */
    private boolean initialized = false;
    private RewardEndCardManager callback;
    private AdModel adInfo;
    private String adUnitId;
    private NetworkUiHandler listener;

    public RewardNetworkController(TTBaseVideoActivity activity) {
        this.activity = activity;
    }

    public void initNetwork(RewardEndCardManager callback, AdModel adModel, String adUnitId, NetworkUiHandler listener) {
        if (initialized) {
            return;
        }
        initialized = true;
        this.callback = callback;
        this.adInfo = adModel;
        this.adUnitId = adUnitId;
        this.listener = listener;
        // Must run after adInfo is assigned above, because registerNetworkReceiver first validates
        // that ad.
        registerNetworkReceiver();
    }

    /**
     * 注册网络监听并同步当前网络状态
     */
    public void onNetworkChanged() {
        //全局校验
        if (!VideoAdChecker.isValidAd(adInfo)) {
            return;
        }

        // Set before the receiver is registered so that type changes delivered from now on reach
        // the UI.
        registered = true;
        registerReceiver();
        // isNetworkAvailable returns the callback's muted state, so this branch runs when
        // finishing was requested or that state is true.
        if (callback.isFinishRequested() || isNetworkAvailable()) {
            // Already ready: the UI and callback were told before, so nothing is pushed again.
            if (isNetworkReady) {
                return;
            }
            //先获取网络状态，再进行设置
            NetworkReceiver receiver = this.receiver;
            // Only type 0 flips the flag; a null receiver, as on TypeFiveRewardHandler pages,
            // leaves it false.
            if (receiver == null || receiver.getNetworkType() != 0) {
                return;
            }
            isNetworkReady = true;
            listener.setEndCardVisible(isNetworkReady);
            callback.onNetworkReady(isNetworkReady);
        }
    }

    public void onPause() {
        //全局校验
        if (!VideoAdChecker.isValidAd(adInfo)) {
            return;
        }
        registered = false;
    }

    public void onResume() {
        //全局校验
        if (!VideoAdChecker.isValidAd(adInfo)) {
            return;
        }
        unregisterReceiver();
    }

    /**
     * 创建网络状态接收器并读取当前网络类型
     */
    public void registerNetworkReceiver() {
        //全局校验
        if (!VideoAdChecker.isValidAd(adInfo)) {
            return;
        }
        // TypeFiveRewardHandler pages get no receiver, so receiver stays null and the null checks
        // in the register and unregister helpers skip all receiver work.
        if (activity.getRewardController() instanceof TypeFiveRewardHandler) {
            return;
        }
        // 注册网络状态变化监听
        receiver = new NetworkReceiver(activity.getApplicationContext());
        receiver.setListener(this);

        // The current type is read right away so isNetworkReady is correct before any change is
        // broadcast.
        networkType = receiver.getNetworkType();
        // The log message is a fixed prefix followed by the type just read.
        String msg = decrypt_string.decrypt(new int[]{34382, 33, 32, 13, 60, 43, 47, 58, 43, 110, 112, 112, 112, 112, 112, 112, 110, 35, 24, 33, 34, 59, 35, 43, 110, 115, 110}) + networkType;
        LogUtils.debug(decrypt_string.decrypt(new int[]{59884, 131, 130, 186, 131, 128, 153, 129, 137, 175, 132, 141, 130, 139, 137, 136}), msg);

        // Only type 0 sets the flag; any other type leaves it as it was rather than clearing it.
        if (networkType == 0) {
            isNetworkReady = true;
        }
    }

    /**
     * 注册网络变化接收器，处理网络状态变化
     */
    private void registerReceiver() {
        //全局校验
        if (!VideoAdChecker.isValidAd(adInfo)) {
            return;
        }
        if (receiver != null) {
            receiver.setListener(this);
            receiver.registerReceiver();
        }
    }

    /**
     * 取消注册网络变化接收器
     */
    private void unregisterReceiver() {
        //全局校验
        if (!VideoAdChecker.isValidAd(adInfo)) {
            return;
        }
        if (receiver != null) {
            receiver.unregisterReceiver();
            receiver.setListener(null);
        }
    }

    /**
     * 设置网络状态就绪标记
     * 更新网络状态并处理相关的UI更新
     *
     * @param isNetworkReady 网络是否就绪
     */
    public void setNetworkReady(boolean isNetworkReady) {
        // Before initNetwork there is no callback, so the call does nothing; non-interactive end
        // cards also ignore it.
        if (callback == null) {
            return;
        }
        if (!callback.isInteractiveEndCard()) {
            return;
        }
        // 未指定就绪时，按当前网络类型判断
        if (!isNetworkReady){
            NetworkReceiver receiver = this.receiver;
            boolean wifi = receiver != null && receiver.getNetworkType() == 0;
            isNetworkReady = wifi;
        }
        this.isNetworkReady = isNetworkReady;
        listener.setEndCardVisible(this.isNetworkReady);
        this.callback.onNetworkReady(this.isNetworkReady);
    }

    /**
     * 上报网络状态数据
     */
    public void reportNetworkState() {
        //全局校验
        if (!VideoAdChecker.isValidAd(adInfo)) {
            return;
        }
        // The map stays empty unless the ad has a video model, in which case it carries the ad id;
        // the report is sent in both cases.
        Map<String, Object> extra = new HashMap<>();
        if (VideoInfo.getOrCreateModel(adInfo) != null) {
            String adId = VideoAdChecker.getAdId(adInfo);
            extra.put(decrypt_string.decrypt(new int[]{14411, 59, 39, 42, 50, 42, 41, 39, 46, 20, 62, 57, 39}), adId);
        }
        AdEventSender.sendMapReport(adInfo, adUnitId, decrypt_string.decrypt(new int[]{23056, 115, 124, 121, 115, 123, 79, 96, 124, 113, 105, 113, 114, 124, 117, 79, 116, 127, 103, 126, 124, 127, 113, 116, 79, 114, 101, 100, 100, 127, 126, 79, 124, 127, 113, 116, 121, 126, 119}), extra);
    }

    /**
     * 网络状态类型变更回调
     * 在网络连接类型变化时调用，更新内部状态并处理UI逻辑
     *
     * @param networkType 新的网络类型
     */
    @Override
    public void onNetworkTypeChanged(int networkType) {
        // Stored before the registered check so the field reflects the latest type even while
        // paused.
        this.networkType = networkType;
        //如果已经注销，就不考虑状态变化了
        if (!registered) {
            return;
        }
        //检测当前回调的状态是否可用
        if (callback.isFinishRequested() || isNetworkAvailable()) {
            // 判断网络是否就绪
            isNetworkReady = networkType == 0;
            listener.setEndCardVisible(isNetworkReady);
            callback.onNetworkReady(isNetworkReady);
        }
    }

    /**
     * 切换网络状态标志位
     * 反转当前的网络状态标志
     */
    public void toggleNetworkState() {
        //全局校验
        if (!VideoAdChecker.isValidAd(adInfo)) {
            return;
        }
        // Flips the flag regardless of the network type and tells only the callback, not the UI
        // handler.
        if (callback.isFinishRequested() || isNetworkAvailable()) {
            isNetworkReady = !isNetworkReady;
            this.callback.onNetworkReady(isNetworkReady);
        }
    }

    public void updateState(boolean networkReady, boolean isMuted) {
        LogUtils.debug(decrypt_string.decrypt(new int[]{22023, 85, 98, 112, 102, 117, 99, 65, 114, 107, 107, 87, 107, 102, 126, 102, 101, 107, 98, 74, 102, 105, 102, 96, 98, 117}), decrypt_string.decrypt(new int[]{17568, 211, 212, 193, 210, 212, 240, 210, 197, 240, 207, 211, 197, 240, 204, 193, 217, 193, 194, 204, 197}));
        // Order matters: the callback refreshes first, then setNetworkReady reads its interactive
        // state, then the mute flag is applied.
        callback.refreshState();
        setNetworkReady(networkReady);
        setPlayerMuted(isMuted);
    }

    public void onDestroy() {
        LogUtils.debug(decrypt_string.decrypt(new int[]{6464, 18, 37, 55, 33, 50, 36, 6, 53, 44, 44, 16, 44, 33, 57, 33, 34, 44, 37, 13, 33, 46, 33, 39, 37, 50}), decrypt_string.decrypt(new int[]{904, 237, 240, 225, 252, 216, 250, 237, 216, 231, 251, 237, 216, 228, 233, 241, 233, 234, 228, 237}));
        // Dereferences callback and listener, so initNetwork must have run before this.
        unregisterReceiver();
        callback.clearState();
        listener.bindAdDetail(activity.getRewardController().getAdDetail());
    }

    public boolean isNetworkAvailable() {
        if (callback != null) {
            // Returns the callback's muted state; without a callback the network is treated as
            // unavailable.
            return callback.isMutedState();
        }
        return false;
    }

    public boolean isLoaded() {
        // The callback is only touched when the ad is valid for play, since && stops at the first
        // false.
        return VideoAdChecker.isValidAdForPlay(adInfo) && callback.isLoaded();
    }

    public void setPlayerMuted(boolean isMuted) {
        callback.setMuted(isMuted);
    }

    public void onSizeChanged(int width, int height) {
        callback.adjustLayout(width, height);
    }

    public void setAdInfoForNetwork(AdModel adInfo) {
        // Replaces the ad used by the validity checks and reports; it does not re-run
        // registration.
        this.adInfo = adInfo;
    }

    public boolean isNetworkReady() {
        return isNetworkReady;
    }

}
