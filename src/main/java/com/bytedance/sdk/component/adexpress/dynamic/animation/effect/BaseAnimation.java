/*
 * Base class for view animations that are built once from an AnimationConfig and can be started
 * and cancelled as a group. The constructor stores the target view and config, then calls the
 * subclass hook createAnimators, which is expected to pass each animator through setupAnimator.
 * start runs every animator. When a repeat delay is set on API 19 or higher, each repeat pauses
 * the animator and schedules a ResumeTask on TaskExecutor. The future of that task is kept in
 * scheduledTasks until the task runs. cancel stops all animators and cancels every future still
 * pending, so it undoes both halves of start.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effect;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.bytedance.sdk.component.adexpress.dynamic.config.AnimationConfig;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.Cancellable;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseWidgetImp;
import com.bytedance.sdk.component.adexpress.template.config.AdConfigHolder;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.common.decrypt_string;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public abstract class BaseAnimation implements Cancellable {
    public View view;
    AnimationConfig params;

    /**
     * Filled once by createAnimators in the constructor; if the hook returns null, start and
     * cancel return at once and do nothing.
     */
    public List<ObjectAnimator> animators;

    /**
     * Futures of resumes waiting after a paused repeat. A future is added on each repeat and
     * removed by ResumeTask once it posts the resume; cancel cancels whatever is left.
     */
    private Set<ScheduledFuture<?>> scheduledTasks;

    public BaseAnimation(View targetView, AnimationConfig params) {
        this.view = targetView;
        this.params = params;
        scheduledTasks = new HashSet<ScheduledFuture<?>>();
        // The hook runs inside the base constructor, before any subclass constructor body or field
        // initializer, so it may rely only on view and params.
        animators = createAnimators();
    }


    /**
     * 创建动画
     */
    abstract List<ObjectAnimator> createAnimators();

    /**
     * 开始执行动画
     */
    public void start() {
        if (animators == null) {
            return;
        }
        for (final ObjectAnimator animator : animators) {
            animator.start();
            // pause() and resume() need API level 19
            if (params.getRepeatDelay() > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The listener is attached only when a gap between cycles is wanted, so animators
                // without a repeat delay repeat back to back.
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        // Pausing at each repeat and resuming after the delay inserts a gap
                        // between cycles. For example, a repeat delay of 1.5 gives a 1500 ms pause
                        // before the next cycle plays.
                        animator.pause();
                        ResumeTask task = new ResumeTask(animator);
                        ScheduledFuture<?> future = TaskExecutor.schedule(task, (long) (params.getRepeatDelay() * 1000), TimeUnit.MILLISECONDS);
                        task.setFuture(future);
                        scheduledTasks.add(future);
                    }
                });
            }
        }
    }

    @Override
    public void cancel() {
        if (animators == null) {
            return;
        }
        for (final ObjectAnimator animation : animators) {
            animation.cancel();
            // Removing the update listeners also drops the one-shot visibility listener from
            // setupAnimator, so a cancelled animator never reveals the view later.
            animation.removeAllUpdateListeners();
        }

        for (ScheduledFuture<?> future : scheduledTasks) {
            // Passing true interrupts a resume that is already running. The set itself is not
            // emptied here.
            future.cancel(true);
        }
    }

    ObjectAnimator setupAnimator(final ObjectAnimator animator) {
        // Config times are in seconds and Android wants milliseconds, so a start delay of 0.3
        // becomes 300 ms.
        animator.setStartDelay((long) (params.getStartDelay() * 1000));

        // A configured count of n means n plays in total, and Android counts repeats after the
        // first play. So 3 becomes setRepeatCount(2), while zero or a negative count loops
        // forever.
        if (params.getRepeatCount() > 0) {
            animator.setRepeatCount(params.getRepeatCount() - 1);
        } else {
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }

        // the first mode keeps the animator's default repeat mode
        if (!decrypt_string.decrypt(new int[]{52218, 148, 149, 136, 151, 155, 150}).equals(params.getRepeatMode())) {
            // This value and the next both select REVERSE; any other value selects RESTART.
            if (decrypt_string.decrypt(new int[]{51943, 134, 139, 147, 130, 149, 137, 134, 147, 130}).equals(params.getRepeatMode())) {
                animator.setRepeatMode(ValueAnimator.REVERSE);
            } else if (decrypt_string.decrypt(new int[]{65257, 136, 133, 157, 140, 155, 135, 136, 157, 140, 196, 155, 140, 159, 140, 155, 154, 140}).equals(params.getRepeatMode())) {
                animator.setRepeatMode(ValueAnimator.REVERSE);
            } else {
                animator.setRepeatMode(ValueAnimator.RESTART);
            }
        }

        // Linear is the fallback when none of the checked values matches.
        if (decrypt_string.decrypt(new int[]{50447, 106, 110, 124, 106, 34, 102, 97, 34, 96, 122, 123}).equals(params.getInterpolator())) {
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
        } else if (decrypt_string.decrypt(new int[]{38932, 113, 117, 103, 113, 57, 125, 122}).equals(params.getRepeatMode())) {
            animator.setInterpolator(new AccelerateInterpolator());
        } else if (decrypt_string.decrypt(new int[]{60333, 200, 204, 222, 200, 128, 194, 216, 217}).equals(params.getRepeatMode())) {
            animator.setInterpolator(new DecelerateInterpolator());
        } else {
            animator.setInterpolator(new LinearInterpolator());
        }

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // A play time above zero means any start delay has passed, so the view, and a
                // DynamicBaseWidgetImp parent, appear only once motion actually begins.
                if (animation.getCurrentPlayTime() > 0) {
                    view.setVisibility(View.VISIBLE);
                    if (view.getParent() instanceof DynamicBaseWidgetImp) {
                        ((View) view.getParent()).setVisibility(View.VISIBLE);
                    }
                    // This makes the listener one-shot, but it also removes every other update
                    // listener on this animator.
                    animator.removeAllUpdateListeners();
                }
            }
        });
        return animator;
    }


    /**
     * Resumes one animator that was paused at a repeat; setFuture must be called with the task's
     * own future so that run can remove it from scheduledTasks.
     */
    public class ResumeTask implements Runnable {
        ObjectAnimator animator;
        ScheduledFuture<?> future;

        ResumeTask(ObjectAnimator animator) {
            this.animator = animator;
        }

        public void setFuture(ScheduledFuture<?> future) {
            this.future = future;
        }

        @Override
        public void run() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return;
            }

            // Without an engine the animator stays paused and its future stays in scheduledTasks
            // until cancel.
            if (AdConfigHolder.getInstance().getEngine() != null) {
                // The resume is posted to the engine's handler, so it runs on that handler's
                // thread and not on the executor thread that fires the task.
                AdConfigHolder.getInstance().getEngine().getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        animator.resume();
                    }
                });
                if (future != null) {
                    scheduledTasks.remove(future);
                }
            }
        }
    }
}
