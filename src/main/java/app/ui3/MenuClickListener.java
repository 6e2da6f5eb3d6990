/*
 * Handles taps in a main-activity menu bottom sheet, with the action picked by the type given at
 * construction. Type 0 dismisses the sheet and forwards the tap to onDedicaceClick. Type 1
 * navigates to the add-content screen and then dismisses. Any other type dismisses the menu and,
 * only when the player service is bound and non-null, opens a second sheet that lists the
 * available streams and passes the currently playing stream URL to the adapter.
 */
package app.ui3;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnodor.player.PlayerService;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import app.ui.StreamAdapter;

import app.ui2.StreamSelectListener;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.library.RadioStation;

import java.util.List;

import okhttp3.OkHttpClient;

public final class MenuClickListener implements View.OnClickListener {
    public final int type;
    public final MainActivity activity;
    public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;

    public MenuClickListener(MainActivity activity, com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog, int type) {
        this.type = type;
        this.activity = activity;
        this.dialog = bottomSheetDialog;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        BottomSheetDialog bottomSheetDialog = this.dialog;
        MainActivity activity = this.activity;
        switch (type) {
            case 0: {
                final OkHttpClient httpClient = MainActivity.httpClient;
                activity.getClass();
                bottomSheetDialog.dismiss();
                activity.onDedicaceClick(view);
                break;
            }
            case 1: {
                final OkHttpClient httpClient2 = MainActivity.httpClient;
                try {
                    // The catch logs a navigation failure instead of letting it skip the dismiss
                    // below.
                    activity.navController.navigate(R.id.fragmentAddContent, null, null);
                } catch (Exception e) {
                    Log.e("Nav", "Impossible d'ouvrir fragmentAddContent", e);
                }
                bottomSheetDialog.dismiss();
                break;
            }
            default: {
                final OkHttpClient httpClient3 = MainActivity.httpClient;
                bottomSheetDialog.dismiss();
                // When the service is unbound or null, nothing opens after the menu is dismissed.
                if (activity.serviceBound && activity.playerService != null) {
                    List<RadioStation> listStreams = new com.talnodor.utils.UserPreferencesStore(activity).getAvailableStreams();
                    PlayerService playerService = activity.playerService;
                    // Falls back to an empty string as the current stream URL.
                    String rawStream = (playerService != null) ? playerService.getCurrentStreamUrl() : "";
                    com.google.android.material.bottomsheet.BottomSheetDialog dialog = new com.google.android.material.bottomsheet.BottomSheetDialog(activity, R.style. AppBottomSheetDialogTheme);
                    View sheetView = activity.getLayoutInflater().inflate(R.layout.dialog_stream_selector, null);
                    RecyclerView rvStreams = sheetView.findViewById(R.id.rv_streams);
                    if (rvStreams != null) {
                        // Orientation 1 is vertical, and the list is not reversed.
                        rvStreams.setLayoutManager(new LinearLayoutManager(activity, 1, false));
                        // The select listener receives the new stream sheet, not the menu
                        // dismissed above.
                        StreamAdapter streamAdapter = new StreamAdapter(rawStream, new StreamSelectListener(activity, dialog));
                        rvStreams.setAdapter(streamAdapter);
                        streamAdapter.submitList(listStreams);
                    } else {
                        // When the layout lacks rv_streams, the sheet still opens without the list
                        // and only this error is logged.
                        Log.e("DEBUG", "Erreur : rv_streams est introuvable dans le layout !");
                    }
                    dialog.setContentView(sheetView);
                    dialog.setOnShowListener(new BottomSheetShowListener2());
                    dialog.show();
                }
                break;
            }
        }
    }
}
