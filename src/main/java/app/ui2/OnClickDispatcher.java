/*
 * One click listener shared by several screens: the constructor stores a target and a kind, and
 * onClick casts the target to the type that kind expects and runs one action, such as going back,
 * launching the image picker, opening an artist bio, saving a photo, choosing a date, sending a
 * password reset or playing the radio. Kinds 0 to 8 each have a case and every other value falls
 * to TwitchActivity. The pair must match, since a wrong target type only fails with
 * ClassCastException when the click happens.
 */
package app.ui2;

import android.app.DatePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import androidx.navigation.Navigation;

import app.session.MultiTask;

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
     * e.g. kind 0 needs a View, kind 3 an ArtistFollow and kind 7 a ProgTVFragment as target.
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
                // The target view is used to find its NavController, and one destination is
                // popped.
                Navigation.findNavController((View) this.target).navigateUp();
                return;
            case 1:
                ((AddPodcastFragment) this.target).imagePickerLauncher.launch("image/*");
                return;
            case 2:
                ((FragmentFavorites) this.target).requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            case 3: {
                ArtistFollow follow = (ArtistFollow) this.target;
                Bundle bundle = new Bundle();
                bundle.putString("artistName", follow.getArtistName());
                // The clicked view, not the target, locates the controller; the bio screen
                // receives the artist name under artistName.
                Navigation.findNavController(view).navigate(R.id.biosArtistFragment, bundle, null);
                return;
            }
            case 4:
                ((FragmentSettings) this.target).navigate(new androidx.navigation.ActionOnlyNavDirections(R.id.action_settings_to_perso));
                return;
            case 5:
                ((FragmentVideoDetails) this.target).showCommentSheet();
                return;
            case 6: {
                PhotoViewerFragment fragment = (PhotoViewerFragment) this.target;
                // Writing to shared storage needs the permission only before API 29.
                if (Build.VERSION.SDK_INT >= 29) {
                    fragment.saveImageToGallery();
                } else if (androidx.core.content.ContextCompat.checkSelfPermission(fragment.requireContext(), "android.permission.WRITE_EXTERNAL_STORAGE")
                        == 0) {
                    fragment.saveImageToGallery();
                } else {
                    fragment.resultLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
                }
                return;
            }
            case 7: {
                ProgTVFragment fragment = (ProgTVFragment) this.target;
                Calendar calendar = Calendar.getInstance();
                // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so the picker opens on
                // today; DateSetListener receives the chosen date.
                new DatePickerDialog(fragment.requireContext(), new DateSetListener(fragment), calendar.get(1),
                        calendar.get(2), calendar.get(5)).show();
                return;
            }
            case 8: {
                ForgotPass pass = (ForgotPass) this.target;
                String email;
                if (pass.etEmail.getText() != null) {
                    email = pass.etEmail.getText().toString().trim();
                } else {
                    email = "";
                }
                if (TextUtils.isEmpty(email)) {
                    pass.etEmail.setError(pass.getString(R.string.merci_d_entrer_votre_adresse_email));
                } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    pass.etEmail.setError(pass.getString(R.string.format_d_email_invalide));
                } else {
                    pass.setLoading(true);
                    // Loading is shown before the asynchronous reset; the listener is tied to the
                    // activity, so it is dropped when the activity stops.
                    pass.firebaseAuth.sendPasswordResetEmail(email).addOnCompleteListener(pass, new MultiTask(5, pass, email));
                }
                return;
            }
            default: {
                TwitchActivity activity = (TwitchActivity) this.target;
                activity.playRadio();
                return;
            }
        }
    }
}
