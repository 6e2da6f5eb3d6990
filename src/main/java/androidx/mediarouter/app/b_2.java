/*
 * The app's own click dispatcher. The minified app's shrinker placed this class in the media
 * router's package under a short name; its callers name it so, and it holds only app code.
 */
package androidx.mediarouter.app;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.api.models.ChatMessage;
import com.talnodor.fragment.FragmentAboutApp;
import com.talnodor.fragment.FragmentAgendaAll;
import com.talnodor.fragment.FragmentPersoPlayer;
import com.talnodor.fragment.FragmentPodcastsDetails;
import com.talnodor.fragment.FragmentVideoDetails;
import com.talnodor.fragment.MeteoFragment;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.ColorWheelView;

import app.ui2.ActionCallback;
import app.ui2.AttachmentSelectionSheet;
import app.ui2.BanUserDialog;
import app.ui2.ChannelMessageActionsSheet;
import app.ui2.ChatFragment;
import app.ui2.GradientColorListener;
import app.ui2.PinMessageCallback;
import app.ui2.PinMessageSheet;
import app.ui2.UserProfileSheet;

/**
 * Shared click listener; kind selects the screen and the action. A target of the wrong type
 * throws ClassCastException at the cast.
 */
public final class b_2 implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public b_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1: {
                // Attachment sheet: the video option.
                AttachmentSelectionSheet sheet = (AttachmentSelectionSheet) this.target;
                sheet.listener.pickVideo();
                sheet.dismiss();
                return;
            }
            case 2: {
                // Pin button of a channel message's action sheet (moderators): a confirmation sheet
                // pins or unpins the message, sent by PinMessageCallback once the user id is known.
                ChannelMessageActionsSheet sheet = (ChannelMessageActionsSheet) this.target;
                ChatFragment chat = (ChatFragment) sheet.listener.target;
                ChatMessage message = sheet.message;
                if (message != null && chat.isAdded() && !chat.isStateSaved()) {
                    PinMessageSheet pinSheet = new PinMessageSheet();
                    pinSheet.message = message;
                    pinSheet.isPinned = message.isPinned();
                    pinSheet.listener = (msg, pin) -> chat.resolveUserId(new PinMessageCallback(chat, msg, pin));
                    pinSheet.show(chat.getChildFragmentManager(), "pin_message");
                }
                sheet.dismiss();
                return;
            }
            case 3:
                // "Contact the developer" on the about screen opens the developer's site.
                ((FragmentAboutApp) this.target).openUrl("https://www.developer.example");
                return;
            case 4:
                ((FragmentAgendaAll) this.target).requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            case 5: {
                // Gradient background: a sheet with two colour wheels, opened on the stored start
                // and end colours; OK saves both through GradientColorListener.
                FragmentPersoPlayer fragment = (FragmentPersoPlayer) this.target;
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(fragment.requireContext());
                BottomSheetDialog dialog = new BottomSheetDialog(fragment.requireContext());
                View sheet = fragment.getLayoutInflater().inflate(R.layout.bs_gradient_picker, null);
                ColorWheelView startWheel = sheet.findViewById(R.id.color_start);
                ColorWheelView endWheel = sheet.findViewById(R.id.color_end);
                if (startWheel != null) {
                    startWheel.setColor(prefs.getInt("player_bg_grad_start", Color.parseColor("#0EA5E9")));
                }
                if (endWheel != null) {
                    endWheel.setColor(prefs.getInt("player_bg_grad_end", Color.parseColor("#9333EA")));
                }
                View okBtn = sheet.findViewById(R.id.btn_ok);
                View cancelBtn = sheet.findViewById(R.id.btn_cancel);
                if (okBtn != null) {
                    okBtn.setOnClickListener(new GradientColorListener(fragment, startWheel, endWheel, dialog));
                }
                if (cancelBtn != null) {
                    cancelBtn.setOnClickListener(v -> dialog.dismiss());
                }
                dialog.setContentView(sheet);
                dialog.show();
                return;
            }
            case 6: {
                // Podcast like: the liked state lives in the "likes" preferences under
                // podcast_<id>; liking also bumps the shown like count.
                FragmentPodcastsDetails fragment = (FragmentPodcastsDetails) this.target;
                boolean liked = !Boolean.TRUE.equals(fragment.likeButton.getTag());
                fragment.requireContext().getSharedPreferences("likes", 0).edit()
                        .putBoolean("podcast_" + fragment.podcastId, liked).apply();
                fragment.likeButton.setTag(liked);
                fragment.likeButton.setImageResource(liked ? R.drawable.ic_like : R.drawable.ic_thumb_up);
                if (liked) {
                    FragmentPodcastsDetails.incrementCounter(fragment.likesText);
                }
                return;
            }
            case 7:
                ((FragmentVideoDetails) this.target).toggleLike();
                return;
            case 9: {
                // Ban button of the user profile sheet: a confirmation dialog asks for the reason,
                // and ActionCallback.onBanConfirmed sends the ban (answer: CommentCallback kind 3).
                UserProfileSheet sheet = (UserProfileSheet) this.target;
                BanUserDialog dialog = new BanUserDialog();
                dialog.userId = sheet.userId;
                dialog.username = sheet.username;
                dialog.listener = new ActionCallback(sheet, 9);
                dialog.show(sheet.getParentFragmentManager(), "ban_user");
                return;
            }
            default:
                // Kind 8: the weather screen's empty-state button loads the forecast again.
                ((MeteoFragment) this.target).loadWeather();
                return;
        }
    }
}
