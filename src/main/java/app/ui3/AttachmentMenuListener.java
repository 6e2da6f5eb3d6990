/*
 * Routes taps in the chat attachment popup to the matching action. Item 1 opens the attachment
 * selection sheet, item 2 opens the GIF search sheet, and item 3 requests audio permission through
 * a ChatPermissionListener. Each id it handles returns true, which consumes the click.
 */
package app.ui3;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.talnodor.slyradiotv.PrivateChatActivity;
import app.ui2.ActionHandler2;
import app.ui2.AttachmentSelectionSheet;
import app.ui2.GiphySearchSheet;

public final class AttachmentMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final PrivateChatActivity activity;

    public AttachmentMenuListener(PrivateChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int unusedFlag = PrivateChatActivity.DEFAULT_VALUE;
        int itemId = item.getItemId();
        PrivateChatActivity activity = this.activity;
        if (itemId == 1) {
            AttachmentSelectionSheet sheet = new AttachmentSelectionSheet();
            // The callback object is set before show so the sheet can report what was picked back
            // to this activity.
            sheet.listener = new AttachmentPickerCallbacks(activity);
            sheet.show(activity.getSupportFragmentManager(), "attachment_selection");
            return true;
        } else if (itemId == 2) {
            GiphySearchSheet sheet = new GiphySearchSheet();
            sheet.selectListener = new ActionHandler2(activity, 16);
            sheet.show(activity.getSupportFragmentManager(), "giphySearch");
            return true;
        } else if (itemId == 3) {
            activity.chatHelper.requestAudioPermission(new ChatPermissionListener(activity));
            return true;
        } else {
            // Any other item id returns false, which leaves the click unhandled by this listener.
            return false;
        }
    }
}
