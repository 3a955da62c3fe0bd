package com.valtevio.rhsdk.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Process;
import android.util.Log;

import com.uniadsdk.utils.AdUtils;
import com.valtevio.rhsdk.YDLogger;
import com.valtevio.rhsdk.YDPayParams;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.ui.CommomTipsDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * Helpers of the SDK: config assets, encoded values, signing strings, result JSON, reports, the
 * warning dialog and leaving the game.
 */
public class YDUtils {
    private static final String TAG = "YDUtils";
    /** True while the warning dialog is up; CommomTipsDialog.dismiss clears it. */
    public static boolean isShowing = false;
    private static YDPayParams payParams;

    public interface DialogListener {
        void onSuccess();

        void onFailure();
    }

    /** Whether the app's assets hold a file of that name. */
    public static boolean isAssetExists(String name) {
        Application app = YDSDK.getInstance().getApplication();
        if (app == null || name == null) {
            return false;
        }
        try {
            InputStream in = app.getAssets().open(name);
            in.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The asset's text, Base64-decoded; null when the asset is missing or not Base64. */
    public static String getEncodeProperty(android.content.Context context, String assetName) {
        try {
            InputStream in = context.getAssets().open(assetName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            String text = new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
            return new String(Base64.decode(text), StandardCharsets.UTF_8);
        } catch (IOException | IllegalArgumentException e) {
            YDLogger.getInstance().e("getEncodeProperty " + assetName + ": " + e.getMessage());
            return null;
        }
    }

    /** A value as it is sent to the server: Base64 of its UTF-8 bytes ("" for null). */
    public static String getEncodeValue(String value) {
        if (value == null) {
            return "";
        }
        return Base64.encode(value.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * "k1=v1&k2=v2..." in key order, each value URL-encoded in the charset; null values are left out.
     */
    public static String urlParamsSortFormat(TreeMap<String, String> params, String charset) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), charset));
        }
        return sb.toString();
    }

    /**
     * The pay signing string: "k1=v1&k2=v2..." in key order with empty values left out, then the key.
     */
    public static String payParamsSortFormat(TreeMap<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null || entry.getValue().isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.append(key).toString();
    }

    /** The channel's pay method from the SDK params. */
    public static String getPayMethod(String channel) {
        return YDSDK.getInstance().getChannelPayMethod();
    }

    public static void setPayParams(YDPayParams params) {
        payParams = params;
    }

    /** Whether the game takes payment itself, without an order from the SDK server (no app id). */
    public static boolean isNotRunRHPay(int appId) {
        return appId <= 0;
    }

    public static void doTDReport(int code, String msg) {
        AdUtils.doTDCommonReport("sdk_result", String.valueOf(code), msg);
    }

    public static void doTDLoginReport() {
        AdUtils.doTDCommonReport("sdk_login", "state", String.valueOf(com.valtevio.rhsdk.bean.UConfigs.state));
    }

    /** {"code":code,"msg":msg}, as the game gets it with a failed result. */
    public static String getResultJson(int code, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static boolean isOverseas() {
        return YDSDK.getInstance().isOverseasAuth();
    }

    public static void showWarnDialog(String title, String msg, String button, boolean isForce) {
        showWarnDialog(title, msg, button, isForce, null);
    }

    /**
     * Shows one warning at a time on the SDK's activity; confirm closes it and reports onSuccess,
     * cancel reports onFailure.
     */
    public static void showWarnDialog(String title, String msg, String button, boolean isForce, final DialogListener listener) {
        Activity activity = YDSDK.getInstance().getContext();
        if (isShowing || activity == null) {
            Log.d(TAG, "warn dialog not shown: " + msg);
            return;
        }
        isShowing = true;
        try {
            new CommomTipsDialog(activity, 0, msg, new CommomTipsDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (listener != null) {
                        if (confirm) {
                            listener.onSuccess();
                        } else {
                            listener.onFailure();
                        }
                    }
                    if (confirm) {
                        dialog.dismiss();
                    }
                }
            }).setTitle(title).setPositiveButton(button).isForce(isForce).show();
        } catch (RuntimeException e) {
            // The dialog's layout is looked up by name; without it nothing is shown.
            isShowing = false;
            YDLogger.getInstance().e("warn dialog: " + e.getMessage());
        }
    }

    /** Closes the activity and ends the game's process. */
    public static void exitGameProcess(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }
}
