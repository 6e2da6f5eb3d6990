/*
 * Shows chat channels in the drawer list, each row with a cover picture, a formatted lowercase
 * name and an unread badge. Rows are matched by channel id and redrawn when the name, icon or
 * cover changes. Unread counts are read from the shared UnreadMessageManager at bind time. Each
 * bind attaches a mark-read listener and a row click listener, and the row listener is built from
 * whatever clickHandler holds at that moment.
 */
package app.ui;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talnodor.api.models.ChatChannel;
import com.talnodor.slywebradio.R;

import app.core2.UnreadMessageManager;
import callbacks.ActionCallback;

import java.util.Objects;

/**
 * Adaptateur RecyclerView pour afficher la liste des chaînes dans le tiroir.
 * Inclut le clic sur une chaîne, le badge de messages non lus, et le bouton
 * pour marquer la chaîne comme lue.
 */

public final class ChannelAdapter
        extends ListAdapter<
        ChatChannel,
        ChannelAdapter.ChannelViewHolder
> {

    public static final DiffUtil.ItemCallback<ChatChannel> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<ChatChannel>() {
                // Même chaîne : même identifiant
                @Override
                public boolean areItemsTheSame(
                        @NonNull ChatChannel oldItem,
                        @NonNull ChatChannel newItem
                ) {
                    // Rows are matched by channel id, and Objects.equals lets two null ids count
                    // as equal.
                    return Objects.equals(
                            oldItem.getId(),
                            newItem.getId()
                    );
                }

                // Même contenu : nom, icône et couverture
                @Override
                public boolean areContentsTheSame(
                        @NonNull ChatChannel oldItem,
                        @NonNull ChatChannel newItem
                ) {

                    // Unread counts are not compared, so a count change alone does not make
                    // submitList rebind a row, and the badge keeps its old value until the row is
                    // bound again.
                    return Objects.equals(
                                    oldItem.getName(),
                                    newItem.getName()
                            )
                            &&
                            Objects.equals(
                                    oldItem.getIcon(),
                                    newItem.getIcon()
                            )
                            &&
                            Objects.equals(
                                    oldItem.getCoverImage(),
                                    newItem.getCoverImage()
                            );
                }
            };

    /**
     * Source of per-channel unread counts, keyed by channel id. When it is null, every row hides
     * its badge and its mark-read button.
     */
    public final UnreadMessageManager unreadCounts;

    /**
     * Read once per bind and passed to the row's click listener, so a handler set after rows are
     * bound reaches them only when they are bound again.
     */
    public ActionCallback clickHandler;

    public ChannelAdapter(
            UnreadMessageManager unreadCounts
    ) {
        super(DIFF_CALLBACK);
        this.unreadCounts = unreadCounts;
    }

    @NonNull
    @Override
    public ChannelViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent,
            int viewType
    ) {

        View view =
                LayoutInflater.from(
                                parent.getContext()
                        )
                        .inflate(
                                R.layout.item_channel_drawer,
                                parent,
                                false
                        );

        return new ChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(
            @NonNull ChannelViewHolder holder,
            int position
    ) {

        ChatChannel channel =
                getItem(position);

        // A null item returns early, so the recycled row keeps whatever it showed before.
        if (channel == null) {
            return;
        }
        ActionCallback clickHandler = this.clickHandler;
        ImageButton markAllReadButton = holder.markReadButton;
        TextView badge = holder.unreadBadge;
        View root = holder.itemView;
        String coverImageUrl = channel.getCoverImage();
        String finalUrl = coverImageUrl;
        // Sans couverture, l'icône sert d'image si c'est une URL
        if (finalUrl == null || finalUrl.isEmpty()) {
            String icon = channel.getIcon();
            if (icon != null && icon.startsWith("http")) {
                finalUrl = icon;
            }
        }
        // Picks the image in order: the cover, else an icon starting with http, else the ic_chat
        // drawable. For example, an empty cover with the icon "general" loads ic_chat.
        Object model = (finalUrl != null && !finalUrl.isEmpty())
                ? finalUrl
                : R.drawable.ic_chat;

        // A failed load also falls back to ic_chat, and the 0.2 thumbnail first shows a version at
        // a fifth of the target size.
        Glide.with(root.getContext())
                .load(model)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade())
                .error(R.drawable.ic_chat)
                .thumbnail(0.2f)
                .into(holder.coverImage);
        holder.name.setText(
                root.getContext().getString(
                        R.string.channel_name_format,
                        channel.getName().toLowerCase()
                )
        );

        UnreadMessageManager unreadCounts2 = this.unreadCounts;
        if (unreadCounts2 != null) {
            String channelName = channel.getId();
            // A channel missing from the map counts as zero unread.
            int count = ((Integer) unreadCounts2.unreadCounts.getOrDefault(channelName, 0));
            boolean visible = count > 0;
            int i = 8;
            // 0 and 8 are View.VISIBLE and View.GONE, so the badge shows only when the count is
            // above zero.
            badge.setVisibility(visible ? 0 : 8);
            if (visible) {
                // The badge text is capped, so 150 unread shows "99" and 7 shows "7".
                badge.setText(String.valueOf(Math.min(count, 99)));
            }
            if (markAllReadButton != null) {
                markAllReadButton.setVisibility(visible ? 0 : i);
                // The listener is replaced on each bind, so it always refers to the channel now
                // held by this row.
                markAllReadButton.setOnClickListener(new ActionClickListener(holder, unreadCounts2, channel, 0));
            }
        } else {
            badge.setVisibility(8);
            if (markAllReadButton != null) {
                markAllReadButton.setVisibility(8);
            }
        }
        root.setOnClickListener(new ChannelEpisodeClickListener(0, clickHandler, channel));
    }

    public interface ChannelClickListener {
    }

    /**
     * Holds the four views looked up once from item_channel_drawer. markReadButton may be null,
     * which onBindViewHolder checks before using it.
     */
    public static final class ChannelViewHolder extends RecyclerView.ViewHolder {

        public final ImageView coverImage;
        public final TextView name;
        public final TextView unreadBadge;
        public final ImageButton markReadButton;

        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.channelCoverImage);
            name = itemView.findViewById(R.id.channelName);
            unreadBadge = itemView.findViewById(R.id.unreadCountBadge);
            markReadButton = itemView.findViewById(R.id.btnMarkChannelRead);
        }
    }
}
