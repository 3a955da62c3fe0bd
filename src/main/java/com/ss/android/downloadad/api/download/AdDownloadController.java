/*
 * Holds the click and download settings a DownloadController exposes: link and download modes,
 * dialog and activity switches, and an optional market interceptor. Values are set either through
 * the nested Builder, which writes straight into one instance, or through the few public setters
 * after creation. Getters only return stored values, with no checks or derived results.
 */
package com.ss.android.downloadad.api.download;

import com.ss.android.download.api.config.DownloadMarketInterceptor;
import com.ss.android.download.api.download.DownloadController;

/**
 * The ad SDK's download controller: link and download modes and the dialogs a click may show.
 */
public class AdDownloadController implements DownloadController {
    private int linkMode;
    private int downloadMode;
    private boolean enableBackDialog;
    private boolean addToDownloadManage;
    /**
     * These four switches start as true, while every other flag starts false and both modes start
     * at 0. A freshly built controller therefore already allows the compliance dialog, the new
     * activity, AH and AM.
     */
    private boolean enableShowComplianceDialog = true;
    private boolean autoDownloadOnCardShow;
    private boolean enableNewActivity = true;
    private boolean enableAH = true;
    private boolean enableAM = true;
    private boolean enableMultipleDownload;
    private boolean useNewWebView;
    private Object extraClickOperation;
    /**
     * Null unless set, either through the Builder or, after building, through
     * setDownloadMarketInterceptor.
     */
    private DownloadMarketInterceptor downloadMarketInterceptor;

    @Override
    public int getLinkMode() {
        return linkMode;
    }

    public void setLinkMode(int linkMode) {
        this.linkMode = linkMode;
    }

    @Override
    public int getDownloadMode() {
        return downloadMode;
    }

    public void setDownloadMode(int downloadMode) {
        this.downloadMode = downloadMode;
    }

    @Override
    public boolean isEnableBackDialog() {
        return enableBackDialog;
    }

    @Override
    public boolean isAddToDownloadManage() {
        return addToDownloadManage;
    }

    @Override
    public boolean enableShowComplianceDialog() {
        return enableShowComplianceDialog;
    }

    @Override
    public boolean isAutoDownloadOnCardShow() {
        return autoDownloadOnCardShow;
    }

    /** Lets the store download the app as soon as its card shows. */
    public void setEnableOppoAutoDownload(boolean enable) {
        // Writes the same flag that isAutoDownloadOnCardShow returns; the Builder has no setter
        // for it, so this is its only way in.
        this.autoDownloadOnCardShow = enable;
    }

    @Override
    public boolean enableNewActivity() {
        return enableNewActivity;
    }

    public void setEnableNewActivity(boolean enableNewActivity) {
        this.enableNewActivity = enableNewActivity;
    }

    @Override
    public boolean enableAH() {
        return enableAH;
    }

    @Override
    public boolean enableAM() {
        return enableAM;
    }

    public void setDownloadMarketInterceptor(DownloadMarketInterceptor downloadMarketInterceptor) {
        this.downloadMarketInterceptor = downloadMarketInterceptor;
    }


    public static class Builder {
        /**
         * The Builder fills this one instance field by field, so build hands back the same object
         * on every call.
         */
        private final AdDownloadController target = new AdDownloadController();

        public Builder setLinkMode(int linkMode) {
            target.linkMode = linkMode;
            return this;
        }

        public Builder setDownloadMode(int downloadMode) {
            target.downloadMode = downloadMode;
            return this;
        }

        public Builder setIsEnableBackDialog(boolean enableBackDialog) {
            target.enableBackDialog = enableBackDialog;
            return this;
        }

        public Builder setIsAddToDownloadManage(boolean addToDownloadManage) {
            target.addToDownloadManage = addToDownloadManage;
            return this;
        }

        public Builder setEnableShowComplianceDialog(boolean enableShowComplianceDialog) {
            target.enableShowComplianceDialog = enableShowComplianceDialog;
            return this;
        }

        public Builder setEnableNewActivity(boolean enableNewActivity) {
            target.enableNewActivity = enableNewActivity;
            return this;
        }

        public Builder setEnableAH(boolean enableAH) {
            target.enableAH = enableAH;
            return this;
        }

        public Builder setEnableAM(boolean enableAM) {
            target.enableAM = enableAM;
            return this;
        }

        public Builder setIsEnableMultipleDownload(boolean enableMultipleDownload) {
            target.enableMultipleDownload = enableMultipleDownload;
            return this;
        }

        public Builder setShouldUseNewWebView(boolean useNewWebView) {
            target.useNewWebView = useNewWebView;
            return this;
        }

        public Builder setDownloadMarketInterceptor(DownloadMarketInterceptor downloadMarketInterceptor) {
            target.downloadMarketInterceptor = downloadMarketInterceptor;
            return this;
        }

        /**
         * No copy is made: setters called on the builder after build, or a second build, change
         * and return the controller already handed out.
         */
        public AdDownloadController build() {
            return target;
        }
    }
}
