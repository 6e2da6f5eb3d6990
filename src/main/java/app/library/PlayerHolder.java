package app.library;

import android.content.Context;

import androidx.media3.ui.PlayerView;

import com.talnodor.slyradiotv.MainActivity;

/**
 * Regroupe le lecteur, sa vue et l'identifiant du media courant.
 */
public final class PlayerHolder {

	public androidx.media3.exoplayer.e_2 player;

	public PlayerView playerView;

	public String mediaId;

	public final Context appContext;

	public PlayerHolder(MainActivity activity) {
		// Stores the application context rather than the activity, so the holder does not keep the
		// activity alive.
		appContext = activity.getApplicationContext();
	}
}
