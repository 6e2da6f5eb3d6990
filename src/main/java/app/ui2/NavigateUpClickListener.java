package app.ui2;

import android.view.View;

public final class NavigateUpClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) { q4.f1_2.b(view).d(); }
}
