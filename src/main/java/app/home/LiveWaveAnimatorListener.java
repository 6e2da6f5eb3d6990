package app.home;

import com.talnodor.ui.LiveWaveView;

/** Actualiza la fase de la onda en vivo en cada fotograma de la animación. */
public final class LiveWaveAnimatorListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
    public final LiveWaveView waveView;

    public LiveWaveAnimatorListener(LiveWaveView waveView) {
        this.waveView = waveView;
    }

    @Override
    public void onAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
        int i = LiveWaveView.DEFAULT_STATE;
        LiveWaveView liveWaveView = waveView;
        Object animatedValue = valueAnimator.getAnimatedValue();
        // The animator must produce Float values. Any other type makes this cast throw.
        liveWaveView.phase = ((Float) animatedValue).floatValue();
        // Without invalidate, the new phase would not be drawn.
        liveWaveView.invalidate();
    }
}
