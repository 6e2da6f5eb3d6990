package app.ui3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.talnodor.slywebradio.R;

import app.session.SessionManager;
import app.ui.AdminActionClickListener;

/**
 * Shows at most one no-internet sheet at a time. currentDialog tracks it, and the dismiss listener
 * clears it.
 */
public final class NoInternetPrompt {

    public static BottomSheetDialog currentDialog;

    public static void show(final LifecycleOwner lifecycleOwner, final Runnable onRetry) {

        BottomSheetDialog dialog = currentDialog;
        if (dialog != null && dialog.isShowing()) return;

        // lifecycleOwner must also be a Context, such as an activity, or this cast throws.
        final Context context = (Context) lifecycleOwner;
        dialog = new BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme);
        final View view = LayoutInflater.from(context).inflate(R.layout.bottomsheet_no_internet_func, null);

        dialog.setContentView(view);
        // Neither back nor a touch outside cancels the sheet; keys go to BackKeyListener.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new BackKeyListener());

        currentDialog = dialog;
        dialog.setOnDismissListener(new BottomSheetDismissListener(dialog));

        ((MaterialButton) view.findViewById(R.id.btn_retry)).setOnClickListener(new AdminActionClickListener(5, dialog, onRetry));

        // The sheet closes itself once connected state turns true and then runs onRetry. Every call
        // that shows a sheet adds a new observer, bound to the owner's lifecycle.
        SessionManager.getInstance()
                .connectedLiveData
                .observe(lifecycleOwner, new DismissOnTrueObserver(dialog, onRetry));

        dialog.show();
    }
}
