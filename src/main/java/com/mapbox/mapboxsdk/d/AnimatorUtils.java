/*
 * Static helpers that run one-shot ObjectAnimator animations on a View's rotation or alpha, always
 * starting from the view's current value. The view is switched to a hardware layer before the
 * animator starts and back to no layer in onAnimationEnd, so the layer exists only while the
 * animation runs. The alpha animation also makes the view visible when it starts and can report
 * completion through a callback.
 */
package com.mapbox.mapboxsdk.d;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimatorUtils {

  /**
   * Animates the rotation of the view to the given angle.
   */
  public static void rotate(View view, float angle) {
    view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    // Starting from getRotation() means a call made during an earlier rotation continues from
    // wherever the view is at that moment.
    ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION, view.getRotation(), angle);

    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.setLayerType(View.LAYER_TYPE_NONE, null);
      }
    });

    animator.start();
  }

  /**
   * Makes the view visible and animates its alpha to the given value,
   * notifying the callback when the animation ends.
   */
  public static void alpha(final View view, float value, final OnAnimationEndListener callback) {
    view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), value);

    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // Visibility is set only at start and never reset, so fading to 0 leaves the view VISIBLE
        // at alpha 0.
        view.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.setLayerType(View.LAYER_TYPE_NONE, null);

        // The callback may be null, and the two-argument overload always passes null.
        if (callback != null) {
          callback.onAnimationEnd();
        }
      }
    });

    animator.start();
  }

  public static void alpha(final View view, float value) {
    alpha(view, value, null);
  }

  public interface OnAnimationEndListener {
    void onAnimationEnd();
  }
}
