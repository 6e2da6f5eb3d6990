package app.ui2;

import android.content.Context;
import android.database.Cursor;

import androidx.work.impl.WorkDatabase;

import com.talnodor.api.models.TheScrollingEpisode;
import com.talnodor.fragment.FragmentTheScrolling;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The meaning of source and target depends on the constructor. The
 * ResponseDispatcher/ResponseCallback pair serves get. WorkDatabase serves a and b. Fragment and
 * episode serve f and g. Any other method then fails its cast.
 */
public final class MultiTaskHandler implements gh.f_2, g6.e_2, t7.b_2 {

    public final Object source;
    public final Object target;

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

    @Override
    public void g(gh.d_2 call, Throwable error) {
    }

    @Override
    public void f(gh.d_2 call, gh.c0_2 result) {
        TheScrollingEpisode theScrollingEpisode = (TheScrollingEpisode) this.source;
        FragmentTheScrolling fragmentTheScrolling = (FragmentTheScrolling) this.target;
        // The view count is bumped locally only on an HTTP success while the flag is set. Failures
        // reach g, which does nothing.
        if (((AtomicBoolean) fragmentTheScrolling.subscriptions.flag).get() && result.a.g()) {
            theScrollingEpisode.setViews(theScrollingEpisode.getViews() + 1);
            u4.e1 snapshot = fragmentTheScrolling.adapter.e.f.d;
            int headCount = snapshot.c;
            int tailCount = snapshot.d;
            ArrayList pages = snapshot.a;
            ArrayList items = new ArrayList();
            int size = pages.size();
            int pageIndex = 0;
            // Flatten the loaded pages to find the episode's position in the list.
            while (pageIndex < size) {
                Object page = pages.get(pageIndex);
                pageIndex++;
                sf.n_2.v((Iterable) ((u4.j2_2) page).b, items);
            }
            int index = new u4.a0_2<>(items, headCount, tailCount).indexOf(theScrollingEpisode);
            // When indexOf returns -1, the adapter is left untouched.
            if (index >= 0) {
                fragmentTheScrolling.adapter.g(index);
            }
        }
    }

    public MultiTaskHandler(WorkDatabase workDatabase) {
        this.source = workDatabase;
        this.target = new g6.f_2(workDatabase);
    }

    public MultiTaskHandler(FragmentTheScrolling fragmentTheScrolling, TheScrollingEpisode theScrollingEpisode) {
        this.target = fragmentTheScrolling;
        this.source = theScrollingEpisode;
    }
}
