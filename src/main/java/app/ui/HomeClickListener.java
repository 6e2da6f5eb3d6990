/*
 * Dispatches a click to one of six behaviours picked by the action code, casting owner and payload
 * to the types that branch needs. The branches open a podcast's details from a small podcast list,
 * show a chat image full screen, clear the cache on a background thread, switch chat to the team
 * channel, toggle bass boost on the player service, and handle taps on a live-station card. Any
 * code above 4 runs the card branch, which reads and writes the adapter's lastUpdate to drop taps
 * less than 800 ms apart before choosing between selecting another station and handling playback.
 */
package app.ui;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.models.Podcast;
import com.talnodor.fragment.FragmentPodcastFullList;
import com.talnodor.fragment.FragmentSettings;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.player.PlayerService;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import app.ui2.CacheClearTask;
import app.ui2.ChatFragment;
import app.ui2.ImageViewerDialog;
import app.ui2.MultiCallback3;
import app.ui2.WindowInsetsAndBitmapCallback;
import app.ui3.NoInternetPrompt;
import app.ui3.PodcastsDetailsAction;
import app.core2.ChatChannelManager;
import app.core2.MainThreadExecutor;
import app.library.RadioStation;
import app.home.LiveCardPagerAdapter;
import app.util.AppUtils;
import app.chat.ImageMessageViewHolder2;
import app.session.SessionManager;

/**
 * Click listener shared by several screens; {@code action} selects which behaviour runs.
 */
public final class HomeClickListener implements View.OnClickListener {
    public final int action;
    public final Object owner;
    public final Object payload;

    public HomeClickListener(int action, Object owner, Object payload) {
        this.action = action;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                PodcastSmallAdapter adapter = (PodcastSmallAdapter) owner;
                // The position is taken from the holder at click time, so a row being removed
                // gives NO_POSITION and nothing happens.
                int position = ((PodcastSmallAdapter.PodcastSmallViewHolder) payload).getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    MultiCallback3 listener = adapter.callback;
                    if (listener != null) {
                        Podcast podcast = (Podcast) adapter.podcasts.get(position);
                        // The callback's target must be a FragmentPodcastFullList; navigation runs
                        // only while it is attached, and goes through its recycler view.
                        FragmentPodcastFullList fragment = (FragmentPodcastFullList) listener.target;
                        if (fragment.isAdded()) {
                            PodcastsDetailsAction action = new PodcastsDetailsAction();
                            action.setPodcastId(podcast.getId());
                            AppUtils.navigateSafely(fragment.recyclerView, action);
                        }
                    }
                }
                return;
            case 1:
                ImageMessageViewHolder2 holder = (ImageMessageViewHolder2) owner;
                String url = (String) payload;
                holder.getClass();
                new ImageViewerDialog(holder.messageImage.getContext(), url).show();
                return;
            case 2:
                FragmentSettings fragment2 = (FragmentSettings) owner;
                ((BottomSheetDialog) payload).dismiss();
                // The sheet is dismissed first; the application context outlives the fragment, so
                // the ClearCache thread can keep working after the screen goes away.
                Context applicationContext = fragment2.requireContext().getApplicationContext();
                new Thread(new CacheClearTask(applicationContext, 0), "ClearCache").start();
                return;
            case 3:
                ChatFragment chatFragment = (ChatFragment) owner;
                View view2 = (MaterialToolbar) payload;
                ChatChannelManager chatChannelManager = chatFragment.channelState;
                // With no channel manager the click does nothing and the toolbar stays visible.
                if (chatChannelManager != null) {
                    chatChannelManager.setCurrentChannel("team");
                    chatFragment.refreshMessages();
                    view2.setVisibility(View.GONE);
                    chatFragment.bindChannelHeader();
                }
                return;
            case 4:
                MainActivity mainActivity = (MainActivity) owner;
                Runnable runnable = (Runnable) payload;
                PlayerService playerService = mainActivity.playerService;
                // With no player service only a short snackbar is shown, and the caller's runnable
                // still runs below.
                if (playerService == null) {
                    Snackbar snackbar = Snackbar.make(mainActivity.findViewById(android.R.id.content), mainActivity.getString(R.string.lecteur_non_disponible), Snackbar.LENGTH_SHORT);
                    snackbar.getView();
                    snackbar.getView();
                    snackbar.show();
                } else {
                    try {
                        playerService.toggleBassBoost();
                        // The follow-up ActionRunnable with code 2 is posted 100 ms after the
                        // toggle.
                        MainThreadExecutor.INSTANCE.postDelayed(new ActionRunnable(2, mainActivity, null), 100L);
                    } catch (Exception e) {
                        Log.e("BassBoost", "Erreur toggleBassBoost: " + e.getMessage(), e);
                        Snackbar errorSnackbar = Snackbar.make(mainActivity.findViewById(android.R.id.content), mainActivity.getString(R.string.bass_boost_error_format, e.getMessage()), Snackbar.LENGTH_LONG);
                        errorSnackbar.getView();
                        errorSnackbar.setBackgroundTint(mainActivity.getColor(android.R.color.holo_red_light));
                        errorSnackbar.show();
                        Log.e("MainActivity", "Erreur Bass Boost", e);
                    }
                }
                // The caller's runnable runs after every path: success, error or no service.
                runnable.run();
                return;
            default:
                LiveCardPagerAdapter liveCardPagerAdapter = (LiveCardPagerAdapter) owner;
                LiveCardPagerAdapter.LiveCardViewHolder liveCardViewHolder = (LiveCardPagerAdapter.LiveCardViewHolder) payload;
                // elapsedRealtime is monotonic, so the 800 ms gap holds even if the wall clock
                // changes. Example: taps at 1000 and 1500 ms, the second is dropped since 500 is
                // below 800; a tap at 1800 is accepted and lastUpdate becomes 1800.
                long now = SystemClock.elapsedRealtime();
                if (now - liveCardPagerAdapter.lastUpdate >= 800L) {
                    liveCardPagerAdapter.lastUpdate = now;
                    WindowInsetsAndBitmapCallback callbacks = liveCardPagerAdapter.callbacks;
                    int position2 = liveCardViewHolder.boundPosition;
                    HomeFragment fragment3 = (HomeFragment) callbacks.target;
                    // getActivity returns null for a detached fragment, so the click is ignored
                    // unless the host is a MainActivity.
                    if (fragment3.getActivity() instanceof MainActivity) {
                        MainActivity mainActivity2 = (MainActivity) fragment3.getActivity();
                        LiveCardPagerAdapter liveCardPagerAdapter2 = fragment3.liveCarouselAdapter;
                        // Selects a station only for a card other than the current one whose
                        // position is still inside the live list. Tapping the current card, or a
                        // position past the list end, falls through to the connection and playback
                        // handling.
                        if (liveCardPagerAdapter2 != null && position2 != liveCardPagerAdapter2.currentIndex && position2 < fragment3.lastLiveList.size()) {
                            RadioStation clickedStation = (RadioStation) fragment3.lastLiveList.get(position2);
                            mainActivity2.selectStation(clickedStation);
                        } else {
                            mainActivity2.getClass();
                            SessionManager sessionManager = SessionManager.getInstance();
                            // An offline user gets the no-internet prompt and playback is left
                            // alone.
                            if (!sessionManager.connected) {
                                NoInternetPrompt.show(mainActivity2, null);
                            } else if (mainActivity2.coverBackgroundActive) {
                                mainActivity2.resetPlaybackState();
                            } else {
                                mainActivity2.togglePlayback();
                            }
                        }
                    }
                }
                return;
        }
    }
}
