package login.auth;

import account.AccountCollisionException;

import app.ui.TeamAdapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.talnodor.api.models.Team;
import com.talnodor.slywebradio.R;

import app.player.MediaTimeline;

import app.ui2.ActionRunnable2;
import app.ui2.TeamListBinder;

import logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import app.chat2.PlayerBridge;
import app.chat2.SessionCommandStub;
import app.chat2.SessionHost;

import app.ui3.BaseActivity;
import app.ui3.TeamDetailsArgs;

import media.MediaEntry;

import priorities.EventPriority;

import transport.EventRecord;
import transport.TransportTarget;

import storage.FollowRepository;
import storage.ProviderConfig;
import storage.StoredEvent;
import storage.StoredEventEntry;

import screen.BaseFragment;

import sharing.ShareHelper;

import app.util.AppUtils;

/**
 * Like LoginResultHandler, owner and argument are cast per interface method, so which method runs
 * determines the types they must hold.
 */
public final class PlaybackCallbackHandler implements OnCompleteListener, TeamAdapter.TeamClickListener, SessionCommandStub.ControllerTask, FollowRepository.MediaTypeListener {
    public final Object owner;
    public final Object argument;

    public PlaybackCallbackHandler(Object owner, Object argument) {
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final Object apply(Object obj) {
        FollowRepository repository = (FollowRepository) this.owner;
        TransportTarget query = (TransportTarget) this.argument;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        ProviderConfig providerConfig = repository.config;
        // Events with the query's own priority come first, up to the limit.
        ArrayList events = repository.queryEvents(database, query, providerConfig.getLimit());
        // Fill the remaining room with events of the other priorities
        EventPriority[] priorities = EventPriority.values();
        int length = priorities.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            EventPriority priority = priorities[i];
            if (priority != query.priority) {
                // Example: with a limit of 10 and 7 events found, the next priority is asked for
                // 3.
                int remaining = providerConfig.getLimit() - events.size();
                if (remaining <= 0) {
                    break;
                }
                events.addAll(repository.queryEvents(database, query.withPriority(priority), remaining));
            }
            i++;
        }
        HashMap map = new HashMap();
        // Example: ids 4 and 9 give "event_id IN (4,9)". With no events the clause is "event_id IN
        // ()", which SQLite accepts and which matches nothing.
        StringBuilder sb = new StringBuilder("event_id IN (");
        for (int i2 = 0; i2 < events.size(); i2++) {
            sb.append(((StoredEvent) events.get(i2)).getId());
            if (i2 < events.size() - 1) {
                sb.append(',');
            }
        }
        sb.append(')');
        Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"}, sb.toString(), null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                // Metadata rows are grouped by event id before being merged into the events.
                Set hashSet = (Set) map.get(eventId);
                if (hashSet == null) {
                    hashSet = new HashSet();
                    map.put(eventId, hashSet);
                }
                FollowRepository.MetadataEntry entry = new FollowRepository.MetadataEntry(cursor.getString(1), cursor.getString(2));
                hashSet.add(entry);
            }
        } finally {
            cursor.close();
        }
        // Events that have metadata are replaced in place through set(), so order is kept and
        // events without metadata stay as they are.
        ListIterator listIterator = events.listIterator();
        while (listIterator.hasNext()) {
            StoredEvent event = (StoredEvent) listIterator.next();
            if (map.containsKey(event.getId())) {
                EventRecord.Builder builder = event.getEvent().toBuilder();
                for (FollowRepository.MetadataEntry entry : (Set<FollowRepository.MetadataEntry>) map.get(event.getId())) {
                    builder.addMetadata(entry.name, entry.value);
                }
                listIterator.set(new StoredEventEntry(event.getId(), event.getRoute(), builder.build()));
            }
        }
        return events;
    }
    @Override
    public final void onComplete(Task task) {
        GoogleSignInHelper googleSignInHelper = (GoogleSignInHelper) this.owner;
        GoogleSignInHelper.Callback callback = (GoogleSignInHelper.Callback) this.argument;
        if (task.isSuccessful()) {
            callback.onSuccess(googleSignInHelper.auth.f);
            return;
        }
        Throwable exception = task.getException();
        Log.e("GoogleSignInHelper", "❌ Connexion Firebase échouée", exception);
        // A collision gets its own error type. Anything else is FIREBASE_ERROR, with the localized
        // unknown-error text when there is no exception.
        if (exception instanceof AccountCollisionException) {
            callback.onError(GoogleSignInHelper.ErrorType.ACCOUNT_COLLISION, exception.getMessage());
        } else {
            callback.onError(GoogleSignInHelper.ErrorType.FIREBASE_ERROR, exception != null ? exception.getMessage() : googleSignInHelper.context.getString(R.string.error_unknown));
        }
    }
    @Override
    public final void onTeamClick(Team team) {
        TeamListBinder binder = (TeamListBinder) this.owner;
        List list = (List) this.argument;
        BaseFragment baseFragment = binder.fragment;
        View view = baseFragment.rootView;
        // Without a root view the click does nothing.
        if (view != null) {
            // A team missing from the list gives -1, which is clamped to the first item.
            int index = Math.max(list.indexOf(team), 0);
            // items and counter are static, and every click overwrites them.
            ShareHelper.items = new ArrayList<>(list);
            ShareHelper.counter = index;
            TeamDetailsArgs teamDetailsArgs = new TeamDetailsArgs();
            // The runnable is posted only when direct navigation fails and the host is a
            // BaseActivity.
            if (AppUtils.navigateSafely(view, teamDetailsArgs) || !(baseFragment.getHostActivity() instanceof BaseActivity)) {
                return;
            }
            ((BaseActivity) baseFragment.getHostActivity()).postAction(new ActionRunnable2(1, binder, teamDetailsArgs));
        }
    }
    @Override
    public final void onRemoveQueueItem2(SessionHost.Caller caller) {
        SessionCommandStub stub = (SessionCommandStub) this.owner;
        String str = ((MediaEntry) this.argument).mediaId;
        // A null or empty id is logged and ignored.
        if (TextUtils.isEmpty(str)) {
            Logger.warn("onRemoveQueueItem(): Media ID shouldn't be null");
            return;
        }
        PlayerBridge player = stub.session.player;
        // Command 17 is the timeline command named in the log. Without it the queue cannot be
        // scanned.
        if (!player.isCommandAvailable(17)) {
            Logger.warn("Can't remove item by ID without COMMAND_GET_TIMELINE being available");
            return;
        }
        MediaTimeline timeline = player.currentTimeline();
        MediaTimeline.WindowInfo window = new MediaTimeline.WindowInfo();
        // Only the first window whose media id matches is removed. If none matches, nothing
        // changes.
        for (int i = 0; i < timeline.windowCount(); i++) {
            if (TextUtils.equals(timeline.fillWindow(i, window, 0L).mediaItem.mediaId, str)) {
                player.removeItem(i);
                return;
            }
        }
    }
}
