/*
 * One click listener for three MainActivity controls, chosen by mode: 0 restarts the live player,
 * 1 shares the playing track after a login check, and any other value opens a track-info bottom
 * sheet.
 */
package app.ui3;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui2.TaskRunnable;
import com.talnodor.player.PlayerService;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

public final class MainActivityClickListener implements View.OnClickListener {
	public final MainActivity activity;
	public final int mode;
	public MainActivityClickListener(MainActivity mainActivity, int mode) {
		this.mode = mode;
		activity = mainActivity;
	}

	@Override
	public final void onClick(View view) {
		switch (mode) {
			case 0:
				PlayerService playerService = activity.playerService;
				if(playerService != null) {
					androidx.media3.exoplayer.ExoPlayer mediaController = playerService.player;
					// Sécurité : on vérifie que le lecteur existe et qu'on ne charge pas déjà
					if (mediaController != null && !playerService.adPending) {

						// Stop followed by prepare reloads the current media from scratch before
						// play; the pause timestamp and the broadcast live delay are both reset to
						// 0 alongside.
						playerService.pauseStartedAt = 0;

						// Relance complète du lecteur
						mediaController.stop();

						mediaController.prepare();

						mediaController.play();

						playerService.broadcastLiveDelay(0);

					}
				}
				break;
			case 1:
				// Sharing proceeds only when requireLogin returns true.
				if(activity.requireLogin()) {
					activity.shareNowPlaying();
				}
				break;
			default:
				String title = activity.currentTrackTitle();
				String artist = activity.currentArtistName();

				// Whitespace-only values count as absent: a title of "  " with a null artist shows
				// the unavailable snackbar and no sheet.
				boolean hasInfo = (title != null && !title.trim().isEmpty())
						|| (artist != null && !artist.trim().isEmpty());
				if (!hasInfo) {
					// Feedback si pas d’info
					activity.showSnackbar(activity.getString(R.string.info_unavailable));
					return;
				}


				// Crée la vue du BottomSheet
				view = activity.getLayoutInflater().inflate(R.layout.bottom_sheet_track_info, null);

				// Crée le Dialog via la méthode générique
				Dialog bottomSheet = activity.createBottomSheet(view);

				// Champs texte
				TextView tvTitle = view.findViewById(R.id.tv_info_title);
				TextView tvArtist = view.findViewById(R.id.tv_info_artist);
				ImageView ivCover = view.findViewById(R.id.iv_info_cover);

				// Remplir les infos de base
				tvTitle.setText(title != null ? title : "");
				tvArtist.setText(artist != null ? artist : "");

				// With no artwork URL the cover uses the bundled radio logo instead of a Glide
				// load. The tiles then get a TaskRunnable built on this same dialog, which is
				// shown only after fields and tiles are bound.
				if (activity.artworkUrl != null && !activity.artworkUrl.isEmpty()) {
					com.bumptech.glide.Glide.with(activity).load(activity.artworkUrl).into(ivCover);
				} else {
					ivCover.setImageResource(R.drawable.logoradio);
				}

				// Lier les tuiles / boutons de paramètres
				activity.bindFunctionButtons(view.findViewById(R.id.tile_bio), view.findViewById(R.id.tile_lyrics), view.findViewById(R.id.tile_stream), view.findViewById(R.id.tile_clip), new TaskRunnable(bottomSheet, 0));

				// Afficher le Dialog
				bottomSheet.show();
				break;
		}
	}
}
