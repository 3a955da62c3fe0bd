/*
 * Builds one animator that takes a property named by a decoded string from 0 to 360 over the
 * configured duration and passes it to setupAnimator.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effect;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.config.AnimationConfig;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class RotateAnimation extends BaseAnimation {
	public RotateAnimation(View view, AnimationConfig params) {
		super(view, params);
	}
	
	@Override
	List<ObjectAnimator> createAnimators() {
		// Seconds times 1000 is cast to int, so 0.0015 s truncates to 1 ms and 2.5 s becomes 2500
		// ms.
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{26749, 15, 18, 9, 28, 9, 20, 18, 19}), 0f, 360f)
				.setDuration((int) (params.getDuration() * 1000));
		List<ObjectAnimator> animators = new ArrayList<>();
		animators.add(setupAnimator(animator));
		return animators;
	}
}
