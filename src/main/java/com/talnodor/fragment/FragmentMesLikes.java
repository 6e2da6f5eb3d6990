/*
 * Shows the user's liked songs in a swipeable list, filled first from local storage and then
 * replaced by the server's list when a server user id exists, or by a Firebase token path
 * otherwise. While started, the fragment binds to PlayerService and hands the bound service to the
 * adapter, and it listens for a local broadcast that reloads the list. likedSongs is the list
 * behind the adapter: every load path clears and refills it, then updateEmptyState hides the
 * shimmer and switches between the list and the empty view. The AtomicBoolean in viewLifecycleFlag
 * lets late server callbacks drop their result once the view is gone.
 */
package com.talnodor.fragment;

import com.google.firebase.auth.FirebaseUser;

import app.ui.LikedSongsAdapter;
import app.ui.MiscUtils;
import app.ui.ResultMapper;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.talnodor.api.models.SongItem;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.LikedSongResponse;
import com.talnodor.player.PlayerService;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.SafeLinearLayoutManager;
import com.talnodor.utils.UserPreferencesStore;


import app.ui2.MultiListener;
import app.ui2.ClickHandler4;
import app.ui2.LikedSongSwipeCallback;

import app.ui.listeners.ClickHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core2.LocalLikesStorage;

import app.buffers.ResultHandler;

import androidx.fragment.app.Fragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class FragmentMesLikes extends Fragment {

    public RecyclerView recyclerView;
    public View emptyStateView;
    public ShimmerFrameLayout shimmerLayout;
    public LikedSongsAdapter songAdapter;
    public ImageButton clearAllButton;
    /**
     * Its payload is read as an AtomicBoolean; onDestroyView sets it to false, and both server
     * callbacks return early while it is false, so a late response does not reach views of a
     * destroyed hierarchy.
     */
    public final ResultHandler viewLifecycleFlag = new ResultHandler();
    /**
     * updateEmptyState judges emptiness from this list, not from the adapter, so every path that
     * changes the adapter's songs also rewrites this list.
     */
    public final ArrayList<SongItem> likedSongs = new ArrayList<>();

    public PlayerService playerService;
    /**
     * Set to true only in onServiceConnected, while isBindRequested holds what bindService
     * returned and alone decides whether onStop unbinds.
     */
    public boolean isServiceBound = false;
    private boolean isBindRequested = false;

    public final LikesServiceConnection serviceConnection = new LikesServiceConnection();

    /**
     * Stores the service taken from the local binder and passes it to the adapter if one exists;
     * onCreateView also copies playerService into each new adapter, so either order of view
     * creation and connection leaves the adapter with the current service.
     */
    private class LikesServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            PlayerService.LocalBinder binder = (PlayerService.LocalBinder) service;
            playerService = binder.getService();
            isServiceBound = true;
            if (songAdapter != null) {
                songAdapter.playerService = playerService;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Clearing the adapter's reference as well keeps it from calling a service whose
            // process has gone.
            isServiceBound = false;
            playerService = null;
            if (songAdapter != null) {
                songAdapter.playerService = null;
            }
        }
    }

    /**
     * Puts a song back at a given index; it does nothing if the fragment is detached or has no
     * adapter. The insert into likedSongs throws IndexOutOfBoundsException for a position outside
     * 0..size, whereas the adapter list is only changed when the position is in range. Example:
     * with 3 songs and position 1, both lists get the song at index 1, and a stored liked_count of
     * 3 becomes 4.
     */
    public static void addLikedSongAt(FragmentMesLikes fragment, SongItem song, int position) {
        if (!fragment.isAdded() || fragment.songAdapter == null) return;

        // 1. ✅ Remise dans la source de données locale
        fragment.likedSongs.add(position, song);

        // 2. ✅ Remise dans l'UI
        java.util.ArrayList<SongItem> currentList = new java.util.ArrayList<>(fragment.songAdapter.getCurrentList());
        if (position >= 0 && position <= currentList.size()) {
            currentList.add(position, song);
            fragment.songAdapter.submitList(currentList);
        }

        // 3. Synchronisation du compteur
        Context context = fragment.requireContext();
        // The counter lives in the app-wide "UserPreferences" file and is raised by one with no
        // upper bound; apply writes it to disk asynchronously.
        SharedPreferences appPrefs = context.getApplicationContext().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        int currentLiked = appPrefs.getInt("liked_count", 0);
        appPrefs.edit().putInt("liked_count", currentLiked + 1).apply();

        fragment.updateEmptyState();
        View view = fragment.requireView();
        MiscUtils.showSnackbar(R.string.erreur_serveur_titre_restaur, -1, view, view);
    }

    private class LikesBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // loadLikedSongs touches views and calls requireContext, so the reload runs only while
            // the fragment is added and still has a view.
            if (isAdded() && getView() != null) {
                loadLikedSongs();
            }
        }
    }

    public final LikesBroadcastReceiver likedChangedReceiver = new LikesBroadcastReceiver();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Paired with onDestroyView, which sets the payload's AtomicBoolean to false; the server
        // callbacks read that value.
        viewLifecycleFlag.setFlag();

        View v = inflater.inflate(R.layout.fragment_mes_likes, container, false);

        recyclerView = v.findViewById(R.id.recyclerFavoris);
        emptyStateView = v.findViewById(R.id.layout_empty_state);
        View btnBack = v.findViewById(R.id.btn_back);
        shimmerLayout = v.findViewById(R.id.shimmer_view_container);
        clearAllButton = v.findViewById(R.id.button_clear_all_likes);
        if (clearAllButton != null) {
            clearAllButton.setOnClickListener(new ClickHandler(this, 1));
        }
        if (btnBack != null) {
            btnBack.setOnClickListener(new ClickHandler4(this, 1));
        }

        // S'assure que le fragment est attaché à un contexte
        requireContext();
        recyclerView.setLayoutManager(new SafeLinearLayoutManager(RecyclerView.VERTICAL));
        // playerService is still null here on a first creation, because binding starts only in
        // onStart; onServiceConnected fills it in later.
        songAdapter = new LikedSongsAdapter(this);
        songAdapter.playerService = playerService;
        recyclerView.setAdapter(songAdapter);
        // The swipe callback receives the fragment itself, so swipes can act on likedSongs and the
        // adapter.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new LikedSongSwipeCallback(this));
        itemTouchHelper.attachToRecyclerView(recyclerView);

        return v;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so like-change broadcasts reload the list
        // only while the fragment is started.
        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(likedChangedReceiver, new IntentFilter("com.talnodor.SONG_LIKED_CHANGED"));

        try {
            Intent intent = new Intent(requireContext(), PlayerService.class);
            // A false result means the bind was not accepted, and onStop then skips unbindService;
            // if bindService throws, the exception is logged and isBindRequested keeps its
            // previous value.
            isBindRequested = requireContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Log.e("FragmentMesLikes", "Erreur bind service", e);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(likedChangedReceiver);

        // Unbinds whenever the bind was accepted, even before a connection was reported. Resetting
        // the flag stops a later onStop from unbinding twice, which unbindService rejects.
        if (isBindRequested) {
            requireContext().unbindService(serviceConnection);
            isBindRequested = false;
            // An explicit unbind does not deliver onServiceDisconnected, so the bound flag is
            // cleared here by hand.
            isServiceBound = false;
        }
    }

    @Override
    public void onDestroyView() {
        ((AtomicBoolean) viewLifecycleFlag.payload).set(false);
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View v, Bundle s) {
        // The cast throws ClassCastException if the host is not MainActivity; the load starts here
        // because it needs the views found in onCreateView.
        MainActivity activity = (MainActivity) requireActivity();
        activity.highlightLiveTab();
        loadLikedSongs();
    }

    /**
     * Ends any loading state: the shimmer is always hidden, then either the empty message or the
     * list with its clear-all button is shown. recyclerView has no null check here, so this needs
     * onCreateView to have run first.
     */
    public final void updateEmptyState() {
        boolean isEmpty = likedSongs.isEmpty();

        if (shimmerLayout != null) {
            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);
        }

        if (emptyStateView != null) {
            emptyStateView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            if (isEmpty) {
                TextView tv = emptyStateView.findViewById(R.id.text_empty_msg);
                if (tv != null) tv.setText(R.string.aucun_titre_lik_pour_le_moment);
            }
        }

        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

        if (clearAllButton != null) {
            clearAllButton.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }

    // Logique Serveur + Fallback Local + Firebase
    public final void loadLikedSongs() {

        // 1. On déclenche l'effet visuel tout de suite
        if (shimmerLayout != null) {
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
        }

        // 2. On affiche immédiatement les likes locaux, sans mettre à jour l'état vide
        refreshSongList(false);

        // 3. Si des likes locaux sont présents, on arrête le shimmer
        if (!likedSongs.isEmpty()) {
            if (shimmerLayout != null) {
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
            }
            recyclerView.setVisibility(View.VISIBLE);
        }

        // On cherche l'identifiant utilisateur côté serveur
        int serverUserId = UserPreferencesStore.getServerUserId(requireContext());

        // Zero or a negative value means no server id is stored, which sends the load to the
        // Firebase path.
        if (serverUserId > 0) {
            // Prio 1 : On appelle le serveur. Quand il répondra, il mettra à jour la liste.
            fetchLikedSongsFromServer(serverUserId);
        } else {
            // Prio 2 : Firebase Fallback (si pas encore de Server ID)
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if (user != null) {
                // getIdToken(true) forces a fresh token; its completion goes to MultiListener,
                // which receives mode 0, this fragment and the user.
                user.getIdToken(true).addOnCompleteListener(new MultiListener(0, this, user));
            } else {
                // Si ni serveur ni firebase, on finit sur le local
                refreshSongList(true);
            }
        }
    }

    /**
     * Rafraîchit la liste avec les données persistantes du stockage local.
     */
    public final void refreshSongList(boolean forceClear) {
        // Rebuilds likedSongs from storage on each call, keeping the stored order and copying
        // title, artist, coverUrl and mp3Url into new SongItem objects.
        ArrayList<LocalLikesStorage.SavedSong> persistentSongs = LocalLikesStorage.loadLocalLikes(requireContext());
        likedSongs.clear();

        for (LocalLikesStorage.SavedSong saved : persistentSongs) {
            likedSongs.add(new SongItem(saved.title, saved.artist, saved.coverUrl, saved.mp3Url));
        }

        // ✅ On met à jour l'adaptateur visuel
        if (songAdapter != null) {
            songAdapter.updateSongs(likedSongs);
        }

        // ✅ Si demandé, on arrête l'effet shimmer pour afficher la liste ou l'écran vide
        if (forceClear) {
            // Only a final result passes true; the early call in loadLikedSongs passes false so
            // the shimmer can keep running.
            updateEmptyState();
        }
    }
    /**
     * Appelle le serveur pour récupérer les likes en ligne.
     */
    public final void fetchLikedSongsFromServer(int userId) {
        // The package name is sent as the app code, together with the user id as a string.
        String appCode = requireContext().getPackageName();

        // The request runs asynchronously, so either callback may arrive after the view or the
        // fragment is gone, which is why each one first checks the lifecycle flag and isAdded.
        ResultMapper.getService().getLikedSongs("getLikedSongs", String.valueOf(userId), "YOUR_API_KEY", appCode)
                .enqueue(new Callback<BasicResponse<LikedSongResponse>>() {
                    @Override
                    public void onResponse(Call<BasicResponse<LikedSongResponse>> call, Response<BasicResponse<LikedSongResponse>> result) {
                        if (!((AtomicBoolean) viewLifecycleFlag.payload).get()) return;
                        if (!isAdded()) return;

                        BasicResponse<LikedSongResponse> body = result.body();

                        if (body != null) {
                            boolean isOk = body.isSuccess();
                        }

                        if (body != null && body.getData() != null && body.getData().getSongs() != null) {
                            int size = body.getData().getSongs().size();
                        }

                        // Three outcomes: HTTP success with a success flag and a non-empty list
                        // replaces the local list; the same with an empty or missing list clears
                        // the screen; any other result, such as an HTTP error or a false flag,
                        // falls back to local storage. Example: HTTP 200, success and zero songs
                        // show the empty state even when local likes exist.
                        if (result.raw().isSuccessful() && body != null && body.isSuccess()) {
                            LikedSongResponse data = body.getData();
                            if (data != null && data.getSongs() != null && !data.getSongs().isEmpty()) {

                                // Conversion des titres du serveur en SongItem
                                List<LikedSongResponse.LikedSong> serverSongs = data.getSongs();
                                ArrayList<SongItem> mappedSongs = new ArrayList<>();

                                for (LikedSongResponse.LikedSong s : serverSongs) {
                                    mappedSongs.add(new SongItem(s.title, s.artist, s.coverUrl, s.mp3Url));
                                }

                                // likedSongs gets the server songs so updateEmptyState sees them,
                                // while the adapter receives mappedSongs, a separate list.
                                likedSongs.clear();
                                likedSongs.addAll(mappedSongs);

                                // On envoie la liste complète à l'adaptateur
                                if (songAdapter != null) songAdapter.updateSongs(mappedSongs);

                                updateEmptyState();

                                if (shimmerLayout != null) {
                                    shimmerLayout.stopShimmer();
                                    shimmerLayout.setVisibility(View.GONE);
                                }
                            } else {
                                likedSongs.clear();
                                if (songAdapter != null) songAdapter.updateSongs(new ArrayList<>());
                                updateEmptyState();
                            }
                        } else {
                            refreshSongList(true);
                        }
                    }

                    @Override
                    public void onFailure(Call<BasicResponse<LikedSongResponse>> call, Throwable t) {
                        // A network or conversion failure ends on the locally stored likes, with
                        // the shimmer stopped by refreshSongList(true).
                        if (!((AtomicBoolean) viewLifecycleFlag.payload).get()) return;
                        if (!isAdded()) return;
                        Objects.toString(t);
                        refreshSongList(true);
                    }
                });
    }

    /**
     * Clears only the locally stored likes, then shows the empty screen and announces the change
     * with a LIKES_CLEARED broadcast. That action differs from the SONG_LIKED_CHANGED filter
     * registered in onStart, so it does not start a reload in this fragment.
     */
    public final void clearAllLikes(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("sly_radio_local_likes", Context.MODE_PRIVATE);
        prefs.edit().remove("liked_songs_full_data").apply();

        likedSongs.clear();

        if (songAdapter != null) songAdapter.updateSongs(likedSongs);

        if (recyclerView != null) recyclerView.setVisibility(View.GONE);
        if (emptyStateView != null) emptyStateView.setVisibility(View.VISIBLE);

        updateEmptyState();

        Intent intent = new Intent("com.talnodor.LIKES_CLEARED");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        if (recyclerView != null) {
            Snackbar.make(
                    recyclerView,
                    getString(R.string.success_all_likes_cleared),
                    Snackbar.LENGTH_SHORT
            ).show();
        }
    }
}
