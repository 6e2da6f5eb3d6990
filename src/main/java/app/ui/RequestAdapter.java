/*
 * Binds song requests into list rows: title, artist, submitter, alert icon, a colored status
 * label, and cover art. Cover art is first looked up by artist and title in the shared cache in
 * HttpClients. On a miss, an asynchronous track.getinfo HTTP call is made, and its
 * AlbumArtCallback receives a ChatCallbackHandler and the cache key. Before any lookup, each cover
 * view is reset to a placeholder and tagged with the artist|title string, and the handler is given
 * that same tag together with the holder.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.talnodor.api.models.RequestItem;
import com.talnodor.slywebradio.R;

import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.connection.RealCall;

import app.core2.AlbumArtCallback;
import app.core2.HttpClients;

// Adaptateur pour les demandes (requêtes)
public final class RequestAdapter extends ListAdapter<RequestItem, RequestAdapter.RequestViewHolder> {

    public RequestAdapter(@NonNull DiffUtil.ItemCallback<RequestItem> diffCallback) {
        super(diffCallback);
    }

    @Override
    public final void onBindViewHolder(RequestViewHolder holder, int position) {
        RequestItem request = getItem(position);
        
        // A null item skips the whole bind.
        if (request != null) {
            View itemView = holder.itemView;
            ShapeableImageView coverImage = holder.coverImage;
            Context context = itemView.getContext();

            // Titre
            holder.titleView.setText(request.getTitle() != null ? request.getTitle() : context.getString(R.string.titre));

            // Artiste
            holder.artistView.setText(request.getArtist() != null ? request.getArtist() : context.getString(R.string.artiste));

            // Nom d'utilisateur
            final String username = (request.getUsername() != null && !request.getUsername().isEmpty()) ? request.getUsername() : context.getString(R.string.default_username);
            // The submitter falls back to a default name when it is missing or empty, then fills
            // the suggested_by_format string.
            holder.submittedByView.setText(context.getString(R.string.suggested_by_format, username));

            // Indicateur d'alerte
            holder.alertIcon.setVisibility(request.getAlert_activated() != 0 ? View.VISIBLE : View.INVISIBLE);

            // Statut
            final String status = request.getStatus() != null ? request.getStatus() : "pending";
            final TextView statusView = holder.statusView;
            final int colorRes;
            @StringRes
            final int textRes;

            // Accepted and played share the green color but differ in text, and rejected is red.
            // Pending and any unknown status, for example "archived", get the pending text and
            // color.
            switch (status) {
                case "accepted", "played" -> {
                    textRes = "played".equals(status) ? R.string.status_request_played : R.string.status_suggestion_accepted;
                    colorRes = R.color.green_500;
                }
                case "rejected" -> {
                    textRes = R.string.status_suggestion_rejected;
                    colorRes = R.color.red_700;
                }
                default -> {
                    textRes = R.string.status_pending_short;
                    colorRes = R.color.color_setting_6;
                }
            }
            statusView.setBackgroundTintList(ColorStateList.valueOf(statusView.getContext().getColor(colorRes)));
            statusView.setText(textRes);

            // Chargement de la jaquette avec Last.fm
            final String artist = request.getArtist() != null ? request.getArtist() : "";
            final String title = request.getTitle() != null ? request.getTitle() : "";
            final String tag = artist + "|" + title;
            
            // The tag is set and the placeholder shown before the lookup, so a recycled row does
            // not keep the previous request's cover while its own is loading.
            coverImage.setTag(tag);
            coverImage.setImageResource(R.drawable.logoradio); // Placeholder

            // Art is requested only when both artist and title are non-empty; otherwise the
            // placeholder stays.
            if (!artist.isEmpty() && !title.isEmpty()) {
                final ChatCallbackHandler callback = new ChatCallbackHandler(tag, holder);
                final OkHttpClient client = HttpClients.httpClient;
                // The cache key trims and lowercases with Locale.ROOT, so artist " Foo " and title
                // "Bar" map to "foo|bar". The query itself still sends the untrimmed values.
                final String cacheKey = (artist.trim() + "|" + title.trim()).toLowerCase(Locale.ROOT);
                final String cached = HttpClients.imageCache.get(cacheKey);

                // A cached empty string is handed to the handler as null. Any cached entry, empty
                // or not, avoids a network call.
                if (cached != null) {
                    callback.setAvatarIfTagMatches(cached.isEmpty() ? null : cached);
                } else {
                    HttpUrl baseUrl = null;
                    try {
                        baseUrl = HttpUrl.get("https://ws.audioscrobbler.com/2.0/");
                    } catch (IllegalArgumentException e) {
                        // URL invalide : baseUrl reste null
                    }
                    final HttpUrl.Builder urlBuilder = baseUrl.newBuilder();
                    urlBuilder.addQueryParameter("method", "track.getinfo");
                    urlBuilder.addQueryParameter("api_key", "YOUR_LASTFM_API_KEY");
                    urlBuilder.addQueryParameter("artist", artist);
                    urlBuilder.addQueryParameter("track", title);
                    urlBuilder.addQueryParameter("format", "json");

                    final Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(urlBuilder.build());
                    final Request albumRequest = requestBuilder.build();
                    // enqueue returns at once and OkHttp runs the call on its own threads, so the
                    // bind finishes before any cover result arrives.
                    client.newCall(albumRequest).enqueue(new AlbumArtCallback(callback, cacheKey));
                }
            }
        }
    }

    @NonNull
    @Override
    public final RequestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_admin_request, parent, false);
        return new RequestViewHolder(view);
    }

    // ViewHolder interne
    public static final class RequestViewHolder extends RecyclerView.ViewHolder {
        public final ImageView alertIcon;
        public final ShapeableImageView coverImage;
        public final TextView titleView, artistView, submittedByView, statusView;

        /**
         * Each child view is looked up once when the holder is created, so a bind only sets
         * content.
         */
        public RequestViewHolder(@NonNull View view) {
            super(view);
            
            // Champs de item_admin_request.xml
            this.alertIcon = view.findViewById(R.id.ivAlert);
            this.coverImage = view.findViewById(R.id.ivCover);
            this.titleView = view.findViewById(R.id.tvTitle);
            this.artistView = view.findViewById(R.id.tvArtist);
            this.submittedByView = view.findViewById(R.id.tvSubmittedBy);
            this.statusView = view.findViewById(R.id.tvStatus);
        }
    }
}
