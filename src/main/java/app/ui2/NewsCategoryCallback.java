package app.ui2;

import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.models.News;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.NewsResponse;
import com.talnodor.fragment.NewsListFragment;
import com.talnodor.slywebradio.R;

import app.analytics.AnalyticsCollector;
import app.analytics.AnalyticsListener;
import app.chat2.ControllerStub;
import app.chat2.RemoteCallbackBinder;
import app.chat2.RemoteController;
import app.core.ListenerSet;
import app.player.FlagSet;
import app.player.MediaPlayer2;
import app.player.PlaybackParams;
import app.reactive.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * target and argument have a different meaning in each interface method. Each method casts both to
 * the pair it expects.
 */
public final class NewsCategoryCallback implements Consumer, ChatFragment.IdCallback, ListenerSet.IterationFinishedEvent, RemoteController.RemoteTask {
    public final Object target;
    public final Object argument;

    public NewsCategoryCallback(Object obj, Object obj2) {
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public void onIdReceived(String id) {
        ((ChatFragment) this.target).sendMedia((Uri) this.argument, "video");
    }

    @Override
    public void accept(Object obj) {
        NewsListFragment newsListFragment = (NewsListFragment) this.target;
        String category = (String) this.argument;
        BasicResponse response = (BasicResponse) obj;
        ArrayList news = newsListFragment.news;
        // Runs only while the view is alive and ready, since the response can arrive after
        // teardown.
        if (((AtomicBoolean) newsListFragment.viewLifecycle.flag).get() && newsListFragment.isReady()) {
            SwipeRefreshLayout refreshLayout = newsListFragment.refreshLayout;
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            // On failure the method returns before clearing, so the previous list stays on screen.
            if (!response.isSuccess()) {
                Snackbar.make(newsListFragment.rootView, R.string.erreur_de_chargement, 0).o();
                return;
            }
            List<News> items;
            if (response.getData() != null) {
                items = ((NewsResponse) response.getData()).getNews();
            } else {
                items = null;
            }
            // A missing payload or news list empties the list instead of keeping stale items.
            news.clear();
            if (items != null) {
                for (News item : items) {
                    // Items with no category are dropped. Matching ignores case, so "Sport"
                    // matches "sport".
                    if (item.getCategory() != null && item.getCategory().equalsIgnoreCase(category)) {
                        news.add(item);
                    }
                }
            }
            // The adapter gets a copy, so later edits to news do not change its items.
            newsListFragment.adapter.setItems(new ArrayList<>(news));
            if (news.isEmpty()) {
                Snackbar.make(newsListFragment.rootView, R.string.aucune_actu_dans_cette_cat_gorie, 0).o();
            }
        }
    }

    @Override
    public void onIterationFinished(Object obj, FlagSet flags) {
        AnalyticsCollector collector = (AnalyticsCollector) this.target;
        MediaPlayer2 player = (MediaPlayer2) this.argument;
        ((AnalyticsListener) obj).onEvents(player, new AnalyticsListener.Events(flags, collector.eventTimes));
    }

    @Override
    public void run(RemoteCallbackBinder binder, int sequence) throws RemoteException {
        RemoteController remoteController = (RemoteController) this.target;
        PlaybackParams params = (PlaybackParams) this.argument;
        ControllerStub stub = remoteController.stub;
        Bundle bundle = new Bundle();
        // Only speed and pitch are sent, under the PlaybackParams keys.
        bundle.putFloat(PlaybackParams.KEY_SPEED, params.speed);
        bundle.putFloat(PlaybackParams.KEY_PITCH, params.pitch);
        binder.setPlaybackParameters(stub, sequence, bundle);
    }
}
