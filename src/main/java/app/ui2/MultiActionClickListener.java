/*
 * One click listener that dispatches on type, with target holding the object for that action. It
 * opens the agenda text-size sheet or the clear-favourites confirmation sheet, goes back from two
 * screens, shares a video, reloads TV programs, or sends a chat message. Any type outside 0 to 6
 * asks the player service to skip backward. Sending a chat message applies a mute check, a
 * duplicate check and a word filter with strike counting, and the count and mute deadline are kept
 * in the chat fragment's fields.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import app.library.PlayerViewHolder;
import app.ui.ActionClickListener5;
import app.ui.ChatCallbackHandler;
import app.ui.MiscUtils;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.slider.Slider;
import com.google.android.material.snackbar.Snackbar;
import com.talnodor.fragment.FragmentAgendaDetails;
import com.talnodor.fragment.FragmentFavorites;
import com.talnodor.fragment.FragmentLangues;
import com.talnodor.fragment.FragmentSocial;
import com.talnodor.fragment.FragmentVideoDetails;
import com.talnodor.fragment.ProgTVFragment;
import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;

import java.time.format.DateTimeFormatter;

public final class MultiActionClickListener implements View.OnClickListener {

    public final int type;

    public final Object target;

    public MultiActionClickListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        String str;
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            // The slider starts at the value stored in agenda_prefs, or 16 if none is stored.
            // Apply is handled by ActionClickListener2 in mode 0, and cancel only dismisses the
            // sheet.
            case 0:
                FragmentAgendaDetails fragmentAgendaDetails = (FragmentAgendaDetails) obj;
                DateTimeFormatter dateTimeFormatter = FragmentAgendaDetails.SQL_DATE_TIME_FORMAT;
                Context context = fragmentAgendaDetails.requireContext();
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
                View sheetView = fragmentAgendaDetails.getLayoutInflater().inflate(R.layout.bottomsheet_text_size, null);
                bottomSheetDialog.setContentView(sheetView);
                Slider slider = (Slider) sheetView.findViewById(R.id.sliderTextSize);
                // 0 is Context.MODE_PRIVATE.
                slider.setValue(fragmentAgendaDetails.requireContext().getSharedPreferences("agenda_prefs", 0).getFloat("agenda_text_size_sp", 16.0f));
                sheetView.findViewById(R.id.btnApply).setOnClickListener(new ActionClickListener2(fragmentAgendaDetails, slider, bottomSheetDialog, 0));
                sheetView.findViewById(R.id.btnCancel).setOnClickListener(new DismissSheetClickListener(bottomSheetDialog, 0));
                bottomSheetDialog.show();
                return;
            // The sheet only confirms. The clearing itself is done by ActionClickListener5 with
            // action 2, and the sheet has no cancel listener.
            case 1:
                FragmentFavorites fragmentFavorites = (FragmentFavorites) obj;
                view.performHapticFeedback(1);
                Context favoritesContext = fragmentFavorites.requireContext();
                BottomSheetDialog favoritesSheet = new BottomSheetDialog(favoritesContext);
                View favoritesSheetView = fragmentFavorites.getLayoutInflater().inflate(R.layout.layout_bottom_sheet_clear_favs, null);
                favoritesSheet.setContentView(favoritesSheetView);
                favoritesSheetView.findViewById(R.id.btn_confirm_clear).setOnClickListener(new ActionClickListener5(2, fragmentFavorites, favoritesSheet));
                favoritesSheet.show();
                return;
            case 2:
                FragmentLangues fragmentLangues = (FragmentLangues) obj;
                fragmentLangues.getClass();
                view.performHapticFeedback(1);
                // Going through the back-pressed dispatcher lets any registered back callbacks run
                // before the default back behaviour.
                fragmentLangues.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            case 3:
                ((FragmentSocial) obj).requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            case 4:
                FragmentVideoDetails fragmentVideoDetails = (FragmentVideoDetails) obj;
                fragmentVideoDetails.shareNews();
                return;
            case 5:
                ((ProgTVFragment) obj).loadPrograms();
                return;
            // Does nothing if the fragment has no context.
            case 6:
                ChatFragment mediaChooserFragment = (ChatFragment) obj;
                Context chatContext = mediaChooserFragment.getContext();
                if (chatContext != null) {
                    // While muted, nothing is sent. The remaining time is truncated to whole
                    // seconds, so 90,500 ms left shows "90s", and the snackbar appears only if the
                    // view exists.
                    if (System.currentTimeMillis() < mediaChooserFragment.chatMuteUntil) {
                        long secondsLeft = (mediaChooserFragment.chatMuteUntil - System.currentTimeMillis()) / 1000;
                        if (mediaChooserFragment.isAdded() && mediaChooserFragment.getView() != null) {
                            Snackbar.make(mediaChooserFragment.getView(), mediaChooserFragment.getString(R.string.silence_r_essaie_dans) + secondsLeft + "s", -1).show();
                            return;
                        }
                        return;
                    }
                    // Null text becomes empty, and text that is empty after trimming sends
                    // nothing.
                    if (mediaChooserFragment.inputField.getText() != null) {
                        str = mediaChooserFragment.inputField.getText().toString().trim();
                    } else {
                        str = "";
                    }
                    if (str.isEmpty()) {
                        return;
                    }
                    // Text equal to the last sent text, ignoring case, is rejected, so "Salut"
                    // right after "salut" is refused.
                    if (str.equalsIgnoreCase(mediaChooserFragment.cachedText)) {
                        if (mediaChooserFragment.isAdded() && mediaChooserFragment.getView() != null) {
                            MiscUtils.showSnackbar(R.string.pas_de_r_p_tition, -1, mediaChooserFragment.getView(), mediaChooserFragment.getView());
                            return;
                        }
                        return;
                    }
                    // Each word replaces whole-word matches, ignoring case, with "***". Entries go
                    // into the pattern unescaped, so they must not contain regex metacharacters.
                    String[] strArr = {"merde", "con", "connard", "connasse", "salaud", "salope", "putain", "pute", "bordel", "chier", "enfoiré", "enfoire", "abruti", "crétin", "couille", "bite", "chatte", "enculé", "encule", "pd", "pédale", "ptn", "fdp", "ntm", "tg"};
                    String filtered = str;
                    // The loop bound is the array length written out as a literal, so adding a
                    // word means raising this number too.
                    for (int index = 0; index < 25; index++) {
                        filtered = filtered.replaceAll("(?i)\\b" + strArr[index] + "\\b", "***");
                    }
                    // Any replacement counts as a strike. At 3 strikes the mute ends the message
                    // instead of sending it. Below 3, a warning toast shows the count as "n/3)",
                    // and the filtered text is still sent.
                    if (filtered.contains("***")) {
                        mediaChooserFragment.mediaCount++;
                        if (mediaChooserFragment.mediaCount >= 3) {
                            // 300,000 ms is five minutes. With a count of 2, one more strike mutes
                            // the user until now plus five minutes and resets the count to 0. The
                            // deadline is saved to UserPreferences so it outlasts this fragment.
                            mediaChooserFragment.chatMuteUntil = System.currentTimeMillis() + 300000;
                            mediaChooserFragment.mediaCount = 0;
                            long muteUntil = mediaChooserFragment.chatMuteUntil;
                            SharedPreferences.Editor edit = chatContext.getApplicationContext().getSharedPreferences("UserPreferences", 0).edit();
                            edit.putLong("chat_mute_until", muteUntil);
                            edit.apply();
                            Toast.makeText(chatContext, R.string.trop_d_insultes_mute_de_5_min, 1).show();
                            mediaChooserFragment.inputField.setText("");
                            // The muted message is discarded after the input is cleared. Only a
                            // CallbackDispatcher2 of type 3 is run once the user id is resolved.
                            mediaChooserFragment.resolveUserId(new CallbackDispatcher2(mediaChooserFragment, 3));
                            return;
                        }
                        Toast.makeText(chatContext, mediaChooserFragment.getString(R.string.attention_au_langage) + mediaChooserFragment.mediaCount + "/3)", 0).show();
                    } else {
                        // A clean message removes one strike and never goes below zero, for
                        // example 2 becomes 1.
                        int count = mediaChooserFragment.mediaCount;
                        if (count > 0) {
                            mediaChooserFragment.mediaCount = count - 1;
                        }
                    }
                    // The raw trimmed text is cached, so the duplicate check compares what the
                    // user typed and not the filtered text.
                    mediaChooserFragment.cachedText = str;
                    // The filtered text is sent through ChatCallbackHandler once the user id has
                    // been resolved.
                    mediaChooserFragment.resolveUserId(new ChatCallbackHandler(mediaChooserFragment, filtered));
                    return;
                }
                return;
            default:
                PlayerViewHolder playerViewHolder = (PlayerViewHolder) obj;
                Context playerContext = playerViewHolder.activity;
                Intent intent = new Intent(playerContext, (Class<?>) PlayerService.class);
                intent.setAction("action_skip_backward");
                // startForegroundService expects the service to call startForeground soon after it
                // starts.
                playerContext.startForegroundService(intent);
                return;
        }
    }
}
