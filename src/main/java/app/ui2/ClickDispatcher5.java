/*
 * Routes a click to one of eleven actions on a target fixed at construction. The actions are
 * sharing an artist biography, dismissing a dialog, navigating up from two screens, toggling a
 * news favourite, pressing back, opening the store listing, forwarding a menu click, broadcasting
 * a sleep-timer request, toggling playback and cancelling the sleep timer. The same class also
 * serves as an Rx consumer that passes each paging page to the home screen's artists adapter.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.fragment.NavHostFragment;

import app.core.CallbackHandler;
import app.core2.LoginPromptHelper;
import app.library.PlayerViewHolder;
import app.ui.AppHelper;
import app.ui3.SleepTimerSheet;
import app.util2.ParcelHelper;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.talnodor.fragment.BiosArtistFragment;
import com.talnodor.fragment.FragmentAlarm;
import com.talnodor.fragment.FragmentLegal;
import com.talnodor.fragment.FragmentNewsDetails;
import com.talnodor.fragment.FragmentPodcasts;
import com.talnodor.fragment.FragmentShare;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;


/**
 * One click listener shared by several screens. kind picks the branch, and target must be the type
 * that branch casts to, or onClick throws ClassCastException. Any kind above 10 is taken as 10.
 * As an Rx consumer (HomeFragment's artists pages, kind 4) it hands each page to the artists
 * adapter.
 */
public final class ClickDispatcher5 implements View.OnClickListener,
        io.reactivex.rxjava3.functions.Consumer<Object> {
    /**
     * Set once in the constructor, so each instance performs the same branch on every click.
     */
    public final int kind;
    public final Object target;
    public ClickDispatcher5(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        // accept casts the target to HomeFragment whatever the kind, so only instances built
        // around a HomeFragment may be used as consumers. submitData is tied to the view lifecycle
        // rather than the fragment's own lifecycle.
        HomeFragment homeFragment = (HomeFragment) target;
        homeFragment.artistsAdapter.submitData(homeFragment.getViewLifecycleOwner().getLifecycle(),
                (androidx.paging.PagingData) value);
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                BiosArtistFragment fragment = (BiosArtistFragment) target;
                // The haptic feedback fires even when the artist is null and nothing is shared.
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (fragment.artist != null) {
                    Context context = fragment.requireContext();
                    String artistName = fragment.artist.getDisplayName(fragment.requireContext());
                    String artistUrl = fragment.artist.getWebsiteUrl();

                    // Any exception from building the text or starting the chooser is logged and
                    // swallowed, so a failed share never crashes the click.
                    try {
                        String shareText = AppHelper.buildArtistShareText(context, artistName, artistUrl);

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        // The subject is the artist name with a fixed prefix. The body text comes
                        // from buildArtistShareText, using the name and the website URL.
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "\uD83C\uDFA4 " + artistName);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);

                        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.partager_via)));
                    } catch (Exception e) {
                        Log.e("ShareHelper", "Erreur lors du partage de biographie", e);
                    }
                }
                break;
            case 1:
                ((DialogFragment) target).dismiss();
                break;
            case 2:
                FragmentAlarm alarmFragment = (FragmentAlarm) target;
                // navigateUp pops to the parent destination of the alarm screen's NavController.
                // Kind 3 does the same for the legal screen.
                NavHostFragment.findNavController(alarmFragment).navigateUp();
                break;
            case 3:
                FragmentLegal legalFragment = (FragmentLegal) target;
                NavHostFragment.findNavController(legalFragment).navigateUp();
                break;
            case 4:
                FragmentNewsDetails fragmentNewsDetails = (FragmentNewsDetails) target;
                // Signed out, only the login prompt is shown; no state changes.
                if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                    LoginPromptHelper.showLoginPrompt(fragmentNewsDetails.requireView());
                } else {
                    int userId = UserPreferencesStore.getServerUserId(fragmentNewsDetails.requireContext());
                    // The button's tag holds the current favourite state. A missing tag counts as
                    // not favourite, because Boolean.TRUE.equals(null) is false. For example, tag
                    // TRUE gives newStateFav false: the border icon, the "removed" snackbar and
                    // the unlikeNews call.
                    boolean isFavorite = Boolean.TRUE.equals(fragmentNewsDetails.favoriteButton.getTag());
                    boolean newStateFav = !isFavorite;
                    // The icon, accessibility description, tag and local preference all change
                    // before the network call is enqueued. Any later handling of a failed call is
                    // left to the callbacks.
                    fragmentNewsDetails.favoriteButton.setImageResource(newStateFav ? R.drawable.ic_favorite : R.drawable.ic_favorite_border);
                    ParcelHelper.setFavoriteStateDescription(fragmentNewsDetails.favoriteButton, newStateFav);
                    fragmentNewsDetails.favoriteButton.setTag(newStateFav);
                    UserPreferencesStore.setFavoriteNews(fragmentNewsDetails.requireContext(), fragmentNewsDetails.newsId, newStateFav);
                    // The button grows to 1.2x over 150 ms and then shrinks back over another 150
                    // ms, 300 ms in all.
                    fragmentNewsDetails.favoriteButton.animate()
                            .scaleX(1.2f).scaleY(1.2f).setDuration(150)
                            .withEndAction(() -> fragmentNewsDetails.favoriteButton.animate()
                                    .scaleX(1.0f).scaleY(1.0f).setDuration(150).start())
                            .start();
                    String message = fragmentNewsDetails.getString(newStateFav ? R.string.ajout_aux_favoris : R.string.retir_des_favoris);
                    Snackbar.make(fragmentNewsDetails.requireView(), message, Snackbar.LENGTH_SHORT).show();
                    // The server call is chosen from the new state. Adding sends addNewsFavorite
                    // with FavoriteNewsCallback, and removing sends removeNewsFavorite with
                    // MultiCallback kind 2. Both pass the user id as a string.
                    if (newStateFav) {
                        fragmentNewsDetails.apiService.likeNews("addNewsFavorite", String.valueOf(userId), fragmentNewsDetails.newsId, "API_KEY_PLACEHOLDER").enqueue(new FavoriteNewsCallback(fragmentNewsDetails, userId));
                    } else {
                        fragmentNewsDetails.apiService.unlikeNews("removeNewsFavorite", String.valueOf(userId), fragmentNewsDetails.newsId, "API_KEY_PLACEHOLDER").enqueue(new MultiCallback(fragmentNewsDetails, 2));
                    }
                }
                break;
            case 5:
                FragmentPodcasts podcastsFragment = (FragmentPodcasts) target;
                // This goes through the activity's OnBackPressedDispatcher, so registered back
                // callbacks run just as they do for the system back button.
                podcastsFragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                break;
            case 6:
                FragmentShare shareFragment = (FragmentShare) target;
                String appPackageName = shareFragment.requireContext().getPackageName();
                // The market: URI is tried first. If startActivity throws, for example when no app
                // handles that scheme, the same package is opened through the store's web URL
                // instead.
                try {
                    Intent perfectIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + appPackageName));
                    shareFragment.startActivity(perfectIntent);
                } catch (Exception e) {
                    Intent fallbackIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                    shareFragment.startActivity(fallbackIntent);
                }
                break;
            case 7:
                HomeFragment homeFragment = (HomeFragment) target;
                // Only a MainActivity host forwards the click. Any other host,
                // including none, makes this a no-op.
                if (homeFragment.getActivity() instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) homeFragment.getActivity();
                    // A MainActivity without a menuButton also makes the click a no-op.
                    if (mainActivity.menuButton != null) {
                        mainActivity.menuButton.performClick();
                    }
                }
                break;
            case 8:
                PlayerViewHolder playerViewHolder = (PlayerViewHolder) target;
                // LocalBroadcastManager delivers only inside this process, to receivers registered
                // for the OPEN_SLEEP_TIMER action.
                Intent intent = new Intent("OPEN_SLEEP_TIMER");
                LocalBroadcastManager.getInstance(playerViewHolder.activity).sendBroadcast(intent);
                break;
            case 9:
                MainActivity mainActivity = (MainActivity) target;
                mainActivity.togglePlayback();
                break;
            case 10:
            default:
                // Negative kinds also fall into this branch, so such an instance also needs a
                // SleepTimerSheet target.
                SleepTimerSheet sleepTimerSheet = (SleepTimerSheet) target;
                CallbackHandler h = sleepTimerSheet.sleepTimerSheetHost;
                // The timer is cancelled only when a host is attached, and the host's target must
                // be a MainActivity. The sheet closes either way.
                if (h != null) {
                    MainActivity.cancelSleepTimer((MainActivity) h.target);
                }
                sleepTimerSheet.dismiss();
                break;
        }
    }
}
