/*
 * Opens a bottom sheet for choosing the stream of one alarm day. A click reaches the alarm
 * fragment through the day adapter, builds a sheet with a vertical list of the available stations
 * and shows it. The choice itself is handled by a StreamChoiceAdapter given the fragment,
 * stations, the day position, the row's view holder and the sheet, so all selection logic lives in
 * that adapter.
 */
package app.ui2;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.api.models.StationFactory;
import com.talnodor.api.models.StationInfo;
import com.talnodor.fragment.FragmentAlarm;
import com.talnodor.fragment.StreamChoiceAdapter;
import com.talnodor.slywebradio.R;

import java.util.List;

public final class StreamPickerClickListener implements View.OnClickListener {
    public final FragmentAlarm.AlarmDayAdapter adapter;
    public final int position;
    public final FragmentAlarm.AlarmDayViewHolder holder;

    public StreamPickerClickListener(FragmentAlarm.AlarmDayAdapter alarmDayAdapter, int position, FragmentAlarm.AlarmDayViewHolder alarmDayViewHolder) {
        adapter = alarmDayAdapter;
        // The day position is captured when the listener is created and is not re-read from the
        // holder on click.
        this.position = position;
        holder = alarmDayViewHolder;
    }

    @Override
    public final void onClick(View view) {
        FragmentAlarm fragment = adapter.fragment;
        Context context = fragment.requireContext();
        // A new sheet with the default theme is built on every click, so each click opens a fresh
        // picker.
        BottomSheetDialog sheet = new BottomSheetDialog(context);

        View sheetView = fragment.getLayoutInflater().inflate(R.layout.layout_stream_picker, null);
        sheet.setContentView(sheetView);

        RecyclerView rv = sheetView.findViewById(R.id.rv_streams);
        rv.setLayoutManager(new LinearLayoutManager(fragment.requireContext()));

        // The station list is fetched at click time, so each opening shows the stations available
        // then.
        List<StationInfo> stations = StationFactory.getAvailableStations();
        int dayPosition = position;
        FragmentAlarm.AlarmDayViewHolder listener = holder;

        // On crée un adapter dédié pour le choix
        StreamChoiceAdapter streamAdapter = new StreamChoiceAdapter(fragment, stations, dayPosition, listener, sheet);
        rv.setAdapter(streamAdapter);

        sheet.show();
    }
}
