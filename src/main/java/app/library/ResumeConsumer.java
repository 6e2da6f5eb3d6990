package app.library;

import android.net.Uri;

import com.talnodor.player.PlayerService;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import app.core2.PodcastProgress;

/** Reconstruit l'item en cours depuis le store et demarre la lecture a la position sauvegardee. */
public final class ResumeConsumer implements Consumer {

	public final PlayerService.MediaBrowserCallback owner;
	public final rb.u_2 resultCallback;

	public ResumeConsumer(PlayerService.MediaBrowserCallback owner, rb.u_2 resultCallback) {
		this.owner = owner;
		this.resultCallback = resultCallback;
	}


	@Override
	public void accept(Object obj) {
		d2.x_2 item = (d2.x_2) obj;
		PlayerService service = owner.service;
		rb.u_2 resultCallback = this.resultCallback;
		// A null item fails the request with an error instead of returning an empty result.
		if (item == null) {
			resultCallback.l(new UnsupportedOperationException("Rien a reprendre"));
		} else {
			long startPositionMs;
			String id = item.a;
			if (PodcastProgress.isTracked(id)) {
				long position = service.positionTracker.getPosition(id);
				startPositionMs = position;
			} else {
				// -9223372036854775807 is the player's unset time, so playback starts at the
				// default position.
				startPositionMs = -9223372036854775807L;
			}
			PlayerService instance = PlayerService.instance;
			String localUri = service.resolveLocalPodcastUri(id);
			// When a local file exists, it replaces the item's URI so playback uses the downloaded
			// copy.
			if ((localUri != null)) {
				d2.x_2.b_2 builder = item.a();
				builder.b = Uri.parse(localUri);
				item = builder.a();
			}
			List<d2.x_2> mediaItems = Collections.singletonList(item);
			int startIndex = 0;
			// A saved position of 0 or less is also treated as unset.
			long startPositionMsx = startPositionMs > 0 ? startPositionMs : -9223372036854775807L;
			resultCallback.k((new l4.c3_2.d_2(mediaItems,startIndex,startPositionMsx)));
		}
	}
}
