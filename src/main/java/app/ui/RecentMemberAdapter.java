/*
 * Shows recent members one row per member, with an avatar, a name, registration and last-activity
 * text, and a colored online or offline status. Items come from the ListAdapter's current list and
 * are diffed by the callback passed at construction. onCreateViewHolder inflates
 * item_recent_member, and the view holder finds its six views once so that binding only sets
 * values.
 */
package app.ui;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.talnodor.api.models.RecentMember;
import com.talnodor.slywebradio.R;

import androidx.core.content.ContextCompat;
import app.core2.ImageLoader;

public final class RecentMemberAdapter extends androidx.recyclerview.widget.ListAdapter {

    public static final class RecentMemberViewHolder extends RecyclerView.ViewHolder {
        public final ShapeableImageView avatarView;
        public final TextView lastActiveView;
        public final TextView registeredView;
        public final View statusIndicator;
        public final TextView statusLabel;
        public final TextView usernameView;

        /**
         * Looks up the six child views once per row, so binding a recycled row needs no further
         * lookups.
         */
        public RecentMemberViewHolder(View view) {
            super(view);
            this.avatarView = (ShapeableImageView) view.findViewById(R.id.ivAvatar);
            this.usernameView = (TextView) view.findViewById(R.id.tvUsername);
            this.registeredView = (TextView) view.findViewById(R.id.tvRegisteredAt);
            this.lastActiveView = (TextView) view.findViewById(R.id.tvLastActive);
            this.statusIndicator = view.findViewById(R.id.statusIndicator);
            this.statusLabel = (TextView) view.findViewById(R.id.tvStatusLabel);
        }
    }

    /**
     * The diff callback decides which rows rebind when a new list is submitted;
     * RecentMemberDiffCallback matches this item type.
     */
    public RecentMemberAdapter(androidx.recyclerview.widget.DiffUtil.ItemCallback callBack) {
        super(callBack);
    }

    @Override // androidx.recyclerview.widget.ListAdapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RecentMemberViewHolder holder = (RecentMemberViewHolder) viewHolder;
        RecentMember member = (RecentMember) getItem(position);
        // A null item returns early and leaves the recycled row showing whatever it showed before.
        if (member == null) return;

        // The context comes from the row view, so the strings and colors below resolve against it.
        Context context = holder.itemView.getContext();

        // 1. Avatar
        ImageLoader.loadInto(
                Glide.with(context),
                member.getAvatar(),
                holder.avatarView,
                false,
                member.getUsername()
        );

        // 2. Nom et dates
        holder.usernameView.setText(member.getUsername() != null
                ? member.getUsername()
                : context.getString(R.string.user_default_name));

        // Both date texts are formatted by the model itself, which is given the context for
        // resources.
        holder.registeredView.setText(member.getRegisteredAtFormatted(context));
        holder.lastActiveView.setText(member.getLastActiveFormatted(context));

        // 3. États visuels
        boolean isOnline = member.isOnline();
        // Only two states exist: a member that is not online shows grey and the offline label.
        int statusColor = isOnline ? R.color.sly_lit_4caf50 : R.color.grey_400;

        // Couleur dynamique (Ex: Vert pour Online, Gris pour Offline)
        holder.statusIndicator.setBackgroundColor(ContextCompat.getColor(context, statusColor));
        holder.statusLabel.setText(isOnline ? context.getString(R.string.status_online) : context.getString(R.string.status_offline));
    }

    @Override // androidx.recyclerview.widget.ListAdapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so RecyclerView does the attaching
        // while layout params come from the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_member, parent, false);
        return new RecentMemberViewHolder(view);
    }
}
