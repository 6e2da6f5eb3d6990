/*
 * Forwards each frame of a ValueAnimator to a player's volume, with behaviour picked by an integer
 * mode fixed at construction. Every mode, unknown ones included, falls into the volume-fade
 * branch, so the target must be a PlayerService.VolumeFader or the cast throws ClassCastException.
 */
package app.library;

import androidx.media3.exoplayer.ExoPlayer;

import android.animation.ValueAnimator;

import com.talnodor.player.PlayerService;

/**
 * mode 0 : fondu du volume.
 */
public final class AnimationUpdater implements ValueAnimator.AnimatorUpdateListener
{
    @Override
    public final void onAnimationUpdate(ValueAnimator animator)
    {
        // Mode 0 expects a VolumeFader target.
        switch (mode)
        {
            case 0:
            default:
            {
                // Volume fade animation
                final PlayerService.VolumeFader fader = (PlayerService.VolumeFader) target;
                // Frames that arrive after the service is destroyed, or while it has no player,
                // are dropped without touching the player.
                if (!fader.outer.destroyed) {
                    ExoPlayer player = fader.outer.player;
                    if (player != null) {
                        // The animator must produce Float values; any other type makes this cast
                        // fail.
                        float vol = (Float) animator.getAnimatedValue();
                        player.setVolume(vol);
                    }
                }
                return;
            }
        }
    }

    public final int mode;
    public final Object target;

    public AnimationUpdater(Object target, int mode)
    {
        this.mode = mode;
        this.target = target;
    }
}
