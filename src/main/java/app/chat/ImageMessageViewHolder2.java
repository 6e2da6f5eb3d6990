/*
 * Binds an image chat message to its row. It shows the relative send time and loads the media URL
 * into the image view through Glide. A tap opens the image through HomeClickListener with the URL,
 * and a long press goes to MediaLongClickListener.
 */
package app.chat;

import app.ui.HomeClickListener;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talnodor.api.models.ChatMessage;
import com.talnodor.slywebradio.R;

import app.core2.DateFormatter;

/**
 * ViewHolder for image messages.
 */
public final class ImageMessageViewHolder2 extends RecyclerView.ViewHolder implements ChatMessageBinder {
    public final ImageView messageImage;
    public final TextView  timeText;

    public ImageMessageViewHolder2(View itemView) {
        super(itemView);
        // findViewById returns null when the layout has no view with that id, which is why bind
        // checks each view before using it.
        messageImage = itemView.findViewById(R.id.ivMessageImage);
        timeText     = itemView.findViewById(R.id.tvTime);
    }

    @Override
    public void bind(ChatMessage msg) {
        if (timeText != null) {
            timeText.setText(DateFormatter.formatRelativeDate(itemView.getContext(), msg.getCreatedAt()));
        }

        String url = msg.getMediaUrl();
        // A null or empty media URL loads nothing and clears a recycled row's image and tap handler.
        if (messageImage != null && url != null && !url.isEmpty()) {
            // fitCenter scales the whole image to fit inside the view while keeping its aspect
            // ratio, and DiskCacheStrategy.ALL caches both the downloaded data and the resized
            // result on disk.
            RequestBuilder<Drawable> loader = Glide.with(messageImage.getContext()).load(url).fitCenter();
            loader = loader.diskCacheStrategy(DiskCacheStrategy.ALL);
            // The gray placeholder shows until the image finishes loading.
            loader = loader.placeholder(android.R.color.darker_gray);
            loader.into(messageImage);
            messageImage.setOnClickListener(new HomeClickListener(1, this, url));
            messageImage.setOnLongClickListener(new MediaLongClickListener(this));
        } else if (messageImage != null) {
            // Clearing cancels any Glide load still pending for this recycled view, so an earlier
            // message's image cannot arrive later and overwrite this row.
            Glide.with(messageImage.getContext()).clear(messageImage);
            messageImage.setImageDrawable(null);
            messageImage.setOnClickListener(null);
        }
    }
}
