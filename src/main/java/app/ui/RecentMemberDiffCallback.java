/*
 * Lets a list diff match recent members by id and rebind a row only when one of five compared
 * fields changes.
 */
package app.ui;

import com.talnodor.api.models.RecentMember;

import java.util.Objects;

public final class RecentMemberDiffCallback extends androidx.recyclerview.widget.DiffUtil.ItemCallback {
    @Override // androidx.recyclerview.widget.DiffUtil.ItemCallback
    public final boolean areContentsTheSame(Object obj, Object obj2) {
        RecentMember member1 = (RecentMember) obj;
        RecentMember member2 = (RecentMember) obj2;
        // Objects.equals treats two nulls as equal, so two members with no avatar, for example, do
        // not trigger a rebind.
        return Objects.equals(member1.getStatus(), member2.getStatus()) && Objects.equals(member1.getLastActive(), member2.getLastActive())
                && Objects.equals(member1.getUsername(), member2.getUsername()) && Objects.equals(member1.getAvatar(), member2.getAvatar())
                && Objects.equals(member1.getRegisteredAt(), member2.getRegisteredAt());
    }

    @Override // androidx.recyclerview.widget.DiffUtil.ItemCallback
    public final boolean areItemsTheSame(Object obj, Object obj2) {
        // Identity is the id alone, so a member whose username changes keeps the same row and is
        // only rebound.
        return ((RecentMember) obj).getId() == ((RecentMember) obj2).getId();
    }
}
