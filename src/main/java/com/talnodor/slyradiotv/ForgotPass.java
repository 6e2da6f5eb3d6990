/*
 * Password reset screen holding the email field, the reset button and a progress bar. setLoading
 * switches the button between a busy state and its idle label. The button click is handed to an
 * OnClickDispatcher built with this activity and code 8.
 */
package com.talnodor.slyradiotv;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import app.ui2.OnClickDispatcher;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.talnodor.slywebradio.R;

public class ForgotPass extends AppCompatActivity {
    public TextInputEditText etEmail;
    public MaterialButton btnReset;
    public ProgressBar progressBar;
    public FirebaseAuth firebaseAuth;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);

        firebaseAuth = FirebaseAuth.getInstance();
        etEmail = findViewById(R.id.et_login_email);
        btnReset = findViewById(R.id.button_reset_password);
        progressBar = findViewById(R.id.progress_bar);
        btnReset.setOnClickListener(new OnClickDispatcher(this, 8));
    }

    /**
     * While loading, the button is disabled and its label cleared so the progress bar stands in
     * for it; the idle branch restores the label from resources. The progress bar may be absent
     * from the layout, hence the null checks.
     */
    public final void setLoading(boolean isLoading) {
        if (isLoading) {
            btnReset.setEnabled(false);
            btnReset.setText("");
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            btnReset.setEnabled(true);
            btnReset.setText(R.string.r_initialiser_le_mot_de_passe);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

}
