/*
 * Shows a play history mixing header rows and track rows, backed by its own copy of the given
 * list. Track rows show title, artist, relative time and cover, plus a play button whose icon
 * comes from playingPosition and playingKey. HistoryPlayClickListener reads and changes those two
 * fields through HistoryHolder.outer and calls notifyItemChanged, so both places must use the same
 * test: position and lowercase artist-title key must both match. A row that moves into the playing
 * position therefore is not marked as playing. Stable ids combine the same key with the position.
 */
package app.ui;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.talnodor.api.models.History;
import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;

import app.core2.DateFormatter;
import app.session.SessionManager;

import java.util.ArrayList;

/**
 * Adapter pour l’historique des lectures (RecyclerView.Adapter).
 * <p>
 * Points clés
 * <ul>
 *   <li>Contient des <b>headers</b> et des <b>items</b> de musique</li>
 *   <li><b>Stable IDs</b> basés sur la clé métier et la position</li>
 *   <li>Lecture d’extraits via {@link PlayerService}</li>
 * </ul>
 * </p>
 */
public final class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor copies the caller's list, so later changes to that list are not seen here.
     */
    private final ArrayList<History> items = new ArrayList<>();
    final Context context;
    final PlayerService player;

    /*  État de lecture */
    int playingPosition = RecyclerView.NO_POSITION;
    /**
     * Set together with playingPosition and cleared together with it, to NO_POSITION and null.
     */
    String playingKey = null;

    public HistoryAdapter(Context context, ArrayList<History> items, PlayerService playerService) {
        this.context = context;
        this.player = playerService;
        this.items.addAll(items);
        // Must run before the adapter is attached to a RecyclerView, because RecyclerView rejects
        // this change once observers are registered.
        setHasStableIds(true);
    }

    /** Convertit une durée "mm:ss" (ou "ss") en millisecondes ; 0 si vide ou invalide. */
    public static long parseDurationMillis(String value) {
        // Example: "3:25" gives (3 * 60 + 25) * 1000 = 205000 and "45" gives 45000; parts after
        // the second are ignored, so "1:02:03" gives 62000. Non-numeric text throws
        // NumberFormatException, which is caught and yields 0, as do null and empty input.
        try {
            if (value != null && !value.isEmpty()) {
                String[] parts = value.split(":");
                int minutes = 0;
                int seconds;
                if (parts.length == 1) {
                    seconds = Integer.parseInt(parts[0]);
                } else {
                    minutes = Integer.parseInt(parts[0]);
                    seconds = Integer.parseInt(parts[1]);
                }
                return (minutes * 60L + seconds) * 1000L;
            }
        } catch (Exception ignored) {
        }
        return 0L;
    }

    /** Construit la clé « artiste-titre » en minuscules d’un morceau. */
    public static String buildTrackKey(String artist, String title) {
        // A null part becomes empty, so (null, "Song") gives "-song"; trim only removes whitespace
        // at the two ends of the whole key.
        return ((artist == null ? "" : artist) + "-" + (title == null ? "" : title)).toLowerCase().trim();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /* ======= Stable IDs ======= */

    @Override
    public long getItemId(int position) {
        // Out-of-range positions return NO_ID rather than throwing.
        if (position < 0 || position >= items.size()) return RecyclerView.NO_ID;
        History item = items.get(position);
        String baseKey = item.isHeader()
                ? "header:" + (item.getHeaderTitle() == null ? "" : item.getHeaderTitle())
                : buildTrackKey(item.getArtist(), item.getTitle());
        // The hash times 31 plus the position keeps repeated plays of one track apart, and masking
        // with Long.MAX_VALUE clears the sign bit so the id is never negative and never NO_ID
        // (-1). Example: hash 10 at position 2 gives 312. An id changes when its row changes
        // position.
        long id = (baseKey.hashCode() * 31L + position) & Long.MAX_VALUE;
        return id;
    }

    /* ======= View types ======= */

    @Override
    public int getItemViewType(int position) {
        // Headers are type 0 and tracks type 1, matching the branch in onCreateViewHolder.
        return !items.get(position).isHeader() ? 1 : 0;
    }

    /* ======= Create VH ======= */

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_history_header, parent, false);
            return new HeaderHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_history, parent, false);
            return new HistoryHolder(view);
        }
    }

    /* ======= Bind ======= */

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        History item = items.get(position);
        // The branch is chosen by holder class, which follows from getItemViewType for the same
        // position.
        if (holder instanceof HeaderHolder) {
            HeaderHolder header = (HeaderHolder) holder;
            View view = header.itemView;
            String title = (item.getHeaderTitle() != null ? item.getHeaderTitle() : "");
            header.titleView.setText(title);
            view.setContentDescription(view.getContext().getString(R.string.cd_history_group, title));
        } else if (holder instanceof HistoryHolder) {
            HistoryHolder ui = (HistoryHolder) holder;

            String songTitle = item.getTitle() != null ? item.getTitle() : "";
            String artist = item.getArtist() != null ? item.getArtist() : "";
            String displayTime = item.getTimestamp() != null ? item.getTimestamp() : "";
            // A null timestamp reaches the formatter as an empty string.
            String prettyTime = DateFormatter.formatRelativeDate(ui.itemView.getContext(), displayTime);

            ui.titleView.setText(songTitle);
            ui.artistView.setText(artist);
            ui.timeView.setText(prettyTime);

            /* Cover */
            boolean skipCache = false;
            // If reading the network state throws, skipCache stays false and covers are cached.
            try {
                // When the session reports no connection, Glide is told to load covers only from
                // its cache and not hit the network.
                skipCache = !SessionManager.getInstance().connected;
            } catch (Throwable ignored) {
            }

            RequestBuilder<Drawable> thumbRequest =
                    ((RequestBuilder<Drawable>) MultiHandler.applyPlaceholder(
                            Glide.with(ui.coverView.getContext())
                                    .load(item.getCoverUrl())
                                    .onlyRetrieveFromCache(skipCache)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL),
                            R.drawable.placeholder_song))
                            .error(R.drawable.placeholder_song)
                            .dontAnimate()
                            .centerCrop()
                            .thumbnail(0.2f);

            thumbRequest.into(ui.coverView);

            /* Microcopy */
            Context ctx = ui.itemView.getContext();

            // A generic description is used only when both title and artist are empty.
            if (songTitle.isEmpty() && artist.isEmpty()) {
                ui.coverView.setContentDescription(ctx.getString(R.string.cd_history_cover_generic));
            } else {
                ui.coverView.setContentDescription(
                        ctx.getString(R.string.cd_history_cover_with_title_artist, songTitle, artist));
            }

            /* État play/pause */
            String key = HistoryAdapter.buildTrackKey(item.getArtist(), item.getTitle());
            // The same test as in HistoryPlayClickListener; the two must stay identical or the
            // icon and the click behaviour disagree.
            boolean isCurrent = (position == playingPosition && key.equals(playingKey));
            ui.playButton.setImageResource(isCurrent ? R.drawable.ic_pause : R.drawable.ic_play_arrow);

            /* Item a11y */
            String prefix = ctx.getString(R.string.cd_history_item_prefix);
            String byArtist = ctx.getString(R.string.cd_history_by_artist);
            String playedAt = ctx.getString(R.string.cd_history_played_at);
            String stateSuffix = isCurrent ? ctx.getString(R.string.cd_history_playing_suffix)
                    : ctx.getString(R.string.cd_history_stopped_suffix);

            // The description is built as prefix, " : " and title, then a space, byArtist, a space
            // and artist, then ", ", playedAt, a space and time, each part skipped when empty. The
            // state suffix is appended directly with no separator.
            StringBuilder itemDesc = new StringBuilder(prefix);
            if (!songTitle.isEmpty()) itemDesc.append(" : ").append(songTitle);
            if (!artist.isEmpty()) itemDesc.append(" ").append(byArtist).append(" ").append(artist);
            if (!prettyTime.isEmpty()) itemDesc.append(", ").append(playedAt).append(" ").append(prettyTime);
            itemDesc.append(stateSuffix);

            ui.itemView.setContentDescription(itemDesc.toString());

            // The listener captures the position at bind time; it is refreshed whenever the row is
            // rebound.
            ui.playButton.setOnClickListener(new HistoryPlayClickListener(ui, item, position));
            ui.itemView.setOnClickListener(new NoOpClickListener());
        }
    }

    /* ======= Header ViewHolder ======= */

    public static final class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView titleView;

        HeaderHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_history_header);
        }
    }

    /* ======= Item ViewHolder ======= */

    public final class HistoryHolder extends RecyclerView.ViewHolder {
        /** Adapter propriétaire de cette ligne. */
        final HistoryAdapter outer = HistoryAdapter.this;
        /**
         * Conteneur UI
         */
        final ImageView coverView;
        final TextView titleView;
        final TextView artistView;
        final TextView timeView;
        final ImageButton playButton;

        HistoryHolder(View view) {
            super(view);
            coverView = view.findViewById(R.id.iv_history_cover);
            titleView = view.findViewById(R.id.tvTitle);
            artistView = view.findViewById(R.id.tv_history_artist);
            timeView = view.findViewById(R.id.tv_history_time);
            playButton = view.findViewById(R.id.btnPlayToggle);
        }
    }
}
