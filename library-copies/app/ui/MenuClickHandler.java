// Library cases cut from src/main/java/app/ui/MenuClickHandler.java (not built; see README.md, 'Library code moved aside')
// lines 30-31
import app.player.MediaParameters;
import app.player.MediaPlayer2;
// lines 42-42
import util.ConstantsHolder;
// lines 162-188
            case 12: {
                androidx.media3.ui.c_2 playerView =
                        ((androidx.media3.ui.c_2.a_2) this.target).this$0$;
                MediaPlayer2 player = playerView.u0;
                // Without a player, or when command 29 is unavailable, the case breaks and leaves
                // the track parameters and the dialog untouched.
                if (player == null || !player.isCommandAvailable(29)) {
                    break;
                }
                int apiLevel = ConstantsHolder.API_LEVEL;
                // Resets the track selection of type 1 to automatic
                MediaParameters auto = playerView.u0.getTrackParameters()
                        .buildUpon()
                        .clearOverrides(1)
                        .enableTrackType(1)
                        .build();
                playerView.u0.setTrackParameters(auto);
                androidx.media3.ui.c_2.g_2 trackAdapter =
                        playerView.f;
                String label = playerView.getResources()
                        .getString(R.string.exo_track_selection_auto);
                // Index 1 of e receives the localized automatic-selection label.
                trackAdapter.e[1] =
                        label;
                // Dismissal happens only after the new parameters and the label are set.
                playerView.v.dismiss();
                break;
            }
