/*
 * Receives the item to resume, possibly null, and completes the future with a one-item playlist
 * and a start position. Episode ids resume from the position tracker's saved position, while other
 * items start at the default position. A locally resolved podcast file replaces the item's URI. A
 * null item completes the future with an UnsupportedOperationException.
 */
package app.library;

import androidx.media3.common.MediaItem;
import com.google.common.util.concurrent.SettableFuture;
import androidx.media3.session.MediaSession;

import android.net.Uri;

import com.talnodor.player.PlayerService;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import app.core2.PodcastProgress;

/** Reconstruit l'item en cours depuis le store et demarre la lecture a la position sauvegardee. */
public final class ResumeConsumer implements Consumer {

	public final PlayerService.MediaBrowserCallback owner;
	public final SettableFuture resultCallback;

	public ResumeConsumer(PlayerService.MediaBrowserCallback owner, SettableFuture resultCallback) {
		this.owner = owner;
		this.resultCallback = resultCallback;
	}


	@Override
	public void accept(Object obj) {
		MediaItem item = (MediaItem) obj;
		PlayerService service = owner.service;
		SettableFuture resultCallback = this.resultCallback;
		if (item == null) {
			resultCallback.setException(new UnsupportedOperationException("Rien a reprendre"));
		} else {
			long startPositionMs;
			String id = item.mediaId;
			if (PodcastProgress.isEpisodeId(id)) {
				long position = service.positionTracker.getResumePosition(id);
				startPositionMs = position;
			} else {
				// -9223372036854775807 is media3's C.TIME_UNSET, meaning no explicit start
				// position.
				startPositionMs = -9223372036854775807L;
			}
			PlayerService instance = PlayerService.instance;
			String localUri = service.resolveLocalPodcastUri(id);
			// Only the URI changes; buildUpon keeps the item's other fields.
			if ((localUri != null)) {
				MediaItem.Builder builder = item.buildUpon();
				builder.setUri(Uri.parse(localUri));
				item = builder.build();
			}
			List<MediaItem> mediaItems = Collections.singletonList(item);
			int startIndex = 0;
			// A saved position of 0 or less also maps to unset, so a tracker value of 0 starts
			// from the default position rather than seeking to 0.
			long startPositionMsx = startPositionMs > 0 ? startPositionMs : -9223372036854775807L;
			resultCallback.set((new MediaSession.MediaItemsWithStartPosition(mediaItems,startIndex,startPositionMsx)));
		}
	}
}
