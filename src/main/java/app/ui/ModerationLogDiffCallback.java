/*
 * Compares moderation log entries for list diffing: two entries are the same when their ids match,
 * and have the same content when action and reason are equal, with nulls compared safely.
 */
package app.ui;

import com.talnodor.api.models.ModerationLog;

import java.util.Objects;

public final class ModerationLogDiffCallback extends androidx.recyclerview.widget.DiffUtil.ItemCallback {
    @Override
    public final boolean areItemsTheSame(Object oldItem, Object newItem) {
        ModerationLog oldLog = (ModerationLog) oldItem;
        ModerationLog newLog = (ModerationLog) newItem;
        return oldLog.getId() == newLog.getId();
    }

    @Override
    public final boolean areContentsTheSame(Object oldItem, Object newItem) {
        ModerationLog oldLog = (ModerationLog) oldItem;
        ModerationLog newLog = (ModerationLog) newItem;
        // A change to any other field does not cause a rebind.
        return Objects.equals(oldLog.getAction(), newLog.getAction()) && Objects.equals(oldLog.getReason(), newLog.getReason());
    }
}
