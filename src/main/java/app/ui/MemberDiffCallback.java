/*
 * Tells the list differ that two members are the same row when their ids match, and that the row
 * needs no rebind when username, status and last-active values are all equal.
 */
package app.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.talnodor.api.models.ChannelMember;

import java.util.Objects;

public final class MemberDiffCallback extends DiffUtil.ItemCallback<ChannelMember> {
    @Override
    public final boolean areItemsTheSame(@NonNull ChannelMember oldItem, @NonNull ChannelMember newItem) {
        return oldItem.getId() == newItem.getId();
    }

    @Override
    public final boolean areContentsTheSame(@NonNull ChannelMember oldItem, @NonNull ChannelMember newItem) {
        // Avatar, role and online flag are not compared, so a change limited to those fields is
        // not reported as a content change.
        return Objects.equals(oldItem.getUsername(), newItem.getUsername()) &&
                Objects.equals(oldItem.getStatus(), newItem.getStatus()) &&
                Objects.equals(oldItem.getLastActive(), newItem.getLastActive());
    }
}
