/*
 * Screen listing the artists the user follows, with a news list below. onCreateView wires both
 * RecyclerViews and their adapters, then loadFollowedArtists shows a shimmer and resolves a server
 * user id through ensureUserId. That method uses a stored id, else a refreshed Firebase token,
 * else ends with an empty list. Results arrive through showArtists, which swaps the adapter's
 * backing list and shows either the list or the empty state. lifeState is flagged while the view
 * exists so late callbacks can be ignored.
 */
package com.talnodor.fragment;

import com.google.firebase.auth.FirebaseUser;
import androidx.fragment.app.Fragment;
import app.buffers.ResultHandler;
import app.core2.DateFormatter;
import app.network.RadioApiService;
import app.ui.ResultMapper;
import app.ui2.ArtistNewsClickListener;
import app.ui2.BackClickListener;
import app.ui2.ClickHandler;
import app.ui2.CompositeListener;
import app.ui2.FirebaseUserCallback;
import app.ui2.FollowedArtistCancelListener;
import app.ui2.MultiActionClickListener2;
import app.ui2.OnClickDispatcher;
import app.ui2.RemoveArtistClickListener;
import app.ui2.UnfollowClickListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.talnodor.api.models.ArtistFollow;
import com.talnodor.api.models.ArtistNews;
import com.talnodor.slywebradio.R;

import com.talnodor.utils.UserPreferencesStore;

import java.util.ArrayList;
import java.util.List;

public class FragmentFollowedArtists extends Fragment {
    /**
     * Holds the AtomicBoolean payload that FollowedArtistsCallback reads; setFlag in onCreateView
     * and clearFlag in onDestroyView bracket the view's lifetime.
     */
    public final ResultHandler lifeState;
    public RecyclerView followedRecycler;
    public RecyclerView newsRecycler;
    public View emptyState;
    public TextView newsHeader;
    /**
     * Its items list is the one showArtists clears and refills, so the adapter must exist before
     * any result arrives.
     */
    public FollowedArtistAdapter followedAdapter;
    public ArtistNewsAdapter newsAdapter;
    /**
     * May be null if the layout lacks the shimmer container; every use of it is null-checked.
     */
    public ShimmerFrameLayout shimmerView;
    public final RadioApiService apiClient;

    /**
     * Receives the server user id as a decimal string; ensureUserId turns a stored int id into one
     * with String.valueOf.
     */
    public interface IdCallback { void onIdReady(String userId); }

    public FragmentFollowedArtists() {
        super(R.layout.fragment_followed_artists);
        this.lifeState = new ResultHandler();
        this.apiClient = ResultMapper.getService();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before any request starts below, so replies to loadFollowedArtists are not
        // discarded.
        this.lifeState.setFlag();
        View view = inflater.inflate(R.layout.fragment_followed_artists, container, false);
        this.followedRecycler = (RecyclerView) view.findViewById(R.id.recycler_followed_artists);
        this.newsRecycler = (RecyclerView) view.findViewById(R.id.recycler_artist_news);
        this.newsHeader = (TextView) view.findViewById(R.id.tv_artist_news_header);
        this.emptyState = view.findViewById(R.id.empty_state_followed);
        this.shimmerView = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_view_container);
        View back = view.findViewById(R.id.btn_back);
        // requireContext throws IllegalStateException when the fragment has no context, so a
        // detached fragment fails here before any view setup.
        this.requireContext();
        this.followedRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        this.followedAdapter = new FollowedArtistAdapter(new ArrayList());
        this.followedRecycler.setAdapter(this.followedAdapter);
        this.newsAdapter = new ArtistNewsAdapter(new ArrayList());
        // The news list is optional in the layout; without it newsAdapter still exists but is
        // never attached to a view.
        if (this.newsRecycler != null) {
            this.requireContext();
            this.newsRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
            this.newsRecycler.setAdapter(this.newsAdapter);
            this.newsRecycler.setNestedScrollingEnabled(false);
        }
        // Swipe gestures on followed rows are handled by ArtistSwipeCallback, which receives this
        // fragment.
        new ItemTouchHelper(new ArtistSwipeCallback(this)).attachToRecyclerView(this.followedRecycler);
        if (back != null) {
            back.setOnClickListener(new BackClickListener());
        }
        // Starts the list load. The ensureUserId call below resolves the id again for a different
        // listener, so with no stored id two forced token refreshes can be in flight at once.
        this.loadFollowedArtists();
        this.ensureUserId(new ClickHandler(this, 1));
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super.onDestroyView so callbacks that check lifeState stop touching the
        // views as teardown begins.
        lifeState.clearFlag();
        super.onDestroyView();
    }

    /**
     * Resolution order: a positive stored server id is used at once; otherwise the current
     * Firebase user's token is force-refreshed and FirebaseUserCallback continues; with no
     * signed-in user the list is shown empty and callback is never called.
     */
    public final void ensureUserId(IdCallback callback) {
        FirebaseUser user;
        // When detached, nothing runs, neither callback nor showArtists.
        if (!this.isAdded() || this.getContext() == null) {
            return;
        }
        int storedId = UserPreferencesStore.getServerUserId(this.requireContext());
        // Zero or a negative value counts as no stored id: 0 falls through to Firebase, while 42
        // is passed on as "42".
        if (storedId > 0) {
            callback.onIdReady(String.valueOf(storedId));
            return;
        }
        user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            // With nobody signed in there is no id to look up, so loading ends with the empty
            // state.
            this.showArtists(new ArrayList());
            return;
        }
        // getIdToken(true) forces a token refresh instead of using a cached token; the rest
        // happens asynchronously in the completion listener.
        user.getIdToken(true).addOnCompleteListener(new FirebaseUserCallback(this, user, callback, 0));
    }

    public final void loadFollowedArtists() {
        if (!this.isAdded()) {
            return;
        }
        // The recycler and empty view are hidden only when the shimmer is shown; showArtists later
        // reveals exactly one of them.
        if (this.shimmerView != null) {
            this.shimmerView.setVisibility(0);
            this.shimmerView.startShimmer();
            this.followedRecycler.setVisibility(8);
            this.emptyState.setVisibility(8);
        }
        final FragmentFollowedArtists self = this;
        // The listener built here continues the load once an id is known; the no-user path ends in
        // showArtists instead.
        this.ensureUserId(new CompositeListener(self, 3));
    }

    // Relative image paths are resolved against the artist storage base URL.
    public static String artistImageUrl(String raw) {
        // Null, empty and whitespace-only input returns null, which Glide then receives as a
        // missing image.
        if (raw == null || raw.trim().isEmpty()) {
            return null;
        }
        String value = raw.trim();
        // Anything starting with http, https included, counts as absolute; for example " a.jpg "
        // trims to "a.jpg" and gets the base prefix.
        if (value.startsWith("http")) {
            return value;
        }
        return "https://media.example/storage/artists/" + value;
    }

    /**
     * Must run only after onCreateView, because followedAdapter, followedRecycler and emptyState
     * are used without null checks.
     */
    public final void showArtists(List<ArtistFollow> list) {
        if (this.shimmerView != null) {
            this.shimmerView.stopShimmer();
            this.shimmerView.setVisibility(8);
        }
        FollowedArtistAdapter adapter = this.followedAdapter;
        // Mutates the adapter's own list in place rather than replacing it, then
        // notifyDataSetChanged rebinds every row.
        ArrayList items = adapter.items;
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
        // Exactly one of list and empty state is visible: an empty list sets the recycler to GONE
        // (8) and the empty view to VISIBLE (0).
        this.followedRecycler.setVisibility(list.isEmpty() ? 8 : 0);
        this.emptyState.setVisibility(list.isEmpty() ? 0 : 8);
    }

    /**
     * Static helper that takes the fragment explicitly; it must be attached, since requireContext
     * is called.
     */
    public static void showDeleteConfirm(FragmentFollowedArtists followedArtists, ArtistFollow artistFollow, int position) {
        BottomSheetDialog sheet = new BottomSheetDialog(followedArtists.requireContext(), R.style.AppBottomSheetDialogTheme);
        View view = followedArtists.getLayoutInflater().inflate(R.layout.bsheet_confirm_delete_show_alert, null);
        sheet.setContentView(view);
        TextView message = view.findViewById(R.id.tv_confirm_msg);
        // The artist name fills the format argument of the confirmation string.
        message.setText(followedArtists.getString(R.string.msg_confirm_delete_artist_follow, artistFollow.getArtistName()));
        View confirmBtn = view.findViewById(R.id.btn_confirm_delete);
        // Confirm receives the artist, its adapter position and the sheet; the cancel button and
        // sheet cancellation receive only the position.
        confirmBtn.setOnClickListener(new RemoveArtistClickListener(followedArtists, artistFollow, position, sheet));
        UnfollowClickListener cancelListener = new UnfollowClickListener(followedArtists, position, sheet);
        view.findViewById(R.id.btn_cancel).setOnClickListener(cancelListener);
        // Cancelling by back press or an outside touch goes through this listener, separate from
        // the cancel button.
        sheet.setOnCancelListener(new FollowedArtistCancelListener(followedArtists, position));
        sheet.show();
    }

    public final class FollowedArtistAdapter extends RecyclerView.Adapter {
        public final FragmentFollowedArtists outer = FragmentFollowedArtists.this;
        /**
         * Shared with showArtists, which clears and refills it; the positions handed to listeners
         * index into this list.
         */
        public final ArrayList items;

        public FollowedArtistAdapter(ArrayList arrayList) {
            this.items = arrayList;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_followed_artist, parent, false);
            FollowedArtistViewHolder holder = new FollowedArtistViewHolder(view);
            // View lookups happen once per holder here, not on every bind.
            holder.photo = (ImageView) view.findViewById(R.id.artist_photo);
            holder.name = (TextView) view.findViewById(R.id.artist_name);
            holder.deleteButton = (ImageButton) view.findViewById(R.id.btn_delete_follow);
            return holder;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FollowedArtistViewHolder viewHolder = (FollowedArtistViewHolder) holder;
            ArtistFollow artistFollow = (ArtistFollow) this.items.get(position);
            viewHolder.name.setText(artistFollow.getArtistName());
            ImageView imageView = viewHolder.photo;
            android.content.Context context = viewHolder.itemView.getContext();
            // artistImageUrl may return null; the logo placeholder is set for that case, and the
            // circular crop applies to whatever loads.
            String imageUrl = FragmentFollowedArtists.artistImageUrl(artistFollow.getArtistImage());
            ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder)
                    com.bumptech.glide.Glide.with(context).load(imageUrl)
                    .placeholder(R.drawable.logoradio)).circleCrop()).into(imageView);
            // Listeners are rebuilt on every bind so a recycled holder never keeps the previous
            // artist.
            viewHolder.deleteButton.setOnClickListener(new MultiActionClickListener2(this, artistFollow, viewHolder, 0));
            viewHolder.itemView.setOnClickListener(new OnClickDispatcher(artistFollow, 3));
        }

        @Override
        public final int getItemCount() {
            return this.items.size();
        }

        /**
         * Fields are filled by onCreateViewHolder, not by the constructor.
         */
        public static final class FollowedArtistViewHolder extends RecyclerView.ViewHolder {
            public ImageView photo;
            public TextView name;
            public ImageButton deleteButton;

            public FollowedArtistViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    public final class ArtistNewsAdapter extends RecyclerView.Adapter {
        public final ArrayList items;
        public final FragmentFollowedArtists fragment = FragmentFollowedArtists.this;

        public ArtistNewsAdapter(ArrayList arrayList) {
            this.items = arrayList;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_artist_news, parent, false);
            ArtistNewsViewHolder holder = new ArtistNewsViewHolder(view);
            holder.cover = (ImageView) view.findViewById(R.id.iv_news_cover);
            holder.artistPhoto = (ImageView) view.findViewById(R.id.iv_artist_photo);
            holder.newsTitle = (TextView) view.findViewById(R.id.tv_news_title);
            holder.artistNameText = (TextView) view.findViewById(R.id.tv_artist_name);
            holder.excerpt = (TextView) view.findViewById(R.id.tv_news_excerpt);
            holder.date = (TextView) view.findViewById(R.id.tv_news_date);
            holder.unreadDot = view.findViewById(R.id.view_unread_dot);
            return holder;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ArtistNewsViewHolder viewHolder = (ArtistNewsViewHolder) holder;
            ArtistNews news = (ArtistNews) this.items.get(position);
            TextView titleView = viewHolder.newsTitle;
            String title = news.title;
            // Null title and artist name become empty text so a recycled row never shows stale
            // values.
            titleView.setText(title != null ? title : "");
            TextView artistNameView = viewHolder.artistNameText;
            String name = news.artistName;
            artistNameView.setText(name != null ? name : "");
            String formattedDate = DateFormatter.formatRelativeDate(viewHolder.itemView.getContext(), news.createdAt);
            viewHolder.date.setText(formattedDate);
            String excerpt = news.excerpt;
            String excerptText = "";
            // The excerpt is trimmed before the emptiness test, so whitespace-only text hides the
            // view (GONE, 8).
            if (excerpt != null) excerptText = excerpt.trim();
            viewHolder.excerpt.setText(excerptText);
            TextView excerptView = viewHolder.excerpt;
            int excerptVisibility = excerptText.isEmpty() ? 8 : 0;
            excerptView.setVisibility(excerptVisibility);
            View dotView = viewHolder.unreadDot;
            // The unread dot shows only for news not yet seen.
            int dotVisibility = news.isSeen() ? 8 : 0;
            dotView.setVisibility(dotVisibility);
            ImageView coverView = viewHolder.cover;
            android.content.Context context = viewHolder.itemView.getContext();
            // The cover URL is loaded as given, unlike artist photos, which go through
            // artistImageUrl.
            String image = news.image;
            ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder)
                    com.bumptech.glide.Glide.with(context).load(image)
                    .transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(16)))
                    .placeholder(R.drawable.placeholder_podcast_horizontal)).into(coverView);
            ImageView artistPhotoView = viewHolder.artistPhoto;
            android.content.Context context2 = viewHolder.itemView.getContext();
            String photo = news.artistPhoto;
            String photoUrl = FragmentFollowedArtists.artistImageUrl(photo);
            ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder)
                    com.bumptech.glide.Glide.with(context2).load(photoUrl)
                    .placeholder(R.drawable.logoradio))
                    .circleCrop()).into(artistPhotoView);
            viewHolder.itemView.setOnClickListener(new ArtistNewsClickListener(this, news, viewHolder));
        }

        @Override
        public final int getItemCount() {
            return this.items.size();
        }

        /**
         * Fields are set once in onCreateViewHolder; unreadDot is a plain View toggled between
         * VISIBLE and GONE.
         */
        public static final class ArtistNewsViewHolder extends RecyclerView.ViewHolder {
            public View unreadDot;
            public ImageView cover;
            public ImageView artistPhoto;
            public TextView newsTitle;
            public TextView artistNameText;
            public TextView excerpt;
            public TextView date;

            public ArtistNewsViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

}
