/*
 * Lists radio streams to pick from, showing each station's name, description and logo. The station
 * whose id matches selectedStreamId, ignoring case, gets a check mark. The selected id is final,
 * so the mark always reflects the id given at construction.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.library.RadioStation;
import app.ui2.StreamSelectListener;
import com.talnodor.slywebradio.R;

public final class StreamAdapter extends androidx.recyclerview.widget.ListAdapter {

    public final String selectedStreamId;
    public final StreamSelectListener listener;

    public StreamAdapter(String selectedStreamId, StreamSelectListener listener) {
        super(new EntryDiffCallback());
        this.selectedStreamId = selectedStreamId;
        this.listener = listener;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StreamViewHolder streamHolder = (StreamViewHolder) holder;
        RadioStation station = (RadioStation) getItem(position);

        streamHolder.nameView.setText(station.name);
        streamHolder.descView.setText(station.description);

        com.bumptech.glide.RequestManager requestManager =
                com.bumptech.glide.Glide.with(
                        streamHolder.itemView.getContext()
                );
        String logoUrl = station.logoUrl;
        // A null or empty logo URL falls back to the bundled radio logo. thumbnail(0.2f) first
        // shows the image at a fifth of its size while the full image loads.
        Object logo = logoUrl != null && !logoUrl.isEmpty() ? logoUrl : Integer.valueOf(R.drawable.logoradio);
        requestManager.load(logo).thumbnail(0.2f).into(streamHolder.logoView);

        String currentId = station.id;
        // A station without an id is never marked, and a null selected id marks none either.
        boolean isSelected = currentId != null && currentId.equalsIgnoreCase(this.selectedStreamId);
        // GONE rather than INVISIBLE, and set on every bind so a recycled row loses a stale mark.
        streamHolder.checkView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stream, parent, false);
        return new StreamViewHolder(view, this);
    }

    public static final class StreamViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView descView;
        public final ImageView logoView;
        public final ImageView checkView;

        public final StreamAdapter adapter;

        public StreamViewHolder(@NonNull View itemView, StreamAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            nameView = itemView.findViewById(R.id.tv_name);
            descView = itemView.findViewById(R.id.tv_desc);
            logoView = itemView.findViewById(R.id.iv_logo);
            checkView = itemView.findViewById(R.id.iv_check);

            // The click listener is attached once per holder, not on each bind, and is given the
            // holder and adapter rather than a station.
            itemView.setOnClickListener(new ActionClickListener10(2, this, adapter));
        }
    }
}
