// Library cases cut from src/main/java/app/library/DispatchRunnable.java (not built)
            case 1: {
                androidx.media3.exoplayer.k_2.a_2 forwarder = (androidx.media3.exoplayer.k_2.a_2) service;
                Pair pair = (Pair) callback;
                SampleSource sampleSource = (SampleSource) query;
                SampleHolder sampleHolder = (SampleHolder) listener;
                // The pair's first element is cast to the Integer index and its second to the
                // event. Both are forwarded to h.k0 along with the sample source and sample
                // holder.
                forwarder.this$0.h.k0((Integer) pair.first, (SourceEvents.PlayerEvent) pair.second, sampleSource, sampleHolder);
                return;
            }
            default: {
                BrowseSession browseSession = (BrowseSession) service;
                PendingTask future = (PendingTask) callback;
                BrowseItem.Slot slot = (BrowseItem.Slot) listener;
                String queryKey = (String) query;
                BrowseResult result = (BrowseResult) BrowseSession.lookup(future);
                // A null result or a non-zero status records the slot under the query in pending
                // and maps its key back to the query in index, so it can be found from either
                // side. Status 0 leaves both maps unchanged.
                if (result == null || result.status != 0) {
                    BrowseItem.Key key = slot.key;
                    // getClass() acts as a null check: a null key throws before either map is
                    // written.
                    key.getClass();
                    browseSession.pending.put(queryKey, slot);
                    browseSession.index.put(key, queryKey);
                    return;
                }
                return;
            }

    /**
     * Objects built here always have kind 2, which has no case of its own and so runs the default
     * branch above.
     */
    public DispatchRunnable(BrowseSession session, PendingTask future, BrowseItem.Slot slot, String query) {
        this.kind = 2;
        this.service = session;
        this.callback = future;
        this.listener = slot;
        this.query = query;
    }
import android.util.Pair;
import app.chat2.BrowseItem;
import app.chat2.BrowseSession;
import concurrent.PendingTask;
import media.SampleHolder;
import media.SampleSource;
import media.SourceEvents;
