package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Stand-in for the game engine's host activity (the engine itself is not here): it shows one empty
 * view where the engine would render the game.
 */
public class UnityPlayerActivity extends Activity {
    protected FrameLayout mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new FrameLayout(this);
        mUnityPlayer.setContentDescription("game view");
        setContentView(mUnityPlayer);
    }
}
