/*
 * Handles a click in one of five ways chosen by actionType, casting target and payload to the
 * types that case expects, so each type must be paired with matching objects or the cast throws
 * ClassCastException. Type 0 opens the full agenda for a week, type 1 opens podcast details from
 * the home screen, type 2 clears both favorites lists on the server, and type 3 opens the
 * equalizer. Any other value opens news details. The podcast and news paths check the shared
 * SessionManager connected flag first. Both fall back to the activity's navigation error display
 * when navigateSafely returns false.
 */
package app.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.navigation.fragment.NavHostFragment;

import app.home.NewsAdapter;
import app.tracking.Tracker;
import app.network.ApiClient;
import app.ui2.ActionHandler2;
import app.ui2.CallbackHandler3;
import app.ui2.DispatchRunnable3;
import app.ui2.EventHandler;
import app.ui2.HomeNewsCallback;
import app.ui2.MultiCallback;
import app.ui3.BaseActivity;
import app.ui3.EqualizerFragment;
import app.ui3.NoInternetPrompt;
import app.ui3.NewsDetailsAction;
import app.ui3.PodcastsDetailsAction;
import app.util.AppUtils;
import app.util.CoroutineUtils;
import app.ui2.DispatchRunnable2;
import app.session.SessionManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.api.models.News;
import com.talnodor.api.models.Podcast;
import com.talnodor.api.models.WeekSection;
import com.talnodor.fragment.AgendaListFragment;
import com.talnodor.fragment.FragmentFavorites;
import com.talnodor.fragment.FragmentFavoritesNews;
import com.talnodor.fragment.FragmentFavoritesPodcasts;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

public final class ActionClickListener5
        implements View.OnClickListener {
    /**
     * Selects the branch in onClick; every value other than 0 to 3 falls to the news branch.
     */
    public final int actionType;
    /**
     * Its type depends on actionType: the week listener, the podcast handler, the favorites
     * fragment, the main activity or the news adapter.
     */
    public final Object target;
    /**
     * Per-branch data: the week section, podcast, bottom sheet, dismiss runnable or news item.
     */
    public final Object payload;

    public ActionClickListener5(int actionType, Object target, Object payload) {
        this.actionType = actionType;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        switch (actionType) {
            case 0: {
                final WeekSectionAdapter.WeekSectionListener cb = ((WeekSectionAdapter.WeekSectionListener) this.target);
                final WeekSection section = ((WeekSection) this.payload);
                // The week listener must also be an EventHandler, and its target must be the
                // agenda fragment used for navigation.
                final AgendaListFragment fragment = ((AgendaListFragment) ((EventHandler) cb).target);

                final DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

                // Converting the date to midnight UTC and back to a local date-time only adds the
                // 00:00:00 time, so the date is not shifted: a week starting on day D gives "D
                // 00:00:00" in the yyyy-MM-dd HH:mm:ss pattern.
                final String startIso = section.weekStart
                        .atStartOfDay(ZoneOffset.UTC)
                        .toLocalDateTime()
                        .format(dtf);

                // The end bound is the last second of weekEnd, so events anywhere on that day fall
                // inside the range.
                final String endIso = section
                        .weekEnd
                        .atTime(23, 59, 59)
                        .atZone(ZoneOffset.UTC)
                        .toLocalDateTime()
                        .format(dtf);
                final Bundle args = new Bundle();
                args.putString(
                        "start_iso",
                        startIso
                );
                args.putString(
                        "end_iso",
                        endIso
                );
                // Both bounds are passed as strings under start_iso and end_iso, with no
                // NavOptions.
                NavHostFragment
                        .findNavController(fragment)
                        .navigate(
                                R.id.fragmentAgendaAll,
                                args,
                                null
                        );
                break;
            }
            case 1: {
                final ActionHandler2 cb = ((ActionHandler2) this.target);
                final Podcast podcast = ((Podcast) this.payload);
                // The handler's target must be the HomeFragment whose view and activity are used
                // below.
                final HomeFragment h = ((HomeFragment) ((ActionHandler2) cb).target);
                // Offline users only get the no-internet prompt. No navigation happens.
                if (!SessionManager
                        .getInstance()
                        .connected) {
                    NoInternetPrompt.show(
                            h.requireActivity(),
                            null
                    );
                } else {
                    final PodcastsDetailsAction action = new PodcastsDetailsAction();
                    action.setPodcastId(podcast.getId());
                    // navigateSafely returns false when navigation did not happen. The host
                    // activity, which must be a BaseActivity, then gets a runnable built from the
                    // fragment and the action.
                    if (!AppUtils.navigateSafely(h.requireView(), action)) {
                        final BaseActivity activity = (BaseActivity) h.requireActivity();
                        activity
                                .showNavigationError(new DispatchRunnable3(1, h, action));
                    }
                }
                break;
            }
            case 2: {
                final FragmentFavorites f = (FragmentFavorites) this.target;
                final BottomSheetDialog sheet = ((BottomSheetDialog) this.payload);
                final Tracker t = Tracker.getInstance();
                t
                        .sendEvent(
                                null,
                                "favorites_clear_all",
                                null,
                                null
                        );

                // Each child fragment is handled on its own. A null fragment, or a stored user id
                // of zero or less, skips that list's server call without affecting the other list.
                final FragmentFavoritesNews fn = f.newsFragment;
                if (fn != null) {
                    int userId = UserPreferencesStore.getServerUserId(fn.requireContext());
                    if (userId > 0) {
                        // The request runs asynchronously, and its result goes to the callback
                        // built with the news fragment.
                        fn.scope.clearAllFavoritesNews("clearAllFavoritesNews",java.lang.String.valueOf(userId),"YOUR_API_KEY")
                                .enqueue(new CallbackHandler3(fn, 1));
                    }
                }

                final FragmentFavoritesPodcasts fp = f.podcastsFragment;
                if (fp != null) {
                    int userId2 = UserPreferencesStore.getServerUserId(fp.requireContext());
                    if (userId2 > 0) {
                        fp.scope.clearAllFavoritesPodcasts("clearAllFavoritesPodcasts",java.lang.String.valueOf(userId2),"YOUR_API_KEY")
                                .enqueue(new MultiCallback(fp, 1));
                    }
                }
                // The sheet closes right away, without waiting for either request to finish.
                sheet.dismiss();
                break;
            }
            case 3: {
                final MainActivity activity = ((MainActivity) this.target);
                final java.lang.Runnable dismiss = ((java.lang.Runnable) this.payload);
                Tracker.track(
                        "audio_eq_open",
                        null,
                        Tracker.mapOf(
                                "source",
                                "player_settings"
                        )
                );
                // Any exception while building or showing the dialog is caught, so a failure shows
                // a toast and is logged instead of crashing the click.
                try {
                    // Without a player service the equalizer cannot be built, so a short toast
                    // (duration 0 is Toast.LENGTH_SHORT) is shown instead.
                    if (activity.playerService != null) {
                        final EqualizerFragment eq = new EqualizerFragment(activity.playerService);
                        eq.show(
                                activity.getSupportFragmentManager(),
                                "equalizer_expert"
                        );
                    } else Toast
                            .makeText(
                                    activity,
                                    activity.getString(R.string.player_unavailable),
                                    0
                            )
                            .show();
                } catch (Exception e) {
                    Toast
                            .makeText(
                                    activity,
                                    activity.getString(R.string.equalizer_open_failed),
                                    0
                            )
                            .show();
                    Log.e(
                            "MainActivity",
                            "Erreur ouverture égaliseur",
                            e
                    );
                }
                // Runs after the success path and after both failure paths.
                dismiss.run();
                break;
            }
            default: {
                final NewsAdapter a = (NewsAdapter) this.target;
                final News news = ((News) this.payload);
                // The adapter's listener target must be a HomeNewsCallback; its homeFragment
                // supplies the activity and root view.
                final HomeNewsCallback cb = ((HomeNewsCallback) a.newsClickListener.target);
                if (!SessionManager
                        .getInstance()
                        .connected) {
                    NoInternetPrompt.show(
                            cb
                                    .homeFragment
                                    .requireActivity(),
                            null
                    );
                } else {
                    // The view-count request does not wait for a result. Any exception is
                    // swallowed, so a counting failure never blocks opening the article.
                    try {
                        final int newsId = news.getId();
                        ApiClient
                                .getInstance()
                                .getClass();
                        ApiClient
                                .getService()
                                .incrementViews(
                                        "incrementViews",
                                        newsId,
                                        "YOUR_API_KEY"
                                )
                                .enqueue(new CoroutineUtils());
                    } catch (Exception ignored) {
                    }
                    final NewsDetailsAction action = new NewsDetailsAction();
                    action.setNewsId(news.getId());
                    // Without a fragment view nothing happens. An error is shown only when
                    // navigation fails and the host activity is a BaseActivity.
                    final View rootView = cb.homeFragment.getView();
                    if (rootView != null && !AppUtils.navigateSafely(
                            rootView,
                            action
                    ) && cb
                            .homeFragment
                            .getActivity() instanceof BaseActivity) {
                        BaseActivity activity2 = (BaseActivity) cb.homeFragment.getActivity();
                        activity2
                                .showNavigationError(new app.dispatch.ActionRunnable(1, rootView, action));
                    }
                }
            }
        }
    }
}
