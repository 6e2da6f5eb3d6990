/*
 * Full-screen error page whose image, title and message depend on the integer extra error_type
 * from the launching intent. Only type 2 also swaps the image. Type 1 and any unknown value fall
 * back to the no-internet texts. A retry button is wired whenever the layout has one. Types 4 and
 * 5 also register a back-press callback on the dispatcher.
 */
package com.talnodor.slyradiotv;

import androidx.appcompat.app.AppCompatActivity;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui2.ActionClickListener;
import app.ui3.ErrorBackCallback;

import com.google.android.material.button.MaterialButton;
import com.talnodor.slywebradio.R;

import androidx.activity.EdgeToEdge;

public class ErrorActivity extends AppCompatActivity {

    /**
     * Error type read from the intent; defaults to 1 when the extra is absent.
     */
    public int etatErreur;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Affichage bord à bord avec des barres système adaptées au thème
        EdgeToEdge.enable(this);
        // EdgeToEdge.enable runs before setContentView so the window is already drawing behind the
        // system bars when the layout is attached.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);
        // Example: an intent with error_type 5 gets the server maintenance title and message and
        // keeps the layout's default image.
        etatErreur = getIntent().getIntExtra("error_type", 1);
        // Each view is null-checked before use, so a layout missing one of these ids still renders
        // the others.
        final ImageView arImage = findViewById(R.id.img_no_internet);
        final TextView arTitle    = findViewById(R.id.tv_no_internet_title);
        final TextView arMessage  = findViewById(R.id.tv_no_internet_msg);

        // Personalise le contenu selon le type d'erreur
        switch (etatErreur) {
            // Only this case replaces the image; the other types keep whatever the layout defines.
            case 2:
                if (arImage != null) arImage.setImageResource(R.drawable.err_noapi);
                if (arTitle  != null) arTitle.setText(R.string.un_incident_est_en_cours);
                if (arMessage != null)
                    arMessage.setText(R.string.nos_services_sont_temporairement_perturb_s_merci_de_r_essayer_dans_quelques_instants);
                break;

            case 3:
                if (arTitle  != null) arTitle.setText(R.string.flux_indisponible);
                if (arMessage != null)
                    arMessage.setText(
                            R.string.la_diffusion_est_momentan_ment_interrompue_merci_de_r_essayer_plus_tard);
                break;

            case 4:
                if (arTitle  != null) arTitle.setText(R.string.application_indisponible);
                if (arMessage != null)
                    arMessage.setText(R.string.l_application_est_temporairement_d_activ_e_merci_de_votre_compr_hension);
                break;

            case 5:
                if (arTitle  != null) arTitle.setText(R.string.maintenance_serveur);
                if (arMessage != null)
                    arMessage.setText(
                            R.string.nos_serveurs_sont_momentan_ment_indisponibles_merci_de_patienter);
                break;

            // Case 1 and any unrecognized type share the no-internet texts.
            case 1:
            default:
                if (arTitle  != null) arTitle.setText(R.string.pas_de_connexion_internet);
                if (arMessage != null)
                    arMessage.setText(
                            R.string.veuillez_v_rifier_votre_connexion_r_seau_l_application_n_cessite_internet_pour_fonctionner);
                break;
        }

        final MaterialButton btnRetry = findViewById(R.id.btn_retry);
        // The retry button is optional; when present, its click goes to an ActionClickListener
        // built with this activity and code 10.
        if (btnRetry != null)
            btnRetry.setOnClickListener(new ActionClickListener(this, 10));

        // Callback de retour arrière pour les types critiques
        if (etatErreur == 4 || etatErreur == 5)
            getOnBackPressedDispatcher().addCallback(this, new ErrorBackCallback(this));
    }

}
