/*
 * Animator listener whose behaviour is chosen by kind, with owner cast to the type that kind
 * needs. Kind 0 sets the owner's b to null when an animation ends. Kind 1 steps a CyclingAnimation
 * to its next value on each repeat and marks the change. Every other pairing only calls the
 * adapter's default.
 */
package ui.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.transformation.ExpandableTransformationBehavior;

import progress.CyclingAnimation;

public final class TransformAnimatorListener extends AnimatorListenerAdapter {
    public final Object owner;
    public final int kind;

    public TransformAnimatorListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (kind) {
            case 0:
                ((ExpandableTransformationBehavior) owner).b = null;
                break;
            default:
                super.onAnimationEnd(animation);
                break;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        switch (kind) {
            case 1:
                super.onAnimationRepeat(animation);
                CyclingAnimation transform = (CyclingAnimation) owner;
                // The modulo wraps around the values array: with 3 values, index 2 goes back to 0.
                transform.cycleIndex = (transform.cycleIndex + 1) % transform.config.values.length;
                transform.cycleChanged = true;
                break;
            default:
                super.onAnimationRepeat(animation);
                break;
        }
    }
}
