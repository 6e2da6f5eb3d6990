package app.library;

import androidx.media3.exoplayer.ExoPlayer;

import android.content.Context;

import androidx.media3.ui.PlayerView;

import com.talnodor.slyradiotv.MainActivity;

/**
 * Regroupe le lecteur, sa vue et l'identifiant du media courant.
 */
public final class PlayerHolder {

	public ExoPlayer player;

	public PlayerView playerView;

	public String mediaId;

	public final Context appContext;

	public PlayerHolder(MainActivity activity) {
		// Stores the application context rather than the activity, so the holder does not keep the
		// activity alive.
		appContext = activity.getApplicationContext();
	}
}
