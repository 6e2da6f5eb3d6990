/*
 * Creates cursors for SQLiteDatabase and reports each query first. newCursor wraps the SQLiteQuery
 * in an AgendaFragment, passes it to holder.listener.d, then returns a plain SQLiteCursor over the
 * same driver, table and query.
 */
package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import fg.j;

public final class QueryTrackingCursorFactory implements SQLiteDatabase.CursorFactory {

    public QueryTrackingCursorFactory(QueryHolder holder) {
        this.holder = holder;
    }

    @Override
    public final Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        final QueryHolder holder = this.holder;
        j.b(query);
        // Runs synchronously for every query opened through this factory, before the cursor
        // exists.
        holder.listener.d(new AgendaFragment(query));
        return new SQLiteCursor(driver, editTable, query);
    }

    public final QueryHolder holder;
}
