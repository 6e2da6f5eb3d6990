package app.ui2;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    public BackClickListener() {
    }

    @Override
    public final void onClick(View view) {
        // Same action as CloseClickListener, resolved from the clicked view.
        q4.f1_2.b(view).d();
    }
}
