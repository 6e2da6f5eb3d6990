package app.home;

import com.talnodor.ui.PlayerWaveformView;

/** Actualiza la fase de la forma de onda del reproductor en cada fotograma de la animación. */
public final class WaveformAnimatorListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
    public final PlayerWaveformView waveformView;

    public WaveformAnimatorListener(PlayerWaveformView waveformView) {
        this.waveformView = waveformView;
    }

    @Override
    public void onAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
        int i = PlayerWaveformView.DEFAULT_STATE;
        PlayerWaveformView playerWaveformView = waveformView;
        Object animatedValue = valueAnimator.getAnimatedValue();
        // The animator must produce Float values. Any other value type makes this cast throw.
        playerWaveformView.phase = ((Float) animatedValue).floatValue();
        // invalidate is required for the updated phase to appear on screen.
        playerWaveformView.invalidate();
    }
}
