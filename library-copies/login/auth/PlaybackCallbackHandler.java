// Library cases R8 merged into login.auth.PlaybackCallbackHandler (transport-runtime SQLiteEventStore
// loadBatch lambda; media3-session MediaSessionLegacyStub.onRemoveQueueItem). Not built.
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import app.player.MediaTimeline;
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

import media.MediaEntry;

import priorities.EventPriority;

import transport.EventRecord;
import transport.TransportTarget;

import storage.FollowRepository;
import storage.ProviderConfig;
import storage.StoredEvent;
import storage.StoredEventEntry;


/**
 * owner and argument are read with different casts by each method. apply loads a bounded batch of
 * stored events with their metadata, and onRemoveQueueItem2 removes a queue item by media id.
 */
public final class PlaybackCallbackHandler implements SessionCommandStub.ControllerTask, FollowRepository.MediaTypeListener {
    @Override
    public final Object apply(Object obj) {
        FollowRepository repository = (FollowRepository) this.owner;
        TransportTarget query = (TransportTarget) this.argument;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        ProviderConfig providerConfig = repository.config;
        // The first query takes events of the query's own priority, up to the configured limit.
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
                int remaining = providerConfig.getLimit() - events.size();
                if (remaining <= 0) {
                    break;
                }
                events.addAll(repository.queryEvents(database, query.withPriority(priority), remaining));
            }
            i++;
        }
        HashMap map = new HashMap();
        // The filter lists every loaded id, comma-separated: ids 4, 9 and 12 give "event_id IN
        // (4,9,12)". With no events it reads "event_id IN ()".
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
            // Metadata rows are grouped into one set per event id. Because a set is used, a
            // repeated name/value pair for the same event is kept once, provided MetadataEntry
            // defines equality.
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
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
        // Each event that has metadata is replaced through the iterator by a rebuilt entry with
        // the same id and route, so the list keeps its order and size.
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
    public final void onRemoveQueueItem2(SessionHost.Caller caller) {
        SessionCommandStub stub = (SessionCommandStub) this.owner;
        String str = ((MediaEntry) this.argument).mediaId;
        // A null or empty media id is logged and ignored, with nothing removed.
        if (TextUtils.isEmpty(str)) {
            Logger.warn("onRemoveQueueItem(): Media ID shouldn't be null");
            return;
        }
        PlayerBridge player = stub.session.player;
        // Command 17 is the one the warning names, COMMAND_GET_TIMELINE. Without it the timeline
        // cannot be read, so the request is dropped.
        if (!player.isCommandAvailable(17)) {
            Logger.warn("Can't remove item by ID without COMMAND_GET_TIMELINE being available");
            return;
        }
        MediaTimeline timeline = player.currentTimeline();
        MediaTimeline.WindowInfo window = new MediaTimeline.WindowInfo();
        // Windows are scanned in order and only the first one whose media id matches is removed,
        // so later duplicates stay. When none matches, nothing happens.
        for (int i = 0; i < timeline.windowCount(); i++) {
            if (TextUtils.equals(timeline.fillWindow(i, window, 0L).mediaItem.mediaId, str)) {
                player.removeItem(i);
                return;
            }
        }
    }
}
