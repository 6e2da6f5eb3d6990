/*
 * Closes the given bottom sheet on click; action 0, 1 and any other code all do the same dismiss.
 */
package app.ui2;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class SheetDismissListener implements View.OnClickListener {

	public final int action;
	public final BottomSheetDialog sheet;



	public SheetDismissListener(BottomSheetDialog sheet, int action) {
		this.action = action;
		this.sheet = sheet;
	}


	@Override
	public final void onClick(View v) {
		switch (this.action) {
			case 0: {
				this.sheet.dismiss();
				break;
			}
			case 1: {
				this.sheet.dismiss();
				break;
			}
			default: {
				this.sheet.dismiss();
				break;
			}
		}
	}
}
