// Library cases cut from src/main/java/app/ui2/TaskResultCallback.java (not built): a media3-session
// onChildrenChanged notifier (notifyListener, BrowseController.RemoteTask) and the transport-runtime
// SQLiteEventStore loadEvents cursor parser ("event_payloads", FollowRepository.Operation), merged by
// R8 with the app's Firebase-user registration callbacks.
import android.database.Cursor;
import android.os.RemoteException;
import app.chat2.BrowseController;
import app.chat2.BrowseSession;
import app.chat2.PageRequest;
import app.chat2.SessionHost;
import encoding.PayloadEncoding;
import persistence.FollowRepository;
import persistence.StoredEvent;
import transport.EncodedPayload;
import transport.Event;
import transport.RouteContext;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

    @Override
    public void notifyListener(SessionHost.ControllerCallback callback, int sequence) throws RemoteException {
        BrowseSession session = (BrowseSession) this.source;
        String parentId = (String) this.list;
        PageRequest.Params params = (PageRequest.Params) this.sink;
        // The subscription map is looked up by the callback object; a callback with no entry gets
        // null and is treated like one not subscribed to parentId.
        Collection<Object> subscribed = (Collection) session.controllerManager.getSubscriptionMap().get(callback);
        // Only controllers subscribed to this parent are notified
        if (subscribed == null || !subscribed.contains(parentId)) {
            return;
        }
        callback.onChildrenChanged(sequence, parentId, params);
    }

    @Override
    public Object apply(Object cursor) {
        // Each row of the given cursor becomes a StoredEvent appended to the list held in
        // this.list; the method returns null, so callers read the results from that list. Column 0
        // is the id, 1 the transport name, 2 and 3 the event and uptime millis, 4 the encoding, 5
        // the inline bytes, 7 the inline flag, and 6 and 8 to 11 are optional.
        FollowRepository source = (FollowRepository) this.source;
        ArrayList result = (ArrayList) this.list;
        RouteContext selection = (RouteContext) this.sink;
        Cursor cursor1 = (Cursor) cursor;
        while (cursor1.moveToNext()) {
            long id = cursor1.getLong(0);
            // A nonzero column 7 means the payload bytes sit in column 5 of this row; zero means
            // they have to be gathered from event_payloads by event id.
            boolean inline = cursor1.getInt(7) != 0;
            Event.Builder builder = new Event.Builder();
            builder.metadata = new HashMap<>();
            String transportName = cursor1.getString(1);
            // A null transport name stops the whole parse with NullPointerException, and rows
            // already added to result stay there.
            if (transportName == null) {
                throw new NullPointerException("Null transportName");
            }
            builder.transportName = transportName;
            builder.eventMillis = cursor1.getLong(2);
            builder.uptimeMillis = cursor1.getLong(3);
            if (inline) {
                String uriStr = cursor1.getString(4);
                // A null encoding column falls back to FollowRepository.DEFAULT_ENCODING, and the
                // same fallback is used in the chunked branch.
                PayloadEncoding uri = uriStr == null ? FollowRepository.DEFAULT_ENCODING : new PayloadEncoding(uriStr);
                byte[] data = cursor1.getBlob(5);
                builder.payload = new EncodedPayload(uri, data);
            } else {
                String uriStr = cursor1.getString(4);
                PayloadEncoding uri = uriStr == null ? FollowRepository.DEFAULT_ENCODING : new PayloadEncoding(uriStr);
                // Payloads not stored inline are kept as ordered chunks in a separate table
                Cursor payloadCursor = source.getDatabase().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(id)}, null, null, "sequence_num");
                byte[] data;
                try {
                    ArrayList chunks = new ArrayList<>();
                    // Two passes: the first collects the chunks and sums their lengths so the
                    // array is allocated once at its exact size, and the second copies each chunk
                    // after the previous one. Chunks of 3 and 2 bytes give a 5-byte array with the
                    // second chunk at offset 3; no rows gives an empty array.
                    int totalLength = 0;
                    while (payloadCursor.moveToNext()) {
                        byte[] chunk = payloadCursor.getBlob(0);
                        chunks.add(chunk);
                        totalLength += chunk.length;
                    }
                    data = new byte[totalLength];
                    int offset = 0;
                    for (int pos = 0; pos < chunks.size(); ++pos) {
                        byte[] chunk = (byte[]) chunks.get(pos);
                        System.arraycopy(chunk, 0, data, offset, chunk.length);
                        offset += chunk.length;
                    }
                } finally {
                    // Closing in finally releases the chunk cursor even when reading or copying
                    // throws.
                    payloadCursor.close();
                }
                builder.payload = new EncodedPayload(uri, data);
            }
            // Optional columns are copied only when not SQL NULL, so otherwise the builder keeps
            // its own defaults for code, product id, pseudonymous id and both experiment-id blobs.
            if (!cursor1.isNull(6)) {
                builder.code = cursor1.getInt(6);
            }
            if (!cursor1.isNull(8)) {
                builder.productId = cursor1.getInt(8);
            }
            if (!cursor1.isNull(9)) {
                builder.pseudonymousId = cursor1.getString(9);
            }
            if (!cursor1.isNull(10)) {
                builder.experimentIdsClear = cursor1.getBlob(10);
            }
            if (!cursor1.isNull(11)) {
                builder.experimentIdsEncrypted = cursor1.getBlob(11);
            }
            Event transcription = builder.build();
            // Every event read from this cursor is stored together with the same selection taken
            // from this.sink.
            result.add(new StoredEvent(id, selection, transcription));
        }

        return null;
    }
