/*
 * Binds a video chat row: relative time, a duration badge and a thumbnail. The thumbnail is
 * grabbed from the video URL on the shared background pool. The URL is stored as the view's tag,
 * and DeferredTask checks that tag before showing the frame, so a recycled row never receives
 * another message's thumbnail.
 */
package app.chat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core2.DateFormatter;
import app.ui.ItemClickListener;

import com.talnodor.api.models.ChatMessage;
import com.talnodor.slywebradio.R;

public final class VideoMessageViewHolder extends RecyclerView.ViewHolder implements ChatMessageBinder {
    public final TextView timeText;
    public final ImageView thumbnail;
    public final TextView durationBadge;

    public VideoMessageViewHolder(View itemView) {
        super(itemView);
        thumbnail = itemView.findViewById(R.id.ivVideoThumbnail);
        durationBadge = itemView.findViewById(R.id.tvDurationBadge);
        timeText = itemView.findViewById(R.id.tvTime);
    }

    @Override
    public void bind(ChatMessage msg) {
        Context context = itemView.getContext();
        if (timeText != null) timeText.setText(DateFormatter.formatRelativeDate(context, msg.getCreatedAt()));
        // The duration comes in seconds and is shown in minutes and seconds, for example "2:05"
        // for 125.
        if (durationBadge != null) durationBadge.setText(MessageUtils.formatDuration(msg.getMediaDuration()));

        final String mediaUrl = msg.getMediaUrl();
        if (thumbnail != null && mediaUrl != null && !mediaUrl.isEmpty()) {
            // The tag lets the background frame grab check the view was not recycled meanwhile
            thumbnail.setTag(mediaUrl);
            // The grey placeholder covers any old frame until the new thumbnail arrives.
            thumbnail.setImageResource(android.R.color.darker_gray);
            // BackgroundTask kind 0 extracts the frame off the main thread and posts it back.
            AppExecutors.backgroundExecutor.execute(new BackgroundTask(0, mediaUrl, thumbnail));
            thumbnail.setOnClickListener(new ItemClickListener(3, context, mediaUrl));
            thumbnail.setOnLongClickListener(new LongClickForwarder(this));
        } else if (thumbnail != null) {
            // Clearing the tag makes any earlier grab for this view fail its URL check, so the
            // view keeps the placeholder.
            thumbnail.setTag(null);
            thumbnail.setImageResource(android.R.color.darker_gray);
            // Without a URL there is nothing to open, so the click handler is removed.
            thumbnail.setOnClickListener(null);
        }
    }
}
