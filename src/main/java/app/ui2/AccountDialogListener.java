/*
 * Handles a button press on an account-related dialog, with the behaviour chosen by the action
 * code given at construction. Action 0 treats the target as the settings fragment and sends an
 * account-deletion request, passing a non-cancelable progress dialog to the MultiTask callback.
 * Every other code treats the target as the login activity and shows a short merge-cancelled
 * toast.
 */
package app.ui2;

import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.network.ApiClient;
import app.network.RadioApiService;
import app.session.MultiTask;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.talnodor.fragment.FragmentSettings;
import com.talnodor.slyradiotv.LoginActivity;
import com.talnodor.slywebradio.R;

public final class AccountDialogListener implements DialogInterface.OnClickListener {

	public final Object target;
	public final int action;



	public AccountDialogListener(Object target, int action) {
		this.action = action;
		this.target = target;
	}


	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (this.action) {
			case 0: {
				// Suppression de compte
				FragmentSettings fragment = (FragmentSettings) this.target;
				// Skip the request once the fragment is detached, because requireContext below
				// would throw.
				if (!fragment.isAdded()) {
					return;
				}

				// Préparer le dialogue de progression
				MaterialAlertDialogBuilder progressBuilder = new MaterialAlertDialogBuilder(fragment.requireContext(), 0);
				progressBuilder.setMessage(R.string.supprimer_mon_compte_en_cours);
				progressBuilder.setCancelable(false);
				// The dialog is built but not shown here; MultiTask receives it along with the
				// fragment.
				AlertDialog progressDialog = progressBuilder.create();

				// Appeler l'API de suppression
				ApiClient.getInstance();
				RadioApiService service = ApiClient.getService();
				service.confirmAction("deleteAccount", "DELETE", "YOUR_API_KEY")
						.enqueue(new MultiTask(fragment, progressDialog));
				break;
			}

			// Annulation de la fusion
			default: {
				LoginActivity activity = (LoginActivity) this.target;
				Toast.makeText(activity, R.string.fusion_annul_e, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
}
