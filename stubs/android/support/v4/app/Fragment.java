// Stands in for the support library's android.support.v4.app.Fragment: the framework fragment does
// the work. Its getFragmentManager()/getChildFragmentManager()/getActivity() are the framework's
// (final there), so code inside fragments works with the framework FragmentManager.
package android.support.v4.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class Fragment extends android.app.Fragment {
    /**
     * Transaction animations here are view animations (res/anim), while the framework fragment manager
     * plays animators: it gets an animator as long as the view animation, which plays that animation.
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        if (nextAnim == 0) {
            return null;
        }
        final Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(animation.computeDurationHint());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator a) {
                if (getView() != null) {
                    getView().startAnimation(animation);
                }
            }
        });
        return animator;
    }
}
