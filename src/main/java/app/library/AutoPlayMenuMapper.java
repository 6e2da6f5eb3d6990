package app.library;

import android.content.Context;

import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;

import java.util.ArrayList;
import java.util.Collection;

/** Inserts "Play all" and "Shuffle" actions at the top of a non-empty result list. */
public final class AutoPlayMenuMapper implements mb.e_2 {
    public final PlayerService service;
    public final String showId;
    public final l4.y1_2.a_2 provider;

    public AutoPlayMenuMapper(PlayerService service, String showId, l4.y1_2.a_2 provider) {
        this.service = service;
        this.showId = showId;
        this.provider = provider;
    }

    @Override
    public final Object apply(Object obj) {
        l4.n_2 result = (l4.n_2) obj;
        // Null or empty results pass through unchanged, so the two actions never appear alone.
        if (result == null || result.c == null || ((nb.a0_2) result.c).isEmpty()) return result;
        ArrayList updated_episodes = new ArrayList();
        // Action ids are the prefixes auto_play_all: and auto_shuffle: followed by the show id;
        // their handler must parse that form.
        updated_episodes.add(PlayerService.buildStreamItem("auto_play_all:" + showId,
                ((Context) service).getString(R.string.auto_action_play_all)));
        updated_episodes.add(PlayerService.buildStreamItem("auto_shuffle:" + showId,
                ((Context) service).getString(R.string.auto_action_shuffle)));
        // The original items follow the two actions in their original order.
        updated_episodes.addAll((Collection) result.c);
        return l4.n_2.e(nb.a0_2.k(updated_episodes), provider);
    }
}
