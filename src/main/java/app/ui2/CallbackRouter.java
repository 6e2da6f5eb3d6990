package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import androidx.work.impl.WorkDatabase_Impl;

import app.core2.ArtistNewsNotifier;
import app.download.DownloadListener;
import app.download.PodcastDownloader;
import app.network.ApiResponse;

import com.talnodor.api.models.ArtistNews;
import com.talnodor.api.response.ArtistNewsResponse;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.FragmentShowsDetails;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One object serves several callback roles. The constructor fixes what receiver and argument hold,
 * and kind picks the branch in f and g.
 */
public final class CallbackRouter implements gh.f_2, g6.p_2, DownloadListener {
    public final int kind;
    public final Object argument;
    public final Object receiver;

    /**
     * Kind 0 needs a FragmentShowsDetails receiver and a ShowReminderAction argument. Any other
     * kind needs an ArtistNewsNotifier receiver and a Runnable argument, which may be null.
     */
    public CallbackRouter(int kind, Object receiver, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Kind 1 keeps the database in argument and a g6.q_2 built on that same database in receiver.
     * a() and d() rely on both.
     */
    public CallbackRouter(WorkDatabase_Impl workDatabase_Impl) {
        this.kind = 1;
        this.argument = workDatabase_Impl;
        this.receiver = new g6.q_2(workDatabase_Impl);
    }


    private final void handleError(gh.d_2 call, Throwable error) {
    }

    // WorkDatabase -------------------------------------------------------------
    @Override
    public void a(g6.o_2 workName) {

        // j() sits in finally, so it runs even when f() throws. n() is reached only when f()
        // returns normally.
        f5.j _db = (WorkDatabase_Impl) this.argument;
        _db.b();
        _db.c();

        try {

            ((g6.q_2) this.receiver).f(workName);
            _db.n();

        } finally {

            _db.j();
        }
    }


    @Override
    public void onProgress(String downloadId, long downloadedBytes, long totalBytes, long speed) {
        // The progress values are forwarded unchanged. With a null listener the update is dropped.
        DownloadListener listener = (DownloadListener) this.argument; // ton listener stocké
        if (listener != null) {
            listener.onProgress(
                    downloadId,
                    downloadedBytes,
                    totalBytes,
                    speed
            );
        }
    }

    @Override
    public void onComplete(String downloadId, long downloadedBytes, int status, Object finalUri, long totalBytes, long speed) {

        // reset current download id
        PodcastDownloader downloader = (PodcastDownloader) this.receiver;
        // This is cleared before the listener is called, so the downloader already has no current
        // download while the listener runs.
        downloader.currentDownloadId = null;

        // notifier le listener si présent
        DownloadListener listener = (DownloadListener) this.argument;
        if (listener != null) {
            listener.onComplete(
                    downloadId,
                    downloadedBytes,
                    status,
                    finalUri,
                    totalBytes,
                    speed
            );
        }
    }

    @Override
    public ArrayList d(String str) {
        f5.j _db = (WorkDatabase_Impl) this.argument;
        f5.l_2 _statement = f5.l_2.g(
                1,
                "SELECT name FROM workname WHERE work_spec_id=?"
        );

        if (str == null) _statement.M(1);
        else _statement.l(1, str);

        _db.b();

        Cursor _cursor = _db.l(_statement);
        try {

            // A NULL name is kept as a null entry, not skipped, so the list has one entry per row.
            ArrayList list = new ArrayList(_cursor.getCount());

            while (_cursor.moveToNext()) {
                list.add(_cursor.isNull(0) ? null : _cursor.getString(0));
            }

            return list;

        } finally {
            // The cursor and the statement are both released even if reading a row throws.
            _cursor.close();
            _statement.o();
        }
    }

    @Override
    public void f(gh.d_2 call, gh.c0_2 callResult) {
        switch (this.kind) {
            case 0:
                FragmentShowsDetails details = (FragmentShowsDetails) this.receiver;
                // The response is ignored unless the active flag is set and y() holds.
                if (((AtomicBoolean) details.subscriptions.active).get() && details.y()) {
                    if (callResult.a.g()) {
                        Object data = callResult.b;
                        if (data != null) {
                            // The same id is saved and then used for the reminder. For example, id
                            // 42 is stored as "42" under user_id in UserPreferences.
                            int userId = ((ApiResponse) data).getData().getId();
                            Context context = details.X().getApplicationContext();
                            SharedPreferences prefs = context.getSharedPreferences("UserPreferences", 0);
                            String idString = String.valueOf(userId);
                            prefs.edit()
                                    .putString("user_id", idString)
                                    .apply();
                            ((ShowReminderAction) this.argument).setReminder(String.valueOf(userId));
                        }
                    }
                }
                return;
            default:
                Object body = callResult.b;
                ArtistNewsNotifier notifier = (ArtistNewsNotifier) this.receiver;
                HashSet notifiedIds = notifier.notifiedNewsIds;
                Runnable runnable = (Runnable) this.argument;
                // The runnable runs in finally, so the caller is signalled even when parsing or
                // showing a notification throws.
                try {
                    if (body != null && ((BasicResponse) body).getData() != null) {
                        List<ArtistNews> newsList = ((ArtistNewsResponse) ((BasicResponse) body).getData()).news;
                        if (newsList != null) {
                            for (ArtistNews news : newsList) {
                                // News that is already seen, or whose id is already in the set, is
                                // skipped. Each shown id is added right away, so it is notified
                                // only once.
                                if (!news.isSeen() && !notifiedIds.contains(news.id)) {
                                    ArtistNewsNotifier.showArtistNews(notifier, news);
                                    notifiedIds.add(news.id);
                                }
                            }
                            // The set is saved whenever a news list is present, even an empty one.
                            ArtistNewsNotifier.saveNotifiedIds(notifier);
                        }
                    }
                } finally {
                    if (runnable != null) {
                        runnable.run();
                    }
                }
                return;
        }
    }

    @Override
    public void g(gh.d_2 call, Throwable th) {
        // Kind 0 ignores failures. Other kinds still run the runnable, so a failed call signals
        // completion just as a success does.
        switch (this.kind) {
            case 0:
                break;
            default:
                Runnable runnable = (Runnable) this.argument;
                if (runnable != null) {
                    runnable.run();
                }
                break;
        }
    }


    /**
     * Kind 2 starts with a fresh AtomicInteger in both argument and receiver.
     */
    public CallbackRouter() {
        this.kind = 2;
        this.argument = new AtomicInteger();
        this.receiver = new AtomicInteger();
    }
}
