/*
 * Shows a TV schedule from a list held by reference: the adapter keeps the caller's list, so
 * changes to it need a matching notify call. Each bind writes channel, time and title, builds one
 * info line and loads a logo and a poster through Glide.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.talnodor.api.models.ProgrammeTV;
import com.talnodor.slywebradio.R;

import java.util.ArrayList;

/**
 * Adaptateur pour l'affichage du programme TV
 */
public final class ProgrammeTvAdapter extends RecyclerView.Adapter<ProgrammeTvAdapter.ProgrammeViewHolder> {

    public final ArrayList<ProgrammeTV> items;

    public ProgrammeTvAdapter(ArrayList<ProgrammeTV> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public ProgrammeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prog_tv, parent, false);
        return new ProgrammeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProgrammeViewHolder holder, int position) {
        // Position must be within items; get throws otherwise.
        ProgrammeTV programme = items.get(position);
        final Context ctx = holder.itemView.getContext();

        holder.titleView.setText(programme.title);

        // Null time or channel is shown as empty text.
        holder.timeView.setText(programme.time != null ? programme.time : "");
        holder.channelView.setText(programme.channel != null ? programme.channel : "");

        // Construction de la ligne d'info (Type • Durée • Inédit)
        StringBuilder infoBuilder = new StringBuilder();
        // The info line always starts with a type, using a default string when it is null or
        // empty. Duration and the inédit badge are appended only when present, each after " • ".
        // Type "Film", duration "1h30" and isInedit give "Film • 1h30 • " followed by the badge
        // text.
        if (programme.type != null && !programme.type.isEmpty()) {
            infoBuilder.append(programme.type);
        } else {
            infoBuilder.append(ctx.getString(R.string.tv_program_default_type));
        }

        if (programme.duration != null && !programme.duration.isEmpty()) {
            infoBuilder.append(" • ").append(programme.duration);
        }

        if (programme.isInedit) {
            infoBuilder.append(" • ").append(ctx.getString(R.string.tv_program_badge_inedit));
        }

        holder.infoView.setText(infoBuilder.toString());

        // Chargement des logos/posters via Glide (fallback sur logo si poster null)
        RequestBuilder<Drawable> logoRequest = Glide.with(ctx)
                .load(programme.logo)
                .placeholder(R.drawable.shimmer_placeholder)
                .error(R.drawable.logoradio)
                .thumbnail(0.2f);
        // The logo uses a shimmer placeholder while loading and logoradio on error.
        logoRequest.into(holder.logoView);

        // With no poster, the poster slot reuses the logo URL, so both images show the same
        // picture.
        String posterUrl = programme.poster != null ? programme.poster : programme.logo;
        RequestBuilder<Drawable> posterRequest = Glide.with(ctx)
                .load(posterUrl)
                .placeholder(R.drawable.shimmer_placeholder)
                .error(R.drawable.logoradio)
                .thumbnail(0.2f);
        posterRequest.into(holder.posterView);

    }

    @Override
    public int getItemCount() {
        // The count follows the held list directly.
        return items.size();
    }

    // -------- ViewHolder --------

    public static final class ProgrammeViewHolder extends RecyclerView.ViewHolder {
        public final TextView channelView, timeView, titleView, infoView;
        public final ImageView logoView, posterView;

        /**
         * Subviews are resolved once per holder.
         */
        public ProgrammeViewHolder(View v) {
            super(v);
            channelView = v.findViewById(R.id.tv_channel_number);
            timeView = v.findViewById(R.id.tv_hour);
            titleView = v.findViewById(R.id.tv_title);
            infoView = v.findViewById(R.id.tv_info_sub);
            logoView = v.findViewById(R.id.img_logo);
            posterView = v.findViewById(R.id.img_poster);

        }
    }
}
