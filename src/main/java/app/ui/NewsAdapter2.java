/*
 * Binds news articles into list rows. Each bind writes title, an optional excerpt, a relative or
 * short timestamp, the like, share and view counters and the featured image. Favorite state is
 * read from the "fav_news" preferences under a key per user and article, and the heart button
 * shows only when the app config enables it. seenIds makes each article slide in once for the
 * adapter's lifetime. Row and heart clicks go to separate listener objects built with this
 * adapter.
 */
package app.ui;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.core2.AppConfigManager;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.session.SessionManager;
import app.util2.ParcelHelper;

import com.bumptech.glide.Glide;
import com.talnodor.api.models.News;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class NewsAdapter2 extends androidx.recyclerview.widget.ListAdapter<News, NewsAdapter2.NewsViewHolder> {

    public interface NewsClickListener {
        void onNewsClick(News article);
    }

    // ── Cache formatters (thread-safe) ──
    public static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss",
            Locale.ROOT);

    static {
        // Formateur jour/mois construit à l'initialisation de la classe, sans être conservé
        DateTimeFormatter.ofPattern("dd MMM", Locale.getDefault())
                .withZone(ZoneId.systemDefault());
    }

    // ── Animation ──
    public final HashSet<Long> seenIds = new HashSet<>();

    public final NewsClickListener listener;
    public final RadioApiService favoriteStore;

    /**
     * Items match by id. Content compares title, publishedAt (null taken as ""), likes, shares and
     * views; excerpt, image and favorite state are not compared, so a change to them alone does
     * not rebind the row.
     */
    private static final DiffUtil.ItemCallback<News> DIFF = new DiffUtil.ItemCallback<News>() {
        @Override
        public boolean areContentsTheSame(@NonNull News oldItem, @NonNull News newItem) {
            return oldItem.getId() == newItem.getId()
                    && (oldItem.getTitle() != null ? oldItem.getTitle() : "")
                            .equals(newItem.getTitle() != null ? newItem.getTitle() : "")
                    && oldItem.getLikes() == newItem.getLikes()
                    && oldItem.getShares() == newItem.getShares()
                    && oldItem.getViews() == newItem.getViews()
                    && (oldItem.getPublishedAt() != null ? oldItem.getPublishedAt() : "")
                            .equals(newItem.getPublishedAt() != null ? newItem.getPublishedAt() : "");
        }

        @Override
        public boolean areItemsTheSame(@NonNull News oldItem, @NonNull News newItem) {
            return oldItem.getId() == newItem.getId();
        }
    };

    public NewsAdapter2(@NonNull NewsClickListener listener) {
        super(DIFF);
        this.listener = listener;

        // Set in the constructor before any observer attaches, since RecyclerView rejects changing
        // it once observers exist.
        setHasStableIds(true); // ← Stable IDs activés
        this.favoriteStore = ApiClient.getService();

    }

    @Override
    public long getItemId(int position) {
        News news = getItem(position);
        // The id comes from a string hash widened to long; e.g. article 7 uses
        // "news#7".hashCode(). A null item gives NO_ID.
        return news != null ? ("news#" + news.getId()).hashCode() : RecyclerView.NO_ID;
    }

    @NonNull
    @Override
    public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_normal, parent, false);

        return new NewsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull NewsViewHolder h, int position) {
        final News article = getItem(position);
        // A null entry leaves the row as it was.
        if (article == null)
            return;
        final Context ctx = h.itemView.getContext();

        // ── Textes simples ──
        h.titleView
                .setText(article.getTitle() != null ? article.getTitle() : "");
        h.excerptView
                .setText(article.getExcerpt() != null ? article.getExcerpt() : "");
        // The excerpt view is removed from layout when the excerpt is null or empty, so the row
        // collapses.
        h.excerptView
                .setVisibility(
                        (article.getExcerpt() != null ? article.getExcerpt() : "").isEmpty()
                                ? View.GONE
                                : View.VISIBLE);

        // ── Timestamp ──
        h.timestampView.setText(
                formatTimestamp(article.getPublishedAt()));

        // ── Compteurs ──
        h.likesView.setText(String.valueOf(article.getLikes()));
        h.sharesView.setText(String.valueOf(article.getShares()));
        // Counters are shown as raw numbers with no grouping or abbreviation.
        h.seenView.setText(String.valueOf(article.getViews()));

        // ── Image ──
        MultiHandler.applyPlaceholder(Glide.with(ctx)
                .load(article.getFeaturedImage() != null ? article.getFeaturedImage() : "")
                .onlyRetrieveFromCache(!SessionManager.getInstance().connected)
                .diskCacheStrategy(DiskCacheStrategy.ALL), R.drawable.placeholder_song)
                .error(R.drawable.placeholder_song)
                .thumbnail(0.2f)
                .into(h.imageView);

        // ── Favori ──
        SharedPreferences fav = ctx.getSharedPreferences("fav_news", Context.MODE_PRIVATE);
        // The key depends on the current user, so favorites differ per account; absent keys
        // default to not favorite.
        boolean isFav = fav.getBoolean(newsFavoriteKey(ctx, article.getId()), false);
        setFavoriteIcon(h.favoriteButton, isFav);

        // ── Listeners ──
        h.itemView.setOnClickListener(new ActionClickListener7(1, this, article));
        h.favoriteButton.setOnClickListener(
                new NewsFavoriteClickListener(h, this, ctx, fav, article));

        // ── Coeur ──
        AppConfigManager config = AppConfigManager.getInstance(ctx);
        // The heart is shown only when config has loaded and heartIconVisible equals exactly 1;
        // any other value hides it.
        if (config.config == null || config.config.heartIconVisible != 1) {
            h.favoriteButton.setVisibility(View.GONE);
        } else {
            h.favoriteButton.setVisibility(View.VISIBLE);
        }

        // ── Animation ── (une seule fois par article)
        if (seenIds.add((long) article.getId())) {
            // HashSet.add returns false for an id already present, so each article animates only
            // once. seenIds is never cleared.
            Animation anim = AnimationUtils.loadAnimation(h.itemView.getContext(),
                    R.anim.slide_in_right);
            // The start delay is 50 ms per position, capped at 500 ms: position 3 waits 150 ms,
            // position 12 waits 500 ms.
            anim.setStartOffset(Math.min(position * 50L, 500L));
            h.itemView.startAnimation(anim);
        }
    }

    // ── Arrêt de l'animation ──
    @Override
    public void onViewRecycled(@NonNull NewsViewHolder holder) {
        // Stops a running slide-in so the recycled view does not carry it into another article.
        holder.itemView.clearAnimation();
    }

    // ── Formatage du timestamp ──
    @NonNull
    private static String formatTimestamp(String publishedAt) {
        // Null or empty timestamps yield an empty label.
        if (publishedAt == null || publishedAt.isEmpty())
            return "";
        try {
            // The text is read as "yyyy-MM-dd HH:mm:ss" in UTC, not local time.
            Instant instant = LocalDateTime.parse(publishedAt, DATE_FORMATTER)
                    .toInstant(ZoneOffset.UTC);
            long timestamp = instant.toEpochMilli();
            long now = System.currentTimeMillis();
            long diff = now - timestamp;

            // Only past times under 24 hours get a relative label rounded to minutes, such as "5
            // minutes ago". A future time or an older one gets the localized day and month.
            if (diff < TimeUnit.DAYS.toMillis(1) && diff > 0L) {
                return DateUtils.getRelativeTimeSpanString(timestamp, now,
                        DateUtils.MINUTE_IN_MILLIS).toString();
            }
            // Affichage court avec jour + mois (ex: "12 oct")
            return DateTimeFormatter.ofPattern(
                    DateFormat.getBestDateTimePattern(Locale.getDefault(), "ddMMM"),
                    Locale.getDefault())
                    .withZone(ZoneId.systemDefault())
                    .format(instant);
        } catch (Exception e) {
            // Any parse or format failure yields an empty label.
            return ""; // silencieux
        }
    }

    // ── Favori clé stable ──
    @NonNull
    public static String newsFavoriteKey(@NonNull Context ctx, int newsId) {
        String userId = UserPreferencesStore.getUserIdString(ctx);
        // A missing, empty or "-1" user id maps to "guest", so all signed-out use shares one set
        // of favorites.
        if (userId == null || userId.isEmpty() || userId.equals("-1")) {
            userId = "guest";
        }
        // For user "12" and article 7 the key is "news_12_7".
        return "news_" + userId + "_" + newsId;
    }

    /**
     * Met à jour l'icône, la description et le tag du bouton favori.
     */
    public static void setFavoriteIcon(@NonNull ImageView btn, boolean state) {
        btn.setImageResource(state ? R.drawable.ic_favorite_24
                : R.drawable.ic_favorite_border);
        ParcelHelper.setFavoriteStateDescription(btn, state);
        // The tag keeps the displayed state as a Boolean on the button itself.
        btn.setTag(state);
    }

    public static final class NewsViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView titleView;
        public final TextView excerptView;
        public final TextView timestampView;
        public final TextView likesView;
        public final TextView sharesView;
        public final TextView seenView;
        public final ImageView favoriteButton;

        /**
         * Subviews are resolved once per holder.
         */
        public NewsViewHolder(@NonNull View v) {
            super(v);
            imageView = v.findViewById(R.id.news_image);
            titleView = v.findViewById(R.id.news_title);
            excerptView = v.findViewById(R.id.news_excerpt);
            timestampView = v.findViewById(R.id.news_timestamp);
            likesView = v.findViewById(R.id.news_likes);
            sharesView = v.findViewById(R.id.news_shares);
            seenView = v.findViewById(R.id.news_seen);
            favoriteButton = v.findViewById(R.id.favori_button);
        }
    }
}
