// Library members cut from src/main/java/app/ui2/MultiTaskHandler.java (not built): androidx.work
// PreferenceDao_Impl (long_value query and insert, g6.e_2) and a transport-runtime
// MetadataBackendRegistry factory (get, t7.b_2) with their constructors, merged by R8 with the app's
// view-count callback.
import android.content.Context;
import android.database.Cursor;

import androidx.work.impl.WorkDatabase;

    public MultiTaskHandler(ResponseDispatcher videoItem, ResponseCallback episodeWrapper) {
        this.source = videoItem;
        this.target = episodeWrapper;
    }

    @Override
    public Long a(String key) {
        // One bound argument. Returns null when no row matches or the value is NULL.
        f5.l_2 query = f5.l_2.g(1, "SELECT long_value FROM Preference where `key`=?");
        query.l(1, key);
        f5.j database = (f5.j) this.source;
        database.b();
        Cursor cursor = database.l(query);
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null;
        } finally {
            cursor.close();
            query.o();
        }
    }

    @Override
    public void b(g6.d_2 preference) {
        f5.j database = (f5.j) this.source;
        database.b();
        database.c();
        try {
            ((g6.f_2) this.target).f(preference);
            database.n();
        } finally {
            // j() runs even when f throws, and n() is then skipped.
            database.j();
        }
    }

    @Override // t7.b_2
    public Object get() {
        Context context = (Context) ((ResponseDispatcher) this.source).target;
        ResponseCallback episodeWrapper = (ResponseCallback) this.target;
        return new s7.i_2(context, (s7.h_2) episodeWrapper.get());
    }

    public MultiTaskHandler(WorkDatabase workDatabase) {
        this.source = workDatabase;
        this.target = new g6.f_2(workDatabase);
    }

