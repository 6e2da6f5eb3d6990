package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talnodor.api.models.Conversation;
import com.talnodor.slywebradio.R;

import app.core2.ImageLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.Consumer;

/**
 * Adapter for the conversation list.
 * Shows avatar, username, last message, timestamp, and unread badge for each conversation.
 */
public final class ConversationAdapter extends RecyclerView.Adapter {

    public final List<Conversation> conversations;
    public final Consumer<Conversation> clickListener;

    /**
     * Timestamps are parsed and compared as Paris time, whatever the device zone is.
     */
    public static final TimeZone PARIS_TIME_ZONE = TimeZone.getTimeZone("Europe/Paris");

    public ConversationAdapter(ArrayList<Conversation> conversations, Consumer<Conversation> clickListener) {
        this.conversations = conversations;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation, parent, false);
        return new ConversationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConversationViewHolder viewHolder = (ConversationViewHolder) holder;
        Conversation conversation = conversations.get(position);

        // Display avatar — only load if URL is non-empty
        String avatarUrl = conversation.getOtherAvatarUrl();
        // A null or empty URL skips the load entirely.
        if (avatarUrl != null && !avatarUrl.isEmpty()) {
            ImageLoader.loadInto(Glide.with(viewHolder.itemView.getContext()), avatarUrl, viewHolder.avatarView, false, null);
        }

        // Display username
        viewHolder.usernameView.setText(conversation.getOtherUsername());

        // Display last message preview (truncate if too long)
        String lastMessage = conversation.getLastMessage();
        if (lastMessage != null && !lastMessage.isEmpty()) {
            // Only text longer than 50 chars is cut: 60 chars become the first 50 plus "...".
            // Exactly 50 is shown whole.
            if (lastMessage.length() > 50) {
                viewHolder.lastMessageView.setText(lastMessage.substring(0, 50) + "...");
            } else {
                viewHolder.lastMessageView.setText(lastMessage);
            }
        } else {
            // A null or empty message shows the placeholder string instead.
            viewHolder.lastMessageView.setText(R.string.not_privatechat);
        }

        TextView timestampView = viewHolder.timestampView;
        String lastMessageTime = conversation.getLastMessageTime();

        // Clearing the text matters because holders are reused across rows.
        if (lastMessageTime == null || lastMessageTime.isEmpty()) {
            timestampView.setText("");
        } else {
            try {
                // Input must start with "yyyy-MM-dd HH:mm:ss". parse(String) ignores trailing
                // text, and text it can't read goes to the catch below.
                DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                inputFormat.setTimeZone(PARIS_TIME_ZONE);
                Date messageDate = inputFormat.parse(lastMessageTime);

                if (messageDate == null) {
                    timestampView.setText("");
                } else {
                    Context context = viewHolder.itemView.getContext();
                    // Today and yesterday are both taken in Paris time. Subtracting one day of
                    // year rolls back across a year boundary.
                    Calendar nowCal = Calendar.getInstance(PARIS_TIME_ZONE);
                    Calendar yesterdayCal = Calendar.getInstance(PARIS_TIME_ZONE);
                    yesterdayCal.add(Calendar.DAY_OF_YEAR, -1);
                    Calendar messageCal = Calendar.getInstance(PARIS_TIME_ZONE);
                    messageCal.setTime(messageDate);
                    java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
                    java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);

                    // Today shows the time and yesterday a label. Any other day, earlier or later,
                    // shows the date.
                    if (ConversationViewHolder.isSameDay(messageCal, nowCal)) {
                        timestampView.setText(timeFormat.format(messageDate));
                    } else if (ConversationViewHolder.isSameDay(messageCal, yesterdayCal)) {
                        timestampView.setText(context.getString(R.string.date_yesterday));
                    } else {
                        timestampView.setText(dateFormat.format(messageDate));
                    }
                }
            } catch (Exception e) {
                // Unparseable timestamps are shown as received
                timestampView.setText(lastMessageTime);
            }
        }

        // Display unread badge
        int unreadCount = conversation.getUnreadCount();
        // Zero or negative counts hide the badge.
        if (unreadCount > 0) {
            viewHolder.unreadBadge.setVisibility(View.VISIBLE);
            viewHolder.unreadBadge.setText(String.valueOf(unreadCount));
        } else {
            viewHolder.unreadBadge.setVisibility(View.GONE);
        }

        // Click passes the conversation to the consumer
        viewHolder.itemView.setOnClickListener(new ConsumerMapClickListener(0, clickListener, conversation));
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    public static final class ConversationViewHolder extends RecyclerView.ViewHolder {
        public final ImageView avatarView;
        public final TextView usernameView;
        public final TextView lastMessageView;
        public final TextView timestampView;
        public final TextView unreadBadge;

        public ConversationViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.ivConversationAvatar);
            usernameView = itemView.findViewById(R.id.tvConversationUsername);
            lastMessageView = itemView.findViewById(R.id.tvLastMessage);
            timestampView = itemView.findViewById(R.id.tvTimestamp);
            unreadBadge = itemView.findViewById(R.id.tvUnreadBadge);
        }

        /**
         * Compares era, year and day of year. Both calendars must share a zone for this to mean
         * the same local day; every caller uses Paris.
         */
        public static boolean isSameDay(Calendar cal1, Calendar cal2) {
            return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA)
                    && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                    && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
        }
    }
}
