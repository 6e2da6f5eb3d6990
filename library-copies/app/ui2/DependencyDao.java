// Library members cut from src/main/java/app/ui2/DependencyDao.java (not built): androidx.work
// DependencyDao_Impl (queries on the dependency table, g6.b_2) and its constructors, plus a
// transport-runtime EventStore constructor, merged by R8 with the app's FragmentMesLikes
// delete-all callback.
import android.database.Cursor;

import androidx.work.impl.WorkDatabase_Impl;

import java.util.ArrayList;

    /**
     * This constructor fills only dao; database is set by the other constructor.
     */
    public DependencyDao(app.startup.EventStore eventStore) {
        this.dao = eventStore;
    }

    @Override
    public ArrayList a(String prerequisiteId) {
        f5.j db = (WorkDatabase_Impl)this.database;
        // Lists the work_spec_id of every dependency row whose prerequisite matches the given id.
        f5.l_2 query = f5.l_2.g(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?");
        // Null and non-null ids go through separate calls on the query, so a null never reaches
        // the string-binding call.
        if (prerequisiteId == null) {
            query.M(1);
        } else {
            query.l(1, prerequisiteId);
        }
        db.b();
        Cursor cursor = db.l(query);
        try {
            // The list starts at the cursor's row count. Null column values are kept as null
            // entries, so the list length always equals the number of rows.
            ArrayList ids = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String id = cursor.isNull(0) ? null : cursor.getString(0);
                ids.add(id);
            }
            return ids;
        }
        finally {
            // Because this runs in finally, the cursor is closed and o() is called even when
            // reading a row throws.
            cursor.close();
            query.o();
        }
    }

    @Override
    public boolean b(String workSpecId) {
        f5.j db = (WorkDatabase_Impl)this.database;
        // Yields 1 when no prerequisite of this work spec has a workspec row with a state other
        // than 2. For example, two prerequisites both in state 2 give COUNT 0, so the result is
        // true; one in state 1 makes it false.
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
            // If the cursor has no rows, the method returns false.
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
        // The insert through dao runs between c() and the j() call in finally. n() is reached only
        // when f returns without throwing.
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
        // True when at least one dependency row names this id as its prerequisite.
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
        // Both fields share the same database object.
        this.dao = new g6.c_2(workDatabase);
    }

