package app.ui;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.talnodor.api.models.CelebrityBirthday;
import com.talnodor.slywebradio.R;

import androidx.paging.PagingDataAdapter;

import java.util.Objects;

/**
 * Adaptateur RecyclerView pour afficher les anniversaires de célébrités.
 * Chaque célébrité est présentée au format liste (item_celebrity) :
 * <p>
 * - Photo
 * - Nom + date de naissance
 * <p>
 * DiffUtil calcule les différences entre les anciennes et nouvelles listes.
 */
public final class CelebrityAdapter extends PagingDataAdapter<CelebrityBirthday, CelebrityAdapter.CelebrityViewHolder> {

    /**
     * Callback Diff pour calculer les différences entre deux listes de CelebrityBirthday.
     */
    public static final CelebrityDiffCallback DIFF_CALLBACK = new CelebrityDiffCallback();
    /**
     * Listener pour les clics sur les éléments.
     */
    public final Object callback;

    /**
     * Constructeur de l'adaptateur.
     *
     * @param callback callback pour les clics
     */
    public CelebrityAdapter(Object callback) {
        // One stateless diff callback instance is shared by every adapter of this type.
        super(DIFF_CALLBACK);
        this.callback = callback;
    }

    @NonNull
    @Override
    public CelebrityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_celebrity, parent, false);
        return new CelebrityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CelebrityViewHolder holder, int position) {
        // getItem may return null while the page holding this position is still loading.
        CelebrityBirthday item = getItem(position);
        // Every view is reset on the placeholder path too, because the holder may be recycled from
        // a loaded row.
        if (item == null) {
            // Élément pas encore chargé : affichage provisoire
            holder.name.setText(R.string.chargement);
            holder.birthDate.setText("");
            Glide.with(holder.itemView.getContext()).clear(holder.photo);
            holder.photo.setImageResource(R.drawable.placeholder_celebrity);
            // Clearing the listener stops a recycled placeholder row from opening the celebrity it
            // showed before.
            holder.itemView.setOnClickListener(null);
            return;
        }
        // A null name or date shows as empty text, so the recycled row's old value is not kept.
        holder.name.setText(item.name != null ? item.name : "");
        holder.birthDate.setText(item.birthDate != null ? item.birthDate : "");

        ImageView photo = holder.photo;
        ((RequestBuilder<Drawable>) MultiHandler.applyPlaceholder(
                Glide.with(holder.itemView.getContext())
                        .load(item.photo)
                        .diskCacheStrategy(DiskCacheStrategy.ALL),
                R.drawable.placeholder_celebrity))
                .error(R.drawable.placeholder_celebrity)
                .thumbnail(0.1f)
                .into(photo);
        // A new listener on each bind captures this exact item, so a click always reports the
        // celebrity currently shown.
        holder.itemView.setOnClickListener(new ClickHandler(this, item));
    }

    /**
     * Callback Diff pour calculer les différences entre deux listes de CelebrityBirthday.
     */
    public static final class CelebrityDiffCallback extends DiffUtil.ItemCallback<CelebrityBirthday> {
        // Même célébrité : même identifiant
        @Override
        public boolean areItemsTheSame(@NonNull CelebrityBirthday oldItem, @NonNull CelebrityBirthday newItem) {
            // Rows are matched by id alone, so a changed name or date on the same id updates that
            // row in place.
            return oldItem.id == newItem.id;
        }

        // Même contenu affiché
        @Override
        public boolean areContentsTheSame(@NonNull CelebrityBirthday oldItem, @NonNull CelebrityBirthday newItem) {
            // The photo is not compared, so a new photo with the same name, date and age does not
            // rebind the row.
            return Objects.equals(oldItem.name, newItem.name)
                    && Objects.equals(oldItem.birthDate, newItem.birthDate)
                    && oldItem.age == newItem.age;
        }
    }

    /**
     * ViewHolder pour un élément de célébrité.
     * Contient les vues du layout item_celebrity.
     */
    public static final class CelebrityViewHolder extends RecyclerView.ViewHolder {

        /**
         * Photo de la célébrité.
         */
        public final ImageView photo;

        /**
         * Nom de la célébrité.
         */
        public final TextView name;

        /**
         * Date de naissance.
         */
        public final TextView birthDate;

        /**
         * Constructeur ViewHolder.
         *
         * @param itemView vue inflatée du layout item_celebrity
         */
        public CelebrityViewHolder(@NonNull View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.celebrityPhoto);
            name = itemView.findViewById(R.id.celebrityName);
            birthDate = itemView.findViewById(R.id.celebrityBirthDate);
        }
    }
}
