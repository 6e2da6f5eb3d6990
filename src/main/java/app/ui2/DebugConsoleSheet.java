/*
 * Shows a bottom sheet that lists tracking events as they arrive through a local broadcast. Each
 * event becomes a three-line entry of action, label and meta, which is appended to a list adapter
 * before the header count is refreshed. onViewCreated creates the adapter and count view, adds a
 * waiting message and sizes the sheet. The receiver is registered in onStart and unregistered in
 * onStop, so events are only collected while the sheet is started, and it ignores them while the
 * adapter is still null.
 */
package app.ui2;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ConsoleLogAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class DebugConsoleSheet extends BottomSheetDialogFragment {

    /**
     * Created in onViewCreated and null before that, which both the receiver and updateCount check
     * before use.
     */
    public ConsoleLogAdapter logAdapter;
    public TextView countView;

    /**
     * Builds one entry per broadcast from the action, label and meta string extras; a missing
     * extra is concatenated as the text "null" rather than failing.
     */
    public final BroadcastReceiver logReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String formattedLog = "\ud83d\ude80 [" + intent.getStringExtra("action") + "]\n"
                    + "\ud83c\udff7\ufe0f Label: " + intent.getStringExtra("label") + "\n"
                    + "\ud83d\udce6 Meta: " + intent.getStringExtra("meta");
            if (logAdapter != null) {
                logAdapter.addLine(formattedLog);
                updateCount();
            }
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Trace verbose du fragment (résultat ignoré)
        if (FragmentManager.isLoggingEnabled(2)) {
            toString();
        }
        // Force un thème dédié
        setStyle(0, com.talnodor.slywebradio.R.style.DebugSheetTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        return inflater.inflate(com.talnodor.slywebradio.R.layout.bottomsheet_debug_console, container, false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Enregistrement pour recevoir les flux de tracking
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(logReceiver, new IntentFilter("com.talnodor.TRACKER_EVENT"));
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Unregisters the same receiver instance registered in onStart, so no events are collected
        // while stopped and the next start registers it again.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(logReceiver);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Liaison des éléments UI
        countView = view.findViewById(com.talnodor.slywebradio.R.id.tvDebugLogCount);
        RecyclerView recyclerView = view.findViewById(com.talnodor.slywebradio.R.id.rvDebugLogs);

        // Initialisation de la liste (Layout Manager & Adapter)
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // A new adapter on each view creation, so a recreated view starts over with only the
        // waiting message.
        logAdapter = new ConsoleLogAdapter();
        recyclerView.setAdapter(logAdapter);

        // Message initial
        logAdapter.addLine(getString(com.talnodor.slywebradio.R.string.dashboard_debug_activ_en_attente_d_v_nements));
        // Called after the waiting message is added, so the first count shown includes that line.
        updateCount();

        // Configuration spécifique du comportement Bottom Sheet
        Dialog dialog = getDialog();
        // The dialog can be null, and the Material container view may be missing, in which case
        // sizing and state setup are skipped.
        if (dialog != null) {
            View bottomSheet = dialog.findViewById(com.talnodor.slywebradio.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);

                // Hauteur : 70% de l'écran
                int height = getResources().getDisplayMetrics().heightPixels;
                ViewGroup.LayoutParams lp = bottomSheet.getLayoutParams();
                // Example: a display 2000 pixels tall gives a sheet height of 1400; the int cast
                // drops any fraction.
                lp.height = (int) (height * 0.7);

                // État initial
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                // With collapsed skipped, hiding from the expanded state goes straight to hidden
                // instead of stopping at peek height.
                behavior.setSkipCollapsed(true);
            }
        }
    }

    /**
     * Met à jour le compteur de logs dans le header
     */
    public final void updateCount() {
        if (countView != null && logAdapter != null) {
            // The count is the adapter's line count, so it includes the initial waiting message as
            // well as events.
            int count = logAdapter.lines.size();
            // The number is concatenated directly with the localized suffix string, e.g. 3 lines
            // gives "3" followed by that text.
            countView.setText(count + getString(com.talnodor.slywebradio.R.string.v_nements));
        }
    }
}
