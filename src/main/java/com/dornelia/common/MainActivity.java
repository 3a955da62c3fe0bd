/*
 * Hosts the Unity player and passes each lifecycle, result, permission, touch and key callback on
 * to two SDK singletons after the superclass call. onCreate reads a stored music flag and
 * registers a login result listener. It then polls a preference on a background thread for up to
 * six seconds before initializing the SDKs on the UI thread. Background music lives in one static
 * MediaPlayer shared by the static helpers. Pause and stop release that player, and resume
 * recreates it only when the flag was read as true.
 */
package com.dornelia.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.common.decrypt_string;
import com.google.android.gms.AdManager;
import com.google.android.gms.Docking;
import com.uniadsdk.plugin.YDUniAdSDK;
import com.uniadsdk.report.td.TDEventContans;
import com.uniadsdk.utils.AdUtils;
import com.unity3d.player.UnityPlayerActivity;
import com.valtevio.rhsdk.IYDActivitySDKListener;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.plugin.YDUser;
import com.valtevio.rhsdk.utils.SimplePreference;
import com.valtevio.rhsdk.verify.URealNameInfo;
import com.valtevio.rhsdk.verify.UToken;

import java.io.IOException;

public class MainActivity extends UnityPlayerActivity {
    /**
     * Kept statically so the static music helpers can open assets without an instance; it is
     * reassigned each time a player is built.
     */
    private static AssetManager assetManager;
    /**
     * The single shared background music player. Null means no player exists, and every release
     * path sets it back to null so the next startMusic builds a fresh one.
     */
    private static MediaPlayer player;
    /**
     * Set true only by checkBgMusic, and once true every onResume starts music; nothing shown sets
     * it back to false.
     */
    static boolean first = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Docking.fromActivityOnCreate(this);

        // Runs before the first onResume, which reads first to decide whether to start music.
        checkBgMusic(this);

        // Registered before the SDK is created and initialized below, so the listener is already
        // in place for any result those calls raise.
        setYDRHSDKListener();

        YDSDK.getInstance().onCreate();
        YDUniAdSDK.getInstance().onCreate();

        // Polling runs on a plain thread because it sleeps; the SDK setup it leads to is posted
        // back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int curTime = 0;
                // The timeout is six seconds in 500 ms steps, so there are at most 12 sleeps. For
                // example, a value that never becomes 1 ends the loop when curTime reaches 6000.
                final int MAX_TIME = 6 * 1000;

                boolean isOK = false;
                while (curTime < MAX_TIME) {
                    // The default is 1, so a missing key counts as ready and ends the loop at
                    // once; any other stored value keeps it waiting.
                    int isOkInt = SimplePreference.getInt(decrypt_string.decrypt(new int[]{27827, 198, 221, 218, 210, 215, 236, 218, 192, 236, 220, 216}), 1,
                            YDSDK.getInstance().getApplication());
                    if (isOkInt == 1) {
                        isOK = true;
                        break;
                    } else {
                        try {
                            Thread.sleep(500);
                            curTime += 500;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }

                // Copied into a final local so the anonymous UI runnable can capture it.
                final boolean finalIsOk = isOK;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both branches do the same init, context and floating view setup; only
                        // the not-ready branch adds the report.
                        if (finalIsOk) {
                            YDSDK.getInstance().init(MainActivity.this);
                            YDUniAdSDK.getInstance().setContext(MainActivity.this);
                            YDUniAdSDK.getInstance().showFloatingView(MainActivity.this);
                        } else {
                            YDSDK.getInstance().init(MainActivity.this);
                            YDUniAdSDK.getInstance().setContext(MainActivity.this);
                            YDUniAdSDK.getInstance().showFloatingView(MainActivity.this);

                            // Sent only when the preference never read 1 within the timeout or the
                            // poll was interrupted.
                            AdUtils.doTDCommonReport(TDEventContans.TD_EVENT_REQUEST_AD_CONFIG, decrypt_string.decrypt(new int[]{15128, 107, 124, 115, 93638, 112411, 112285, 89838}), decrypt_string.decrypt(new int[]{7608}));
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Only onResult does any work; every other callback is left empty.
     */
    private void setYDRHSDKListener() {
        YDSDK.getInstance().setSDKListener(new IYDActivitySDKListener() {
            @Override
            public void onLoginResult(String s) {

            }

            @Override
            public void onSwitchAccount() {

            }

            @Override
            public void onSwitchAccount(String s) {

            }

            @Override
            public void onLogout() {

            }

            @Override
            public void onSureQuitResult() {

            }

            @Override
            public void onCancelQuitResult() {

            }

            @Override
            public void onAuthResult(UToken uToken) {

            }

            @Override
            public void onRealNameResult(URealNameInfo uRealNameInfo) {

            }

            @Override
            public void onResult(int code, String msg) {
                // Decoded on each call and used as the login source for both reports.
                String loginChannel = decrypt_string.decrypt(new int[]{56828, 144, 147, 155, 149, 146, 163, 142, 153, 143, 137, 144, 136});
                // Code 4 reports status 1 with a fixed decoded id, code 5 reports status 0 and
                // passes msg through, and other codes are ignored.
                switch (code) {
                    case 4:
                        try {
                            // Report exceptions are printed and swallowed, so they never leave
                            // this callback.
                            AdManager.getInstance().doLoginReport(loginChannel, 1, decrypt_string.decrypt(new int[]{43208, 122547, 128925, 117464, 129623}));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 5:
                        try {
                            AdManager.getInstance().doLoginReport(loginChannel, 0, msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        YDSDK.getInstance().onResume();
        YDUniAdSDK.getInstance().onResume();
        // After onPause the player is null, so this goes through startMusic's create branch and
        // reopens the asset.
        if (first) startMusic(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        YDSDK.getInstance().onPause();
        YDUniAdSDK.getInstance().onPause();
        // Released on every pause so no music plays while the activity is in the background;
        // errors from reset or release are ignored.
        try {
            if (player != null) {
                player.reset();
                player.release();
                player = null;
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        YDSDK.getInstance().onStop();
        YDUniAdSDK.getInstance().onStop();
        // Usually does nothing, because onPause has already released and nulled the player.
        try {
            if (player != null) {
                player.reset();
                player.release();
                player = null;
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        YDSDK.getInstance().onStart();
        YDUniAdSDK.getInstance().onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YDSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YDSDK.getInstance().onDestroy();
        YDUniAdSDK.getInstance().onDestory();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YDSDK.getInstance().onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YDSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        YDSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        YDUniAdSDK.getInstance().onScreenTouchEvent();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Activity calls onUserInteraction only on touch down, so move events are reported here as
        // well. Every event, whatever its action, also goes to the XY handler before normal
        // dispatch.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            YDUniAdSDK.getInstance().onScreenTouchEvent();
        }
        YDUniAdSDK.getInstance().onScreenTouchEventXY(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back posts exit to the main thread; no key is passed to the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            YDSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    exit();
                }
            });
        }

        // Returns false for every key, and onKeyUp always returns true without calling super.
        // Together these mean neither the superclass key handling nor Activity's own back handling
        // runs.
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return true;
    }

    public void exit() {
        // exit is called only when the user plugin reports support for a feature named by a
        // decoded string; otherwise back does nothing.
        if (YDUser.getInstance().isSupport(decrypt_string.decrypt(new int[]{53362, 23, 10, 27, 6}))) {
            YDUser.getInstance().exit();
        }
    }
    //prepareMusic

    public void prepareMusic() {

        // Builds a new player in the shared field. Unlike startMusic it sets no completion
        // listener, so the track plays only once.
        player = new MediaPlayer();
        assetManager = getAssets();
        try {
            AssetFileDescriptor fileDescriptor = assetManager.openFd(decrypt_string.decrypt(new int[]{55086, 79, 79, 0, 67, 94, 29}));
            player.setDataSource(fileDescriptor.getFileDescriptor(),
                    fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            fileDescriptor.close();
            // prepare blocks until the asset is ready. An IOException from opening, setting or
            // preparing is printed, and the player is then not started.
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The context argument is not used. The method releases and clears the shared player, so the
     * next startMusic rebuilds it.
     */
    public static void stopMusic(Context context) {

        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
    }

    public static void startMusic(Context context) {

        try {
            // An existing player is simply resumed; only when none exists is the asset opened and
            // prepared.
            if (player != null) {
                player.start();
            } else {
                player = new MediaPlayer();
                assetManager = context.getAssets();
                AssetFileDescriptor fileDescriptor = assetManager.openFd(decrypt_string.decrypt(new int[]{37071, 174, 174, 225, 162, 191, 252}));
                player.setDataSource(fileDescriptor.getFileDescriptor(),
                        fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                // setDataSource has taken the descriptor by this point, so it can be closed before
                // prepare.
                fileDescriptor.close();
                player.prepare();
                player.start();
                // The listener is attached after start. When the first play-through ends it
                // restarts playback through the static field and turns looping on, so later plays
                // repeat without another callback.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        //重新开始
                        MainActivity.player.start();
                        MainActivity.player.setLooping(true);//循环播放
                    }
                });
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads a private preferences file named by the package name plus a decoded suffix. A missing
     * key reads as false and leaves first unchanged.
     */
    public static void checkBgMusic(Context context) {
        SharedPreferences msharedPrefs = context.getSharedPreferences(context.getPackageName() + decrypt_string.decrypt(new int[]{15345, 223, 135, 195, 223, 129, 157, 144, 136, 148, 131, 129, 131, 148, 151, 130}), Context.MODE_PRIVATE);
        if (msharedPrefs.getBoolean(decrypt_string.decrypt(new int[]{35927, 53, 48, 58, 34, 36, 62, 52}), false)) {
            first = true;
        }

    }
}
