/*
 * Acts as both a Firebase task completion listener and a Retrofit callback. onComplete reports a
 * password-reset email request in a ForgotPass activity: a non-cancelable confirmation dialog on
 * success, a long Toast with a chosen message on failure. The Retrofit methods handle an
 * account-deletion request from settings: each first dismisses the dialog held in first, then on
 * success logs out and toasts, and otherwise shows a Snackbar chosen from the HTTP status.
 */
package app.session;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.ui3.ForgotPassDismissListener;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.talnodor.fragment.FragmentSettings;
import com.talnodor.slyradiotv.ForgotPass;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * kind decides how first and second are read: 2 is an AlertDialog and a FragmentSettings (account
 * deletion, onResponse and onFailure). onComplete sends every kind to ForgotPass handling, with
 * the email in second.
 */
public final class MultiTask implements OnCompleteListener, Callback {
    public Object first;
    public final int kind;
    public Object second;

    /**
     * For password-reset use, first must be the ForgotPass activity and second the email String
     * that onComplete casts them to.
     */
    public MultiTask(int kind, Object first, Object second) {
        super();
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * The fragment is stored in second and the dialog in first, the reverse of the parameter
     * order.
     */
    public MultiTask(FragmentSettings fragment, AlertDialog dialog) {
        this.kind = 2;
        this.second = fragment;
        this.first = dialog;
    }

    public void onComplete(Task task) {
        switch(this.kind) {
            default: {
                ForgotPass activity = (ForgotPass)this.first;
                // Loading is cleared before the task result is checked, so both outcomes end it.
                activity.setLoading(false);
                if(task.isSuccessful()) {
                    String email = (String)this.second;
                    // Success on an activity that is finishing or destroyed shows nothing.
                    if(!activity.isFinishing() && !activity.isDestroyed()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(R.string.email_envoy);
                        // The email is placed directly between the two string resources, with no
                        // spacing added here.
                        String message = activity.getString(R.string.un_lien_de_r_initialisation_a_t_envoy) + email + activity.getString(R.string.pensez_v_rifier_vos_spams);
                        builder.setMessage(message);
                        android.content.DialogInterface.OnClickListener dismissListener = new ForgotPassDismissListener(activity);
                        builder.setPositiveButton("OK", dismissListener);
                        builder.setCancelable(false);
                        builder.show();
                    }
                }
                else {
                    Log.e("ForgotPass", "Echec Firebase", task.getException());
                    Exception exception = task.getException();
                    // The message starts generic and is replaced by no-account for an invalid-user
                    // exception, by the connection message when the exception text contains
                    // lower-case "network", else by the localized message; the check is
                    // case-sensitive, so "Network error" falls to the localized message.
                    String errorMsg = activity.getString(R.string.une_erreur_est_survenue);
                    if(exception != null) {
                        if(exception instanceof FirebaseAuthInvalidUserException) {
                            errorMsg = activity.getString(R.string.aucun_compte_ne_correspond_cet_email);
                        }
                        else if((exception.getMessage() != null) && (exception.getMessage().contains("network"))) {
                            errorMsg = activity.getString(R.string.v_rifiez_votre_connexion_internet);
                        }
                        else {

                            errorMsg = exception.getLocalizedMessage();
                        }
                    }

                    Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    /**
     * Casts first and second without checking kind, so it expects the deletion layout of a dialog
     * and a FragmentSettings.
     */
    @Override
    public void onFailure(Call call, Throwable error) {
        ((AlertDialog)this.first).dismiss();
        FragmentSettings.showSnackbar(((FragmentSettings)this.second), R.string.supprimer_mon_compte_erreur);
    }

    @Override
    public void onResponse(Call call, retrofit2.Response result) {
        FragmentSettings fragment = (FragmentSettings) this.second;
        ((AlertDialog) this.first).dismiss();
        Response response = result.raw();
        if (response.isSuccessful()) {
            // A success that arrives after the fragment is detached shows no Toast and skips
            // logout.
            if (!fragment.isAdded()) {
                return;
            }
            // The application context is taken before logout so the Toast does not depend on the
            // fragment's own context.
            Context applicationContext = fragment.requireContext().getApplicationContext();
            // logout runs only when the host is a MainActivity; the Toast shows either
            // way.
            if (fragment.requireActivity() instanceof MainActivity) {
                ((MainActivity) fragment.requireActivity()).logout();
            }
            Toast.makeText(applicationContext, R.string.supprimer_mon_compte_fait, Toast.LENGTH_LONG).show();
            return;
        }
        // Status 401 maps to the session error, 403 to the admin error, and any other non-success
        // code, such as 500, to the generic deletion error.
        int code = response.code();
        FragmentSettings.showSnackbar(fragment,
                code == 401 ? R.string.supprimer_mon_compte_erreur_session
                : code == 403 ? R.string.supprimer_mon_compte_erreur_admin : R.string.supprimer_mon_compte_erreur);
    }
}
