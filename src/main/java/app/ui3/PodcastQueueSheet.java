/*
 * Bottom sheet listing the player's podcast queue: the episode now playing on top, and the
 * upcoming episodes below in a reorderable list. It binds to PlayerService while started. The
 * connection callback stores the service and triggers updateQueueUi, which copies the queue into
 * the adapter. Dragging a row swaps it in the adapter's list and, when the service is available,
 * moves the matching entry in the service queue while keeping currentIndex on the same episode.
 */
package app.ui3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.library.PodcastQueue;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import app.ui.ClickHandler;
import app.ui.ShareOrRemoveClickListener;
import com.talnodor.api.models.Podcast;
import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PodcastQueueSheet extends BottomSheetDialogFragment {

    public RecyclerView queueList;
    public ImageView currentCover;
    public TextView currentTitle;
    public TextView queueCountText, emptyText, upcomingLabel;
    public QueueAdapter queueAdapter;
    /**
     * Set only by the connection callback; updateQueueUi does nothing while it is null.
     */
    public PlayerService playerService;
    /**
     * Set when onStart requests the bind and cleared in onStop or in Q(). It decides whether Q()
     * unbinds and, with playerService, whether drag moves reach the service queue.
     */
    public boolean bound = false;

    /**
     * Binding is asynchronous, so the first UI refresh comes from onServiceConnected rather than
     * onViewCreated; until then the adapter list is empty.
     */
    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            PlayerService.LocalBinder binder = (PlayerService.LocalBinder) service;
            playerService = binder.service;
            bound = true;
            updateQueueUi();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the service reference is dropped; bound is left as it is, so onStop still
            // unbinds.
            playerService = null;
        }
    };

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bs_podcast_queue, container, false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        Intent intent = new Intent(requireContext(), PlayerService.class);
        requireContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
        // bound is set as soon as the bind is requested, before onServiceConnected, so onStop
        // unbinds even if the connection never completed.
        bound = true;
    }

    @Override
    public final void onStop() {
        super.onStop();
        // unbindService is called only after a bind was requested, and at most once per bind.
        if (bound) {
            requireContext().unbindService(connection);
            bound = false;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        queueCountText = view.findViewById(R.id.tv_queue_count);
        emptyText = view.findViewById(R.id.tv_queue_empty);
        upcomingLabel = view.findViewById(R.id.tv_upcoming_label);
        queueList = view.findViewById(R.id.rv_queue);
        currentCover = view.findViewById(R.id.iv_current_cover);
        currentTitle = view.findViewById(R.id.tv_current_title);

        queueAdapter = new QueueAdapter();
        queueList.setLayoutManager(new LinearLayoutManager(requireContext()));
        queueList.setAdapter(queueAdapter);

        // Drag & Drop pour réordonner (haut et bas)
        ItemTouchHelper.SimpleCallback g = new ItemTouchHelper.SimpleCallback(3, 0) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Positions index the adapter's upcoming list, which starts right after the
                // current episode. The adapter list is swapped at once so the row follows the
                // drag.
                int from = viewHolder.getBindingAdapterPosition();
                int to = target.getBindingAdapterPosition();
                Collections.swap(queueAdapter.items, from, to);
                queueAdapter.notifyItemMoved(from, to);

                // On réordonne aussi dans le vrai service (si lié)
                if (bound && playerService != null && playerService.podcastQueue != null) {
                    // The service queue is touched only while the service is connected. Otherwise
                    // the new order lives only in the sheet until the next updateQueueUi copies
                    // the service order back.
                    PodcastQueue q = playerService.podcastQueue;
                    // Les éléments affichés commencent juste après l'épisode en cours
                    int realFrom;
                    int realTo;
                    synchronized (q) {
                        // Display position p maps to queue index currentIndex + 1 + p: with
                        // currentIndex 2, dragging display row 0 to row 1 gives realFrom 3 and
                        // realTo 4.
                        realFrom = q.currentIndex + 1 + from;
                        realTo = q.currentIndex + 1 + to;
                        // Moves that map to the same index or outside the queue bounds leave the
                        // service queue unchanged.
                        if (realFrom != realTo
                                && realFrom >= 0 && realFrom < q.items.size()
                                && realTo >= 0 && realTo < q.items.size()) {
                            Podcast moved = (Podcast) q.items.remove(realFrom);
                            q.items.add(realTo, moved);
                            // On garde l'index courant sur le même épisode
                            int current = q.currentIndex;
                            if (realFrom == current) {
                                q.currentIndex = realTo;
                            } else if (realFrom < current && realTo >= current) {
                                q.currentIndex = current - 1;
                            } else if (realFrom > current && realTo <= current) {
                                q.currentIndex = current + 1;
                            }
                        }
                    }
                }
                // Returning true tells ItemTouchHelper the move was accepted, even when the
                // service queue was left unchanged.
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Pas de swipe
            }
        };
        // The callback above uses drag flags 3 (UP | DOWN) and no swipe flags, so rows only move
        // vertically and cannot be swiped away.
        ItemTouchHelper touchHelper = new ItemTouchHelper(g);
        touchHelper.attachToRecyclerView(queueList);
        // The adapter keeps the helper so a row's drag handle can start a drag.
        queueAdapter.touchHelper = touchHelper; // Lien pour le bouton de drag

        view.findViewById(R.id.btn_queue_clear).setOnClickListener(new ClickHandler(this, 10));
    }

    public final void updateQueueUi() {
        // Returns early when the fragment is detached or no service is connected, since it needs
        // views, resources and the queue.
        if (!isAdded()) return;
        if (playerService == null) return;

        PodcastQueue queue = playerService.podcastQueue;

        // Mettre à jour l'actuel
        Podcast current = null;
        if (queue != null) {
            // Only the current episode is read under the queue's lock; an out-of-range index
            // leaves current null, which shows the no-podcast text.
            synchronized (queue) {
                int index = queue.currentIndex;
                if (index >= 0 && index < queue.items.size()) {
                    current = (Podcast) queue.items.get(queue.currentIndex);
                }
            }
        }

        if (current != null) {
            currentTitle.setText(current.getTitle());
            Glide.with(this)
                    .load(current.getFeaturedImage())
                    .centerCrop()
                    .placeholder(R.drawable.placeholder_podcast_horizontal)
                    .into(currentCover);
        } else {
            currentTitle.setText(R.string.aucun_podcast_en_cours);
        }

        // Mettre à jour la liste des suivants
        List<Podcast> upcoming = (queue != null) ? queue.getUpcoming() : new ArrayList<>();
        // A null queue yields an empty list. The adapter list is replaced wholesale and fully
        // redrawn, so any drag order not pushed to the service is overwritten by the service's
        // upcoming list.
        queueAdapter.items.clear();
        queueAdapter.items.addAll(upcoming);
        queueAdapter.notifyDataSetChanged();

        boolean hasItems = !upcoming.isEmpty();
        queueList.setVisibility(hasItems ? View.VISIBLE : View.GONE);
        upcomingLabel.setVisibility(hasItems ? View.VISIBLE : View.GONE);
        emptyText.setVisibility(hasItems ? View.GONE : View.VISIBLE);

        String countText = hasItems
                ? upcoming.size() + " podcast" + (upcoming.size() > 1 ? "s" : "") + getString(R.string.en_attente)
                : getString(R.string.file_vide);
        // Plural is added by hand: 1 gives "1 podcast" and 3 gives "3 podcasts", each followed by
        // the en_attente string; with no items the file_vide string is shown.
        queueCountText.setText(countText);
    }

    public final class QueueAdapter extends RecyclerView.Adapter {
        /**
         * Display position 0 is the episode right after the current one, which onMove relies on to
         * map indices into the service queue.
         */
        public final ArrayList<Podcast> items = new ArrayList<>();
        public ItemTouchHelper touchHelper;
        /** The sheet this adapter lists for (a removed row also leaves the player's queue). */
        public final PodcastQueueSheet owner = PodcastQueueSheet.this;

        public final class QueueViewHolder extends RecyclerView.ViewHolder {
            public ImageView cover, dragHandle;
            public TextView titleText, durationText;
            public ImageButton removeButton;

            public QueueViewHolder(View itemView) {
                super(itemView);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_podcast_queue, parent, false);
            QueueViewHolder holder = new QueueViewHolder(view);
            holder.cover = view.findViewById(R.id.iv_queue_cover);
            holder.dragHandle = view.findViewById(R.id.iv_drag_handle);
            holder.titleText = view.findViewById(R.id.tv_queue_title);
            holder.durationText = view.findViewById(R.id.tv_queue_duration);
            holder.removeButton = view.findViewById(R.id.btn_queue_remove);
            return holder;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            QueueViewHolder h = (QueueViewHolder) holder;
            Podcast podcast = items.get(position);

            h.titleText.setText(podcast.getTitle() != null ? podcast.getTitle() : "");

            int durationSec = podcast.getDurationSeconds();
            if (durationSec > 0) {
                // An hour or more reads as hours plus zero-padded minutes, shorter as minutes,
                // with seconds dropped. 3725 s gives "1h02", 600 s gives "10 min", 45 s gives "0
                // min", and 0 or less shows nothing.
                int hours = durationSec / 3600;
                int minutes = (durationSec % 3600) / 60;
                h.durationText.setText(hours > 0
                        ? String.format(Locale.FRANCE, "%dh%02d", hours, minutes)
                        : String.format(Locale.FRANCE, "%d min", minutes));
            } else {
                h.durationText.setText("");
            }

            Glide.with(h.cover.getContext())
                    .load(podcast.getFeaturedImage())
                    .centerCrop()
                    .placeholder(R.drawable.placeholder_podcast_horizontal)
                    .into(h.cover);

            // Both row listeners are rebuilt on each bind and receive this adapter and the holder,
            // giving them access to items, touchHelper and the owning sheet.
            h.removeButton.setOnClickListener(new ShareOrRemoveClickListener(this, h, 1));

            h.dragHandle.setOnTouchListener(new DragStartTouchListener(this, h));
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }
    }
}
