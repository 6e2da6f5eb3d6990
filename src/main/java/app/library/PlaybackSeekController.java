/*
 * Handles a seek gesture on an ExoPlayer. previewSeek and commitSeek act only while the seeking
 * flag is set. commitSeek clears that flag before seeking, so a second commit does nothing until
 * the flag is set again.
 */
package app.library;

import androidx.media3.common.Player;

import androidx.media3.exoplayer.ExoPlayer;

/** Navigation dans la lecture : previsualisation et "commit" du seek. */
public final class PlaybackSeekController {

	public final ExoPlayer player;
	public boolean seeking;

	public PlaybackSeekController(ExoPlayer player) {
		seeking = false;
		this.player = player;
	}

	/** Previsualise la navigation sans lancer le seek reel. */
	public void previewSeek(long positionMs) {
		if (!seeking) {
			return;
		}
		Player mp = player;
		if (mp != null) {
			long duration = mp.getDuration();
			if ((duration > 0)) {
				// For example, 30000 ms into a 120000 ms item gives 25.
				long percent = (positionMs * 100) / duration;
				formatTime(positionMs);
				formatTime(duration);
			}
		}
	}

	/** Lance le vrai seek a la position finale. */
	public void commitSeek(long positionMs) {
		if (!seeking) {
			return;
		}
		seeking = false;
		Player mp = player;
		long duration = mp != null ? mp.getDuration() : 0;
		if ((duration > 0)) {
			// Clamps between 0 and one second before the end, so 130000 on a 120000 ms item
			// becomes 119000. A duration that is not positive leaves the position unclamped.
			positionMs = Math.max(0, Math.min(positionMs, duration - 1000));
		}
		if (mp != null) {
			mp.seekTo(positionMs);
			formatTime(positionMs);
		}
	}

	public static void formatTime(long ms) {
		if (ms < 0) {
			return;
		}
		// 3723000 ms gives 3723 s, that is 1 h 2 min 3 s, formatted "1:02:03". Under an hour,
		// 125000 ms gives "2:05". Negative input returns before any formatting.
		long seconds = ms / 1000;
		long hours = seconds / 3600;
		long minutes = (seconds % 3600) / 60;
		long secs = seconds % 60;
		if (hours > 0) {
			String.format("%d:%02d:%02d", hours, minutes, secs);
		} else {
			String.format("%d:%02d", minutes, secs);
		}
	}
}
