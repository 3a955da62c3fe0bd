/*
 * Shows a splash image that fades in over two seconds, then opens another activity by class name
 * and closes itself. onCreate sets a layout found by name, and appendAnimation finds the image
 * view and attaches the fade. If the view is missing, appendAnimation inflates a fallback layout
 * whose first child is used as the image. When the fade ends, its listener calls
 * startGameActivity.
 */
package com.valtevio.rhsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.decrypt_string;

public class SplashActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout ID is looked up at runtime from a name and type returned by
        // decrypt_string.decrypt rather than taken from R, so a name that does not resolve gives 0
        // and setContentView throws.
        setContentView(getResources().getIdentifier(decrypt_string.decrypt(new int[]{44668,5,24,14,20,35,15,12,16,29,15,20}), decrypt_string.decrypt(new int[]{11889,29,16,8,30,4,5}), getPackageName()));
        appendAnimation();
    }

    /**
     * 加入动画效果
     */
    private void appendAnimation() {
        // Opacity goes from 0 to 1, and because the repeat count is 0 the reverse mode never
        // applies, so the fade plays once for 2000 ms.
        AlphaAnimation aa = new AlphaAnimation(0, 1);
        aa.setRepeatMode(Animation.REVERSE);
        aa.setRepeatCount(0);//一次性
        aa.setDuration(2000);
        ImageView iv = findViewById(getResources().getIdentifier(decrypt_string.decrypt(new int[]{25565,164,185,175,181,130,174,173,177,188,174,181,130,180,176,186}), decrypt_string.decrypt(new int[]{31436,165,168}), getPackageName()));
        if(iv == null ){
            LayoutInflater inflater = LayoutInflater.from(this);
            RelativeLayout splashLayout = (RelativeLayout) inflater.inflate(getResources().getIdentifier(decrypt_string.decrypt(new int[]{25183,38,59,45,55,0,44,47,51,62,44,55,0,51,62,38,48,42,43}), decrypt_string.decrypt(new int[]{31436,165,168}), getPackageName()), null);
            setContentView(splashLayout);
            // The cast requires the fallback layout's first child to be an ImageView, otherwise a
            // ClassCastException is thrown here.
            iv = (ImageView) splashLayout.getChildAt(0);
        }

        iv.setAnimation(aa);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Navigation is driven only by the end of the fade, so the splash stays for the
                // full two seconds.
                startGameActivity();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });


    }

    private void startGameActivity() {
        String gameClassName = decrypt_string.decrypt(new int[]{38369,154,184,165,179,169,178,165,170,190,166,128,140,132,190,160,130,149,136,151,136,149,152,156});
        Class<?> gameClass = null;
        try {
            // If the class cannot be loaded, the exception is only printed and the splash is never
            // finished.
            gameClass = Class.forName(gameClassName);
            Intent intent = new Intent(this,gameClass);
            startActivity(intent);
            // Finishing the splash keeps Back from returning to it.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
