package app.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Hides the holder's loading view once the image has been delivered.
 */
public final class HideViewOnLoad implements f7.h_2<Drawable> {
    public final AudienceEventAdapter.AudienceEventViewHolder holder;

    public HideViewOnLoad(AudienceEventAdapter.AudienceEventViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void b(p6.r_2 error) {
    }

    @Override
    public final void d(Object resource) {
        View view = this.holder.loadingView;
        if (view != null) {
            // 8 is View.GONE.
            view.setVisibility(8);
        }
    }
}
