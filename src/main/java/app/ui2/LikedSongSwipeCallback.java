/*
 * Removes a liked song when its row in the likes list is swiped. The song is dropped from the
 * fragment's list and from the adapter's list, the removal is tracked, and the stored liked
 * counter goes down. Then either the server is asked to remove it (a logged-in user with a server
 * id) or it is deleted from the local likes set, and a short snackbar confirms.
 */
package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.core2.LocalLikesStorage;
import app.tracking.Tracker;
import app.ui.MiscUtils;
import app.ui.ResultMapper;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.models.SongItem;
import com.talnodor.fragment.FragmentMesLikes;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class LikedSongSwipeCallback extends ItemTouchHelper.SimpleCallback {
    public final FragmentMesLikes fragment;

    public LikedSongSwipeCallback(FragmentMesLikes fragment) {
        // Drag directions are 0 and swipe flags are 12, which is ItemTouchHelper.LEFT (4) plus
        // RIGHT (8), so rows can be swiped either way but never dragged.
        super(0, 12);
        this.fragment = fragment;
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int adapterPosition = viewHolder.getAdapterPosition();
        FragmentMesLikes fragment = this.fragment;
        ArrayList likedSongs = fragment.likedSongs;
        // A stale holder can report NO_POSITION (-1) or an index past the end of the list; in
        // those cases, or when there is no adapter, the swipe changes nothing.
        if (fragment.songAdapter != null && adapterPosition >= 0 && adapterPosition < likedSongs.size()) {
            SongItem songItem = (SongItem) likedSongs.get(adapterPosition);
            likedSongs.remove(adapterPosition);
            ListAdapter adapter = fragment.songAdapter;
            // getCurrentList is read-only, so a copy is edited and submitted as a new list for the
            // adapter to diff.
            ArrayList currentList = new ArrayList(adapter.getCurrentList());
            if (adapterPosition >= 0 && adapterPosition < currentList.size()) {
                currentList.remove(adapterPosition);
                adapter.submitList(currentList);
            }
            fragment.updateEmptyState();
            // The rest needs a Context and a view, which requireContext and requireView only give
            // while the fragment is added.
            if (fragment.isAdded()) {
                String contentId = songItem.getArtist() + " - " + songItem.getTitle();
                Tracker.track("song_like_remove", contentId,
                        Tracker.mapOf("artist", songItem.getArtist(), "title", songItem.getTitle()));
                Context applicationContext = fragment.requireContext().getApplicationContext();
                SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("UserPreferences", 0);
                int likedCount = sharedPreferences.getInt("liked_count", 0);
                // The counter never goes below zero: 3 becomes 2, while 0 is left as it is.
                if (likedCount > 0) {
                    sharedPreferences.edit().putInt("liked_count", likedCount - 1).apply();
                }
                boolean isLoggedIn = sharedPreferences.getBoolean("is_logged_in", false);
                if (isLoggedIn) {
                    if (fragment.isAdded()) {
                        int serverUserId = UserPreferencesStore.getServerUserId(fragment.requireContext());
                        if (serverUserId > 0) {
                            String userId = String.valueOf(serverUserId);
                            String userIdValue = String.valueOf(userId);
                            String trimmedTitle = songItem.getTitle().trim();
                            String trimmedArtist = songItem.getArtist().trim();
                            // The server call gets the trimmed title and artist, and a
                            // SongLikeCallback holding the song and its former position.
                            ResultMapper.getService()
                                    .saveSongHistory("removeLikedSong", userIdValue, trimmedTitle, trimmedArtist, "YOUR_API_KEY")
                                    .enqueue(new SongLikeCallback(fragment, songItem, adapterPosition));
                        }
                    }
                } else {
                    Context context = fragment.requireContext();
                    String title = songItem.getTitle();
                    String artist = songItem.getArtist();
                    SharedPreferences localLikes = context.getSharedPreferences("sly_radio_local_likes", 0);
                    // The set returned by getStringSet must not be modified, so the entries that
                    // are kept are gathered into a new HashSet.
                    Set<String> storedSongs = localLikes.getStringSet("liked_songs_full_data", new HashSet<>());
                    HashSet<String> remainingSongs = new HashSet<>();
                    boolean removed = false;
                    for (String entry : storedSongs) {
                        try {
                            JSONObject json = new JSONObject(entry);
                            // Entries are matched with LocalLikesStorage.isSameSong on their title
                            // and artist fields, and every matching entry is removed.
                            if (LocalLikesStorage.isSameSong(json.optString("title"), json.optString("artist"), title, artist)) {
                                removed = true;
                            } else {
                                remainingSongs.add(entry);
                            }
                        } catch (JSONException e) {
                            // Malformed entries are dropped from the stored set.
                        }
                    }
                    // The set is rewritten only when a match was found; malformed entries are lost
                    // with that write, but they are kept when nothing matched.
                    if (removed) {
                        localLikes.edit().putStringSet("liked_songs_full_data", remainingSongs).apply();
                    }
                }
                View rootView = fragment.requireView();
                MiscUtils.showSnackbar(R.string.retir_des_favoris, -1, rootView, rootView);
            }
        }
    }
}
