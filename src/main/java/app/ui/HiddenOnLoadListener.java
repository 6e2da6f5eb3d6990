package app.ui;

import android.graphics.drawable.PictureDrawable;
import android.widget.TextView;

import f7.h_2;

import p6.r_2;

/**
 * Callback attached to the SVG avatar request in AudienceEventAdapter.
 */
public final class HiddenOnLoadListener implements h_2<PictureDrawable> {
    public final AudienceEventAdapter.AudienceEventViewHolder holder;

    public HiddenOnLoadListener(AudienceEventAdapter.AudienceEventViewHolder audienceEventViewHolder) {
        this.holder = audienceEventViewHolder;
    }

    /**
     * A load error does nothing, so the letter avatar stays visible as the fallback.
     */
    @Override
    public final void b(r_2 loadError) {
    }

    // Hides the letter avatar once the picture avatar is ready.
    @Override
    public final void d(Object obj) {
        PictureDrawable pictureDrawable = (PictureDrawable) obj;
        final TextView textView = this.holder.letterAvatar;
        if (textView != null) {
            textView.setVisibility(8);
        }
    }
}
