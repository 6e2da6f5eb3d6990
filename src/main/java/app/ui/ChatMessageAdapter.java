/*
 * Shows a chat conversation in a RecyclerView, picking a layout for each message from its sender
 * and content, and binding it through holders that implement ChatMessageBinder. getItemViewType
 * compares each message's user id with currentUserId to choose a sent or received layout, then
 * refines the choice by reply, media kind or emoji-only text. onCreateViewHolder maps that type to
 * a layout and a holder class. onBindViewHolder binds the message and wires long-click and
 * reaction clicks. currentUserId is filled lazily from stored preferences, and recycled audio
 * holders release their players.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import app.chat.AudioMessageViewHolder;
import app.chat.AudioMessageViewHolder2;
import app.chat.ChatMessageBinder;
import app.chat.DocumentMessageViewHolder;
import app.chat.FileMessageViewHolder;
import app.chat.ImageMessageViewHolder;
import app.chat.ImageMessageViewHolder2;
import app.chat.ReplyMessageViewHolder;
import app.chat.SystemMessageViewHolder;
import app.chat.TextMessageViewHolder;
import app.chat.TextMessageViewHolder2;
import app.chat.TextOnlyMessageViewHolder;
import app.chat.VideoMessageViewHolder;
import app.chat.VideoMessageViewHolder2;
import app.ui2.CallbackDispatcher3;
import app.ui2.ChatFragment;
import com.talnodor.api.models.ChatMessage;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

public final class ChatMessageAdapter extends ListAdapter<ChatMessage, RecyclerView.ViewHolder> {
    /**
     * Diffing keys rows on message id and treats a row as unchanged only when text, reactions,
     * pinned state and deleted state all match.
     */
    public static final DiffUtil.ItemCallback<ChatMessage> DIFF_CALLBACK = new DiffUtil.ItemCallback<>() {
        @Override
        public boolean areItemsTheSame(ChatMessage oldItem, ChatMessage newItem) {
            // Identity is the id alone, so an edited message keeps its row and is only rebound.
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(ChatMessage oldItem, ChatMessage newItem) {
            // When the old text is null the contents always count as changed, so such rows are
            // rebound on every list update.
            boolean sameMessage = (oldItem.getMessage() == null) ? false : oldItem.getMessage().equals(newItem.getMessage());

            // Reactions match when both are null or when the old reactions equal the new ones. Old
            // non-null reactions against new null reactions do not match.
            boolean sameReactions = oldItem.getReactions() == null && newItem.getReactions() == null
                    || (oldItem.getReactions() != null && oldItem.getReactions().equals(newItem.getReactions()));

            boolean samePinned = oldItem.isPinned() == newItem.isPinned();
            boolean sameDeleted = oldItem.isDeleted() == newItem.isDeleted();

            return sameMessage && sameReactions && samePinned && sameDeleted;
        }
    };
    /**
     * View type codes. Sent and received variants of each kind get separate codes so they can
     * inflate different layouts.
     */
    private static final int TYPE_ANNONCE = 5;
    private static final int TYPE_AUDIO_RECEIVED = 7;
    private static final int TYPE_AUDIO_SENT = 6;
    private static final int TYPE_DOCUMENT_RECEIVED = 11;
    private static final int TYPE_DOCUMENT_SENT = 10;
    private static final int TYPE_EMOJI_RECEIVED = 13;
    private static final int TYPE_EMOJI_SENT = 12;
    private static final int TYPE_IMAGE_RECEIVED = 4;
    private static final int TYPE_IMAGE_SENT = 3;
    private static final int TYPE_MESSAGE_RECEIVED = 2;
    private static final int TYPE_MESSAGE_RECEIVED_GIF = 17;
    private static final int TYPE_MESSAGE_RECEIVED_REPLY = 15;
    private static final int TYPE_MESSAGE_SENT = 1;
    private static final int TYPE_MESSAGE_SENT_GIF = 16;
    private static final int TYPE_MESSAGE_SENT_REPLY = 14;
    private static final int TYPE_VIDEO_RECEIVED = 9;
    private static final int TYPE_VIDEO_SENT = 8;
    /**
     * Id of the signed-in user, used to tell sent messages from received ones. -1 means it has not
     * yet been read from preferences.
     */
    public int currentUserId;
    public CallbackDispatcher3 presenter;
    public ChatFragment reactionsHandler;

    public ChatMessageAdapter() {
        super(DIFF_CALLBACK);
        this.currentUserId = -1;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Filled on attach so it is normally set before any view types are computed.
        if (this.currentUserId == -1) {
            this.currentUserId = UserPreferencesStore.getServerUserId(recyclerView.getContext());
        }
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage message = getItem(position);
        // A missing item or a user id of 0 marks an announcement, which gets the system layout.
        if (message == null) return TYPE_ANNONCE;
        if (message.getUserId() == 0) return TYPE_ANNONCE;
        boolean isCurrentUser = (message.getUserId() == this.currentUserId);

        // Replies are checked before media, so a reply carrying media still uses the reply layout.
        if (message.isReply())
            return isCurrentUser ? TYPE_MESSAGE_SENT_REPLY : TYPE_MESSAGE_RECEIVED_REPLY;

        if (message.hasMedia()) {

            // GIF is checked before the other media kinds. Media matching none of them drops
            // through to the text checks below.
            if (message.isGif()) {
                return isCurrentUser ? TYPE_MESSAGE_SENT_GIF : TYPE_MESSAGE_RECEIVED_GIF;
            }else {
                if (message.isImage()) {
                    return isCurrentUser ? TYPE_IMAGE_SENT : TYPE_IMAGE_RECEIVED;
                }
                if (message.isAudio()) {
                    return isCurrentUser ? TYPE_AUDIO_SENT : TYPE_AUDIO_RECEIVED;
                }
                if (message.isVideo()) {
                    return isCurrentUser ? TYPE_VIDEO_SENT : TYPE_VIDEO_RECEIVED;
                }
                if (message.isDocument()) {
                    return isCurrentUser ? TYPE_DOCUMENT_SENT : TYPE_DOCUMENT_RECEIVED;
                }
            }



        }



        // A text made only of emoji (ignoring joiners, selectors and flags) gets the emoji layout
        String text = message.getMessage();
        // Scans code points, not chars, so an emoji outside the basic plane counts once. The first
        // code point outside the emoji ranges ends the scan as plain text. For example "ok 👍"
        // returns at 'o', while "👍 👍" counts two and gets the emoji layout.
        if (text != null && !text.trim().isEmpty()) {
            String trimmed = text.trim();
            int emojiCount = 0;
            int i = 0;
            while (i < trimmed.length()) {
                int codePoint = trimmed.codePointAt(i);
                i += Character.charCount(codePoint);

                if (Character.isWhitespace(codePoint) ||
                        codePoint == 0x200D || // ZWJ (liaison emoji famille, etc)
                        codePoint == 0xFE0F || // Variation selector
                        codePoint == 0x200C || // ZWNJ
                        (codePoint >= 0x1F1E6 && codePoint <= 0x1F1FF)) { // drapeaux régionaux
                    continue;
                }

                if (
                        (codePoint >= 0x2600 && codePoint <= 0x27BF) || // dingbats
                                (codePoint >= 0x2B50 && codePoint <= 0x2B55) || // étoiles
                                (codePoint >= 0x1F000 && codePoint <= 0x1FFFD)  // emojis modernes
                ) {
                    emojiCount++;
                } else {
                    return isCurrentUser ? TYPE_MESSAGE_SENT : TYPE_MESSAGE_RECEIVED;
                }
            }
            // If every code point was skipped, as in a text made only of flag letters, the count
            // stays 0 and the message uses the plain text layout.
            if (emojiCount > 0) return isCurrentUser ? TYPE_EMOJI_SENT : TYPE_EMOJI_RECEIVED;
        }
        return isCurrentUser ? TYPE_MESSAGE_SENT : TYPE_MESSAGE_RECEIVED;

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChatMessage message = getItem(position);

        if (message == null) {
            return;
        }

        // Only holders that implement ChatMessageBinder are bound. System rows get their content
        // but no long-click or reaction listeners.
        if (holder instanceof ChatMessageBinder binder) {
            binder.bind(message);
            if (holder instanceof SystemMessageViewHolder) {
                return;
            }
            // Listeners are replaced on every bind so they always carry the message now at this
            // position.
            holder.itemView.setOnLongClickListener(new ChatMessageLongClickListener2(this, message));
            // Reaction clicks are wired only for the two holder types that expose a reactions
            // view, and only when that view exists in the inflated layout.
            if ((holder instanceof ReplyMessageViewHolder ? ((ReplyMessageViewHolder) holder).reactions : holder instanceof TextMessageViewHolder2 ? ((TextMessageViewHolder2) holder).reactionsText : null) != null) {
                ((holder instanceof ReplyMessageViewHolder ? ((ReplyMessageViewHolder) holder).reactions : holder instanceof TextMessageViewHolder2 ? ((TextMessageViewHolder2) holder).reactionsText : null)).setOnClickListener(new ActionClickListener2(0, this, message));
            }
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Read once, when the adapter is attached or the first holder is created. A later change
        // to the stored id is not picked up.
        if (this.currentUserId == -1) {
            this.currentUserId = UserPreferencesStore.getServerUserId(parent.getContext());
        }

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each type code picks both a layout and a holder class. The holder class then decides, in
        // onBindViewHolder, whether a reactions view gets wired.
        switch (viewType) {
            case TYPE_MESSAGE_SENT:
                return new TextMessageViewHolder2(inflater.inflate(R.layout.item_chat_message_sent, parent, false));
            case TYPE_MESSAGE_SENT_GIF:
                return new ImageMessageViewHolder2(inflater.inflate(R.layout.item_message_sent_gif, parent, false));
            case TYPE_MESSAGE_SENT_REPLY:
                return new TextMessageViewHolder2(inflater.inflate(R.layout.item_message_sent_reply, parent, false));
            case TYPE_EMOJI_RECEIVED:
                return new TextMessageViewHolder(inflater.inflate(R.layout.item_chat_emoji_received, parent, false));
            case TYPE_MESSAGE_RECEIVED_GIF:
                return new ImageMessageViewHolder(inflater.inflate(R.layout.item_message_received_gif, parent, false));
            case TYPE_MESSAGE_RECEIVED_REPLY:
                return new ReplyMessageViewHolder(inflater.inflate(R.layout.item_message_received_reply, parent, false));
            case TYPE_EMOJI_SENT:
                return new TextOnlyMessageViewHolder(inflater.inflate(R.layout.item_chat_emoji_sent, parent, false));
            case TYPE_MESSAGE_RECEIVED:
                return new ReplyMessageViewHolder(inflater.inflate(R.layout.item_chat_message_received, parent, false));
            case TYPE_IMAGE_SENT:
                return new ImageMessageViewHolder2(inflater.inflate(R.layout.item_chat_image_sent, parent, false));
            case TYPE_IMAGE_RECEIVED:
                return new ImageMessageViewHolder(inflater.inflate(R.layout.item_chat_image_received, parent, false));
            case TYPE_AUDIO_SENT:
                return new AudioMessageViewHolder2(inflater.inflate(R.layout.item_chat_message_audio_sent, parent, false));
            case TYPE_AUDIO_RECEIVED:
                return new AudioMessageViewHolder(inflater.inflate(R.layout.item_chat_message_audio_received, parent, false));
            case TYPE_VIDEO_SENT:
                return new VideoMessageViewHolder(inflater.inflate(R.layout.item_chat_message_video_sent, parent, false));
            case TYPE_VIDEO_RECEIVED:
                return new VideoMessageViewHolder2(inflater.inflate(R.layout.item_chat_message_video_received, parent, false));
            case TYPE_DOCUMENT_SENT:
                return new FileMessageViewHolder(inflater.inflate(R.layout.item_chat_message_document_sent, parent, false));
            case TYPE_DOCUMENT_RECEIVED:
                return new DocumentMessageViewHolder(inflater.inflate(R.layout.item_chat_message_document_received, parent, false));
        }
        // Unknown codes, including the announcement code 5, get the system message layout.
        return new SystemMessageViewHolder(inflater.inflate(R.layout.item_chat_system, parent, false));
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Released when the row is recycled, so a reused holder does not keep the previous
        // message's player.
        if (holder instanceof AudioMessageViewHolder2) {
            AudioMessageViewHolder2 vh = (AudioMessageViewHolder2) holder;
            if (vh.mediaPlayer != null) {
                vh.mediaPlayer.release();
            }
        } else if (holder instanceof AudioMessageViewHolder) {
            AudioMessageViewHolder vh = (AudioMessageViewHolder) holder;
            if (vh.playerHelper != null) {
                vh.playerHelper.release();
            }
        }
    }

}
