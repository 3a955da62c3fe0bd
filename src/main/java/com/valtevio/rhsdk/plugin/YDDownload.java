/*
 * Wraps a plugin loaded through PluginFactory in a lazily created singleton, so callers can check
 * support and start downloads without holding the plugin. init must run first; until then, every
 * call is a logged no-op and isSupport reports false.
 */
package com.valtevio.rhsdk.plugin;

import com.common.decrypt_string;
import com.valtevio.rhsdk.IDownload;
import com.valtevio.rhsdk.PluginFactory;
import com.valtevio.rhsdk.YDLogger;

public class YDDownload {

    private static YDDownload instance;
    private IDownload downloadPlugin;

    private YDDownload(){

    }

    public static YDDownload getInstance(){
        if (instance == null)
            instance = new YDDownload();
        return instance;
    }

    public void init(){
        // 6 is the download plugin type id
        downloadPlugin = (IDownload) PluginFactory.getInstance().initPlugin(6);
    }

    public boolean isSupport(String func){
        if(isPluginInited()){
            return downloadPlugin.isSupportMethod(func);
        }
        return false;
    }

    /**
     * Forwards the URL and the Wi-Fi and notification flags unchanged. The trailing log line runs
     * whether or not a plugin was loaded.
     */
    public void download(final String url, final boolean onWifi, final boolean needNotify){
        if(isPluginInited()){
            downloadPlugin.download(url, onWifi, needNotify);
        }
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[] {43635, 94, 94, 94, 94, 94, 94, 94, 94, 94, 94, 94, 42, 55, 55, 28, 4, 29, 31, 28, 18, 23, 83, 23, 28, 4, 29, 31, 28, 18, 23, 91, 90, 94, 94, 94, 94, 94, 94, 94, 94, 94, 94, 94}));
    }

    /**
     * Shared null check for isSupport and download; it logs each time it finds no plugin loaded.
     */
    private boolean isPluginInited(){
        if(downloadPlugin == null){
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[] {8056, 44, 16, 29, 88, 28, 23, 15, 22, 20, 23, 25, 28, 88, 8, 20, 13, 31, 17, 22, 88, 17, 11, 88, 22, 23, 12, 88, 17, 22, 17, 12, 29, 28, 88, 23, 10, 88, 17, 22, 17, 12, 29, 28, 88, 30, 25, 17, 20, 29, 28, 86}));
            return false;
        }
        return true;
    }
}
