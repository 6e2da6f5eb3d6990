/*
 * Handles two kinds of click on the main player. With code 0, it plays the current station, falls
 * back to the first list entry if there is none, or shows the no-internet prompt when offline.
 * With any other code, it builds the player's More bottom sheet. It fills the sheet with the
 * current track, cover art and bass-boost state, wires each row to the activity's helpers and
 * other listeners, and shows it.
 */
package app.ui3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.library.RadioStation;
import app.session.SessionManager;
import app.ui2.TaskRunnable;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.api.models.AppConfig;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import okhttp3.OkHttpClient;

/**
 * Écouteur de clic du lecteur de MainActivity :
 * kind 0 = lecture de la station courante, autre = feuille « Plus » du lecteur.
 */
public final class MainActivityClickListener2 implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    public MainActivityClickListener2(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind != 0) {
            MainActivity activity = this.activity;
            OkHttpClient okHttpClient = MainActivity.httpClient;
            View v = activity.getLayoutInflater().inflate(R.layout.bottom_sheet_player_more, null);
            BottomSheetDialog bsd = activity.createBottomSheet(v);

            String artist = activity.currentArtistName();
            String title = activity.currentTrackTitle();
            TextView tvTitle = v.findViewById(R.id.tv_sheet_title);
            TextView tvArtist = v.findViewById(R.id.tv_sheet_artist);
            // A missing title or artist shows as an empty string, and missing text views are
            // skipped, unlike the rows further down.
            if (tvTitle != null) tvTitle.setText(title != null ? title : "");
            if (tvArtist != null) tvArtist.setText(artist != null ? artist : "");

            ImageView ivCover = v.findViewById(R.id.iv_sheet_cover);
            if (ivCover != null) {
                // A null or empty artwork URL falls back to the bundled logo instead of asking
                // Glide to load nothing.
                if (activity.artworkUrl != null && !activity.artworkUrl.isEmpty()) com.bumptech.glide.Glide.with(activity).load(activity.artworkUrl).into(ivCover);
                else ivCover.setImageResource(R.drawable.logoradio);
            }

            // Contenu & lecture
            View lyricsRow = v.findViewById(R.id.btn_lyrics_row);
            View streamRow = v.findViewById(R.id.btn_stream_row);
            View clipRow = v.findViewById(R.id.btn_clip_row);
            View bioRow = v.findViewById(R.id.btn_bio_row);
            activity.bindFunctionButtons(bioRow, lyricsRow, streamRow, clipRow, new TaskRunnable(bsd, 0));

            // Interactions — conditionnelles à la configuration de l'application
            AppConfig cfg = new UserPreferencesStore(activity).getAppConfig();
            View requestRow = v.findViewById(R.id.btn_request_row);
            View dedicaceRow = v.findViewById(R.id.btn_dedicace_row);
            View historyRow = v.findViewById(R.id.btn_history_row);
            // The request and dedication rows are shown or hidden from the stored app config, yet
            // their click listeners are attached either way; the history row keeps its layout
            // visibility. These three rows are used without null checks, so the layout must define
            // them.
            MainActivity.toggleVisibility(requestRow, cfg.isVisible(cfg.requestFunction));
            MainActivity.toggleVisibility(dedicaceRow, cfg.isVisible(cfg.dedicacesFunctions));
            requestRow.setOnClickListener(new BottomSheetClickListener(activity, bsd, 0));
            dedicaceRow.setOnClickListener(new MenuClickListener(activity, bsd, 0));
            historyRow.setOnClickListener(new SheetClickListener(activity, bsd, 0));

            // Ajustement audio
            activity.bindActionButtons(v.findViewById(R.id.btn_equa_row), v.findViewById(R.id.btn_bass_row),
                v.findViewById(R.id.btn_booster_row), new TaskRunnable(bsd, 0));

            // Sous-libellé et description de la rangée « Basses » selon l'état du renforcement des basses
            TextView tvBassState = v.findViewById(R.id.tv_bass_state);
            if (tvBassState != null) {
                // Bass state comes from the UserPreferences file. The label text is always the on
                // string and is shown only when the boost is enabled. For example, when it is
                // disabled, the label is hidden and the row description reads the bass label
                // followed by the off string.
                boolean enabled = activity.getApplicationContext().getSharedPreferences("UserPreferences", 0)
                        .getBoolean("bass_boost_enabled", false);
                tvBassState.setText(R.string.player_state_on);
                tvBassState.setVisibility(enabled ? View.VISIBLE : View.GONE);
                View bassRow = v.findViewById(R.id.btn_bass_row);
                if (bassRow != null) {
                    bassRow.setContentDescription(activity.getString(R.string.player_more_bass) + ", "
                            + activity.getString(enabled ? R.string.player_state_on : R.string.player_state_off));
                }
            }

            // The sheet is shown only after every row is bound, so no row appears without its
            // handler.
            bsd.show();
        } else {
            MainActivity activity = this.activity;
            OkHttpClient okHttpClient = MainActivity.httpClient;
            // If no network is connected, the no-internet prompt is shown instead of starting
            // playback.
            if (!SessionManager.getInstance().connected) {
                NoInternetPrompt.show(activity, null);
            } else {
                RadioStation stationToPlay = activity.currentStation;
                // A null current station falls back to the first list entry; an empty list leaves
                // it null.
                if (stationToPlay == null && !activity.stationList.isEmpty()) {
                    stationToPlay = activity.stationList.get(0);
                }

                if (stationToPlay != null) {
                    // The flags are set before the stream starts, so the activity already reports
                    // playing while playStream runs.
                    activity.isPlaying = true;
                    activity.setPlaybackState(true);
                    activity.playStream(stationToPlay);
                } else {
                    // With no station at all, control goes to togglePlayback instead of a direct
                    // play call.
                    activity.togglePlayback();
                }
            }
        }
    }
}
