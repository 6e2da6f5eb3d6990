package app.ui2;

import android.content.Context;
import android.database.Cursor;

import androidx.work.impl.WorkDatabase_Impl;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.FragmentMesLikes;
import com.talnodor.slywebradio.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DependencyDao
implements gh.f_2,
g6.b_2 {
    /**
     * Depending on the constructor, database holds a WorkDatabase_Impl or a Context, and dao holds
     * a g6.c_2, an EventStore or a FragmentMesLikes.
     */
    public Object database;
    public final Object dao;

    public DependencyDao(app.startup.EventStore eventStore) {
        this.dao = eventStore;
    }

    @Override
    public ArrayList a(String prerequisiteId) {
        f5.j db = (WorkDatabase_Impl)this.database;
        f5.l_2 query = f5.l_2.g(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?");
        // A null id is bound as SQL NULL, and "= NULL" matches no rows.
        if (prerequisiteId == null) {
            query.M(1);
        } else {
            query.l(1, prerequisiteId);
        }
        db.b();
        Cursor cursor = db.l(query);
        try {
            ArrayList ids = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String id = cursor.isNull(0) ? null : cursor.getString(0);
                ids.add(id);
            }
            return ids;
        }
        finally {
            cursor.close();
            query.o();
        }
    }

    @Override
    public boolean b(String workSpecId) {
        f5.j db = (WorkDatabase_Impl)this.database;
        // True only when no prerequisite of this work is still in a state other than 2. An empty
        // cursor yields false.
        f5.l_2 query = f5.l_2.g(1, "SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)");
        if (workSpecId == null) {
            query.M(1);
        } else {
            query.l(1, workSpecId);
        }
        db.b();
        Cursor cursor = db.l(query);
        try {
            boolean result = false;
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0) != 0;
            }
            return result;
        }
        finally {
            cursor.close();
            query.o();
        }
    }

    @Override
    public void c(g6.a_2 dependency) {
        f5.j db = (WorkDatabase_Impl)this.database;
        db.b();
        // The finally block ends the transaction even when the insert throws.
        db.c();
        try {
            ((g6.c_2)this.dao).f(dependency);
            db.n();
            return;
        }
        finally {
            db.j();
        }
    }

    @Override
    public boolean d(String prerequisiteId) {
        f5.j db = (WorkDatabase_Impl)this.database;
        // True when at least one work item depends on this id.
        f5.l_2 query = f5.l_2.g(1, "SELECT COUNT(*)>0 FROM dependency WHERE prerequisite_id=?");
        if (prerequisiteId == null) {
            query.M(1);
        } else {
            query.l(1, prerequisiteId);
        }
        db.b();
        Cursor cursor = db.l(query);
        try {
            boolean result = false;
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0) != 0;
            }
            return result;
        }
        finally {
            cursor.close();
            query.o();
        }
    }

    public DependencyDao(WorkDatabase_Impl workDatabase) {
        this.database = workDatabase;
        this.dao = new g6.c_2(workDatabase);
    }

    public DependencyDao(FragmentMesLikes fragmentMesLikes, Context context) {
        this.dao = fragmentMesLikes;
        this.database = context;
    }

    @Override
    public void f(gh.d_2 call, gh.c0_2 response) {
        FragmentMesLikes fragment = (FragmentMesLikes)this.dao;
        // Does nothing once the fragment's guard flag is cleared or y() is false.
        if (!((AtomicBoolean)fragment.lifecycleGuard.b).get() || !fragment.y()) {
            return;
        }
        // Clears the likes only when HTTP succeeds, the body is present and isSuccess is true.
        // Every other outcome shows the deletion error.
        if (response.a.g()) {
            Object body = response.b;
            if (body != null && ((BasicResponse)body).isSuccess()) {
                fragment.clearAllLikes((Context)this.database);
                return;
            }
        }
        // A duration of -1 is Snackbar's short length.
        Snackbar.k(fragment.Y(), fragment.t(R.string.error_during_deletion), -1).o();
    }

    @Override
    public void g(gh.d_2 call, Throwable error) {
        FragmentMesLikes fragment = (FragmentMesLikes)this.dao;
        if (!((AtomicBoolean)fragment.lifecycleGuard.b).get() || !fragment.y()) {
            return;
        }
        Snackbar.k(fragment.Y(), fragment.t(R.string.error_network), -1).o();
    }
}
