// Library cases cut from src/main/java/app/ui2/UriActionHandler.java (not built): transport-runtime
// Uploader invalid-payload dropped-event recording (reportInvalidPayloads, CriticalSection) and a
// media3-session library getItem task (executeRequest, RequestTask), merged by R8 with the app's
// chat audio upload callback.
import app.chat2.BrowseController;
import app.chat2.BrowseItem;
import app.chat2.BrowseSession;
import app.chat2.ListUtils;
import app.chat2.Paging;
import locking.Synchronizer;
import metrics.DroppedEvent;
import persistence.EventStore;
import upload.Uploader;

import java.util.HashMap;
import java.util.Map;

    @Override
    public Object reportInvalidPayloads() {
        Uploader __self = (Uploader) this.target;
        HashMap<String, Integer> __invalidPayloads = (HashMap<String, Integer>) this.payload;

        for (Map.Entry<String, Integer> __entry : __invalidPayloads.entrySet()) {
            EventStore __logger2 = __self.eventStore;
            String itemId = __entry.getKey();
            // The Integer is unboxed and widened to long, so a null map value throws
            // NullPointerException.
            long entityType = __entry.getValue();
            __logger2.recordDroppedEvent(entityType, DroppedEvent.Reason.INVALID_PAYLOD, itemId);
        }

        // This always returns null, and an empty map records nothing.
        return null;
    }

    @Override
    public Object executeRequest(BrowseController controller, BrowseItem.Selection selectedItem, int position) {
        String mediaId = (String) this.target;

        Paging.PageRequest request = (Paging.PageRequest) this.payload;
        return ((BrowseSession) controller).loadItem(selectedItem, mediaId, request);
    }
