/*
 * Shows a clear-text end icon only while the attached EditText or the icon itself has focus and
 * the text is not empty, and animates each change. The constructor resolves the show and hide
 * durations and easings from theme motion attributes. setUp must run before setIconVisible is
 * called, because it builds the show AnimatorSet (scale 0.8 to 1 plus fade 0 to 1) and the
 * fade-out animator that setIconVisible starts and cancels. The shared EditorFocusListener and the
 * attach callback both feed shouldShowIcon into setIconVisible.
 */
package app.ui.listeners;

import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.EditText;

import app.animation.DelegateAnimatorListener;
import app.dispatch.DispatchTask;
import app.interpolation.Interpolators;
import app.motion.MotionResolver;
import com.talnodor.slywebradio.R;

public final class ClearTextEndIconDelegate extends EndIconDelegate {
    public AnimatorSet animatorSet;
    public ValueAnimator fadeAnimator;
    public final int hideDuration;
    public final ClickHandler clickListener = new ClickHandler(this, 0);
    public final EditorFocusListener focusListener = new EditorFocusListener(this);
    public final int showDuration;
    public EditText editText;
    public final TimeInterpolator hideInterpolator;
    public final TimeInterpolator showInterpolator;

    @Override
    public final void onEndIconChanged() {
        // Content and focus drive visibility only while endLayout.A is null. When it is set,
        // onEditTextFocusChanged drives visibility from focus alone.
        if (this.endLayout.A != null) {
            return;
        }
        setIconVisible(shouldShowIcon());
    }

    @Override
    public final int getContentDescriptionRes() {
        return R.string.clear_text_end_icon_content_description;
    }

    @Override
    public final int getIconDrawableRes() {
        return R.drawable.mtrl_ic_cancel;
    }

    @Override
    public final View.OnFocusChangeListener getEditTextFocusListener() {
        return this.focusListener;
    }

    @Override
    public final View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    @Override
    public final View.OnFocusChangeListener getIconFocusChangeListener() {
        return this.focusListener;
    }

    @Override
    public final void setEditText(EditText editText) {
        this.editText = editText;
        // Sets the starting visibility directly on the layout rather than through setIconVisible,
        // so no animator is touched here.
        this.textInputLayout.setEndIconVisible(shouldShowIcon());
    }

    @Override
    public final void onEditTextFocusChanged(boolean hasFocus) {
        if (this.endLayout.A == null) {
            return;
        }
        setIconVisible(hasFocus);
    }

    @Override
    public final void setUp() {
        // Scale part of the show set. ValueUpdateListener kind 0 writes 0.8 to 1 into scaleX and
        // scaleY, timed with hideDuration and hideInterpolator.
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0.8f, 1.0f);
        alphaAnimator.setInterpolator(this.hideInterpolator);
        alphaAnimator.setDuration(this.hideDuration);
        alphaAnimator.addUpdateListener(new ValueUpdateListener(this, 0));

        ValueAnimator alphaAnimator2 = ValueAnimator.ofFloat(0.0f, 1.0f);
        alphaAnimator2.setInterpolator(this.showInterpolator);
        alphaAnimator2.setDuration(this.showDuration);
        alphaAnimator2.addUpdateListener(new AlphaUpdateListener(this));

        // Scale and fade run together. StartAnimatorListener kind 0 calls endLayout.h(true) as the
        // set starts.
        AnimatorSet set = new AnimatorSet();
        this.animatorSet = set;
        set.playTogether(alphaAnimator, alphaAnimator2);
        this.animatorSet.addListener(new StartAnimatorListener(this, 0));

        // Fade-out animator, alpha 1 to 0 with the show timing. Its events go to
        // DelegateAnimatorListener kind 1.
        ValueAnimator alphaAnimator3 = ValueAnimator.ofFloat(1.0f, 0.0f);
        alphaAnimator3.setInterpolator(this.showInterpolator);
        alphaAnimator3.setDuration(this.showDuration);
        alphaAnimator3.addUpdateListener(new AlphaUpdateListener(this));
        this.fadeAnimator = alphaAnimator3;
        alphaAnimator3.addListener(new DelegateAnimatorListener(this, 1));
    }

    @Override
    public final void onEditTextAttached() {
        // Queues DispatchTask kind 2 on the EditText's message queue so it runs after the current
        // pass. Nothing is queued when no EditText is attached.
        EditText edit = this.editText;
        if (edit != null) {
            edit.post(new DispatchTask(this, 2));
        }
    }

    public ClearTextEndIconDelegate(com.google.android.material.textfield.a_2 endLayout) {
        super(endLayout);
        // Both durations read motionDurationShort3, with 100 and 150 passed as the defaults for
        // showing and hiding. A themed value therefore sets both to the same length.
        this.showDuration = MotionResolver.resolveDuration(endLayout.getContext(), R.attr.motionDurationShort3, 100);
        this.hideDuration = MotionResolver.resolveDuration(endLayout.getContext(), R.attr.motionDurationShort3, 150);
        this.showInterpolator = MotionResolver.resolveInterpolator(endLayout.getContext(), R.attr.motionEasingLinearInterpolator, Interpolators.LINEAR);
        this.hideInterpolator = MotionResolver.resolveInterpolator(endLayout.getContext(), R.attr.motionEasingEmphasizedInterpolator, Interpolators.EMPHASIZED);
    }

    public final void setIconVisible(boolean visible) {
        boolean shouldShow = false;
        // shouldShow is true when endLayout.d() already equals the requested state. The chosen
        // animation is then started and ended at once, so it jumps straight to its final values.
        if (this.endLayout.d() == visible) {
            shouldShow = true;
        }
        // A show request is ignored while the show set is still running, so repeated calls don't
        // restart it. The fade-out is cancelled first so it and the show set don't both write
        // alpha.
        if (visible && !this.animatorSet.isRunning()) {
            this.fadeAnimator.cancel();
            this.animatorSet.start();
            if (shouldShow) {
                this.animatorSet.end();
            }
        } else if (!visible) {
            // Hiding cancels the show set before starting the fade-out, so the fade begins from
            // the icon's current alpha.
            this.animatorSet.cancel();
            this.fadeAnimator.start();
            if (shouldShow) {
                this.fadeAnimator.end();
            }
        }
    }

    public final boolean shouldShowIcon() {
        EditText edit = this.editText;
        // Returns false with no EditText. Otherwise it needs focus on either the field or the
        // icon, plus at least one character, so an empty focused field hides the icon.
        return edit != null
                && (edit.hasFocus() || this.endIconView.hasFocus())
                && this.editText.getText().length() > 0;
    }
}
