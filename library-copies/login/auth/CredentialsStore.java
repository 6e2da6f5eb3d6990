// Library members R8 merged into login.auth.CredentialsStore (work-runtime WorkProgressDao_Impl
// delete/deleteAll, an unidentified three-map helper). Not built.
import androidx.work.impl.WorkDatabase_Impl;
import java.util.HashMap;
import roomdb.Database;
import roomdb.SharedStatement;

import sqlite.SqlStatement;

import workdao.DeleteAllProgressStatement;
import workdao.DeleteProgressStatement;
import workdao.ProgressDao;
import workdao.ProgressInsertAdapter;

/**
 * Two unrelated uses share three untyped fields. The no-argument constructor makes them maps that
 * put2 fills. The database constructor makes them the database plus two delete statements, used by
 * deleteByKey and deleteAll. Calling a method meant for the other use fails its cast.
 */
public final class CredentialsStore implements ProgressDao {
    public CredentialsStore() {
        this.valuesByKey = new HashMap();
        this.keysByValue = new HashMap();
        this.codesByKey = new HashMap();
    }

    /**
     * put2 records key to value, value to key, and key to code. A repeated key overwrites its
     * entries but leaves the old reverse entry: put2(1,"a","x") then put2(2,"a","y") leaves
     * keysByValue holding both x→a and y→a.
     */
    public void put2(int i, String key, String value) {
        HashMap<String, String> hashMap = (HashMap) this.valuesByKey;
        hashMap.put(key, value);
        ((HashMap) this.keysByValue).put(value, key);
        ((HashMap) this.codesByKey).put(key, Integer.valueOf(i));
    }

    @Override
    public void deleteByKey(String key) {
        Database database = (WorkDatabase_Impl) this.valuesByKey;
        database.assertNotSuspending();
        SharedStatement deleter = (DeleteProgressStatement) this.keysByValue;
        SqlStatement statement = deleter.acquire();
        // A null key is bound as SQL NULL instead of through bindString.
        if (key == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, key);
        }
        // markSuccessful runs only after the delete succeeds, so an exception ends the transaction
        // without committing it. The finally block always ends the transaction and returns the
        // acquired statement.
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.markSuccessful();
        } finally {
            database.endTransaction();
            deleter.release(statement);
        }
    }

    @Override
    public void deleteAll() {
        Database database = (WorkDatabase_Impl) this.valuesByKey;
        database.assertNotSuspending();
        SharedStatement deleter = (DeleteAllProgressStatement) this.codesByKey;
        SqlStatement statement = deleter.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.markSuccessful();
        } finally {
            database.endTransaction();
            deleter.release(statement);
        }
    }

    public CredentialsStore(WorkDatabase_Impl workDatabase_Impl) {
        this.valuesByKey = workDatabase_Impl;
        new ProgressInsertAdapter(workDatabase_Impl);
        this.keysByValue = new DeleteProgressStatement(workDatabase_Impl);
        this.codesByKey = new DeleteAllProgressStatement(workDatabase_Impl);
    }
}
