/*
 * Runs one of three UI updates, chosen by kind. Kind 0 shows Giphy search results in the search
 * fragment's grid. Kind 1 hands a lyrics string to the lyrics fragment. Any other kind takes a
 * list of artist names on MainActivity: an empty list shows the no-bio sheet, one name opens that
 * artist's bio, and several names offer a bottom sheet with one button per artist.
 */
package app.ui2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.talnodor.api.response.GiphyResponse;
import com.talnodor.fragment.LyricsFragment;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import app.buffers.ListenerAdapter;
import app.ui3.AdminVerifyTask;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import okhttp3.OkHttpClient;

public final class UiRunnable implements Runnable {
    public final Object target;
    public final Object value;
    public final int kind;

    /**
     * The types of target and value depend on kind, as the casts in run show; a mismatch throws
     * ClassCastException.
     */
    public UiRunnable(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                GiphySearchCallback callback = (GiphySearchCallback) target;
                GiphyResponse response = (GiphyResponse) value;
                GiphySearchFragment fragment = callback.fragment;
                // The progress bar is hidden first, then the new list is submitted and the grid is
                // swapped in for the empty view.
                fragment.loadingBar.setVisibility(View.GONE);
                fragment.gifAdapter.submitList(response.getData());
                fragment.emptyView.setVisibility(View.GONE);
                fragment.gifGrid.setVisibility(View.VISIBLE);
                return;
            }
            case 1: {
                LyricsCallback callback = (LyricsCallback) target;
                String lyrics = (String) value;
                LyricsFragment fragment = callback.fragment;
                OkHttpClient client = LyricsFragment.httpClient;
                fragment.showLyrics(lyrics);
                return;
            }
            default: {
                MainActivity activity = (MainActivity) target;
                ArrayList list = (ArrayList) value;
                OkHttpClient client = MainActivity.httpClient;
                // The work is skipped once the activity is finishing or destroyed, since opening a
                // bio or showing a dialog on a dead window can fail.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    if (list.isEmpty()) {
                        activity.showNoBioSheet();
                    } else if (list.size() == 1) {
                        String artist = (String) list.get(0);
                        activity.openBio(artist);
                        // After the bio opens, the user id is resolved, with a listener that
                        // carries the same artist name.
                        activity.resolveUserId(new ListenerAdapter(activity, artist), new AdminVerifyTask(1));
                    } else {
                        // Several artists: let the user pick one from a bottom sheet
                        BottomSheetDialog sheet = new BottomSheetDialog(activity,
                                R.style.AppBottomSheetDialogTheme);
                        // The view is inflated without a parent because the sheet becomes its
                        // container through setContentView.
                        View view = activity.getLayoutInflater().inflate(R.layout.bs_multi_artist, null);
                        sheet.setContentView(view);
                        ViewGroup container = (LinearLayout) view.findViewById(R.id.ll_artists_container);
                        int size = list.size();
                        int index = 0;
                        // Adds one button per name, in list order.
                        while (index < size) {
                            Object item = list.get(index);
                            index++;
                            String artist = (String) item;
                            MaterialButton button = new MaterialButton(activity, null,
                                    R.attr.materialButtonOutlinedStyle);
                            // A width of -1 is MATCH_PARENT, and the height is 56dp in pixels; at
                            // density 2.0 that is 112px, and the 12dp spacing below gives a 24px
                            // bottom margin and a 24px corner radius.
                            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-1,
                                    (int) (56 * activity.getResources().getDisplayMetrics().density));
                            float spacing = 12;
                            params.setMargins(0, 0, 0,
                                    (int) (activity.getResources().getDisplayMetrics().density * spacing));
                            button.setLayoutParams(params);
                            button.setText(artist);
                            button.setAllCaps(false);
                            button.setCornerRadius((int) (spacing * activity.getResources().getDisplayMetrics().density));
                            button.setTextColor(ContextCompat.getColor(activity, R.color.white));
                            // The picked artist's bio opens as for a single artist, once the sheet is closed.
                            button.setOnClickListener(v -> {
                                sheet.dismiss();
                                activity.openBio(artist);
                                activity.resolveUserId(new ListenerAdapter(activity, artist), new AdminVerifyTask(1));
                            });
                            container.addView(button);
                        }
                        View closeButton = view.findViewById(R.id.btn_close_sheet);
                        // The close button is optional in the layout, so it is wired only when it
                        // is found.
                        if (closeButton != null) {
                            closeButton.setOnClickListener(new SheetDismissListener(sheet, 2));
                        }
                        // The sheet is shown only after all the buttons have been added.
                        sheet.show();
                    }
                }
                return;
            }
        }
    }
}
