/*
 * Shows a paged list of film releases. PagingDataAdapter supplies items and uses DIFF_CALLBACK to
 * match rows between pages. Each bind writes title, director and release date, loads the poster
 * through Glide, and attaches a CinemaClickListener carrying the shared listener and the film.
 */
package app.ui;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.MultiCallback2;

import com.bumptech.glide.Glide;
import com.talnodor.api.models.Film;
import com.talnodor.slywebradio.R;

import java.util.Objects;

//================================================================================================
//ADAPTERS
//================================================================================================

/**
 * Adapter pour les sorties cinéma (utilise PagingDataAdapter).
 */
public final class CinemaReleaseAdapter extends androidx.paging.PagingDataAdapter<Film, CinemaReleaseAdapter.CinemaViewHolder> {

    /**
     * Handed to each CinemaClickListener created in onBindViewHolder.
     */
    public final MultiCallback2 listener;

    public interface FilmSelectListener {
    }

    /**
     * Identity is the title alone, so two films with the same title count as one item. A changed
     * release date under an unchanged title counts as a content change and rebinds the row in
     * place.
     */
    public static final androidx.recyclerview.widget.DiffUtil.ItemCallback<Film> DIFF_CALLBACK = new androidx.recyclerview.widget.DiffUtil.ItemCallback<Film>() {
        @Override
        public boolean areContentsTheSame(@NonNull Film oldItem, @NonNull Film newItem) {
            return Objects.equals(oldItem.getTitle(), newItem.getTitle()) &&
                    Objects.equals(oldItem.getReleaseDate(), newItem.getReleaseDate());
        }

        @Override
        public boolean areItemsTheSame(@NonNull Film oldItem, @NonNull Film newItem) {
            return Objects.equals(oldItem.getTitle(), newItem.getTitle());
        }
    };

    public CinemaReleaseAdapter(MultiCallback2 listener) {
        super(DIFF_CALLBACK);
        // Stored once and handed to a new click listener on every bind.
        this.listener = listener;
    }

    @NonNull
    @Override
    public CinemaReleaseAdapter.CinemaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cinema_release, parent, false);
        return new CinemaReleaseAdapter.CinemaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CinemaReleaseAdapter.CinemaViewHolder holder, int position) {
        // PagingDataAdapter returns null for placeholder positions not yet loaded; such a row is
        // not touched.
        final Film film = getItem(position); // méthode de PagingDataAdapter
        if (film == null)
            return;

        // The row's context drives Glide, tying the request to that view. The poster uses
        // DiskCacheStrategy.ALL, placeholder_film both while loading and on error, and a 20%
        // thumbnail first.
        final View itemView = holder.itemView;

        // Remplissage des champs
        holder.titleView.setText(film.getTitle() != null ? film.getTitle() : "");
        // Null fields are written as empty text so a recycled row never shows the previous film's
        // values.
        holder.directorView.setText(film.getDirector() != null ? film.getDirector() : "");
        holder.releaseDateView.setText(film.getReleaseDate() != null ? film.getReleaseDate() : "");

        // Chargement de l'affiche
        MultiHandler.applyPlaceholder(Glide.with(itemView.getContext())
                .load(film.getPoster())
                .diskCacheStrategy(DiskCacheStrategy.ALL), R.drawable.placeholder_film)
                .error(R.drawable.placeholder_film)
                .thumbnail(0.2f)
                .into(holder.posterView);

        // Clic sur l'item
        itemView.setOnClickListener(new CinemaClickListener(0, listener, film));
    }

    //-------------------
    //ViewHolder
    //-------------------
    public static final class CinemaViewHolder extends RecyclerView.ViewHolder {
        public final ImageView posterView;
        public final TextView titleView;
        public final TextView directorView;
        public final TextView releaseDateView;

        /**
         * Subviews are looked up once per holder, not on every bind.
         */
        public CinemaViewHolder(@NonNull View v) {
            super(v);
            posterView = v.findViewById(R.id.filmPoster);
            titleView = v.findViewById(R.id.filmTitle);
            directorView = v.findViewById(R.id.filmDirector);
            releaseDateView = v.findViewById(R.id.filmReleaseDate);
        }
    }
}
