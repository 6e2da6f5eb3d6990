package app.ui2;

import android.net.Uri;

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

/**
 * target and payload mean different things per method. accept2 takes a MediaChooserFragment and a
 * Uri, reportInvalidPayloads an Uploader and a HashMap, and executeRequest a String media id and a
 * PageRequest.
 */
public final class UriActionHandler implements MediaChooserFragment.IdCallback, ListUtils.RequestTask, Synchronizer.CriticalSection {
    public final Object target;
    public final Object payload;

    public UriActionHandler(Object fragment, Object audioUri) {
        this.target = fragment;
        this.payload = audioUri;
    }

    @Override
    public void accept2(String correlationId) {
        MediaChooserFragment fragment = (MediaChooserFragment) this.target;
        Uri audioUri = (Uri) this.payload;
        // The chosen Uri is always uploaded with the type "audio".
        fragment.uploadMedia(audioUri, "audio");
    }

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
}
