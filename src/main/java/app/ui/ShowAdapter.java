/*
 * Lists radio shows as cards with title, description, show image, host image, a live chip and a
 * favorite button. Each show's id serves as its stable id. Binding replaces missing text with
 * placeholders, picks content descriptions with or without the title, and marks only the first
 * position as live. Card taps go to ActionClickListener8, which opens the details screen, and
 * favorite taps go to ContentActionClickListener; the favorite button shows only when the app
 * config enables it.
 */
package app.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.core2.AppConfigManager;
import app.ui2.ResultListener;

import com.google.android.material.chip.Chip;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talnodor.api.models.Show;
import com.talnodor.slywebradio.R;

import sharing.FragmentWrapper;

public final class ShowAdapter extends ListAdapter {
    public final FragmentWrapper favoriteListener;
    public final ResultListener showListener;

    public ShowAdapter(final ResultListener showListener, final FragmentWrapper favoriteListener) {
        super(new ShowDiffCallback2());
        this.showListener = showListener;
        this.favoriteListener = favoriteListener;
        // RecyclerView.Adapter throws if setHasStableIds is called once observers are registered,
        // so it is set here before the adapter is attached.
        this.setHasStableIds(true);
    }

    @Override
    public long getItemId(final int position) {
        // The show id is the stable id, so it must be unique within the list for the row state to
        // follow the right show.
        return ((Show)this.getItem(position)).getId();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ShowViewHolder showViewHolder = (ShowViewHolder)holder;
        final Show show = (Show)this.getItem(position);
        final ResultListener showListener = this.showListener;
        final FragmentWrapper favoriteListener = this.favoriteListener;
        final ImageView image = showViewHolder.showImage;
        final CardView populateShowTitle = showViewHolder.showCard;
        final FloatingActionButton fav = showViewHolder.favoriteButton;
        final ImageView image2 = showViewHolder.animImage;
        final Context context = showViewHolder.itemView.getContext();
        // A null title counts as empty, and that empty check picks the visible text and each
        // content description; e.g. the title "Matin" gives "Matin" and the titled descriptions,
        // while null gives the untitled string and the generic ones.
        final String s = (show.getTitre() != null) ? show.getTitre() : "";
        final TextView showTitle = showViewHolder.showTitle;
        String string;
        if (!s.isEmpty()) {
            string = s;
        }
        else {
            string = context.getString(R.string.show_title_untitled);
        }
        showTitle.setText(string);
        // The showHost view displays the show's description, or empty text when it is null.
        showViewHolder.showHost.setText((show.getDescription() != null) ? show.getDescription() : "");
        String contentDescription;
        if (!s.isEmpty()) {
            contentDescription = context.getString(R.string.cd_show_with_title, s);
        }
        else {
            contentDescription = context.getString(R.string.cd_show_generic);
        }
        populateShowTitle.setContentDescription(contentDescription);
        MultiHandler.applyPlaceholder(Glide.with(context).load(show.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL), R.drawable.placeholder_show).error(R.drawable.placeholder_show).centerCrop().thumbnail(0.2f).into(image);
        image.setContentDescription((s.isEmpty()) ? context.getString(R.string.cd_show_image_generic) : context.getString(R.string.cd_show_image_with_title, s));
        final String animateurImage = show.getAnimateurImage();
        // An empty or null host image URL shows the host placeholder directly instead of starting
        // a load.
        if (!TextUtils.isEmpty(animateurImage)) {
            MultiHandler.applyPlaceholder(Glide.with(context).load(animateurImage).diskCacheStrategy(DiskCacheStrategy.ALL), R.drawable.placeholder_host).error(R.drawable.placeholder_host).circleCrop().into(image2);
        }
        else {
            image2.setImageResource(R.drawable.placeholder_host);
        }
        image2.setContentDescription(context.getString(R.string.cd_show_host_image));
        // Only the row at position 0 shows the live chip; the chip follows position, not any field
        // of the show.
        showViewHolder.liveChip.setVisibility((position == 0) ? View.VISIBLE : View.GONE);
        // Type 1 takes ActionClickListener8's show branch, which opens the details screen for this
        // show.
        populateShowTitle.setOnClickListener(new ActionClickListener8(1, showListener, show));
        fav.setOnClickListener(new ContentActionClickListener(1, favoriteListener, show));
        final AppConfigManager configManager = AppConfigManager.getInstance(context);
        // The button is hidden unless the config is loaded and its notiIconShowVisible flag equals
        // 1; any other value, or a null config, hides it.
        if (configManager.config == null || configManager.config.notiIconShowVisible != 1) {
            fav.setVisibility(View.GONE);
        }
        else {
            fav.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        return new ShowViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_show, viewGroup, false));
    }

    public static final class ShowViewHolder extends RecyclerView.ViewHolder {
        public final CardView showCard;
        public final ImageView showImage;
        public final ImageView animImage;
        public final Chip liveChip;
        public final FloatingActionButton favoriteButton;
        public final TextView showHost;
        public final TextView showTitle;

        public ShowViewHolder(final View view) {
            super(view);
            this.showCard = (CardView) view.findViewById(R.id.showCard);
            this.showImage = (ImageView) view.findViewById(R.id.showImage);
            this.animImage = (ImageView) view.findViewById(R.id.anim_image);
            this.showTitle = (TextView) view.findViewById(R.id.showTitle);
            this.showHost = (TextView) view.findViewById(R.id.showHost);
            this.liveChip = (Chip) view.findViewById(R.id.chipLive);
            this.favoriteButton = (FloatingActionButton) view.findViewById(R.id.fabFavorite);
        }
    }

    public interface ShowActionHost {}

    public interface ShowFavoriteHost {}
}
