package app.ui2;

import android.os.RemoteException;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

import app.callbacks.EventCallback;
import app.chat2.BrowseController;
import app.chat2.BrowseItem;
import app.chat2.DataHolder;
import app.chat2.RequestBottomSheetHost;
import app.engine.PlaybackStatus;
import app.functions.ChangeListener;
import app.media.ListenerGroup;
import app.pager.PageSource;
import app.player.MediaPlayer2;
import app.player.PlaybackInfo;
import app.stats.StatsListener;
import app.ui.CinemaReleaseAdapter;
import pagination.TheScrollingDataSource;

/**
 * One object for several callback interfaces. The kind matters only in invoke. The type of source
 * depends on the interface method called.
 */
public final class MultiCallback2
        implements CinemaReleaseAdapter.FilmSelectListener, TabLayoutMediator.TabConfigurationStrategy, ChangeListener, EventCallback, ListenerGroup.StateCallback, BrowseController.ItemTask, RequestBottomSheetHost.Callback {
    public final Object source;
    public final int kind;

    public MultiCallback2(Object obj, int i) {
        this.kind = i;
        this.source = obj;
    }

    @Override
    public Object apply(Object obj) {
        // getClass only null-checks the data source. The error is wrapped in a Failure page result
        // instead of being thrown.
        TheScrollingDataSource dataSource = (TheScrollingDataSource) this.source;
        Throwable th = (Throwable) obj;
        dataSource.getClass();
        return new PageSource.PageResult.Failure<>(th);
    }

    @Override
    public void dispatch(BrowseItem.CommandListener commandListener, int i) throws RemoteException {
        commandListener.onCommands(i, (MediaPlayer2.CommandSet) this.source);
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int i) {
        // The source must be a String[] with one title per tab position. A position past its end
        // throws.
        tab.c(((String[]) this.source)[i]);
    }

    @Override
    public void invoke(Object obj) {
        // Kinds 4, 5 and 6 are special. Every other kind treats source as PlaybackInfo.
        switch (this.kind) {
            case 4:
                ((MediaPlayer2.ResultListener) obj).onStatusChanged(((PlaybackStatus) this.source).status);
                return;
            case 5:
                ((StatsListener) obj).getClass();
                return;
            case 6:
                ((MediaPlayer2.ResultListener) obj).onStateChanged(((DataHolder) this.source).state);
                return;
            default:
                ((MediaPlayer2.ResultListener) obj).onPlaybackInfoChanged((PlaybackInfo) this.source);
                return;
        }
    }

    @Override
    public void run(BrowseItem.ClientEntry clientEntry) {
        ((RequestBottomSheetHost) this.source).browser.listeners.notifyChanged();
    }

    /**
     * Always builds kind 5, with the list as source.
     */
    public MultiCallback2(StatsListener.EventInfo eventInfo, List list) {
        this.kind = 5;
        this.source = list;
    }
}
