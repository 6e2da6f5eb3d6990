/*
 * Lists favorite podcasts and binds each row's title, saved listening progress, HTML description
 * and cover image. A tap passes the podcast to the supplied listener. Rows are diffed by podcast
 * id, and their contents by title, description and image URL. The cover request reads only from
 * Glide's cache when the session reports no connection.
 */
package app.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnodor.api.models.Podcast;
import com.talnodor.slywebradio.R;

import app.core2.PodcastStatusText;
import app.library.PodcastProgressStore;
import app.session.SessionManager;
import app.ui2.ResultListener;

import java.util.Objects;

public final class FavoritePodcastAdapter extends androidx.recyclerview.widget.ListAdapter {

    public final ResultListener clickListener;

    public static final androidx.recyclerview.widget.DiffUtil.ItemCallback DIFF_CALLBACK = new androidx.recyclerview.widget.DiffUtil.ItemCallback() {
        @Override
        public final boolean areContentsTheSame(Object oldItem, Object newItem) {
            Podcast oldPodcast = (Podcast) oldItem;
            Podcast newPodcast = (Podcast) newItem;
            // Progress is not compared here; it is read fresh on each bind.
            return Objects.equals(oldPodcast.getTitle(), newPodcast.getTitle())
                    && Objects.equals(oldPodcast.getDescription(), newPodcast.getDescription())
                    && Objects.equals(oldPodcast.getImageUrl(), newPodcast.getImageUrl());
        }

        @Override
        public final boolean areItemsTheSame(Object oldItem, Object newItem) {
            return ((Podcast) oldItem).getId() == ((Podcast) newItem).getId();
        }
    };

    public FavoritePodcastAdapter(ResultListener clickListener) {
        super(DIFF_CALLBACK);
        this.clickListener = clickListener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite_podcast, parent, false);
        return new PodcastViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PodcastViewHolder holder = (PodcastViewHolder) viewHolder;
        // A null item skips binding.
        Podcast podcast = (Podcast) getItem(position);
        if (podcast == null) return;

        ResultListener listener = clickListener;

        String title = podcast.getTitle() != null ? podcast.getTitle() : "";
        String description = podcast.getDescription() != null ? podcast.getDescription() : "";

        holder.titleView.setText(title);

        // Progress is looked up by the podcast id as a string, in a store created for this bind; a
        // null status hides the progress line.
        String progressStatus = PodcastStatusText.statusText(holder.itemView.getContext(),
                new PodcastProgressStore(holder.itemView.getContext())
                        .findEntry(String.valueOf(podcast.getId())), false);
        holder.progressView.setText(progressStatus != null ? progressStatus : "");
        holder.progressView.setVisibility(progressStatus != null ? View.VISIBLE : View.GONE);

        // Flag 0 is Html.FROM_HTML_MODE_LEGACY.
        Spanned htmlDescription = Html.fromHtml(description, 0);
        holder.descriptionView.setText(htmlDescription);

        // Charger l'image du podcast depuis l'URL imageUrl
        boolean isConnected;
        // If the network state cannot be read, the user counts as connected for the image request.
        try {
             // This value decides whether Glide may use the network. Offline means cache only, so
             // an uncached cover falls back to the favorites placeholder.
             isConnected = SessionManager.getInstance().connected;
        } catch (Throwable t) {
            isConnected = true;
        }
        ((RequestBuilder) ((RequestBuilder) MultiHandler.applyPlaceholder(
                (RequestBuilder) ((RequestBuilder) Glide.with(holder.itemView.getContext())
                        .load(podcast.getImageUrl())
                        .onlyRetrieveFromCache(!isConnected))
                        .diskCacheStrategy(DiskCacheStrategy.ALL),
                R.drawable.placeholder_favorites
            ))
            .error(R.drawable.placeholder_favorites))
            .thumbnail(0.2F)
            .into(holder.imageView);

        String podcastLabel = holder.itemView.getContext().getString(R.string.cd_podcast_favorite);
        String descriptionLabel = holder.itemView.getContext().getString(R.string.cd_podcast_description);
        String plainDescription = htmlDescription.toString();

        // Builds the accessibility label from the podcast label, adding " : title" and ".
        // description label : text" only when each is non-empty. For a title Morning and a
        // description <b>News</b>, it reads podcastLabel : Morning. descriptionLabel : News.
        holder.itemView.setContentDescription(new StringBuilder(podcastLabel)
                .append(title.isEmpty() ? "" : " : " + title)
                .append(plainDescription.isEmpty() ? "" : ". " + descriptionLabel + " : " + plainDescription)
                .toString());

        // A new listener is set on every bind because holders are reused for other podcasts.
        holder.itemView.setOnClickListener(new ActionClickListener3(0, listener, podcast));
    }

    public interface Callback {
    }

    public static final class PodcastViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView titleView;
        public final TextView descriptionView;
        public final TextView progressView;

        public PodcastViewHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.item_image);
            this.titleView = (TextView) itemView.findViewById(R.id.item_title);
            this.descriptionView = (TextView) itemView.findViewById(R.id.item_description);
            this.progressView = (TextView) itemView.findViewById(R.id.item_progress);
        }
    }
}
