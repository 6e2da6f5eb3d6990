/*
 * Routes the clicks of many buttons through one View.OnClickListener. The constructor stores a
 * target object and a kind, and onClick switches on kind, casts target to the type that case
 * expects and runs that screen's action. The actions include confirming a ban, opening block,
 * licence and background sheets, queueing podcasts, checking a sign-up form before calling
 * FirebaseAuth, and forwarding a click to a button. Each case reads and writes public fields of
 * its target, so those fields must be set before the click arrives.
 */
package app.ui2;

import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.talnodor.api.models.ChatMessage;
import com.talnodor.api.models.Podcast;
import com.talnodor.fragment.FragmentAboutApp;
import com.talnodor.fragment.FragmentNewsDetails;
import com.talnodor.fragment.FragmentPersoPlayer;
import com.talnodor.fragment.FragmentPodcastCategoryList;
import com.talnodor.fragment.FragmentSettings;
import com.talnodor.fragment.LicenceAdapter;
import com.talnodor.player.PlaylistManager;
import com.talnodor.slyradiotv.AudioRecorderActivity;
import com.talnodor.slyradiotv.RegisterActivity;
import com.talnodor.slywebradio.R;

import app.chat2.RegistrationCompleteHandler;
import app.player.PlayerPrefsAdapter;
import app.ui.DedicaceClickListener;
import callbacks.ResponseHandler;

/**
 * Listener de clic partagé : l'action exécutée dépend de {@code kind}.
 */
public final class ClickDispatcher4 implements View.OnClickListener {
    /**
     * kind selects the action and the cast of target. Cases 0 to 10 each expect their own type;
     * any other value is the last one, a button whose click is forwarded.
     */
    public final int kind;
    /**
     * Its runtime type must match the case chosen by kind, or the cast in onClick throws
     * ClassCastException at click time.
     */
    public final Object target;

    /**
     * The target comes first and the kind second.
     */
    public ClickDispatcher4(Object view, int i) {
        this.kind = i;
        this.target = view;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (kind) {
            case 0: {
                BanUserDialog fragment = (BanUserDialog) this.target;
                EditText reasonInput = fragment.reasonInput;
                // reasonInput is null until BanUserDialog.onViewCreated has run, and that case
                // shows the "enter a reason" toast. Otherwise the text is trimmed, so "  spam  "
                // is sent as "spam", and whitespace alone counts as empty.
                if (reasonInput != null && reasonInput.getText() != null) {
                    String reason = fragment.reasonInput.getText().toString().trim();
                    if (reason.isEmpty()) {
                        Toast.makeText(fragment.getContext(), R.string.la_raison_est_obligatoire, Toast.LENGTH_SHORT).show();
                    } else {
                        BanUserDialog.BanListener listener = fragment.listener;
                        if (listener != null) {
                            listener.onBanConfirmed(fragment.userId, reason);
                        }
                        // Runs even when no listener is set, so the sheet always closes once a
                        // non-empty reason is given.
                        fragment.dismiss();
                    }
                } else {
                    Toast.makeText(fragment.getContext(), R.string.veuillez_entrer_une_raison, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 1: {
                // The actions sheet's listener must hold a ChatFragment as its target.
                ResponseCallback cb = ((ChannelMessageActionsSheet) this.target).listener;
                ChatFragment fragment = (ChatFragment) cb.target;

                ChatMessage msg = ((ChannelMessageActionsSheet) this.target).message;
                // isStateSaved is checked because showing a fragment after its manager has saved
                // state throws IllegalStateException.
                if (msg != null && fragment.isAdded() && !fragment.isStateSaved()) {
                    BlockUserSheet sheet = new BlockUserSheet();
                    int id = msg.getUserId();
                    String un = msg.getUsername();
                    // The message's user id is stored in selectedDuration, its username in
                    // username, and parentSheet receives a ResponseHandler of kind 4 bound to the
                    // chat fragment.
                    sheet.selectedDuration = id;
                    sheet.username = un;
                    sheet.parentSheet = new ResponseHandler(fragment, 4);
                    sheet.show(fragment.getParentFragmentManager(), "block_user");
                }
                ((ChannelMessageActionsSheet) this.target).dismiss();
                return;
            }
            case 2: {
                FragmentAboutApp frag = (FragmentAboutApp) this.target;
                BottomSheetDialog dialog = new BottomSheetDialog(frag.requireContext());
                android.view.View v = frag.getLayoutInflater().inflate(R.layout.bottomsheet_licenses, null);
                dialog.setContentView(v);

                RecyclerView rv = v.findViewById(R.id.rv_licenses);
                // Without the list view the sheet is still shown, only empty.
                if (rv != null) {
                    rv.setLayoutManager(new LinearLayoutManager(frag.requireContext()));
                    // Each entry is a two-string array holding a name and a description, handed to
                    // LicenceAdapter.
                    java.util.ArrayList<String[]> items = new java.util.ArrayList<>();
                    items.add(new String[]{"AndroidX Core & UI", "Core-KTX, AppCompat, RecyclerView..."});
                    items.add(new String[]{"Retrofit & OkHttp", "Retrofit, OkHttp, Gson"});
                    items.add(new String[]{"Glide", "Bumptech Glide image loading"});
                    items.add(new String[]{"Lottie", "Airbnb Lottie Animations"});
                    rv.setAdapter(new LicenceAdapter(items));
                }
                dialog.show();
                return;
            }
            case 3:
                ((AddNewsFragment) this.target).imagePicker.launch("image/*");
                return;
            case 4:
                androidx.navigation.fragment.NavHostFragment.findNavController((FragmentNewsDetails) this.target).navigateUp();
                return;
            case 5: {
                FragmentPersoPlayer parent = (FragmentPersoPlayer) this.target;
                BottomSheetDialog __bgDialog = new BottomSheetDialog(parent.requireContext());
                android.view.View __bgSheetView = parent.getLayoutInflater().inflate(R.layout.bs_bg_presets, null);

                // This array and __previewIds are parallel: index i pairs preview id i with
                // drawable i, so preset3 applies fond3. The loop is bounded by __previewIds, so
                // __drawables must be at least as long.
                int[] __drawables = {
                        R.drawable.fond1, R.drawable.fond2, R.drawable.fond3, R.drawable.fond4,
                        R.drawable.fond5, R.drawable.fond6, R.drawable.fond7, R.drawable.fond8
                };
                int[] __previewIds = {
                        R.id.preset1, R.id.preset2, R.id.preset3, R.id.preset4,
                        R.id.preset5, R.id.preset6, R.id.preset7, R.id.preset8
                };

                for (int i = 0; i < __previewIds.length; i++) {
                    android.view.View iv = __bgSheetView.findViewById(__previewIds[i]);
                    if (iv != null) {
                        final int resId = __drawables[i];
                        // resId is taken fresh on each pass, so each preview's listener gets its
                        // own drawable.
                        iv.setOnClickListener(new BgPresetClickListener(parent, resId, __bgDialog));
                    }
                }


                android.view.View __plusBtn = __bgSheetView.findViewById(R.id.preset_plus);
                if (__plusBtn != null) {
                    DedicaceClickListener __plusCallback = new DedicaceClickListener(2, parent, __bgDialog);
                    __plusBtn.setOnClickListener(__plusCallback);
                }

                // Content is set after every listener is wired, then the sheet is shown.
                __bgDialog.setContentView(__bgSheetView);
                __bgDialog.show();
                return;
            }
            case 6: {
                FragmentPodcastCategoryList parent = (FragmentPodcastCategoryList) this.target;

                java.util.ArrayList<Podcast> __podcasts = parent.podcasts;
                // If the fragment is detached or the list is empty, nothing is added and no
                // snackbar appears.
                if (!parent.isAdded() || __podcasts.isEmpty()) return;

                PlaylistManager __pm = new PlaylistManager(parent.requireContext());
                int __added = 0;
                for (Podcast __p : __podcasts) {
                    // The podcast id, as a string, is the key used both to check for duplicates
                    // and to store the entry.
                    String url = String.valueOf(__p.getId());
                    if (!__pm.containsUrl(url)) {
                        __pm.addToListenLater(url, __p.getTitle(), __p.getImageUrl(), "podcast");
                        __added++;
                    }
                }

                String __msg;
                // The count is prefixed to the text: 3 added gives "3" plus the plural string, 1
                // gives the singular string, and 0 shows the "all already in the list" message
                // without a number.
                if (__added > 0) {
                    __msg = __added + parent.getString(__added > 1
                            ? R.string.podcasts_ajout_s_la_liste_de_lecture
                            : R.string.podcast_ajout_la_liste_de_lecture);
                } else {
                    __msg = parent.getString(R.string.tous_les_podcasts_sont_d_j_dans_la_liste_de_lecture);
                }
                Snackbar.make(parent.recyclerView, __msg, Snackbar.LENGTH_LONG).show();
                return;
            }
            case 7:
                ((FragmentSettings) this.target).applyTheme(2, "dark_blue");
                return;
            case 8: {
                AudioRecorderActivity activity = (AudioRecorderActivity) this.target;

                // Any running recording or playback is stopped before the activity finishes.
                if (activity.isRecording) activity.stopRecording();

                if (activity.isPlaying) activity.stopPlayback();

                activity.finish();

                return;
            }
            case 9: {
                RegisterActivity activity = (RegisterActivity) this.target;

                String pseudo = PlayerPrefsAdapter.getTrimmedText(activity.usernameInput);
                String email = PlayerPrefsAdapter.getTrimmedText(activity.emailInput);
                String password = PlayerPrefsAdapter.getTrimmedText(activity.passwordInput);

                // All three checks run on every click, so each field's error is either set or
                // cleared in a single pass.
                boolean erreur = false;

                if (pseudo.isEmpty()) {
                    activity.usernameLayout.setError(activity.getString(R.string.pseudo_requis));
                    erreur = true;
                } else {
                    activity.usernameLayout.setError(null);
                }

                if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    activity.emailLayout.setError(activity.getString(R.string.email_invalide));
                    erreur = true;
                } else {
                    activity.emailLayout.setError(null);
                }

                // Length is measured after trimming, so "abc12" fails and "abc123" passes.
                if (password.length() < 6) {
                    activity.passwordLayout.setError(activity.getString(R.string._6_caract_res_minimum));
                    erreur = true;
                } else {
                    activity.passwordLayout.setError(null);
                }

                if (!erreur) {
                    // Loading is switched on before the asynchronous sign-up. The completion
                    // handler receives the trimmed username for the next step.
                    activity.setLoading(true);
                    String emailStr = PlayerPrefsAdapter.getTrimmedText(activity.emailInput);
                    String mdpStr = PlayerPrefsAdapter.getTrimmedText(activity.passwordInput);
                    String pseudoStr = PlayerPrefsAdapter.getTrimmedText(activity.usernameInput);
                    FirebaseAuth auth = activity.firebaseAuth;
                    // The listener is bound to the activity, so the Tasks API removes it when the
                    // activity stops.
                    auth.createUserWithEmailAndPassword(emailStr, mdpStr)
                            .addOnCompleteListener(activity, new RegistrationCompleteHandler(activity, pseudoStr));
                }
                return;
            }
            // On déclenche le clic réel sur la vue d'origine
            case 10:
            // Kind 10 and every unlisted value end here; target must be a MaterialButton, and its
            // own click handling runs.
            default:
                ((MaterialButton) this.target).performClick();
                return;
        }
    }
}
