// Members cut from src/main/java/app/ui2/CallbackRouter.java (not built). work-runtime
// androidx.work.impl.model.WorkNameDao_Impl (a, d, the WorkDatabase_Impl constructor) and the no-argument
// constructor with its AtomicInteger pair were merged in by R8. The DownloadListener methods (onProgress,
// onComplete) go with them: they are the app's, but nothing creates this class as a download listener and
// app.download.DownloadListener / PodcastDownloader exist nowhere, in the app or a served library.
import android.database.Cursor;
import androidx.work.impl.WorkDatabase_Impl;
import app.download.DownloadListener;
import app.download.PodcastDownloader;
import java.util.concurrent.atomic.AtomicInteger;

    /**
     * Kind 1 keeps the database in argument and a g6.q_2 built on that same database in receiver.
     * a() and d() rely on both.
     */
    public CallbackRouter(WorkDatabase_Impl workDatabase_Impl) {
        this.kind = 1;
        this.argument = workDatabase_Impl;
        this.receiver = new g6.q_2(workDatabase_Impl);
    }


    private final void handleError(Call call, Throwable error) {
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

    /**
     * Kind 2 starts with a fresh AtomicInteger in both argument and receiver.
     */
    public CallbackRouter() {
        this.kind = 2;
        this.argument = new AtomicInteger();
        this.receiver = new AtomicInteger();
    }
