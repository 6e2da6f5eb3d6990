/*
 * Runs once a dialog is shown, with the behaviour chosen by action. Action 0 schedules a
 * DispatchRunnable for the home fragment and view through MainThreadExecutor, 300 ms later. Any
 * other action makes the dialog's bottom sheet transparent and fully expanded, then raises the
 * keyboard on the comment field.
 */
package app.ui2;

import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.slywebradio.R;

import app.core2.MainThreadExecutor;

public final class DialogShowListener implements DialogInterface.OnShowListener {

	public final Object target;
	public final View view;
	public final int action;



	public DialogShowListener(Object target, View view, int action) {
		this.action = action;
		this.target = target;
		this.view = view;
	}

	@Override
	public final void onShow(DialogInterface dialogInterface) {
		switch (this.action) {
			case 0: {
				HomeFragment fragment = (HomeFragment) this.target;
				MainThreadExecutor.INSTANCE.postDelayed(new DispatchRunnable(3, fragment, this.view), 300L);
				break;
			}
			default: {
				BottomSheetDialog dialog = (BottomSheetDialog) this.target;
				EditText commentEditText = (EditText) this.view;
				View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
				if (bottomSheet != null) {
					// The transparent background lets the content's own shape show, and skipping
					// collapsed makes a downward drag hide the sheet instead of stopping half
					// open.
					bottomSheet.setBackgroundResource(android.R.color.transparent);
					BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
					behavior.setSkipCollapsed(true);
					// Force l'état expanded dès l'ouverture
					behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
				}
				// Ouvre immédiatement le clavier et garde le focus sur l'EditText
				if (dialog.getWindow() != null) {
					// STATE_VISIBLE opens the keyboard on show, and ADJUST_RESIZE shrinks the
					// window so the field stays above it.
					dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				}
				if (commentEditText != null) {
					commentEditText.requestFocus();
				}
				break;
			}
		}
	}
}
