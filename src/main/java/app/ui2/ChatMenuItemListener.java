/*
 * Handles the chat popup menu by item id. Id 1 opens the attachment sheet, id 2 the GIF search
 * sheet, and id 3 requests audio permission for voice recording. Any other id is reported as not
 * handled.
 */
package app.ui2;

import android.view.MenuItem;
import android.widget.PopupMenu;

import app.core2.PermissionManager;
import app.events.DelegatingCallback;

public final class ChatMenuItemListener implements PopupMenu.OnMenuItemClickListener {

	public final ChatFragment fragment;



	public ChatMenuItemListener(ChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		int itemId = item.getItemId();
		ChatFragment chatFragment = this.fragment;

		if (itemId == 1) {
			// Sélection d'une pièce jointe
			if (chatFragment.isAdded() && !chatFragment.isStateSaved()) {
				AttachmentSelectionSheet sheet = new AttachmentSelectionSheet();
				sheet.listener = new MediaPickerListener(chatFragment);
				sheet.show(chatFragment.getChildFragmentManager(), "attachment_selection");
			}
			return true;
		} else if (itemId != 2) {
			// itemId == 3: Enregistrement vocal
			if (itemId == 3) {
				PermissionManager permissionManager = new PermissionManager(chatFragment.requireActivity());
				// MicPermissionCallback receives both the fragment and this same manager.
				permissionManager.requestAudioPermission(new MicPermissionCallback(chatFragment, permissionManager));
				return true;
			}
			return false;
		} else if (chatFragment.isAdded() && !chatFragment.isStateSaved()) {
			// Sélection GIF
			GiphySearchSheet sheet = new GiphySearchSheet();
			sheet.selectListener = new DelegatingCallback(chatFragment, 3);
			sheet.show(chatFragment.getChildFragmentManager(), "giphySearch");
		}

		return true;
	}
}
