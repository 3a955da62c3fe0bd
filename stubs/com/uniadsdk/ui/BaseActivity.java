package com.uniadsdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the vendor ad SDK's splash base activity: on create it asks the subclass to show its
 * splash, and goToMainAcivity (spelling as its callers use it) opens the game activity and closes
 * the splash.
 */
public class BaseActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSplash();
    }

    public void showSplash() {
    }

    public void goToMainAcivity(Activity activity, Class<?> mainClass) {
        if (activity.isFinishing()) {
            return;
        }
        activity.startActivity(new Intent(activity, mainClass));
        activity.finish();
    }
}
