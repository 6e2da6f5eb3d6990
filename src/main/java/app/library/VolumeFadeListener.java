package app.library;

import android.animation.ValueAnimator;

import com.talnodor.player.PlayerService;

/**
 * Applies each step of the volume fade animation to the player, unless the
 * service is destroyed or has no player.
 */
public final class VolumeFadeListener implements ValueAnimator.AnimatorUpdateListener {
    public final PlayerService.VolumeFader f;

    public VolumeFadeListener(PlayerService.VolumeFader f) { this.f = f; }

    @Override
    public final void onAnimationUpdate(ValueAnimator anim) {
        // The fade can outlive the service or its player, so each step checks both before touching
        // the player.
        if (f.outer.destroyed || f.outer.player == null) return;
        f.outer.player.setVolume((Float) anim.getAnimatedValue());
    }
}
