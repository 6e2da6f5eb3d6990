/*
 * Lists radio streams for an alarm, showing each StationInfo's display name and logo. Rows are
 * inflated with FragmentAlarm's inflater. Logos load through Glide from logoUrl, or fall back to
 * the station's icon resource or the bundled radio logo. Each row click goes to an
 * AlarmStationClickListener, which gets this adapter, the mode, the stream, the day holder and the
 * BottomSheetDialog.
 */
package com.talnodor.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.AlarmStationClickListener;

import com.talnodor.api.models.StationInfo;
import com.talnodor.slywebradio.R;

import java.util.List;

/**
 * Adaptateur pour afficher les flux radio avec leurs logos
 */
public final class StreamChoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final FragmentAlarm alarm;
    /**
     * Elements are cast to StationInfo on bind; any other type throws ClassCastException.
     */
    public final List items;
    /**
     * Not read here except to be passed unchanged to every row's click listener.
     */
    public final int mode;
    public final FragmentAlarm.AlarmDayViewHolder listener;
    public final com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet;

    public static final class StreamChoiceViewHolder extends RecyclerView.ViewHolder {
        public StreamChoiceViewHolder(View itemView) {
            super(itemView);
        }
    }

    public StreamChoiceAdapter(
            FragmentAlarm alarm,
            List items,
            int mode,
            FragmentAlarm.AlarmDayViewHolder listener,
            com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet
    ) {
        super();
        this.alarm = alarm;
        this.items = items;
        this.mode = mode;
        this.listener = listener;
        this.bottomSheet = bottomSheet;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflated row is not attached to the parent here, because RecyclerView attaches rows
        // itself.
        View view = alarm.getLayoutInflater().inflate(R.layout.item_stream_choice, parent, false);
        return new StreamChoiceViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StationInfo stream = (StationInfo) items.get(position);
        View v = holder.itemView;

        // The holder stores no views, so both lookups run again on every bind.
        TextView tvName = v.findViewById(R.id.tv_stream_name);
        ImageView ivLogo = v.findViewById(R.id.iv_stream_logo);

        tvName.setText(stream.displayName());

        String logoUrl = stream.logoUrl();
        // A non-empty URL is loaded by Glide with the radio logo as placeholder; otherwise iconRes
        // is used, and an iconRes of 0 also falls back to the radio logo.
        if (logoUrl != null && !logoUrl.isEmpty()) {
            com.bumptech.glide.Glide.with(v.getContext()).load(logoUrl).placeholder(R.drawable.logoradio).into(ivLogo);
        } else {
            ivLogo.setImageResource(stream.iconRes() != 0 ? stream.iconRes() : R.drawable.logoradio);
        }

        // A new listener is set on every bind and replaces the one from the row's previous use, so
        // a click always refers to the stream currently bound.
        v.setOnClickListener(new AlarmStationClickListener(this, mode, stream, listener, bottomSheet));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
