/*
 * Handles two rows in a settings bottom sheet. Option 0 navigates to the pending photos screen and
 * closes the sheet. Every other option closes the sheet and opens an audio quality picker. The
 * picker marks the quality stored under "audio_quality", which defaults to "auto". Each row gets
 * an OptionSelectListener with its value and the picker dialog.
 */
package app.ui3;

import android.util.Log;
import android.view.View;

import app.ui2.OptionSelectListener;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

// Option 0 opens the pending photos screen; any other option opens the audio quality picker.
public final class SheetOptionClickListener implements View.OnClickListener {
    public final int option;
    public final MainActivity activity;
    public final BottomSheetDialog dialog;

    public SheetOptionClickListener(MainActivity activity, BottomSheetDialog dialog, int option) {
        this.option = option;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {

        int option = this.option;
        BottomSheetDialog dialog = this.dialog;
        MainActivity activity = this.activity;
        switch (option) {

            case 0:
                // Any exception, including one from a null navController, is logged and the sheet
                // still closes.
                try { activity.navController.navigate(R.id.fragmentPendingPhotos, null, null); }
                catch (Exception e) { Log.e("Nav", "Impossible d'ouvrir fragmentPendingPhotos", e); }
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                // Audio Quality picker
                View audioQView = activity.getLayoutInflater().inflate(R.layout.bottom_sheet_audio_quality, null);
                BottomSheetDialog audioQDialog = activity.createBottomSheet(audioQView);
                String curQ = androidx.preference.PreferenceManager.getDefaultSharedPreferences(activity).getString("audio_quality", "auto");
                // The three arrays are aligned by index: entry i of qVals belongs to row qOpts[i]
                // and check mark qChks[i].
                String[] qVals = {"auto", "low", "medium", "high"};
                int[] qOpts = {R.id.q_auto, R.id.q_low, R.id.q_medium, R.id.q_high};
                int[] qChks = {R.id.chk_auto, R.id.chk_low, R.id.chk_medium, R.id.chk_high};
                for (int qi = 0; qi < qVals.length; qi++) {
                    // A null stored value selects "auto". For example, "medium" selects index 2
                    // only, while an unknown value selects no row.
                    boolean sel = qVals[qi].equals(curQ) || (qi == 0 && curQ == null);
                    // INVISIBLE rather than GONE keeps the space of the check mark, so the rows
                    // stay aligned.
                    audioQView.findViewById(qChks[qi]).setVisibility(sel ? View.VISIBLE : View.INVISIBLE);
                    View optEl = audioQView.findViewById(qOpts[qi]); optEl.setSelected(sel);
                    optEl.setOnClickListener(new OptionSelectListener(activity, qVals[qi], audioQDialog, 1));
                }
                audioQDialog.show();
                return;
        }
    }
}
