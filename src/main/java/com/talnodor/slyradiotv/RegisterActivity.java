/*
 * Registration screen. onCreate inflates the layout, obtains FirebaseAuth, the SessionManager and
 * a GoogleSignInHelper, and binds every view into a public field. It then registers an
 * activity-result launcher and attaches a click listener to each of the register, Google and
 * back-to-login views. setLoading shows the progress bar and disables both action buttons while
 * loading. showErrorSheet shows a message in a one-off bottom sheet.
 */
package com.talnodor.slyradiotv;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.datepicker.x_2;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.talnodor.slywebradio.R;

import app.ui3.BaseActivity;
import androidx.activity.result.contract.ActivityResultContracts;
import app.ui2.ClickDispatcher4;
import app.ui2.ClickHandler2;
import androidx.activity.result.ActivityResultLauncher;
import login.auth.GoogleSignInHelper;
import callbacks.ActionCallback;
import app.session.SessionManager;
import android.content.Intent;

public class RegisterActivity extends BaseActivity {

    /**
     * These fields are assigned only in onCreate, so they are null before it runs.
     */
    public TextInputLayout usernameLayout;
    public TextInputEditText usernameInput;
    public TextInputLayout emailLayout;
    public TextInputEditText emailInput;
    public TextInputLayout passwordLayout;
    public TextInputEditText passwordInput;
    public MaterialButton registerButton;
    public MaterialButton googleButton;
    public TextView backToLoginView;
    public ProgressBar progressBar;

    public FirebaseAuth firebaseAuth;
    public SessionManager sessionManager;
    public ActivityResultLauncher<Intent> resultLauncher;
    public GoogleSignInHelper authRepository;

    /**
     * Needs onCreate to have run. Disabling both buttons while loading keeps a second registration
     * or Google attempt from starting alongside the first.
     */
    public final void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        registerButton.setEnabled(!loading);
        googleButton.setEnabled(!loading);
    }

    /**
     * A new dialog is built on each call; its retry button only dismisses the sheet and starts
     * nothing.
     */
    public final void showErrorSheet(String message) {
        BottomSheetDialog sheetDialog = new BottomSheetDialog(this);
        View sheetView = getLayoutInflater().inflate(R.layout.bottomsheet_login_error, null);
        sheetDialog.setContentView(sheetView);

        TextView tvMessage = sheetView.findViewById(R.id.tv_error_message);
        tvMessage.setText(message);

        sheetView.findViewById(R.id.btn_retry).setOnClickListener(v -> sheetDialog.dismiss());

        sheetDialog.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        firebaseAuth = FirebaseAuth.getInstance();
        sessionManager = SessionManager.getInstance(this);
        authRepository = GoogleSignInHelper.create(this);

        usernameLayout = findViewById(R.id.til_username);
        usernameInput = findViewById(R.id.et_username);
        emailLayout = findViewById(R.id.til_email);
        emailInput = findViewById(R.id.et_register_email);
        passwordLayout = findViewById(R.id.til_password);
        passwordInput = findViewById(R.id.et_register_password);
        registerButton = findViewById(R.id.button_register);
        googleButton = findViewById(R.id.btn_register_google);
        backToLoginView = findViewById(R.id.btn_back_login);
        progressBar = findViewById(R.id.progress_register);

        // registerForActivityResult must be called before the activity reaches STARTED, which is
        // why the launcher is created here in onCreate.
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        resultLauncher = registerForActivityResult(contract, new ActionCallback(this, 11));

        // Listeners are attached last, once every field above has been assigned.
        registerButton.setOnClickListener(new ClickDispatcher4(this, 9));
        googleButton.setOnClickListener(new x_2(this, 14));
        backToLoginView.setOnClickListener(new ClickHandler2(this, 12));
    }
}
