package app.ui2;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public CloseClickListener() {
    }

    @Override
    public final void onClick(View view) {
        // Same action as BackClickListener, resolved from the clicked view.
        q4.f1_2.b(view).d();
    }
}
