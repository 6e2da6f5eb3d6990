/*
 * Subclasses FirebaseAuth without adding behaviour: the constructor hands its app handle, two
 * AsyncResult providers and four executors straight to the FirebaseAuth constructor in the same
 * order, so all construction rules are the superclass's.
 */
package app.session;

import app.firebase.FirebaseAppHandle;
import util.callback.AsyncResult;

import com.google.firebase.auth.FirebaseAuth;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class ExtendedFirebaseAuth extends FirebaseAuth {

    public ExtendedFirebaseAuth(FirebaseAppHandle firebaseApp, AsyncResult firstProvider, AsyncResult secondProvider, Executor executor, Executor executor2, ScheduledExecutorService scheduledExecutorService, Executor executor3) {
        super(firebaseApp, firstProvider, secondProvider, executor, executor2, scheduledExecutorService, executor3);
    }
}
