package app.ui2;

import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.chat.BackgroundTask;
import app.chat2.BrowseController;
import app.chat2.BrowseItem;
import app.core2.Notifier;
import app.loader.UriLoader;
import app.playback.MediaSessionHolder;
import app.playback.PlaybackRenderer;
import app.playback.PlayerEvent;
import app.playback.SessionOwner;
import app.ui.ChatCallbackHandler;
import app.ui3.TeamDetailsArgs;
import app.util.AppUtils;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import okhttp3.OkHttpClient;

public final class ActionRunnable2 implements Runnable {
    public final int type;
    public final Object receiver;
    public final Object argument;

    public ActionRunnable2(int i, Object obj, Object obj2) {
        this.type = i;
        this.receiver = obj;
        this.argument = obj2;
    }

    public ActionRunnable2(BrowseController browseController, BrowseItem.Entry entry, Runnable runnable) {
        this(3, browseController, runnable);
    }

    public final void run() {
        int i = this.type;
        Object obj = this.argument;
        Object obj2 = this.receiver;
        switch (i) {
            case 0:
                GiphyLoadCallback giphyLoadCallback = (GiphyLoadCallback) obj2;
                Exception exc = (Exception) obj;
                GiphyPopularFragment giphyPopularFragment = giphyLoadCallback.fragment;
                giphyPopularFragment.loadingBar.setVisibility(8);
                Notifier.showError(giphyPopularFragment.requireHostActivity(), giphyPopularFragment.getFormattedString(R.string.giphy_parse_error_format, exc.getMessage()));
                giphyLoadCallback.showResults();
                return;
            case 1:
                TeamResponseCallback teamResponseCallback = (TeamResponseCallback) obj2;
                TeamDetailsArgs teamDetailsArgs = (TeamDetailsArgs) obj;
                View view = teamResponseCallback.fragment.rootView;
                if (view != null) {
                    AppUtils.navigateSafely(view, teamDetailsArgs);
                    return;
                }
                return;
            case 2:
                BrowseController browseController = (BrowseController) obj2;
                BrowseItem.Entry entry = (BrowseItem.Entry) obj;
                if (!browseController.isReleased()) {
                    browseController.dispatchEntry(entry);
                    return;
                }
                return;
            case 3:
                Runnable runnable = (Runnable) obj;
                runnable.run();
                return;
            case 4:
                FrameLayout frameLayout = (FrameLayout) obj2;
                ImageView imageView = (ImageView) obj;
                OkHttpClient okHttpClient = MainActivity.httpClient;
                frameLayout.removeView(imageView);
                return;
            case 5:
                SessionOwner sessionOwner = (SessionOwner) obj2;
                PlayerEvent playerEvent = (PlayerEvent) obj;
                MediaSessionHolder mediaSessionHolder = ((PlaybackRenderer.SinkListener) sessionOwner).this$0.sessionHolder;
                Handler handler = mediaSessionHolder.handler;
                if (handler != null) {
                    handler.post(new BackgroundTask(6, mediaSessionHolder, playerEvent));
                    return;
                }
                return;
            case 6:
                UriLoader.Request request = (UriLoader.Request) obj2;
                Uri uri = (Uri) obj;
                request.busy = false;
                request.handleUri(uri);
                return;
            default:
                ((ChatCallbackHandler) obj2).setAvatarIfTagMatches((String) obj);
                return;
        }
    }
}
