package app.session;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import androidx.lifecycle.MutableLiveData;

import app.core2.MainThreadExecutor;
import app.ui2.DispatchRunnable4;

/**
 * Follows the device's network connection for the whole process. MyApplication creates the one
 * instance; screens read connected (true while a network is connected: offline, Glide reads only
 * its cache and the no-internet prompt shows) or observe connectedLiveData to react when the
 * connection comes back.
 */
public final class SessionManager {

    public static SessionManager instance;

    public final ConnectivityManager connectivityManager;

    /** True while a network is connected. */
    public volatile boolean connected;

    /** Each change of connected, delivered on the main thread. */
    public final MutableLiveData<Boolean> connectedLiveData = new MutableLiveData<>();

    public SessionManager(Context context) {
        this.connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean state = currentState();
        this.connected = state;
        this.connectedLiveData.setValue(state);
        // Network callbacks arrive on a binder thread; Listener hands each one to the main thread.
        if (connectivityManager != null) {
            try {
                connectivityManager.registerDefaultNetworkCallback(new Listener(this));
            } catch (RuntimeException ignored) {
                // Too many callbacks or no permission: the state read at start stays.
            }
        }
    }

    /** Throws until MyApplication has created the instance, as every caller runs after it. */
    public static SessionManager getInstance() {
        SessionManager manager = instance;
        if (manager == null) {
            throw new IllegalStateException("SessionManager not created: MyApplication.onCreate creates it.");
        }
        return manager;
    }

    /** Creates the instance from the given context when MyApplication has not done so yet. */
    public static SessionManager getInstance(Context context) {
        synchronized (SessionManager.class) {
            if (instance == null) {
                instance = new SessionManager(context);
            }
            return instance;
        }
    }

    /** Reads the connection now: true when the active network is connected. */
    public final boolean currentState() {
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Stores the state and tells the observers, only when it changed. Main thread only. */
    public final void applyState(boolean state) {
        Boolean last = connectedLiveData.getValue();
        connected = state;
        if (last == null || last != state) {
            connectedLiveData.setValue(state);
        }
    }

    /**
     * Default network callback: every change posts DispatchRunnable4 (kind 2), which re-reads the
     * state on the main thread and applies it.
     */
    public static final class Listener extends ConnectivityManager.NetworkCallback {
        public final SessionManager owner;

        public Listener(SessionManager owner) {
            this.owner = owner;
        }

        @Override
        public void onAvailable(Network network) {
            MainThreadExecutor.INSTANCE.execute(new DispatchRunnable4(this, 2));
        }

        @Override
        public void onLost(Network network) {
            MainThreadExecutor.INSTANCE.execute(new DispatchRunnable4(this, 2));
        }
    }
}
