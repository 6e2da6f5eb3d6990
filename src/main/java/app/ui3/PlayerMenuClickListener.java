/*
 * Handles two player actions selected by mode: mode 0 builds and shows the player options bottom
 * sheet, and any other mode collapses the sliding player panel. Sheet rows are shown or hidden
 * from the app config. Their subtitles come from current state: the matching stream name, the
 * remaining sleep time saved by PlayerEventListener, and the saved audio quality. Each row gets a
 * click listener that is handed the same sheet.
 */
package app.ui3;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import app.core2.AppConfigManager;
import app.library.RadioStation;
import androidx.preference.PreferenceManager;
import app.ui.ActionClickListener6;
import app.ui.ActionClickListener7;
import app.ui.ClickHandler2;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.api.models.AppConfig;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public final class PlayerMenuClickListener implements View.OnClickListener {

    /**
     * 0 opens the menu sheet; every other value collapses the panel.
     */
    private final int mode;
    private final MainActivity activity;

    public PlayerMenuClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                MainActivity act = activity;
                View sheetView = act.getLayoutInflater().inflate(R.layout.bottom_sheet_player_menu, null);
                BottomSheetDialog sheet = act.createBottomSheet(sheetView);

                // Read once and reused for both the stream row and the web TV row.
                UserPreferencesStore prefsTab = new UserPreferencesStore(act);
                AppConfig cfgTab = prefsTab.getAppConfig();

                View rowStream = sheetView.findViewById(R.id.row_stream);
                MainActivity.toggleVisibility(rowStream,
                        cfgTab.isVisible(cfgTab.multiFluxFunctions));
                TextView tvStreamSub = sheetView.findViewById(R.id.tv_stream_sub);
                if (tvStreamSub != null) {
                    // Without a player service the URL is empty, no station matches, and the
                    // subtitle is hidden.
                    String currentUrl = act.playerService != null ? act.playerService.getCurrentStreamUrl() : "";
                    String streamName = "";
                    for (RadioStation rs : new UserPreferencesStore(act).getAvailableStreams()) {
                        if (rs != null && currentUrl != null && !currentUrl.isEmpty()) {
                            // A station matches on either its main or its alternative URL; the
                            // first match wins, and a null name gives an empty label.
                            if (currentUrl.equals(rs.streamUrl) || currentUrl.equals(rs.altStreamUrl)) {
                                streamName = rs.name != null ? rs.name : "";
                                break;
                            }
                        }
                    }
                    tvStreamSub.setText(streamName);
                    tvStreamSub.setVisibility(streamName.isEmpty() ? View.GONE : View.VISIBLE);
                }
                rowStream.setOnClickListener(new MenuClickListener(act, sheet, 2));

                View rowSleep = sheetView.findViewById(R.id.row_sleep);
                AppConfigManager acm = AppConfigManager.getInstance(act);
                // A config that has not loaded hides the sleep row, as does any sleeptimerVisible
                // value other than 1.
                MainActivity.toggleVisibility(rowSleep,
                        acm.config != null && acm.config.sleeptimerVisible == 1);
                TextView tvSleepSub = sheetView.findViewById(R.id.tv_sleep_sub);
                SharedPreferences sleepPrefs = act.getSharedPreferences("prefs_sleep", 0);
                long targetMs = sleepPrefs.getLong("sleep_target_millis", 0L);
                // A target of 0, either never set or already reached, gives a negative remainder
                // and the idle text.
                long remainingMs = targetMs - System.currentTimeMillis();
                if (tvSleepSub != null) {
                    if (remainingMs > 0) {
                        // minutes restantes, arrondies au supérieur
                        long minutes = (remainingMs + 59999L) / 60000L;
                        // 125 minutes gives "2h05" with zero-padded minutes, and 45 minutes gives
                        // "45 min".
                        String timerText = minutes >= 60
                                ? String.format(java.util.Locale.getDefault(), "%dh%02d",
                                        minutes / 60, minutes % 60)
                                : String.format(java.util.Locale.getDefault(), "%d min", minutes);
                        tvSleepSub.setText(act.getString(R.string.player_menu_sleep_active, timerText));
                    } else {
                        tvSleepSub.setText(R.string.player_menu_sleep_idle);
                    }
                }
                rowSleep.setOnClickListener(new SheetClickListener(act, sheet, 2));

                TextView tvQualSub = sheetView.findViewById(R.id.tv_quality_sub);
                if (tvQualSub != null) {
                    String savedQuality = PreferenceManager.getDefaultSharedPreferences(act).getString("audio_quality", "auto");
                    // "auto" and any unrecognised stored value both fall back to the auto label.
                    String qualityLabel = "low".equals(savedQuality)
                            ? act.getString(R.string.quality_low)
                            : "medium".equals(savedQuality)
                            ? act.getString(R.string.quality_medium)
                            : "high".equals(savedQuality)
                            ? act.getString(R.string.quality_high)
                            : act.getString(R.string.player_quality_auto);
                    tvQualSub.setText(qualityLabel);
                }
                sheetView.findViewById(R.id.row_quality).setOnClickListener(
                        new SheetOptionClickListener(act, sheet, 1));

                sheetView.findViewById(R.id.row_settings).setOnClickListener(
                        new SheetNavClickListener(act, sheet, 1));

                View webtvRow = sheetView.findViewById(R.id.row_webtv);
                MainActivity.toggleVisibility(webtvRow,
                        cfgTab.isVisible(cfgTab.tvFunctions));
                webtvRow.setOnClickListener(new ActionClickListener6(4, act, sheet));

                sheetView.findViewById(R.id.row_grille).setOnClickListener(new ClickHandler2(4, act, sheet));

                sheetView.findViewById(R.id.row_podcasts).setOnClickListener(new ActionClickListener7(5, act, sheet));

                sheet.show();
                break;
            }
            default: {
                activity.slidingPanel.setPanelState(
                        SlidingUpPanelLayout.PanelState.COLLAPSED);
                break;
            }
        }
    }
}
