package app.library;

import android.animation.ValueAnimator;

import androidx.drawerlayout.widget.DrawerLayout;

import com.talnodor.player.PlayerService;

/**
 * mode 0 : fondu du volume ; sinon : voile du DrawerLayout.
 */
public final class AnimationUpdater implements ValueAnimator.AnimatorUpdateListener
{
    @Override
    public final void onAnimationUpdate(ValueAnimator animator)
    {
        // Mode 0 expects a VolumeFader target; any other mode expects a DrawerLayout.
        switch (mode)
        {
            case 0:
            {
                // Volume fade animation
                final PlayerService.VolumeFader fader = (PlayerService.VolumeFader) target;
                // Frames after the service is destroyed, or while it has no player, change
                // nothing.
                if (!fader.outer.destroyed) {
                    androidx.media3.exoplayer.e_2 player = fader.outer.player;
                    if (player != null) {
                        float vol = (Float) animator.getAnimatedValue();
                        player.U(vol);
                    }
                }
                return;
            }
            default:
            {
                // Le voile s'estompe au fil de l'animation
                DrawerLayout drawer = (DrawerLayout) target;
                int alpha = sa.b_2.a;
                // The scrim color is recomputed on every frame from the animated fraction.
                drawer.setScrimColor(j0.a_2.i(-1728053248, v9.a_2.c(animator.getAnimatedFraction(), alpha, 0)));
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
