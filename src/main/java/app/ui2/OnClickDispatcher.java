package app.ui2;

import android.app.DatePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import app.callbacks.CompletionDispatcher;

import com.talnodor.api.models.ArtistFollow;
import com.talnodor.fragment.FragmentFavorites;
import com.talnodor.fragment.FragmentSettings;
import com.talnodor.fragment.FragmentVideoDetails;
import com.talnodor.fragment.PhotoViewerFragment;
import com.talnodor.fragment.ProgTVFragment;
import com.talnodor.slyradiotv.ForgotPass;
import com.talnodor.slyradiotv.TwitchActivity;
import com.talnodor.slywebradio.R;

import java.util.Calendar;

// Shared click listener; kind selects which screen handles the click.
public final class OnClickDispatcher implements View.OnClickListener {

    /**
     * kind picks the branch: 0 to 8 each cast target to their own type, and any other value casts
     * it to TwitchActivity. A target of the wrong type throws ClassCastException on click.
     */
    public final int kind;
    public final Object target;

    public OnClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                q4.f1_2.b((View) this.target).d();
                return;
            case 1:
                ((AddPodcastFragment) this.target).imagePickerLauncher.a("image/*");
                return;
            case 2:
                ((FragmentFavorites) this.target).V().b().b();
                return;
            case 3: {
                ArtistFollow follow = (ArtistFollow) this.target;
                Bundle bundle = new Bundle();
                bundle.putString("artistName", follow.getArtistName());
                q4.f1_2.b(view).b(R.id.biosArtistFragment, bundle, null);
                return;
            }
            case 4:
                ((FragmentSettings) this.target).navigateTo(new q4.a_2(R.id.action_settings_to_perso));
                return;
            case 5:
                ((FragmentVideoDetails) this.target).handleActionClick();
                return;
            case 6: {
                PhotoViewerFragment fragment = (PhotoViewerFragment) this.target;
                // Writing to shared storage needs the permission only before API 29.
                if (Build.VERSION.SDK_INT >= 29) {
                    fragment.saveImage();
                } else if (h0.a_2.checkSelfPermission(fragment.X(), "android.permission.WRITE_EXTERNAL_STORAGE")
                        == 0) {
                    fragment.saveImage();
                } else {
                    fragment.storagePermissionLauncher.a("android.permission.WRITE_EXTERNAL_STORAGE");
                }
                return;
            }
            case 7: {
                ProgTVFragment fragment = (ProgTVFragment) this.target;
                Calendar calendar = Calendar.getInstance();
                // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so the picker opens on
                // today. MONTH is zero-based, which DatePickerDialog also expects.
                new DatePickerDialog(fragment.X(), new ProgDateSetListener(fragment), calendar.get(1),
                        calendar.get(2), calendar.get(5)).show();
                return;
            }
            case 8: {
                ForgotPass pass = (ForgotPass) this.target;
                String email;
                // Null text is treated as empty, so the "enter your email" error is shown.
                if (pass.emailInput.getText() != null) {
                    email = d2.o_2.e(pass.emailInput);
                } else {
                    email = "";
                }
                if (TextUtils.isEmpty(email)) {
                    pass.emailInput.setError(pass.getString(R.string.merci_d_entrer_votre_adresse_email));
                } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    pass.emailInput.setError(pass.getString(R.string.format_d_email_invalide));
                } else {
                    // Loading is set before the request. The completion goes to
                    // CompletionDispatcher kind 5 with the same email.
                    pass.setLoading(true);
                    pass.auth.a(email).addOnCompleteListener(pass, new CompletionDispatcher(5, pass, email));
                }
                return;
            }
            default: {
                TwitchActivity activity = (TwitchActivity) this.target;
                int mode = TwitchActivity.MODE;
                activity.onCloseClicked();
                return;
            }
        }
    }
}
