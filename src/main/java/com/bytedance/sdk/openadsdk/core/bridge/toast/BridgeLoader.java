/*
 * A lazily created singleton that loads a bridge object through reflection and passes ad data into
 * it. The constructor reads a static string field from a class found by name and sets versionOld
 * by comparing that value with a fixed string. injectAd is the public entry point: it checks the
 * ad and its event record, calls loadBridge with the record's tag, then builds an object of
 * another reflectively loaded class, fills three of its fields and hands it to a method on the
 * bridge object. Every failure in injectAd calls the callback's onFailure and shows a centered
 * long toast on the main thread, and loadBridge reports each of its outcomes through reportEvent.
 */
package com.bytedance.sdk.openadsdk.core.bridge.toast;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.ReflectUtils;
import com.bytedance.sdk.openadsdk.task.base.ApiCall;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.EventRecord;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;
import com.bytedance.sdk.openadsdk.core.report.ReportQueue;
import com.bytedance.sdk.openadsdk.core.stats.EventReporter;
import com.bytedance.sdk.openadsdk.core.event.report.ApiResponse;
import com.bytedance.sdk.openadsdk.core.event.report.ReportBuilder;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class BridgeLoader{

    /**
     * Volatile so that the double-checked lock in getInstance lets other threads see a fully
     * constructed instance.
     */
    private static volatile BridgeLoader instance;

    /**
     * Set only in the constructor and never changed afterwards. While it is false, loadBridge
     * refuses to load.
     */
    private boolean versionOld = false;
    /**
     * Becomes true only after the factory method has returned and the success event has been
     * reported. Once it is true, loadBridge returns at once and uses up no attempts.
     */
    private AtomicBoolean loaded = new AtomicBoolean(false);
    /**
     * Holds the result of the static factory call and stays null until a load succeeds. injectAd
     * treats null as a failure.
     */
    private Object bridgeObject;
    /**
     * Load budget. Every loadBridge call that gets past the loaded check decrements it, including
     * calls that then return early for a missing trace id, context or method. After three such
     * calls, no further loading is tried.
     */
    private AtomicInteger retryCount = new AtomicInteger(3);
    private AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Runs once, from getInstance. Any throwable from the class lookup, the field read or the
     * comparison leaves the flag false, so a missing class disables loading for the life of the
     * process.
     */
    private BridgeLoader() {
        String TAG = decrypt_string.decrypt(new int[]{49716, 99, 108, 20, 121, 93, 90, 93});
        this.versionOld = false;
        try {
            LogUtils.log(TAG, decrypt_string.decrypt(new int[]{642, 241, 246, 227, 240, 246, 162, 246, 237, 162, 225, 234, 231, 225, 233, 162, 245, 231, 225, 234, 227, 246, 162, 205, 242, 231, 236, 162, 209, 230, 233, 165, 241, 162, 244, 231, 240, 241, 235, 237, 236}));
            Class<?> configClass = Class.forName(decrypt_string.decrypt(new int[]{54843, 88, 84, 86, 21, 79, 94, 85, 88, 94, 85, 79, 21, 86, 86, 21, 84, 75, 94, 85, 72, 95, 80, 21, 88, 84, 85, 72, 79, 90, 85, 79, 72, 21, 121, 78, 82, 87, 95}));
            // get(null) only succeeds for a static field. An instance field throws here and ends
            // in the catch.
            Object versionValue = configClass.getDeclaredField(decrypt_string.decrypt(new int[]{46897, 98, 117, 122, 110, 103, 116, 99, 98, 120, 126, 127, 110, 127, 112, 124, 116})).get(null);
            // A null or non-string value skips the comparison and leaves the flag false.
            if (versionValue instanceof String) {
                String oldVersion = decrypt_string.decrypt(new int[]{28646, 135, 136, 130, 148, 137, 143, 130, 198, 211, 200, 213, 200, 215});
                String newVersion = (String) versionValue;
                // Runs of digits compare by their number, so "10.0" sorts after "9.0". Locale.ROOT
                // keeps lower-casing independent of the device locale. The flag is true when the
                // fixed string sorts at or before the field value.
                this.versionOld = compareVersion(oldVersion.toLowerCase(Locale.ROOT), newVersion.toLowerCase(Locale.ROOT)) <= 0;
                // Only builds a log line with the read value and the resulting flag; nothing else
                // depends on it.
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append((decrypt_string.decrypt(new int[]{45031, 179, 143, 130, 199, 145, 130, 149, 148, 142, 136, 137, 199, 136, 129, 199, 144, 130, 132, 143, 134, 147, 199, 168, 151, 130, 137, 199, 180, 163, 172, 199, 221, 199}) + newVersion));
                stringBuilder.append((this.versionOld ? decrypt_string.decrypt(new int[]{63701, 249, 245, 161, 189, 176, 245, 163, 176, 167, 166, 188, 186, 187, 245, 188, 166, 245, 154, 158, 244}) : decrypt_string.decrypt(new int[]{50616, 148, 152, 204, 208, 221, 152, 206, 221, 202, 203, 209, 215, 214, 152, 209, 203, 152, 204, 215, 215, 152, 212, 215, 207, 221, 202, 153, 153, 153})));
                LogUtils.log(TAG, stringBuilder.toString());
            }
        } catch (Throwable th) {
            LogUtils.log(TAG, decrypt_string.decrypt(new int[]{57417, 6, 57, 44, 39, 105, 26, 13, 2, 105, 61, 33, 59, 38, 62, 105, 44, 49, 42, 44, 57, 61, 32, 38, 39, 73541, 44, 49, 42, 44, 57, 61, 105, 36, 44, 58, 58, 40, 46, 44, 115, 105}) + th);
            this.versionOld = false;
        }
    }

    /** Compares part by part: runs of digits by their number, other runs as text. */
    private static int compareVersion(String a, String b) {
        // Zero-width lookarounds split only at a digit/non-digit boundary, in either order, so no
        // characters are lost.
        String digitEdge = "(?<=\\d)(?=\\D)|(?<=\\D)(?=\\d)";
        String[] x = a.split(digitEdge);
        String[] y = b.split(digitEdge);
        for (int i = 0; i < x.length && i < y.length; i++) {
            // BigInteger handles digit runs of any length without overflow. If either part is not
            // all digits, the parts are compared as plain strings by character code.
            int c = x[i].matches("\\d+") && y[i].matches("\\d+")
                    ? new BigInteger(x[i]).compareTo(new BigInteger(y[i])) : x[i].compareTo(y[i]);
            if (c != 0) {
                return c;
            }
        }
        // Callers use only the sign, so the length difference just stands for "longer is greater".
        return x.length - y.length;
    }

    /** The bridge object is loaded and can take ads. */
    public boolean isReady() {
        return loaded.get();
    }

    public boolean isVersionOld() {
        return versionOld;
    }

    /**
     * Gives the flag as 1 or 0 for callers that need a number.
     */
    public int getVersionFlag() {
        return versionOld ? 1 : 0;
    }

    public static BridgeLoader getInstance() {
        if (instance == null) {
            synchronized (BridgeLoader.class) {
                if (instance == null) {
                    instance = new BridgeLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Checking loaded before decrementing means a finished load never consumes attempts. After
     * that, each early return and each failure reports an event and keeps loaded false.
     */
    private void loadBridge(String traceId) {
        if (loaded.get()) { // 只有没有初始化过，才进行加载
            return;
        }
        // getAndDecrement returns the old value, so the values 3, 2 and 1 get through. At 0 and
        // below the method returns without reporting anything.
        if (retryCount.getAndDecrement() <= 0) { // 最多尝试加载三次
            return;
        }

        // A null or empty trace id ends the attempt with a failure report. The attempt is still
        // used up.
        if (TextUtils.isEmpty(traceId)) {
            LogUtils.log(decrypt_string.decrypt(new int[]{24034, 181, 186, 194, 175, 139, 140, 139}), decrypt_string.decrypt(new int[]{9934, 175, 190, 190, 135, 170, 238, 167, 189, 238, 160, 187, 162, 162}));
            reportEvent(decrypt_string.decrypt(new int[]{15517, 234, 254, 194, 244, 243, 244, 233, 194, 251, 252, 244, 241}), decrypt_string.decrypt(new int[]{63661, 200, 223, 223, 194, 223, 242, 204, 221, 221, 196, 201}));
            return;
        }

        // Loading needs either a resolvable activity or a granted permission; see
        // hasSupportActivity.
        if (!hasSupportActivity()) {
            LogUtils.log(decrypt_string.decrypt(new int[]{24034, 181, 186, 194, 175, 139, 140, 139}), decrypt_string.decrypt(new int[]{25823, 177, 176, 255, 174, 170, 186, 173, 166, 255, 190, 179, 179, 255, 175, 186, 173, 178, 182, 172, 172, 182, 176, 177}));
            reportEvent(decrypt_string.decrypt(new int[]{15517, 234, 254, 194, 244, 243, 244, 233, 194, 251, 252, 244, 241}), decrypt_string.decrypt(new int[]{13509, 160, 183, 183, 170, 183, 154, 181, 160, 183, 168, 172, 182, 182, 172, 170, 171}));
            return;
        }

        if (!versionOld) { // 版本不满足时不加载
            LogUtils.log(decrypt_string.decrypt(new int[]{24034, 181, 186, 194, 175, 139, 140, 139}), decrypt_string.decrypt(new int[]{8332, 226, 227, 248, 172, 234, 227, 249, 226, 232, 172, 251, 233, 239, 228, 237, 248, 172, 227, 252, 233, 226, 172, 255, 232, 231, 122752, 252, 224, 233, 237, 255, 233, 172, 229, 225, 252, 227, 254, 248, 172, 229, 248, 173}));
            reportEvent(decrypt_string.decrypt(new int[]{15517, 234, 254, 194, 244, 243, 244, 233, 194, 251, 252, 244, 241}), decrypt_string.decrypt(new int[]{32404, 241, 230, 230, 251, 230, 203, 231, 240, 255}));
            return;
        }

        try {
            // Finds a static method by class name and method name that takes (Context, String). If
            // it is not found, the method returns without a report, but the attempt has already
            // been used up.
            Method method = ReflectUtils.getMethod(decrypt_string.decrypt(new int[]{24354, 65, 77, 79, 12, 86, 71, 76, 65, 71, 76, 86, 12, 79, 79, 12, 77, 82, 71, 76, 81, 70, 73, 12, 77, 82, 71, 76, 67, 82, 75, 12, 117, 122, 99, 114, 107, 100, 67, 65, 86, 77, 80, 91}), decrypt_string.decrypt(new int[]{45129, 42, 59, 44, 40, 61, 44, 30, 17, 8, 25, 0}), Context.class, String.class);
            if (method == null) {
                return;
            }
            // Context lookup order: first the host bridge's call with id 3 asking for a Context,
            // then AppContext, then a static no-argument method on another class.
            Bridge bridge = SdkSettings.getInstance().getBridge();
            Object ctx = null;
            if (bridge != null) {
                ctx = bridge.call(3, null, Context.class);
            }
            if (ctx == null) {
                ctx = AppContext.getContext();
            }
            if (ctx == null) {
                Method providerMethod = ReflectUtils.getMethod(decrypt_string.decrypt(new int[]{60718, 77, 65, 67, 0, 76, 87, 90, 75, 74, 79, 64, 77, 75, 0, 93, 74, 69, 0, 65, 94, 75, 64, 79, 74, 93, 74, 69, 0, 122, 122, 111, 94, 94, 109, 65, 64, 90, 75, 86, 90, 102, 65, 66, 74, 75, 92}), decrypt_string.decrypt(new int[]{31172, 163, 161, 176, 135, 171, 170, 176, 161, 188, 176}));
                if (providerMethod != null) {
                    ctx = providerMethod.invoke(null);
                }
            }
            // With no context from any of the three sources, the attempt is reported as a failure.
            if (ctx == null) {
                reportEvent(decrypt_string.decrypt(new int[]{15517, 234, 254, 194, 244, 243, 244, 233, 194, 251, 252, 244, 241}), decrypt_string.decrypt(new int[]{32404, 241, 230, 230, 251, 230, 203, 231, 240, 255}));
                return;
            }
            // The call is static because the receiver is null. Even a null return sets loaded to
            // true, and injectAd then fails on its null check every time without trying again.
            bridgeObject = method.invoke(null, ctx, traceId);
            reportEvent(decrypt_string.decrypt(new int[]{3463, 240, 228, 216, 238, 233, 238, 243, 216, 244, 242, 228}), decrypt_string.decrypt(new int[]{27859}));
            loaded.set(true);
        } catch (Throwable th) {
            LogUtils.log(decrypt_string.decrypt(new int[]{24034, 181, 186, 194, 175, 139, 140, 139}), decrypt_string.decrypt(new int[]{28567, 254, 249, 254, 227, 183, 224, 242, 244, 255, 246, 227, 183, 248, 231, 242, 249, 183, 228, 243, 252, 183, 241, 246, 254, 251, 242, 243}));
            reportEvent(decrypt_string.decrypt(new int[]{15517, 234, 254, 194, 244, 243, 244, 233, 194, 251, 252, 244, 241}), decrypt_string.decrypt(new int[]{32404, 241, 230, 230, 251, 230, 203, 231, 240, 255}));
        }
    }

    /**
     * Returns false when there is no application context. Otherwise it returns true if an explicit
     * intent with the given action, category and package resolves to at least one activity, and
     * failing that, whatever AppUtils.isPermissionGranted returns.
     */
    private boolean hasSupportActivity() {
        Context context = AppContext.getContext();
        if (context == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{28800, 225, 238, 228, 242, 239, 233, 228, 174, 233, 238, 244, 229, 238, 244, 174, 225, 227, 244, 233, 239, 238, 174, 205, 193, 201, 206}));
        intent.addCategory(decrypt_string.decrypt(new int[]{50829, 236, 227, 233, 255, 226, 228, 233, 163, 228, 227, 249, 232, 227, 249, 163, 238, 236, 249, 232, 234, 226, 255, 244, 163, 193, 204, 216, 195, 206, 197, 200, 223}));
        intent.setPackage(decrypt_string.decrypt(new int[]{12246, 181, 185, 187, 248, 162, 179, 184, 181, 179, 184, 162, 248, 187, 187}));
        if (packageManager.queryIntentActivities(intent, 0).size() > 0) {
            return true;
        }
        if (AppUtils.isPermissionGranted(context)) {
            return true;
        }
        return false;
    }

    /**
     * Builds a report of the given type. When d is non-empty, it is wrapped in a one-key JSON
     * object and set as the position. EventReporter receives an ApiCall that returns the builder.
     * All throwables are swallowed, so reporting can never break the loading flow.
     */
    private void reportEvent(final String type, String d) {
        try {
            final ReportBuilder reportBuilder = ReportBuilder.create();
            if (!TextUtils.isEmpty(d)) {
                JSONObject jo = new JSONObject();
                jo.put(decrypt_string.decrypt(new int[]{5858, 135, 144, 144, 141, 144, 189, 143, 135, 145, 145, 131, 133, 135}), d);
                reportBuilder.setPosition(jo.toString());
            }
            reportBuilder.setType(type);
            EventReporter.getInstance().report(new ApiCall() {
                @Override
                public ApiResponse call() {
                    return reportBuilder;
                }
            }, type);
        } catch (Throwable th) {
        }
    }

    /**
     * callback is used on every path, including inside the catch, so it must not be null.
     * onFailure runs on the calling thread, while onSuccess is posted to the main thread.
     */
    public void injectAd(final AdModel ad, final String token, String toast, final DeepLinkHandler.ActionCallback callback, final String bridgePos, final boolean injected) {
        final String TAG = decrypt_string.decrypt(new int[]{56141, 26, 21, 109, 0, 36, 35, 36});
        try {
            if (ad == null) {
                callback.onFailure();
                showErrorToast();
                return;
            }
            EventRecord adRecord = ad.getEventRecord();
            if (adRecord == null) {
                callback.onFailure();
                showErrorToast();
                return;
            }
            // The event record's tag serves as the trace id. Once loaded, this call does nothing.
            loadBridge(adRecord.getTag());
            if (bridgeObject == null) { // 当桥接对象为空的情况
                callback.onFailure();
                showErrorToast();
                return;
            }
            Class<?> rewardClass = Class.forName(decrypt_string.decrypt(new int[]{32515, 96, 108, 110, 45, 119, 102, 109, 96, 102, 109, 119, 45, 110, 110, 45, 108, 115, 102, 109, 112, 103, 104, 45, 110, 108, 103, 102, 111, 97, 106, 121, 45, 84, 91, 79, 98, 118, 109, 96, 107, 78, 106, 109, 106, 83, 113, 108, 100, 113, 98, 110, 39, 81, 102, 114}));
            // newInstance needs an accessible no-argument constructor; anything else throws into
            // the outer catch.
            Object rewardObj = rewardClass.newInstance();
            // 设置ad相关数据
            Field adField = rewardClass.getDeclaredField(decrypt_string.decrypt(new int[]{12586, 95, 89, 79, 88, 100, 75, 71, 79}));
            // setAccessible lets private fields be written. The token goes into the first field
            // and the toast text into the second.
            adField.setAccessible(true);
            adField.set(rewardObj, token);
            Field tokenField = rewardClass.getDeclaredField(decrypt_string.decrypt(new int[]{5768, 248, 233, 252, 224}));
            tokenField.setAccessible(true);
            tokenField.set(rewardObj, toast);
            Field codeField = rewardClass.getDeclaredField(decrypt_string.decrypt(new int[]{34842, 119, 115, 116, 115, 106, 104, 117, 125, 104, 123, 119, 78, 99, 106, 127}));
            codeField.setAccessible(true);
            // Copies a static constant of the same class into the third field. If that constant is
            // missing or unreadable, 0 is stored instead. If storing 0 also fails, the outer catch
            // reports failure.
            try { // 读取静态常量的值
                Field codeE = rewardClass.getDeclaredField(decrypt_string.decrypt(new int[]{51114, 231, 227, 228, 227, 250, 254, 229, 237, 248, 235, 231, 245, 254, 243, 250, 239, 245, 248, 239, 230, 239, 235, 249, 239}));
                codeField.set(rewardObj, codeE.get(null));
            } catch (Throwable th) { // 读取失败时设为0
                codeField.set(rewardObj, 0);
            }
            LogUtils.log(TAG, decrypt_string.decrypt(new int[]{8847, 253, 234, 238, 235, 246, 175, 251, 224, 175, 236, 238, 227, 227, 175, 251, 231, 234, 175, 226, 230, 225, 230, 175, 255, 253, 224, 232, 253, 238, 226}));
            // The method is looked up by the superclass as its parameter type, so the subclass
            // instance built above is accepted. getMethod finds only public methods, including
            // inherited ones.
            Method rewardMethod = bridgeObject.getClass().getMethod(decrypt_string.decrypt(new int[]{225, 146, 132, 143, 133, 179, 132, 144}), rewardClass.getSuperclass());
            rewardMethod.invoke(bridgeObject, rewardObj);
            // The record level is raised only after the bridge has accepted the object.
            adRecord.setLevel(2);
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
            // The reporting steps run after onSuccess has been posted. A throwable here still
            // reaches the catch, which calls onFailure as well.
            AdEventSender.sendEvent(ad, bridgePos, decrypt_string.decrypt(new int[]{62085, 225, 224, 224, 245, 233, 236, 235, 238, 218, 246, 240, 230, 230, 224, 246, 246, 218, 247, 224, 228, 233, 241, 236, 232, 224}));
            AdEventSender.sendEventWithExtra(ad, bridgePos, decrypt_string.decrypt(new int[]{45453, 226, 253, 232, 227, 210, 248, 255, 225, 210, 236, 253, 253}), null);
            ReportQueue.getInstance().submit(ad, bridgePos, injected);
        } catch (Throwable th) {
            callback.onFailure();
            showErrorToast();
            LogUtils.log(TAG, decrypt_string.decrypt(new int[]{1283, 96, 98, 111, 111, 35, 119, 107, 102, 35, 110, 106, 109, 106, 35, 115, 113, 108, 100, 113, 98, 110, 35, 101, 98, 106, 111, 47, 35, 102, 113, 113, 108, 113, 35, 110, 102, 112, 112, 98, 100, 102, 57, 35}) + th);
        }
    }

    /**
     * Always posted to the main thread, because toasts must be shown there. It uses the
     * application context and centers the long toast on screen.
     */
    private void showErrorToast() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(AppContext.getContext(),decrypt_string.decrypt(new int[]{463, 101436, 102051, 89697, 85550, 88318, 101610, 78285}), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

}
