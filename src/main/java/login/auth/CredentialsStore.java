package login.auth;

import android.content.Context;

import androidx.work.impl.WorkDatabase_Impl;

import biometric.BiometricChecker;

import com.google.firebase.auth.FirebaseAuth;

import java.util.HashMap;

import roomdb.Database;
import roomdb.SharedStatement;

import sqlite.SqlStatement;

import workdao.DeleteAllProgressStatement;
import workdao.DeleteProgressStatement;
import workdao.ProgressDao;
import workdao.ProgressInsertAdapter;

/**
 * The fields are typed Object because their contents depend on the constructor: HashMaps (no-arg),
 * a database plus delete statements (WorkDatabase_Impl), or FirebaseAuth, BiometricChecker and
 * BiometricCredentialStore (Context). Each method works only with the matching constructor.
 */
public final class CredentialsStore implements ProgressDao {
    public static volatile CredentialsStore instance;
    public final Object valuesByKey;
    public final Object keysByValue;
    public final Object codesByKey;

    /**
     * Double-checked locking on a volatile field. It uses the application context, so the
     * singleton does not hold an Activity, and it always builds the Context variant.
     */
    public static CredentialsStore getInstance(Context context) {
        if (instance == null) {
            synchronized (CredentialsStore.class) {
                if (instance == null) {
                    instance = new CredentialsStore(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
    public CredentialsStore() {
        this.valuesByKey = new HashMap();
        this.keysByValue = new HashMap();
        this.codesByKey = new HashMap();
    }

    /**
     * Keeps a forward and a reverse map. If a value is repeated, keysByValue keeps only the last
     * key written for it.
     */
    public void put2(int i, String key, String value) {
        HashMap<String, String> hashMap = (HashMap) this.valuesByKey;
        hashMap.put(key, value);
        ((HashMap) this.keysByValue).put(value, key);
        ((HashMap) this.codesByKey).put(key, Integer.valueOf(i));
    }

    @Override
    public void deleteByKey(String key) {
        // The shared statement is acquired here and released in finally, so it goes back even if
        // the delete throws.
        Database database = (WorkDatabase_Impl) this.valuesByKey;
        database.assertNotSuspending();
        SharedStatement deleter = (DeleteProgressStatement) this.keysByValue;
        SqlStatement statement = deleter.acquire();
        // A null key is bound as SQL NULL rather than rejected.
        if (key == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, key);
        }
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            // The transaction is marked successful only after the update; otherwise endTransaction
            // rolls it back.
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

    public CredentialsStore(Context context) {
        this.valuesByKey = FirebaseAuth.getInstance();
        this.keysByValue = new BiometricChecker(new BiometricChecker.Environment(context));
        // The credential store is created lazily with the same double-checked pattern and shared
        // across instances.
        if (BiometricCredentialStore.instance == null) {
            synchronized (BiometricCredentialStore.class) {
                if (BiometricCredentialStore.instance == null) {
                    BiometricCredentialStore.instance = new BiometricCredentialStore(context.getApplicationContext());
                }
            }
        }
        this.codesByKey = BiometricCredentialStore.instance;
    }
}
