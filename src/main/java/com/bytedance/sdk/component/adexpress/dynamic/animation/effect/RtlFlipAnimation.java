/*
 * Stores the config's flip mode on the view as a tag, then animates a property named by a decoded
 * string from 0 to 1, or from 1 to 0 when the view's context is right-to-left.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effect;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.config.AnimationConfig;
import com.bytedance.sdk.component.adexpress.utils.RtlUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class RtlFlipAnimation extends BaseAnimation {
	public RtlFlipAnimation(View view, AnimationConfig params) {
		super(view, params);
	}
	
	@Override
	List<ObjectAnimator> createAnimators() {
		// The flip mode is stored under a fixed tag key before the animator is built; nothing in
		// this class reads it back.
		view.setTag(2097610711, params.getFlipMode());
		int startDegrees = 0;
		int endDegrees = 1;
		// A right-to-left context swaps the endpoints so the motion runs the mirror way: 0 to 1
		// normally, 1 to 0 in right-to-left; the ints widen to float for ofFloat.
		if (view != null && RtlUtils.isRtl(view.getContext())) {
			startDegrees = 1;
			endDegrees = 0;
		}
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{20699, 168, 179, 178, 181, 190, 141, 186, 183, 174, 190}), startDegrees, endDegrees)
				.setDuration((int) (params.getDuration() * 1000));
		List<ObjectAnimator> animators = new ArrayList<>();
		animators.add(setupAnimator(animator));
		return animators;
	}
}
