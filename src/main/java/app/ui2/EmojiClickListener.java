package app.ui2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.PopupMenu;

import androidx.navigation.ActionOnlyNavDirections;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.slider.Slider;
import com.talnodor.fragment.BiosArtistFragment;
import com.talnodor.fragment.CinemaFragment;
import com.talnodor.fragment.FragmentPodcastFullList;
import com.talnodor.fragment.FragmentSettings;
import com.talnodor.fragment.FragmentShare;
import com.talnodor.fragment.ProgTVFragment;
import com.talnodor.slyradiotv.FullPhotoActivity;
import com.talnodor.slyradiotv.PrivateChatActivity;
import com.talnodor.slywebradio.R;

import app.core2.ConfigManager;
import app.core2.EmojiPickerDialog;

/**
 * Shared click listener; kind selects the screen and the action. A target of the wrong type
 * throws ClassCastException at the cast.
 */
public final class EmojiClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public EmojiClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                // Text size of the artist biography: the slider starts from the saved size (16 sp
                // when none is stored); apply saves it under bio_text_size and resizes the text.
                BiosArtistFragment fragment = (BiosArtistFragment) this.target;
                SharedPreferences prefs = fragment.requireContext().getSharedPreferences("bio_text_prefs", 0);
                BottomSheetDialog dialog = new BottomSheetDialog(fragment.requireContext());
                View sheet = fragment.getLayoutInflater().inflate(R.layout.bottomsheet_text_size, null);
                dialog.setContentView(sheet);
                Slider slider = sheet.findViewById(R.id.sliderTextSize);
                slider.setValue(prefs.getFloat("bio_text_size", 16f));
                sheet.findViewById(R.id.btnApply).setOnClickListener(v -> {
                    float size = slider.getValue();
                    prefs.edit().putFloat("bio_text_size", size).apply();
                    if (fragment.longBioView != null) {
                        fragment.longBioView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, size);
                    }
                    dialog.dismiss();
                });
                View cancel = sheet.findViewById(R.id.btnCancel);
                if (cancel != null) {
                    cancel.setOnClickListener(v -> dialog.dismiss());
                }
                dialog.show();
                return;
            }
            case 1:
                // Retries the failed page load of the cinema list.
                ((CinemaFragment) this.target).cinemaAdapter.retry();
                return;
            case 5:
                ((FragmentPodcastFullList) this.target).loadNextPage();
                return;
            case 11: {
                // The chat's "+" button: a menu of attachment, GIF search and voice clip, whose
                // item ids 1, 2 and 3 ChatMenuItemListener handles.
                ChatFragment chat = (ChatFragment) this.target;
                PopupMenu menu = new PopupMenu(chat.requireContext(), view);
                menu.getMenu().add(0, 1, 0, chat.getString(R.string.menu_attachment));
                menu.getMenu().add(0, 2, 1, chat.getString(R.string.menu_giphy));
                menu.getMenu().add(0, 3, 2, chat.getString(R.string.menu_voice_clip));
                menu.setOnMenuItemClickListener(new ChatMenuItemListener(chat));
                menu.show();
                return;
            }
            case 13:
                // Back button of the full-screen photo.
                ((FullPhotoActivity) this.target).finish();
                return;
            case 14: {
                // Emoji button of a private conversation: the picked emoji goes into its input.
                PrivateChatActivity activity = (PrivateChatActivity) this.target;
                new EmojiPickerDialog(new CallbackHandler2(activity, 0)).show(activity.getSupportFragmentManager(), "emojiPicker");
                return;
            }
            case 7:
                ((FragmentSettings) this.target).navigate(new ActionOnlyNavDirections(R.id.action_settings_to_confidentiality));
                return;
            case 8: {
                // Share by e-mail: same text and link as the SMS share, through a mailto: intent.
                FragmentShare fragment = (FragmentShare) this.target;
                String shareUrl = ConfigManager.getInstance().config != null
                        ? ConfigManager.getInstance().config.packageUrl : null;
                String text = fragment.requireContext().getString(R.string.share_app_text,
                        shareUrl == null || shareUrl.isEmpty()
                                ? "https://play.google.com/store/apps/details?id=com.talnodor.slywebradio"
                                : shareUrl);
                Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
                mailIntent.setData(Uri.parse("mailto:"));
                mailIntent.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.partager_sly_radio));
                mailIntent.putExtra(Intent.EXTRA_TEXT, text);
                fragment.startActivitySafe(mailIntent);
                return;
            }
            default:
                // Kind 10: the empty state's refresh button reloads the programme.
                ((ProgTVFragment) this.target).loadPrograms();
                return;
        }
    }
}
