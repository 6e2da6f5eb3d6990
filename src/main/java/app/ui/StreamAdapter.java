package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.library.RadioStation;
import app.ui2.StreamSelectListener;
import com.talnodor.slywebradio.R;

/**
 * Stream picker list. The selected id is fixed at construction, so showing another selection needs
 * a new adapter.
 */
public final class StreamAdapter extends androidx.recyclerview.widget.w_2 {

    public final String selectedStreamId;
    public final StreamSelectListener listener;

    public StreamAdapter(String selectedStreamId, StreamSelectListener listener) {
        super(new EntryDiffCallback());
        this.selectedStreamId = selectedStreamId;
        this.listener = listener;
    }

    @Override
    public final void j(@NonNull RecyclerView.c0_2 holder, int position) {
        StreamViewHolder streamHolder = (StreamViewHolder) holder;
        RadioStation station = (RadioStation) s(position);

        streamHolder.nameView.setText(station.name);
        streamHolder.descView.setText(station.description);

        com.bumptech.glide.m_2 requestManager =
                com.bumptech.glide.c_2.e(
                        streamHolder.a.getContext()
                );
        String logoUrl = station.logoUrl;
        // A null or empty logo URL falls back to the bundled radio logo rather than leaving the
        // image blank.
        Object logo = logoUrl != null && !logoUrl.isEmpty() ? logoUrl : Integer.valueOf(R.drawable.logoradio);
        requestManager.r(logo).i0(0.2f).Y(streamHolder.logoView);

        String currentId = station.id;
        // The match ignores case, and a station without an id is never marked. Visibility is set
        // both ways because holders are reused.
        boolean isSelected = currentId != null && currentId.equalsIgnoreCase(this.selectedStreamId);
        streamHolder.checkView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public final RecyclerView.c0_2 l(@NonNull ViewGroup parent, int viewType) {
        View view = androidx.mediarouter.app.k_2.a(parent, R.layout.item_stream, parent, false);
        return new StreamViewHolder(view, this);
    }

    public static final class StreamViewHolder extends RecyclerView.c0_2 {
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

            itemView.setOnClickListener(new AdapterClickListener(2, this, adapter));
        }
    }
}
