/*
 * Bottom sheet that inflates the login prompt layout and wires its two buttons once the view
 * exists. The login button gets an ActionClickListener4 and the cancel button a ClickHandler. Each
 * receives this fragment and an integer code, 10 and 12, and what each code triggers is decided
 * inside those listener classes.
 */
package app.core2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.ClickHandler;
import app.ui2.ActionClickListener4;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.talnodor.slywebradio.R;

public class LoginPromptBottomSheet extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.bottomsheet_login_prompt, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        MaterialButton btnLogin = view.findViewById(R.id.btnLogin);
        MaterialButton btnCancel = view.findViewById(R.id.btnCancel);

        btnLogin.setOnClickListener(
                new ActionClickListener4(
                        this,
                        10
                )
        );

        btnCancel.setOnClickListener(new ClickHandler(this, 12));
    }
}
