package com.unigame.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's engine bridge: the reward callbacks that would go to the game script are
 * recorded in {@link #CALLS} and logged under the tag "JavaUnity" (spelling as its callers use it).
 */
public class JavaUnity {
    public static final List<String> CALLS = new ArrayList<>();

    public static void RewardCallBackSeccess() {
        CALLS.add("RewardCallBackSeccess");
        Log.d("JavaUnity", "RewardCallBackSeccess");
    }

    public static void RewardCallBackFail() {
        CALLS.add("RewardCallBackFail");
        Log.d("JavaUnity", "RewardCallBackFail");
    }
}
