/*
 * Shows a greeting after sign-up or sign-in, chosen by the extra_type intent extra, with a
 * continue button wired to NavigationClickListener.
 */
package com.talnodor.slyradiotv;

import android.os.Bundle;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.talnodor.slywebradio.R;

import app.ui2.NavigationClickListener;

import app.ui3.BaseActivity;

public class WelcomeActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        TextView tvTitle = findViewById(R.id.tv_welcome_title);
        TextView tvSubtitle = findViewById(R.id.tv_welcome_subtitle);
        MaterialButton btnContinue = findViewById(R.id.btn_continue);

        String type = getIntent().getStringExtra("extra_type");
        String username = getIntent().getStringExtra("extra_username");

        // Only the exact value REGISTER picks the sign-up greeting, which appends the username and
        // a full stop. Any other value, including a missing extra, shows the sign-in greeting.
        if ("REGISTER".equals(type)) {
            tvTitle.setText(R.string.bienvenue);
            tvSubtitle.setText(getString(R.string.inscription_r_ussie_ravi_de_te_compter_parmi_nous) + username + ".");
        } else {
            tvTitle.setText(R.string.heureux_de_vous_revoir);
            tvSubtitle.setText(R.string.connexion_approuv_e_bon_retour_sur_sly_radio);
        }

        btnContinue.setOnClickListener(new NavigationClickListener(this, 9));
    }
}
