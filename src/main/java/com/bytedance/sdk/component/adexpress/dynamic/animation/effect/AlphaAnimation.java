/*
 * Builds one animator that runs a view between two opacity-style values from the config, given as
 * percentages and sometimes swapped by play direction. The animator goes through the base class's
 * setupAnimator and is returned in a one-element list.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effect;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.config.AnimationConfig;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class AlphaAnimation extends BaseAnimation {
	
	public AlphaAnimation(View view, AnimationConfig params) {
		super(view, params);
	}
	
	@Override
	List<ObjectAnimator> createAnimators() {
		// Config values are percentages, so dividing by 100 maps 50 to 0.5f and 100 to 1.0f.
		float from = params.getStartAlpha() / 100f;
		float to = params.getEndAlpha() / 100f;
		String direction = params.getPlayDirection();
		// The endpoints swap only when the play direction equals the decoded string and the
		// iteration count is zero or less; with a positive count they keep their order.
		if (decrypt_string.decrypt(new int[]{27406, 124, 107, 120, 107, 124, 125, 107}).equals(direction) && params.getIterationCount() <= 0) {
			float temp = from;
			from = to;
			to = temp;
		}
		// Sets the view to the start value before animating, so the first frame does not jump.
		view.setAlpha(from);
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{36665, 88, 85, 73, 81, 88}), from, to)
				.setDuration((int) (params.getDuration() * 1000));
		List<ObjectAnimator> animators = new ArrayList<>();
		animators.add(setupAnimator(animator));
		return animators;
	}
}
