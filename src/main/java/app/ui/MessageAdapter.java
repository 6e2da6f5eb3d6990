/*
 * Renders a private chat as a RecyclerView list, picking one of twelve row layouts per message
 * from who sent it, whether it replies to another message, its media type and whether its text is
 * emoji only. getItemViewType makes that choice, and onCreateViewHolder inflates the matching
 * layout into one of ten holder classes. onBindViewHolder hands the holder the adapter's chat
 * activity and then calls its bind. Every holder extends MessageHolder and fills the views its
 * layout provides. toDisplayText routes shown strings through EmojiCompat, and onViewRecycled
 * releases any audio player found tagged on a recycled audio row.
 */
package app.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.talnodor.api.models.PrivateMessage;
import com.talnodor.slyradiotv.PrivateChatActivity;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.AudioPlayerManager;
import com.talnodor.utils.WaveformView;

import app.core2.ImageLoader;
import app.core2.MediaMessageBinder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The values double as the literal case labels in onCreateViewHolder, so changing one means
     * changing the matching case there too; sent types are even and received types odd, each pair
     * sharing one kind of row.
     */
    private static final int VIEW_TYPE_SENT_TEXT = 0;
    private static final int VIEW_TYPE_RECEIVED_TEXT = 1;
    private static final int VIEW_TYPE_SENT_IMAGE = 2;
    private static final int VIEW_TYPE_RECEIVED_IMAGE = 3;
    private static final int VIEW_TYPE_SENT_AUDIO = 4;
    private static final int VIEW_TYPE_RECEIVED_AUDIO = 5;
    private static final int VIEW_TYPE_SENT_EMOJI = 6;
    private static final int VIEW_TYPE_RECEIVED_EMOJI = 7;
    private static final int VIEW_TYPE_SENT_VIDEO = 8;
    private static final int VIEW_TYPE_RECEIVED_VIDEO = 9;
    private static final int VIEW_TYPE_SENT_REPLY = 10;
    private static final int VIEW_TYPE_RECEIVED_REPLY = 11;

    /**
     * Compared with each message's sender id in getItemViewType to decide between the sent and
     * received layout of a pair.
     */
    public final int currentUserId;
    /**
     * Holds the list passed to the constructor itself, not a copy, so the caller's later changes
     * show up here and need the usual RecyclerView notify calls to be drawn.
     */
    public final List<PrivateMessage> messages;
    /**
     * Set from outside after construction; onBindViewHolder copies it onto each holder at bind
     * time, so a value assigned later reaches rows as they are rebound.
     */
    public PrivateChatActivity chatActivity;

    public MessageAdapter(int currentUserId, ArrayList<PrivateMessage> messages) {
        this.messages = messages;
        this.currentUserId = currentUserId;
    }

    /**
     * Sent audio or document row: shows only the time and hands the playback controls to the
     * shared media binder, with no avatar or name.
     */
    public static final class SentAudioHolder extends MessageHolder {
        public SentAudioHolder(View view) {
            super(view);
        }

        @Override
        public final void bind(PrivateMessage message) {
            // Read from the field that onBindViewHolder fills just before calling bind, so it
            // reflects the adapter's activity at that moment and is null if none was ever set.
            PrivateChatActivity activity = this.chatActivity;
            View itemView = this.itemView;
            ImageView btnPlayPause = itemView.findViewById(R.id.btnPlayPause);
            WaveformView waveformView = itemView.findViewById(R.id.waveformView);
            TextView tvDuration = itemView.findViewById(R.id.tvDuration);
            TextView tvTimestamp = itemView.findViewById(R.id.tvTimestamp);

            // The time is set only when the layout has that view.
            if (tvTimestamp != null) {
                tvTimestamp.setText(MediaMessageBinder.formatTime(message.getCreatedAt()));
            }

            // Same call as the received variant, so playback is bound the same way on both sides
            // of the chat; the activity is passed along with the views and the message.
            MediaMessageBinder.bindMediaMessage(itemView, btnPlayPause, waveformView, tvDuration, message, activity);
        }
    }

    /**
     * Received audio or document row: adds the sender's avatar and name on top of what the sent
     * variant shows.
     */
    public final class ReceivedAudioHolder extends MessageHolder {
        public ReceivedAudioHolder(View view) {
            super(view);
        }

        @Override
        public final void bind(PrivateMessage message) {
            PrivateChatActivity activity = this.chatActivity;
            View itemView = this.itemView;
            ImageView btnPlayPause = itemView.findViewById(R.id.btnPlayPause);
            WaveformView waveformView = itemView.findViewById(R.id.waveformView);
            TextView tvDuration = itemView.findViewById(R.id.tvDuration);
            TextView tvUsername = itemView.findViewById(R.id.tvUsername);
            ShapeableImageView ivAvatar = itemView.findViewById(R.id.ivAvatar);
            TextView tvTimestamp = itemView.findViewById(R.id.tvTimestamp);
            
            // Loaded with a circular crop, cached on disk, and showing the placeholder while
            // loading and on failure; with a null URL the view is left as it was, whereas the
            // other received rows hide the avatar.
            if (ivAvatar != null && message.getSenderAvatarUrl() != null) {
                Glide.with(itemView.getContext())
                    .load(message.getSenderAvatarUrl()).circleCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_placeholder_avatar)
                    .error(R.drawable.ic_placeholder_avatar)
                    .into(ivAvatar);
            }
            
            // A null sender name falls back to the default_username string resource.
            if (tvUsername != null) {
                tvUsername.setText(message.getSenderUsername() != null ? 
                    message.getSenderUsername() : 
                    tvUsername.getContext().getString(R.string.default_username));
            }
            
            if (tvTimestamp != null) {
                tvTimestamp.setText(MediaMessageBinder.formatTime(message.getCreatedAt()));
            }

            MediaMessageBinder.bindMediaMessage(itemView, btnPlayPause, waveformView, tvDuration, message, activity);
        }
    }

    /**
     * Base of every row holder: subclasses find their views and fill them in bind, while the
     * adapter sets chatActivity just before each bind.
     */
    public abstract static class MessageHolder extends RecyclerView.ViewHolder {
        public PrivateChatActivity chatActivity;

        public MessageHolder(View view) {
            super(view);
        }

        public abstract void bind(PrivateMessage message);

        /**
         * Turns a server time stamp into a short time of day in the device's style. A null or
         * empty input gives an empty string, and anything that fails to parse is shown unchanged.
         * Example: an input whose time part is 14:05:00 shows as 14:05 on a 24-hour device and in
         * 12-hour form otherwise.
         */
        public static String formatTime(Context context, String dateStr) {
            if (dateStr == null || dateStr.isEmpty()) return "";
            try {
                // A new formatter per call, since SimpleDateFormat keeps mutable parse state;
                // Locale.ROOT keeps parsing independent of the device language, and the stamp is
                // read in the default time zone.
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
                Date date = inputFormat.parse(dateStr);
                if (date != null) {
                    // Picks 12- or 24-hour output from the user's system setting for the given
                    // context.
                    java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
                    return timeFormat.format(date);
                }
            } catch (Exception ignored) {}
            // Reached when parsing throws or returns null, so the raw string is shown rather than
            // nothing.
            return dateStr;
        }
    }

    /**
     * Received text row, also used for received replies; when a layout lacks the quote views their
     * fields are null and the quote block is skipped.
     */
    public static final class ReceivedTextHolder extends MessageHolder {
        public final TextView usernameView;
        public final ShapeableImageView avatarView;
        public final TextView messageView;
        public final TextView timestampView;
        public final TextView reactionsView;
        public final TextView replyAuthorView;
        public final TextView replyMessageView;

        /**
         * Views are looked up once per holder; an id missing from the inflated layout gives a null
         * field, which bind checks before use.
         */
        public ReceivedTextHolder(View view) {
            super(view);
            this.avatarView = view.findViewById(R.id.ivAvatar);
            this.usernameView = view.findViewById(R.id.tvUsername);
            this.messageView = view.findViewById(R.id.tvMessage);
            this.timestampView = view.findViewById(R.id.tvTimestamp);
            this.reactionsView = view.findViewById(R.id.tvReactions);
            this.replyAuthorView = view.findViewById(R.id.tvReplyAuthor);
            this.replyMessageView = view.findViewById(R.id.tvReplyMessage);
        }

        @Override
        public final void bind(PrivateMessage message) {
            View itemView = this.itemView;
            Context context = itemView.getContext();
            // Both fallbacks are fetched up front because the name line and the quote block may
            // each need them.
            String fallbackUsername = context.getString(R.string.chat_fallback_username);
            String deletedMessage = context.getString(R.string.chat_deleted_message);
            
            if (usernameView != null) {
                String displayName = message.getSenderUsername() != null ? message.getSenderUsername() : fallbackUsername;
                usernameView.setText(displayName);
            }
            
            // Only messages with a positive reply id fill the quote, the same test getItemViewType
            // uses to pick the reply layout. A missing quoted sender shows the fallback name, and
            // missing quoted text shows the deleted-message string.
            if (message.getReplyToId() != null && message.getReplyToId() > 0) {
                if (replyAuthorView != null && replyMessageView != null) {
                    String authorName = message.getReplyToSender() != null ? message.getReplyToSender() : fallbackUsername;
                    String replyText = message.getReplyToMessage() != null ? message.getReplyToMessage() : deletedMessage;
                    replyAuthorView.setText(toDisplayText(authorName));
                    replyMessageView.setText(toDisplayText(replyText));
                }
            }
            
            if (messageView != null) {
                // Deleted messages show a fixed string at half opacity instead of their text.
                if (message.isDeleted()) {
                    messageView.setText(R.string.message_supprim);
                    messageView.setAlpha(0.5f);
                } else {
                    CharSequence text = toDisplayText(message.getMessage());
                    messageView.setText(text);
                    // Opacity is reset because a recycled holder may last have shown a deleted
                    // message.
                    messageView.setAlpha(1.0f);
                }
            }
            
            if (timestampView != null) {
                timestampView.setText(formatTime(context, message.getCreatedAt()));
            }

            // The avatar is shown only for a non-empty URL and hidden otherwise, so a recycled row
            // without a URL does not keep a previous sender's picture.
            if (avatarView != null && message.getSenderAvatarUrl() != null && !message.getSenderAvatarUrl().isEmpty()) {
                ImageLoader.loadInto(Glide.with(context),
                    message.getSenderAvatarUrl(), avatarView, false, null);
                avatarView.setVisibility(View.VISIBLE);
            } else if (avatarView != null) {
                avatarView.setVisibility(View.GONE);
            }
            
            // Reactions are hidden when null or empty, so recycled rows do not show stale ones.
            if (reactionsView != null) {
                String reactions = message.getReactions();
                if (reactions != null && !reactions.isEmpty()) {
                    reactionsView.setText(toDisplayText(reactions));
                    reactionsView.setVisibility(View.VISIBLE);
                } else {
                    reactionsView.setVisibility(View.GONE);
                }
            }

            // A new listener on each bind, so a long press acts on this row's current message, not
            // the one the holder showed before.
            itemView.setOnLongClickListener(new PrivateMessageLongClickListener(this, message));
        }
    }

    /**
     * Received image row: name, time, avatar and the picture loaded from the media URL.
     */
    public static final class ReceivedImageHolder extends MessageHolder {
        public final ShapeableImageView avatarView;
        public final ImageView imageView;
        public final TextView usernameView;
        public final TextView timestampView;

        public ReceivedImageHolder(View view) {
            super(view);
            this.avatarView = view.findViewById(R.id.ivAvatar);
            this.imageView = view.findViewById(R.id.ivImage);
            this.usernameView = view.findViewById(R.id.tvUsername);
            this.timestampView = view.findViewById(R.id.tvTimestamp);
        }

        @Override
        public final void bind(PrivateMessage message) {
            if (usernameView != null) {
                usernameView.setText(message.getSenderUsername() != null ? 
                    message.getSenderUsername() : 
                    usernameView.getContext().getString(R.string.default_username));
            }
            
            View itemView = this.itemView;
            // Uses the holder's own formatTime, unlike the audio rows, which call
            // MediaMessageBinder.formatTime.
            String timeText = formatTime(itemView.getContext(), message.getCreatedAt());
            this.timestampView.setText(timeText);
            
            if (avatarView != null && message.getSenderAvatarUrl() != null && !message.getSenderAvatarUrl().isEmpty()) {
                ImageLoader.loadInto(Glide.with(itemView.getContext()),
                        message.getSenderAvatarUrl(), avatarView, false, null);
                avatarView.setVisibility(View.VISIBLE);
            } else if (avatarView != null) {
                avatarView.setVisibility(View.GONE);
            }

            // The image is loaded with a system alert icon on error and hidden when the media URL
            // is null or empty.
            if (imageView != null && message.getMediaUrl() != null && !message.getMediaUrl().isEmpty()) {
                Glide.with(itemView.getContext())
                    .load(message.getMediaUrl())
                    .error(android.R.drawable.ic_dialog_alert)
                    .into(imageView);
                imageView.setVisibility(View.VISIBLE);
            } else if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            
            // As in the other rows, the long-press listener is recreated per bind to capture the
            // current message.
            itemView.setOnLongClickListener(new DirectMessageLongClickListener(this, message));
        }
    }

    /**
     * Received video row: the image view shows what Glide loads from the media URL and becomes
     * clickable only when that URL exists.
     */
    public static final class ReceivedVideoHolder extends MessageHolder {
        public final ShapeableImageView avatarView;
        public final ImageView imageView;
        public final TextView usernameView;
        public final TextView timestampView;

        public ReceivedVideoHolder(View view) {
            super(view);
            this.avatarView = view.findViewById(R.id.ivAvatar);
            this.imageView = view.findViewById(R.id.ivImage);
            this.usernameView = view.findViewById(R.id.tvUsername);
            this.timestampView = view.findViewById(R.id.tvTimestamp);
        }

        @Override
        public final void bind(PrivateMessage message) {
            if (usernameView != null) {
                usernameView.setText(message.getSenderUsername() != null ? 
                    message.getSenderUsername() : 
                    usernameView.getContext().getString(R.string.default_username));
            }
            
            View itemView = this.itemView;
            String timeText = formatTime(itemView.getContext(), message.getCreatedAt());
            this.timestampView.setText(timeText);
            
            if (avatarView != null && message.getSenderAvatarUrl() != null && !message.getSenderAvatarUrl().isEmpty()) {
                ImageLoader.loadInto(Glide.with(itemView.getContext()),
                        message.getSenderAvatarUrl(), avatarView, false, null);
                avatarView.setVisibility(View.VISIBLE);
            } else if (avatarView != null) {
                avatarView.setVisibility(View.GONE);
            }

            // Click and long-click listeners are attached only when the URL is present; without it
            // the view is hidden, so its earlier listeners cannot be triggered.
            String mediaUrl = message.getMediaUrl();
            if (mediaUrl != null && !message.getMediaUrl().isEmpty()) {
                Glide.with(itemView.getContext())
                    .load(message.getMediaUrl())
                    .error(android.R.drawable.ic_dialog_alert)
                    .into(imageView);
                imageView.setVisibility(View.VISIBLE);
                imageView.setClickable(true);
                imageView.setOnClickListener(new HomeActionClickListener2(2, this, message));
                imageView.setOnLongClickListener(new HolderLongClickListener(this));
            } else {
                imageView.setVisibility(View.GONE);
            }
            
            itemView.setOnLongClickListener(new PrivateMessageLongClickListener2(this, message));
        }
    }

    /**
     * Sent emoji-only row: text passed through toDisplayText plus the time, with no name or
     * avatar.
     */
    public static final class SentEmojiHolder extends MessageHolder {
        public final TextView messageView;
        public final TextView timestampView;

        public SentEmojiHolder(View view) {
            super(view);
            messageView = view.findViewById(R.id.tvMessage);
            timestampView = view.findViewById(R.id.tvTimestamp);
        }

        @Override
        public final void bind(PrivateMessage message) {
            if (messageView != null) {
                messageView.setText(toDisplayText(message.getMessage()));
            }
            View itemView = this.itemView;
            if (timestampView != null) {
                timestampView.setText(formatTime(itemView.getContext(), message.getCreatedAt()));
            }
            itemView.setOnLongClickListener(new PrivateMessageLongClickListener3(this, message));
        }
    }

    /**
     * Received emoji-only row: adds name and avatar, with the same hide-when-empty avatar rule as
     * received text.
     */
    public static final class ReceivedEmojiHolder extends MessageHolder {
        public final ShapeableImageView avatarView;
        public final TextView usernameView;
        public final TextView messageView;
        public final TextView timestampView;

        public ReceivedEmojiHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.ivAvatar);
            usernameView = view.findViewById(R.id.tvUsername);
            messageView = view.findViewById(R.id.tvMessage);
            timestampView = view.findViewById(R.id.tvTimestamp);
        }

        @Override
        public final void bind(PrivateMessage message) {
            if (usernameView != null) {
                usernameView.setText(message.getSenderUsername() != null ? 
                    message.getSenderUsername() : 
                    usernameView.getContext().getString(R.string.default_username));
            }
            if (messageView != null) {
                messageView.setText(toDisplayText(message.getMessage()));
            }
            View itemView = this.itemView;
            if (timestampView != null) {
                timestampView.setText(formatTime(itemView.getContext(), message.getCreatedAt()));
            }
            if (avatarView != null && message.getSenderAvatarUrl() != null && !message.getSenderAvatarUrl().isEmpty()) {
                ImageLoader.loadInto(Glide.with(itemView.getContext()),
                        message.getSenderAvatarUrl(), avatarView, false, null);
                avatarView.setVisibility(View.VISIBLE);
            } else if (avatarView != null) {
                avatarView.setVisibility(View.GONE);
            }
            itemView.setOnLongClickListener(new ChatMessageLongClickListener(this, message));
        }
    }

    /**
     * Sent image row: time and picture only.
     */
    public static final class SentImageHolder extends MessageHolder {
        public final ImageView imageView;
        public final TextView timestampView;

        public SentImageHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.ivImage);
            timestampView = view.findViewById(R.id.tvTimestamp);
        }

        @Override
        public final void bind(PrivateMessage message) {
            View itemView = this.itemView;
            String timeText = formatTime(itemView.getContext(), message.getCreatedAt());
            timestampView.setText(timeText);

            // The long press on the image is attached only when it is shown; the whole row gets
            // its own long-press listener below either way.
            if (imageView != null && message.getMediaUrl() != null && !message.getMediaUrl().isEmpty()) {
                Glide.with(itemView.getContext())
                    .load(message.getMediaUrl())
                    .error(android.R.drawable.ic_dialog_alert)
                    .into(imageView);
                imageView.setVisibility(View.VISIBLE);
                imageView.setOnLongClickListener(new LongClickForwarder(this, 0));
            } else if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }

            itemView.setOnLongClickListener(new PrivateMessageLongClickListener4(this, message));
        }
    }

    /**
     * Sent text row, also used for sent replies through the reply layout; the quote fields are
     * null in layouts without those views.
     */
    public static final class SentTextHolder extends MessageHolder {
        public final TextView messageView;
        public final TextView timestampView;
        public final TextView reactionsView;
        public final TextView replyAuthorView;
        public final TextView replyMessageView;

        public SentTextHolder(View view) {
            super(view);
            messageView = view.findViewById(R.id.tvMessage);
            timestampView = view.findViewById(R.id.tvTimestamp);
            reactionsView = view.findViewById(R.id.tvReactions);
            replyAuthorView = view.findViewById(R.id.tvReplyAuthor);
            replyMessageView = view.findViewById(R.id.tvReplyMessage);
        }

        @Override
        public final void bind(PrivateMessage message) {
            View itemView = this.itemView;
            Context context = itemView.getContext();
            
            if (message.getReplyToId() != null && message.getReplyToId() > 0) {
                if (replyAuthorView != null && replyMessageView != null) {
                    // Fallback strings are looked up only when a quote is actually drawn.
                    String fallbackUsername = context.getString(R.string.chat_fallback_username);
                    String deletedMessage = context.getString(R.string.chat_deleted_message);
                    String authorName = message.getReplyToSender() != null ?
                        message.getReplyToSender() : fallbackUsername;
                    String replyText = message.getReplyToMessage() != null ?
                        message.getReplyToMessage() : deletedMessage;
                    replyAuthorView.setText(toDisplayText(authorName));
                    replyMessageView.setText(toDisplayText(replyText));
                }
            }

            if (messageView != null) {
                if (message.isDeleted()) {
                    messageView.setText(R.string.message_supprim);
                    messageView.setAlpha(0.5f);
                } else {
                    messageView.setText(toDisplayText(message.getMessage()));
                    messageView.setAlpha(1.0f);
                }
            }

            if (timestampView != null) {
                timestampView.setText(formatTime(context, message.getCreatedAt()));
            }

            if (reactionsView != null) {
                String reactions = message.getReactions();
                if (reactions != null && !reactions.isEmpty()) {
                    reactionsView.setText(toDisplayText(reactions));
                    reactionsView.setVisibility(View.VISIBLE);
                } else {
                    reactionsView.setVisibility(View.GONE);
                }
            }

            itemView.setOnLongClickListener(new PrivateMessageLongClickListener5(this, message));
        }
    }

    /**
     * Sent video row: mirrors the received video row without name and avatar.
     */
    public static final class SentVideoHolder extends MessageHolder {
        public final ImageView imageView;
        public final TextView timestampView;

        public SentVideoHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.ivImage);
            timestampView = view.findViewById(R.id.tvTimestamp);
        }

        @Override
        public final void bind(PrivateMessage message) {
            View itemView = this.itemView;
            String timeText = formatTime(itemView.getContext(), message.getCreatedAt());
            timestampView.setText(timeText);

            String mediaUrl = message.getMediaUrl();
            if (mediaUrl != null && !message.getMediaUrl().isEmpty()) {
                Glide.with(itemView.getContext())
                    .load(message.getMediaUrl())
                    .error(android.R.drawable.ic_dialog_alert)
                    .into(imageView);
                imageView.setVisibility(View.VISIBLE);
                imageView.setClickable(true);
                imageView.setOnClickListener(new ActionClickListener6(0, this, message));
                imageView.setOnLongClickListener(new ViewHolderLongClickListener(this, 0));
            } else {
                imageView.setVisibility(View.GONE);
            }

            itemView.setOnLongClickListener(new MessageLongClickListener(this, message));
        }
    }

    /**
     * A null list counts as empty, giving zero rows.
     */
    @Override
    public final int getItemCount() {
        List<PrivateMessage> data = this.messages;
        return data != null ? data.size() : 0;
    }

    /**
     * Chooses the layout in fixed order: reply first, then media type, then emoji-only text, then
     * plain text; each step returns the sent or received member of its pair.
     */
    @Override
    public final int getItemViewType(int position) {
        // An out-of-range position or a null message falls back to the sent text layout so a row
        // can still be created.
        if (position < 0 || position >= this.messages.size()) {
            return VIEW_TYPE_SENT_TEXT;
        }
        PrivateMessage message = this.messages.get(position);
        if (message == null) {
            return VIEW_TYPE_SENT_TEXT;
        }
        
        // A message whose sender id matches currentUserId uses the sent side of every pair below.
        boolean isSentByMe = message.getSenderId() == this.currentUserId;
        String mediaType = message.getMediaType();
        
        // Checked before media type, so a reply that carries media still uses a reply layout,
        // whose text holders do not show media.
        if (message.getReplyToId() != null && message.getReplyToId() > 0) {
            return isSentByMe ? VIEW_TYPE_SENT_REPLY : VIEW_TYPE_RECEIVED_REPLY;
        }
        
        // A null type or "text" drops through to the text checks; "document" shares the audio
        // rows.
        if (mediaType != null && !"text".equals(mediaType)) {
            switch (mediaType) {
                case "image":
                    return isSentByMe ? VIEW_TYPE_SENT_IMAGE : VIEW_TYPE_RECEIVED_IMAGE;
                case "audio":
                case "document":
                    return isSentByMe ? VIEW_TYPE_SENT_AUDIO : VIEW_TYPE_RECEIVED_AUDIO;
                case "video":
                    return isSentByMe ? VIEW_TYPE_SENT_VIDEO : VIEW_TYPE_RECEIVED_VIDEO;
                // Unknown media types are shown as text.
                default:
                    return isSentByMe ? VIEW_TYPE_SENT_TEXT : VIEW_TYPE_RECEIVED_TEXT;
            }
        }
        
        // Emoji-only test: every counted code point after trimming must fall in one of the listed
        // ranges, and at least one must be counted. Example: two code points 0x1F600 with a space
        // between count two and give an emoji row; adding a letter stops the loop at the letter
        // and gives a text row.
        String messageText = message.getMessage();
        if (messageText != null && !messageText.trim().isEmpty()) {
            String cleaned = messageText.trim();
            boolean isEmojiOnly = true;
            int emojiCount = 0;
            int i = 0;
            
            while (i < cleaned.length()) {
                int codePoint = cleaned.codePointAt(i);
                // Steps by code point rather than by char, so a character outside the basic plane,
                // stored as two chars, is read as one value.
                int charCount = Character.charCount(codePoint);
                i += charCount;

                // Whitespace, joiners, variation selector and regional indicators are neither counted nor rejected
                if (Character.isWhitespace(codePoint) || codePoint == 0x200D || codePoint == 0xFE0F
                        || codePoint == 0x200C || (codePoint >= 0x1F1E6 && codePoint <= 0x1F1FF)) {
                    continue;
                }
                
                // Regional indicators lie inside the first range but are skipped earlier, so a
                // message made only of them counts zero and is shown as text.
                boolean isEmoji = (codePoint >= 0x1F000 && codePoint <= 0x1FFFD) ||
                                  (codePoint >= 0x2300 && codePoint <= 0x23FF) ||
                                  (codePoint >= 0x2600 && codePoint <= 0x26FF) ||
                                  (codePoint >= 0x2700 && codePoint <= 0x27BF) ||
                                  (codePoint >= 0x2B00 && codePoint <= 0x2BFF) ||
                                  (codePoint >= 0x00A9 && codePoint <= 0x00AE);
                
                if (isEmoji) {
                    emojiCount++;
                } else {
                    isEmojiOnly = false;
                    break;
                }
            }
            
            if (isEmojiOnly && emojiCount > 0) {
                return isSentByMe ? VIEW_TYPE_SENT_EMOJI : VIEW_TYPE_RECEIVED_EMOJI;
            }
        }
        
        return isSentByMe ? VIEW_TYPE_SENT_TEXT : VIEW_TYPE_RECEIVED_TEXT;
    }

    /**
     * Out-of-range positions are ignored, and rows whose holder is not a MessageHolder are left
     * unbound.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        if (pos < 0 || pos >= this.messages.size()) {
            return;
        }
        PrivateMessage message = this.messages.get(pos);
        if (viewHolder instanceof MessageHolder) {
            MessageHolder holder = (MessageHolder) viewHolder;
            // Set before bind because the audio holders pass this activity on to the media binder.
            holder.chatActivity = this.chatActivity;
            holder.bind(message);
        }
    }

    /**
     * Inflates without attaching to the parent, as RecyclerView adds the row itself; types 10 and
     * 11 reuse the text holders with reply layouts, and any unknown type gets the sent text row.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup view, int viewType) {
        LayoutInflater inflate = LayoutInflater.from(view.getContext());
        switch (viewType) {
            case 0: return new SentTextHolder(inflate.inflate(R.layout.item_message_sent_text, view, false));
            case 1: return new ReceivedTextHolder(inflate.inflate(R.layout.item_message_received_text, view, false));
            case 2: return new SentImageHolder(inflate.inflate(R.layout.item_message_sent_image, view, false));
            case 3: return new ReceivedImageHolder(inflate.inflate(R.layout.item_message_received_image, view, false));
            case 4: return new SentAudioHolder(inflate.inflate(R.layout.item_message_sent_audio_waveform, view, false));
            case 5: return new ReceivedAudioHolder(inflate.inflate(R.layout.item_message_received_audio_waveform, view, false));
            case 6: return new SentEmojiHolder(inflate.inflate(R.layout.item_message_sent_emoji, view, false));
            case 7: return new ReceivedEmojiHolder(inflate.inflate(R.layout.item_message_received_emoji, view, false));
            case 8: return new SentVideoHolder(inflate.inflate(R.layout.item_message_sent_video, view, false));
            case 9: return new ReceivedVideoHolder(inflate.inflate(R.layout.item_message_received_video, view, false));
            case 10: return new SentTextHolder(inflate.inflate(R.layout.item_message_sent_reply, view, false));
            case 11: return new ReceivedTextHolder(inflate.inflate(R.layout.item_message_received_reply, view, false));
            default: return new SentTextHolder(inflate.inflate(R.layout.item_message_sent_text, view, false));
        }
    }

    /**
     * Only audio rows are checked for a player; it is read as the item view's tag under the
     * btnPlayPause id, released, and the tag cleared so the reused view starts with no player.
     */
    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof SentAudioHolder) {
            SentAudioHolder h = (SentAudioHolder) holder;
            AudioPlayerManager player = (AudioPlayerManager) h.itemView.getTag(R.id.btnPlayPause);
            if (player != null) {
                player.release();
                h.itemView.setTag(R.id.btnPlayPause, null);
            }
        } else if (holder instanceof ReceivedAudioHolder) {
            ReceivedAudioHolder h = (ReceivedAudioHolder) holder;
            AudioPlayerManager player = (AudioPlayerManager) h.itemView.getTag(R.id.btnPlayPause);
            if (player != null) {
                player.release();
                h.itemView.setTag(R.id.btnPlayPause, null);
            }
        }
    }

    /**
     * Null becomes an empty string and an empty string is returned as is. Otherwise EmojiCompat
     * processes the text only when its load state is 1; in any other state, or when get throws
     * IllegalStateException, the plain string is returned, so callers always get displayable text.
     */
    public static CharSequence toDisplayText(String text) {
        if (text == null || text.isEmpty()) {
            return text == null ? "" : text;
        }
        try {
            EmojiCompat emojiCompat = EmojiCompat.get();
            if (emojiCompat.getLoadState() == 1) {
                return emojiCompat.process(text);
            }
        } catch (IllegalStateException ignored) {}
        return text;
    }
}
