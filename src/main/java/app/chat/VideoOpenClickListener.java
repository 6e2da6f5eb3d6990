/*
 * Starts VideoPlayerActivity for a chat video on tap. The URL goes under video_url, and a title
 * built from the video_title_format string with the sender's username goes under video_title. The
 * context is captured when the listener is created during bind, and startActivity is called on it
 * directly.
 */
package app.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talnodor.api.models.ChatMessage;
import com.talnodor.slyradiotv.VideoPlayerActivity;
import com.talnodor.slywebradio.R;

/**
 * Opens the video of a chat message in the video player.
 */

public final class VideoOpenClickListener implements View.OnClickListener {
    public final Context context;
    public final String videoUrl;
    public final ChatMessage message;

    public VideoOpenClickListener(Context context, String videoUrl, ChatMessage message) {
        this.context = context;
        this.videoUrl = videoUrl;
        this.message = message;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("video_url", videoUrl);
        intent.putExtra("video_title", context.getString(R.string.video_title_format, message.getUsername()));
        context.startActivity(intent);
    }
}
