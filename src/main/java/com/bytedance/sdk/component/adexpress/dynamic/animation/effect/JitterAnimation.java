/*
 * Moves a view along a property named by a decoded string through 0, the configured amplitude, 0,
 * the amplitude again and back to 0, in one animator spread over the configured duration.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effect;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.config.AnimationConfig;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class JitterAnimation extends BaseAnimation {
	
	public JitterAnimation(View view, AnimationConfig params) {
		super(view, params);
	}
	
	@Override
	List<ObjectAnimator> createAnimators() {
		// Five keyframes make four equal segments by default, so 1 s gives 250 ms per leg.
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{17824, 210, 207, 212, 193, 212, 201, 207, 206}), 0f, params.getJitterAmplitude(), 0f,
				params.getJitterAmplitude()
						, 0f)
				.setDuration((int) (params.getDuration() * 1000));
		List<ObjectAnimator> animators = new ArrayList<>();
		animators.add(setupAnimator(animator));
		return animators;
	}
}
