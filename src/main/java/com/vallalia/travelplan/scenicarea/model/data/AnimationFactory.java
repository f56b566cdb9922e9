/*
 * Flips a ViewAnimator in two halves of 300 ms. The out animation squeezes the shown child to zero
 * width in the first 150 ms, the in animation waits 150 ms and then widens the next child back,
 * and when it ends the listener's refresh is called.
 */
package com.vallalia.travelplan.scenicarea.model.data;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ViewAnimator;

/**
 * Flips a ViewAnimator to its next child like a card: the shown child folds to its edge, the next
 * one unfolds from it, then the listener is told.
 */
public final class AnimationFactory {
    private static final long FLIP_DURATION = 300;

    public enum FlipDirection {
        LEFT_RIGHT,
        RIGHT_LEFT
    }

    private AnimationFactory() {
    }

    public static void flipTransition(final ViewAnimator viewAnimator, FlipDirection dir, final DisplayModeListener listener) {
        // LEFT_RIGHT folds the old child toward its left edge (pivot 0) and unfolds the new one
        // from its right edge (1 - 0 = 1); RIGHT_LEFT mirrors this.
        float pivot = dir == FlipDirection.LEFT_RIGHT ? 0.0f : 1.0f;
        Animation outAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, pivot, Animation.RELATIVE_TO_SELF, 0.5f);
        outAnimation.setDuration(FLIP_DURATION / 2);
        Animation inAnimation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f - pivot, Animation.RELATIVE_TO_SELF, 0.5f);
        inAnimation.setDuration(FLIP_DURATION / 2);
        // Without this offset both halves would run at once and the two children would overlap.
        inAnimation.setStartOffset(FLIP_DURATION / 2);
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.refresh();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Both animations are set before showNext, which starts them; set afterwards, they would
        // not apply to this flip.
        viewAnimator.setOutAnimation(outAnimation);
        viewAnimator.setInAnimation(inAnimation);
        viewAnimator.showNext();
    }
}
