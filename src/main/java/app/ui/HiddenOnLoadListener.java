/*
 * Glide listener for SVG avatar loads in AudienceEventAdapter: when the picture is ready it hides
 * the row's letter avatar, and on failure the letter avatar stays shown.
 */
package app.ui;

import android.graphics.drawable.PictureDrawable;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class HiddenOnLoadListener implements RequestListener<PictureDrawable> {
    /**
     * The row whose letter avatar gets hidden.
     */
    public final AudienceEventAdapter.AudienceEventViewHolder holder;

    public HiddenOnLoadListener(AudienceEventAdapter.AudienceEventViewHolder audienceEventViewHolder) {
        this.holder = audienceEventViewHolder;
    }

    @Override
    public final boolean onLoadFailed(GlideException loadError, Object model, Target<PictureDrawable> target, boolean isFirstResource) {
        // Returning false lets Glide apply its normal failure handling to the target.
        return false;
    }

    // Hides the letter avatar once the picture avatar is ready.
    @Override
    public final boolean onResourceReady(PictureDrawable obj, Object model, Target<PictureDrawable> target, DataSource dataSource, boolean isFirstResource) {
        PictureDrawable pictureDrawable = (PictureDrawable) obj;
        final TextView textView = this.holder.letterAvatar;
        if (textView != null) {
            textView.setVisibility(8);
        }
        // Returning false lets Glide still put the drawable into the image view.
        return false;
    }
}
