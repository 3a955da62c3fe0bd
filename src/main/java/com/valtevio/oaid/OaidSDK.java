/*
 * Entry point for fetching the identifier. fetchOaid reports the start, answers at once on the
 * simulator check or a non-empty cache, and otherwise starts a one-second timer and queries a
 * provider. The order is to try MiitHelper first and fall back to DeviceID on an empty value or an
 * exception, or to go straight to DeviceID on ROMs that DeviceUtils.isOPPORom identifies. Every
 * path ends in OaidManager.onOAIDResult, whose one-shot gate lets the first of timeout, cache or
 * provider answer win. mApplication and mOaidCallback are set in fetchOaid and read later by the
 * provider callbacks and the timer.
 */
package com.valtevio.oaid;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.uniadsdk.utils.AdUtils;
import com.valtevio.cnoaid.DeviceID;
import com.valtevio.cnoaid.DeviceIdentifier;
import com.valtevio.cnoaid.IGetter;

import java.util.Timer;
import java.util.TimerTask;

public class OaidSDK {
    private Application mApplication;
    private IOAIDCallback mOaidCallback;
    /**
     * Set to true only by the timer task; nothing in this class clears it again.
     */
    private boolean isFetchTimeOut = false;
    private static final String TAG = "OaidSDK";

    private static class Holder {
        private static final OaidSDK INSTANCE = new OaidSDK();
    }

    private OaidSDK() {
    }

    public static OaidSDK getInstance() {
        return Holder.INSTANCE;
    }


    public void fetchOaid(Application mApplication, IOAIDCallback oaidCallback) {
        String OAIDState = decrypt_string.decrypt(new int[] {21114, 121284, 68477, 37, 21, 27, 19, 30});
        String STARTING = decrypt_string.decrypt(new int[] {34875, 104, 127, 112, 129651, 126743, 100, 10, 21, 11, 21, 9, 14});
        String defaultOaid = decrypt_string.decrypt(new int[] {43832});
        AdUtils.doTDCommonReport(OAIDState, STARTING, defaultOaid);
        this.mApplication = mApplication;
        mOaidCallback = oaidCallback;
        // This path calls onOAIDResult before init, so the gate and param fields carry over from
        // any earlier init call.
        if(OaidManager.getInstance().isSimulator()){
            OaidManager.getInstance().onOAIDResult(defaultOaid, decrypt_string.decrypt(new int[] {15968, 87105, 89279, 92168, 94317, 88911, 89441, 47, 33, 41, 36}), oaidCallback);
            return;
        }
        // defaultOaid is passed as the library name argument.
        OaidManager.getInstance().init(mApplication, decrypt_string.decrypt(new int[] {19112, 153, 134, 152, 134, 154, 157}), defaultOaid);
        String oaid = OaidManager.getInstance().getOaidCache();//string判空
        // A non-empty cached value is delivered right away, so no timer is started and no provider
        // is queried.
        if (!TextUtils.isEmpty(oaid)) {
            OaidManager.getInstance().onOAIDResult(oaid, decrypt_string.decrypt(new int[] {54234, 86125, 98316, 149, 155, 147, 158, 111050, 98629}), oaidCallback);
            return;
        }

        // The timer starts before the query, so a provider that answers after 1000 ms finds the
        // gate closed and its result is dropped.
        checkTimeOut();
        if (DeviceUtils.isOPPORom()) {//OPPO机型先走其接口
            queryCNOaid();
        } else {
            queryMSAOaid();
        }
    }

    /**
     * Registers with DeviceIdentifier before asking DeviceID; a non-empty answer is saved to file
     * and delivered, while an empty answer or an error delivers a fallback.
     */
    private void queryCNOaid(){
        DeviceIdentifier.register(mApplication);
        DeviceID.getOAID(mApplication, new IGetter() {
            @Override
            public void onOAIDGetComplete(String oaid) {
                String msg = decrypt_string.decrypt(new int[] {31039, 80, 81, 112, 126, 118, 123, 120, 90, 75, 124, 80, 82, 79, 83, 90, 75, 90, 31, 18, 18, 1, 31, 77, 90, 76, 74, 83, 75, 5}) + oaid;
                Log.e(decrypt_string.decrypt(new int[] {15835, 148, 186, 178, 191, 136, 159, 144}), msg);
                if (!TextUtils.isEmpty(oaid)) {
                    DeviceUtils.saveFiles(oaid, decrypt_string.decrypt(new int[] {33536, 121, 100, 116, 120, 95, 111, 97, 105, 100}), decrypt_string.decrypt(new int[] {725, 251, 166, 172, 166, 138, 186, 180, 188, 177}), mApplication);//写入最新的
                    OaidManager.getInstance().onOAIDResult(oaid, decrypt_string.decrypt(new int[] {34535, 66896, 120113, 168, 166, 174, 163, 124151, 119928}), mOaidCallback);
                } else {
                    OaidManager.getInstance().onOAIDResult(decrypt_string.decrypt(new int[] {62632}), decrypt_string.decrypt(new int[] {52949, 85346, 105731, 154, 148, 156, 145, 104420, 82928}), mOaidCallback);
                }
            }

            @Override
            public void onOAIDGetError(Exception e) {
                String msg = decrypt_string.decrypt(new int[] {55484, 211, 210, 243, 253, 245, 248, 251, 217, 200, 249, 206, 206, 211, 206, 156, 145, 145, 130, 156, 217, 206, 206, 211, 206, 134}) + e.getMessage();
                Log.e(decrypt_string.decrypt(new int[] {2562, 77, 99, 107, 102, 81, 70, 73}), msg);
                OaidManager.getInstance().onOAIDResult(decrypt_string.decrypt(new int[] {45760}), decrypt_string.decrypt(new int[] {17937, 116134, 71111, 94, 80, 88, 85, 73504, 117556, 61, 116, 99, 99, 126, 99, 92, 98, 118, 43}) + e.getMessage(), mOaidCallback);
            }
        });
    }

    /**
     * A non-empty MiitHelper answer is handed to parseOaidResult as JSON text; an empty answer or
     * a thrown exception falls back to queryCNOaid, while the timer keeps running.
     */
    private void queryMSAOaid() {
        String TAG = decrypt_string.decrypt(new int[] {22172, 211, 253, 245, 248, 207, 216, 215});
        Log.d(TAG, decrypt_string.decrypt(new int[] {15583, 182, 177, 182, 171, 146, 140, 158, 140, 155, 148}));
        try {
            new MiitHelper(new MiitHelper.AppIdsUpdater() {

                @Override
                public void OnIdsAvalid(String oaid) {
                    String msg = decrypt_string.decrypt(new int[] {46753, 204, 210, 198, 155}) + oaid;
                    String tag = decrypt_string.decrypt(new int[] {28175, 64, 110, 102, 107, 92, 75, 68});
                    Log.d(tag, msg);
                    if (!TextUtils.isEmpty(oaid)) {
                        OaidManager.getInstance().parseOaidResult(oaid, mOaidCallback);
                    } else {
                        String errMsg = decrypt_string.decrypt(new int[] {39849, 71710, 116863, 230, 232, 224, 237, 115352, 71308, 91301, 192, 205, 218, 70781, 118135, 117653, 120211, 123347});
                        Log.e(tag, errMsg);
                        queryCNOaid();
                    }
                }
            }).getDeviceIds(mApplication);
        } catch (Exception e) {
            String msg = decrypt_string.decrypt(new int[] {16776, 225, 230, 225, 252, 197, 219, 201, 219, 204, 195, 164, 237, 250, 250, 231, 250, 197, 251, 239, 178}) + e.getMessage();
            Log.e(TAG, msg);
            queryCNOaid();//报错也切换到当前的
        }
    }

    /**
     * Delivers the timeout fallback and then sets the flag; if a result was already delivered, the
     * onOAIDResult call does nothing but the flag still becomes true.
     */
    class MyTimerTask extends TimerTask {
        public void run() {
            Log.d(decrypt_string.decrypt(new int[] {58864, 191, 145, 153, 148, 163, 180, 187}), decrypt_string.decrypt(new int[] {41662, 216, 219, 202, 221, 214, 158, 209, 223, 215, 218, 158, 202, 215, 211, 219, 158, 209, 203, 202}));
            OaidManager.getInstance().onOAIDResult(decrypt_string.decrypt(new int[] {20626}), decrypt_string.decrypt(new int[] {13612, 88, 69, 65, 73, 12, 67, 89, 88}), mOaidCallback);
            isFetchTimeOut = true;
        }
    }

    /**
     * Each call creates its own Timer; the subclass cancels it in finally so its thread ends after
     * the single run.
     */
    private void checkTimeOut(){
        String tag = decrypt_string.decrypt(new int[] {10710, 153, 183, 191, 178, 133, 146, 157});
        Log.d(tag, decrypt_string.decrypt(new int[] {38598, 165, 174, 163, 165, 173, 146, 175, 171, 163, 137, 179, 178}));
        try {
            final Timer timer = new Timer();
            timer.schedule(new MyTimerTask() {
                @Override
                public void run() {
                    try {
                        super.run();
                    } finally {
                        timer.cancel();
                    }
                }
            }, 1000);
        }catch(Exception e){
            Log.e(tag, e.getMessage());
        }
    }

    /**
     * Only becomes true after the timer has fired, whether or not its fallback was the result that
     * reached the callback.
     */
    public boolean isFetchTimeOut() {
        return isFetchTimeOut;
    }
}
