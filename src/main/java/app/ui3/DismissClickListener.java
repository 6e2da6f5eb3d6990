/*
 * Dialog button handler that closes its dialog whichever button was pressed.
 */
package app.ui3;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
