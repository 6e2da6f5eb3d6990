/*
 * When an animation ends, loads the stored address into the service's player, starts playback and
 * fades the volume in over 1200 ms. Nothing happens if the service is destroyed or has no player.
 */
package com.talnodor.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.media3.common.MediaItem;

public final class PlayerAnimationEndListener extends AnimatorListenerAdapter {
    public final String label;
    public final PlayerService.VolumeFader uiController;

    public PlayerAnimationEndListener(PlayerService.VolumeFader volumeFader, String str) {
        this.uiController = volumeFader;
        this.label = str;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        // The animation can end after the service has shut down, so this check keeps the calls
        // below off a destroyed service or an absent player.
        if (this.uiController.outer.destroyed || this.uiController.outer.player == null) {
            return;
        }
        // label is used as the media URI.
        MediaItem mediaItem = MediaItem.fromUri(this.label);
        this.uiController.outer.player.setMediaItem(mediaItem);
        this.uiController.outer.player.prepare();
        this.uiController.outer.player.play();
        this.uiController.fadeIn(1200L);
    }
}
