/*
 * Fills a document message row with the sender's name, avatar and relative time, the file name
 * with its extension, the formatted size, a type icon and a download button. Each view is found
 * once in the constructor and null-checked in bind, so layouts that lack a view still bind. The
 * display name is built once from the file name and media URL. The shown label, the icon choice
 * and the click handler all use it. A download tap goes to a ChatClickListener of kind 0, and a
 * long press on the button is forwarded through HolderLongClickListener.
 */
package app.chat;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.talnodor.api.models.ChatMessage;
import com.talnodor.slywebradio.R;

import app.core2.DateFormatter;

/**
 * ViewHolder for document messages:
 * - Avatar with user initial or image
 * - User name and timestamp
 * - File icon based on file type
 * - File name with extension display
 * - File size
 * - Download button
 */
public final class DocumentMessageViewHolder extends RecyclerView.ViewHolder implements ChatMessageBinder {
    
    public final ShapeableImageView avatar;
    public final TextView userName;
    public final TextView letterAvatar;
    public final ImageView documentIcon;
    public final TextView fileName;
    public final TextView fileSize;
    public final TextView time;
    public final ImageButton downloadButton;

    public DocumentMessageViewHolder(View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.ivAvatar);
        userName = itemView.findViewById(R.id.tvUserName);
        letterAvatar = itemView.findViewById(R.id.tvLetterAvatar);
        documentIcon = itemView.findViewById(R.id.ivDocumentIcon);
        fileName = itemView.findViewById(R.id.tvFileName);
        fileSize = itemView.findViewById(R.id.tvFileSize);
        time = itemView.findViewById(R.id.tvTime);
        downloadButton = itemView.findViewById(R.id.btnDownload);
    }

    @Override
    public final void bind(ChatMessage message) {
        if (userName != null) {
            userName.setText(message.getUsername());
        }
        View view = this.itemView;
        if (time != null) {
            time.setText(DateFormatter.formatRelativeDate(view.getContext(), message.getCreatedAt()));
        }

        // Computed before any view is touched because three later steps share it: the truncated
        // label, the icon lookup and the download listener.
        String displayFileName = MessageUtils.withFileExtension(message.getFileName(), message.getMediaUrl());
        if (fileName != null) {
            fileName.setText(MessageUtils.truncate(displayFileName));
        }
        
        if (fileSize != null) {
            fileSize.setText(MessageUtils.formatFileSize(message.getFileSize()));
        }
        
        if (avatar != null) {
            String avatarUrl = message.getAvatarUrl();
            String username = message.getUsername();
            TextView letterAvatarView = this.letterAvatar;
            MessageUtils.setAvatar(avatar, letterAvatar, avatarUrl, username);
            MessageUtils.bindSenderProfile(view, avatar, letterAvatarView, message);
        }
        
        if (documentIcon != null) {
            // The icon is chosen from the full display name, so an extension taken from the media
            // URL still selects a matching icon when the stored file name has none.
            documentIcon.setImageResource(MessageUtils.getFileIconRes(displayFileName));
        }
        
        if (downloadButton != null) {
            // The listener receives the full display name, not the truncated text shown in the
            // row.
            downloadButton.setOnClickListener(new ChatClickListener(this, message, displayFileName, 0));
            downloadButton.setOnLongClickListener(new HolderLongClickListener(this));
        }
    }

}
