/*
 * Applies each animated value as the player volume for a VolumeFader's service, ignoring frames
 * once the service is destroyed or while it has no player.
 */
package app.library;

import androidx.media3.exoplayer.ExoPlayer;

import android.animation.ValueAnimator;

import com.talnodor.player.PlayerService;

public final class VolumeAnimationListener implements ValueAnimator.AnimatorUpdateListener
{
    @Override
    public final void onAnimationUpdate(ValueAnimator animator)
    {
        PlayerService.VolumeFader fader = this.owner;
        if (!fader.outer.destroyed)
        {
            ExoPlayer player = fader.outer.player;
            if (player != null)
            {
                // The animator must produce Float values; any other type makes this cast throw.
                player.setVolume((Float) animator.getAnimatedValue());
            }
        }
    }

    public final PlayerService.VolumeFader owner;

    public VolumeAnimationListener(PlayerService.VolumeFader owner)
    {
        this.owner = owner;
    }
}
