/*
 * Holds the tags, labels and switches a DownloadEventConfig exposes for download event reporting.
 * The nested Builder writes into one shared instance, which build returns. Refer and downloadScene
 * can also be changed afterwards through public setters. Getters return stored values as they are.
 */
package com.ss.android.downloadad.api.download;

import com.ss.android.download.api.download.DownloadEventConfig;

/**
 * The ad SDK's event config: tags and labels of the download events.
 */
public class AdDownloadEventConfig implements DownloadEventConfig {
    /**
     * Every string defaults to null, every switch to false and downloadScene to 0 until the
     * Builder sets them.
     */
    private String clickButtonTag;
    private String clickItemTag;
    /**
     * No setter in this class writes this field, so getClickLabel returns null on every config
     * built here.
     */
    private String clickLabel;
    private String clickStartLabel;
    private String clickPauseLabel;
    private String clickContinueLabel;
    private String clickInstallLabel;
    /**
     * Stored by setClickOpenLabel; this class defines no getter for it, nor for
     * enableNoChargeClickEvent or extraEventObject.
     */
    private String clickOpenLabel;
    private String storageDenyLabel;
    private boolean enableClickEvent;
    private boolean enableNoChargeClickEvent;
    private boolean enableV3Event;
    private String refer;
    private int downloadScene;
    private Object extraEventObject;

    @Override
    public String getClickButtonTag() {
        return clickButtonTag;
    }

    @Override
    public String getClickItemTag() {
        return clickItemTag;
    }

    @Override
    public String getClickLabel() {
        return clickLabel;
    }

    @Override
    public String getClickStartLabel() {
        return clickStartLabel;
    }

    @Override
    public String getClickPauseLabel() {
        return clickPauseLabel;
    }

    @Override
    public String getClickContinueLabel() {
        return clickContinueLabel;
    }

    @Override
    public String getClickInstallLabel() {
        return clickInstallLabel;
    }

    @Override
    public String getStorageDenyLabel() {
        return storageDenyLabel;
    }

    @Override
    public boolean isEnableClickEvent() {
        return enableClickEvent;
    }

    @Override
    public boolean isEnableV3Event() {
        return enableV3Event;
    }

    @Override
    public String getRefer() {
        return refer;
    }

    /**
     * Settable after build, unlike most fields, which only the Builder writes; the same applies to
     * setDownloadScene.
     */
    public void setRefer(String refer) {
        this.refer = refer;
    }

    @Override
    public int getDownloadScene() {
        return downloadScene;
    }

    public void setDownloadScene(int downloadScene) {
        this.downloadScene = downloadScene;
    }


    public static class Builder {
        /**
         * One instance per Builder: every setter writes into it and build returns it without
         * copying.
         */
        private final AdDownloadEventConfig target = new AdDownloadEventConfig();

        public Builder setClickButtonTag(String clickButtonTag) {
            target.clickButtonTag = clickButtonTag;
            return this;
        }

        public Builder setClickItemTag(String clickItemTag) {
            target.clickItemTag = clickItemTag;
            return this;
        }

        public Builder setClickStartLabel(String clickStartLabel) {
            target.clickStartLabel = clickStartLabel;
            return this;
        }

        public Builder setClickPauseLabel(String clickPauseLabel) {
            target.clickPauseLabel = clickPauseLabel;
            return this;
        }

        public Builder setClickContinueLabel(String clickContinueLabel) {
            target.clickContinueLabel = clickContinueLabel;
            return this;
        }

        public Builder setClickInstallLabel(String clickInstallLabel) {
            target.clickInstallLabel = clickInstallLabel;
            return this;
        }

        public Builder setClickOpenLabel(String clickOpenLabel) {
            target.clickOpenLabel = clickOpenLabel;
            return this;
        }

        public Builder setStorageDenyLabel(String storageDenyLabel) {
            target.storageDenyLabel = storageDenyLabel;
            return this;
        }

        public Builder setIsEnableClickEvent(boolean enableClickEvent) {
            target.enableClickEvent = enableClickEvent;
            return this;
        }

        public Builder setIsEnableNoChargeClickEvent(boolean enableNoChargeClickEvent) {
            target.enableNoChargeClickEvent = enableNoChargeClickEvent;
            return this;
        }

        /**
         * Sets the switch isEnableV3Event returns; each Builder setter named setIsEnable... writes
         * its matching boolean directly.
         */
        public Builder setIsEnableV3Event(boolean enableV3Event) {
            target.enableV3Event = enableV3Event;
            return this;
        }

        public Builder setRefer(String refer) {
            target.refer = refer;
            return this;
        }

        public Builder setDownloadScene(int downloadScene) {
            target.downloadScene = downloadScene;
            return this;
        }

        /**
         * Kept as given, with no type check; only the Builder writes it.
         */
        public Builder setExtraEventObject(Object extraEventObject) {
            target.extraEventObject = extraEventObject;
            return this;
        }

        /**
         * Because the same object is returned, a setter called after build changes a config that
         * may already be in use. Two build calls yield one shared instance.
         */
        public AdDownloadEventConfig build() {
            return target;
        }
    }
}
