/*
 * Maps a click to one of several screen actions chosen by an integer kind, applied to a target
 * object stored at construction. As in the other handler, each branch casts the target to the type
 * it expects, so kind and target must match. Branches send a skip-next command to the player
 * service, compose an SMS share message, toggle an artist bio between collapsed and expanded, gate
 * notification navigation on connection and sign-in, show an attachment popup, launch an image
 * picker, navigate, or forward the click to the main activity's menu button.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.PopupMenu;

import androidx.navigation.fragment.NavHostFragment;

import com.google.firebase.auth.FirebaseAuth;
import com.talnodor.api.models.EphemerideEvent;
import com.talnodor.fragment.BiosArtistFragment;
import com.talnodor.fragment.CinemaFragment;
import com.talnodor.fragment.FragmentNewsDetails;
import com.talnodor.fragment.FragmentNotifications;
import com.talnodor.fragment.FragmentSettings;
import com.talnodor.fragment.FragmentShare;
import com.talnodor.player.PlayerService;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.PrivateChatActivity;
import com.talnodor.slywebradio.R;

import app.core2.ConfigManager;
import app.core2.LoginPromptHelper;
import app.dispatch.DispatchRunnable;
import app.library.PlayerViewHolder;
import app.ui2.AddEventFragment;
import app.ui2.MixedCallbacks;
import app.ui2.PinMessageSheet;
import app.ui3.AttachmentMenuListener;
import app.ui3.NoInternetPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.Navigation;
import app.session.SessionManager;

import okhttp3.OkHttpClient;

/**
 * Shared listener for many buttons; the pair of kind and target fixes the behaviour.
 */
public final class MenuClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * Builds the kind-0 handler; only the callbacks object is kept, the event item is not stored.
     */
    public MenuClickHandler(MixedCallbacks callbacks, EphemerideEvent eventItem) {
        kind = 0;
        this.target = callbacks;
    }

    public MenuClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 9: {
                Context context = ((PlayerViewHolder) this.target).activity;
                Intent intent = new Intent(context, PlayerService.class);
                intent.setAction("player.SKIP_NEXT");
                // Sends the skip command as an intent action to PlayerService, started as a
                // foreground service, rather than calling the player directly.
                context.startForegroundService(intent);
                break;
            }
            case 4: {
                ((FragmentNewsDetails) this.target).showCommentSheet();
                break;
            }
            case 7: {
                FragmentShare fragment = (FragmentShare) this.target;
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
                // ACTION_SENDTO with an empty smsto: URI limits the chooser to messaging apps
                // without a preset recipient.
                smsIntent.setData(Uri.parse("smsto:"));
                // Config may be absent, giving a null URL that the next step replaces.
                Object shareUrl = ConfigManager.getInstance().config != null
                        ? ConfigManager.getInstance().config.packageUrl : null;
                // A null or empty configured URL falls back to the fixed store listing link
                // inserted into share_app_text.
                Object text = fragment.requireContext().getString(R.string.share_app_text,
                        shareUrl == null || ((String) shareUrl).isEmpty()
                                ? "https://play.google.com/store/apps/details?id=com.talnodor.slywebradio"
                                : shareUrl);
                smsIntent.putExtra("sms_body", (String) text);
                // Starting the SMS intent can throw, for example when no app handles it; the
                // fragment then shows its share error instead of crashing.
                try {
                    fragment.startActivity(smsIntent);
                } catch (Exception e) {
                    fragment.showShareError();
                }
                break;
            }
            case 1: {
                BiosArtistFragment artistFragment = (BiosArtistFragment) this.target;
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                // Each click flips the flag, so the bio alternates between expanded and collapsed
                // views.
                artistFragment.excerptFlag = !artistFragment.excerptFlag;
                // Expanded allows unlimited lines; collapsed caps the bio at 5 lines.
                artistFragment.longBioView.setMaxLines(
                        artistFragment.excerptFlag ? Integer.MAX_VALUE : 5);
                // The fade overlay is shown only while collapsed, hinting that text is cut off.
                artistFragment.longBioView.setForeground(
                        !artistFragment.excerptFlag
                                ? ContextCompat.getDrawable(
                                        artistFragment.requireContext(), R.drawable.bg_text_fade)
                                : null);
                // The button label names the next action: reduce when expanded, read more when
                // collapsed.
                artistFragment.readMoreButton.setText(
                        artistFragment.getString(artistFragment.excerptFlag
                                ? R.string.reduire : R.string.lire_la_suite));
                break;
            }
            case 5: {
                Fragment fragment = (FragmentNotifications) this.target;
                // A missing connection shows the no-internet prompt and goes no further.
                if (!SessionManager.getInstance().connected) {
                    // The prompt receives a DispatchRunnable of kind 2 bound to the clicked view.
                    NoInternetPrompt.show(fragment.requireActivity(), new DispatchRunnable(view, 2));
                    break;
                }
                // Navigates only when a Firebase user is signed in; otherwise LoginPromptHelper
                // is shown.
                if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                    try {
                        // A missing navigation action throws; the catch only logs it so the click
                        // does nothing visible.
                        Navigation.findNavController(view)
                                .navigate(R.id.action_notifications_to_notiShows, null, null);
                    } catch (Exception e) {
                        Log.e("NAV_ERROR", "Action vers notiShows introuvable");
                    }
                    break;
                }
                LoginPromptHelper.showLoginPrompt(view);
                break;
            }
            case 11: {
                PrivateChatActivity activity = (PrivateChatActivity) this.target;
                int uiFlags = PrivateChatActivity.DEFAULT_VALUE;
                PopupMenu popupMenu = new PopupMenu(activity, view);
                // PopupMenu.add takes group, item id, order and title; item ids 1, 2 and 3 are
                // what AttachmentMenuListener receives for attachment, GIF and voice clip.
                popupMenu.getMenu().add(0, 1, 0,
                        activity.getString(R.string.menu_attachment));
                popupMenu.getMenu().add(0, 2, 1,
                        activity.getString(R.string.menu_giphy));
                popupMenu.getMenu().add(0, 3, 2,
                        activity.getString(R.string.menu_voice_clip));
                popupMenu.setOnMenuItemClickListener(
                        new AttachmentMenuListener(activity));
                popupMenu.show();
                break;
            }
            case 8: {
                ((PinMessageSheet) this.target).dismiss();
                break;
            }
            case 3: {
                ((AddEventFragment) this.target).imagePickerLauncher.launch("image/*");
                break;
            }
            case 0: {
                // Null check on the callback
                ((EphemerideAdapter.EphemerideCallback) this.target).getClass();
                break;
            }
            case 2: {
                CinemaFragment cinemaFragment = (CinemaFragment) this.target;
                // Pops the back stack through the fragment's NavHostFragment controller.
                NavHostFragment.findNavController(cinemaFragment).navigateUp();
                break;
            }
            case 6: {
                FragmentSettings fragment = (FragmentSettings) this.target;
                // Navigates to the legal screen through the settings fragment's own navigate
                // method.
                fragment.navigate(new ActionOnlyNavDirections(R.id.action_settings_to_legal));
                break;
            }
            case 10: {
                MainActivity activity = (MainActivity) this.target;
                OkHttpClient okHttpClient = MainActivity.httpClient;
                // Passes the clicked view on to the activity's song request handler.
                activity.onSongRequestClick(view);
                break;
            }
            default: {
                // Used for every kind without its own case; the target must be a Fragment.
                Fragment fragment = (Fragment) this.target;
                // Forwards only when hosted by MainActivity and its menu button exists; otherwise
                // the click is ignored.
                if (fragment.getActivity() instanceof MainActivity) {
                    View menuButton = ((MainActivity) fragment.getActivity()).menuButton;
                    if (menuButton != null) menuButton.performClick();
                }
                break;
            }
        }
    }
}
