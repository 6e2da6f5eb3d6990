/*
 * Post-processes a library browse result for one show. When the result holds at least one item,
 * two playable entries come first: one with a media id prefixed auto_play_all: and one prefixed
 * auto_shuffle:, each followed by the show id and labelled from string resources. The result is
 * then rebuilt with the stored library params.
 */
package app.library;

import androidx.media3.session.MediaLibraryService.LibraryParams;
import androidx.media3.session.LibraryResult;
import com.google.common.collect.ImmutableList;

import android.content.Context;

import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;

import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.Collection;

/** Inserts "Play all" and "Shuffle" actions at the top of a non-empty result list. */
public final class AutoPlayMenuMapper implements Function {
    public final PlayerService service;
    public final String showId;
    public final LibraryParams provider;

    public AutoPlayMenuMapper(PlayerService service, String showId, LibraryParams provider) {
        this.service = service;
        this.showId = showId;
        this.provider = provider;
    }

    @Override
    public final Object apply(Object obj) {
        LibraryResult result = (LibraryResult) obj;
        // A null result, a null value or an empty list passes through unchanged, so an empty show
        // gets no action entries.
        if (result == null || result.value == null || ((ImmutableList) result.value).isEmpty()) return result;
        ArrayList updated_episodes = new ArrayList();
        updated_episodes.add(PlayerService.buildSimplePlayableItem("auto_play_all:" + showId,
                ((Context) service).getString(R.string.auto_action_play_all)));
        updated_episodes.add(PlayerService.buildSimplePlayableItem("auto_shuffle:" + showId,
                ((Context) service).getString(R.string.auto_action_shuffle)));
        // The original items follow the two actions in their original order, so three episodes
        // become a five-item list.
        updated_episodes.addAll((Collection) result.value);
        return LibraryResult.ofItemList(ImmutableList.copyOf(updated_episodes), provider);
    }
}
