package com.talnodor.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.player.x_2;

public final class PlayerAnimationEndListener extends AnimatorListenerAdapter {
    public final String label;
    public final PlayerService.VolumeFader uiController;

    public PlayerAnimationEndListener(PlayerService.VolumeFader volumeFader, String str) {
        this.uiController = volumeFader;
        this.label = str;
    }

    /**
     * Does nothing if the service is destroyed or has no player, because the calls below need a
     * live player.
     */
    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        if (this.uiController.playerService.destroyed || this.uiController.playerService.player == null) {
            return;
        }
        // Builds an item from the label, hands it to the player, then fades back in with 1200.
        x_2 mediaItem = x_2.d(this.label);
        this.uiController.playerService.player.O0(mediaItem);
        this.uiController.playerService.player.c();
        this.uiController.playerService.player.h();
        this.uiController.fadeIn(1200L);
    }
}
