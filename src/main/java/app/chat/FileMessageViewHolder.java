/*
 * Binds a file attachment row with relative time, a display file name with extension, the
 * formatted size, a matching icon and a download button. The display name comes from
 * MessageUtils.withFileExtension on the file name and media URL. The icon and an
 * OptionClickListener of kind 0 use it untruncated, while the label shows a truncated copy. A
 * download tap therefore runs OptionClickListener's document-download branch, which casts its
 * first argument back to this holder type, and a long press on the button is forwarded to the row.
 */
package app.chat;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnodor.api.models.ChatMessage;
import com.talnodor.slywebradio.R;

import app.core2.DateFormatter;

/**
 * ViewHolder for file attachment messages
 */

public final class FileMessageViewHolder extends RecyclerView.ViewHolder implements ChatMessageBinder {
    public final ImageView icon;
    public final TextView fileName;
    public final TextView fileSize;
    public final TextView time;
    public final ImageButton downloadButton;

    public FileMessageViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.ivDocumentIcon);
        fileName = itemView.findViewById(R.id.tvFileName);
        fileSize = itemView.findViewById(R.id.tvFileSize);
        time = itemView.findViewById(R.id.tvTime);
        downloadButton = itemView.findViewById(R.id.btnDownload);
    }

    @Override
    public final void bind(ChatMessage chatMessage) {
        if (time != null) {
            time.setText(DateFormatter.formatRelativeDate(itemView.getContext(), chatMessage.getCreatedAt()));
        }

        String displayFileName = MessageUtils.withFileExtension(chatMessage.getFileName(), chatMessage.getMediaUrl());
        if (fileName != null) {
            fileName.setText(MessageUtils.truncate(displayFileName));
        }

        if (fileSize != null) {
            fileSize.setText(MessageUtils.formatFileSize(chatMessage.getFileSize()));
        }

        if (icon != null) {
            icon.setImageResource(MessageUtils.getFileIconRes(displayFileName));
        }

        if (downloadButton != null) {
            downloadButton.setOnClickListener(new OptionClickListener(this, chatMessage, displayFileName, 0));
            downloadButton.setOnLongClickListener(new FileLongClickListener(this));
        }
    }

}
