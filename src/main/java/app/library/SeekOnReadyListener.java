package app.library;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

/** Une fois la lecture prete, se place a la position demandee (modulo la duree), puis se desinscrit. */
public final class SeekOnReadyListener implements Player.Listener {

	public final PlayerHolder owner;
	public final long startPosition;

	public SeekOnReadyListener(PlayerHolder owner, long startPosition) {
		this.owner = owner;
		this.startPosition = startPosition;
	}

	@Override
	public void onPlaybackStateChanged(int state) {
		// 3 is the player's ready state. Other states leave the listener registered.
		if (state == 3) {
			ExoPlayer pp = owner.player;
			long duration = pp.getDuration();
			if ((duration > 0)) {
				// Wraps a position past the end. For example, 130000 with a duration of 100000
				// seeks to 30000.
				long capped = startPosition % duration;
				ExoPlayer player = pp;
				int index = player.getCurrentMediaItemIndex();
				player.seekTo(index, capped);
			}
			// Unregisters even when the duration is unknown, so the seek is tried only once.
			pp.removeListener(this);
		}
	}
}
