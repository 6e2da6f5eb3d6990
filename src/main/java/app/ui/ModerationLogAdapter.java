/*
 * Lists moderation log entries. Each row shows a localized action label, a time and an optional
 * details line. onBindViewHolder maps known action codes to string resources and builds the
 * details from the reason, the temporary block duration and the channel name, joined by bullets.
 * ModerationLogViewHolder looks up the three text views once, when the row is created.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core2.DateFormatter;
import com.talnodor.api.models.ModerationLog;
import com.talnodor.slywebradio.R;

/**
 * Items must be ModerationLog objects, because onBindViewHolder casts them without a check.
 */
public final class ModerationLogAdapter extends androidx.recyclerview.widget.ListAdapter {

    public ModerationLogAdapter() {
        super(new ModerationLogDiffCallback());
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ModerationLogViewHolder holder =
                (ModerationLogViewHolder) viewHolder;
        ModerationLog log = (ModerationLog) getItem(position);
        Context context =
                holder.itemView.getContext();

        String actionText;

        String action =
                log.getAction();

        // A null action shows the unknown label. A code not listed below is shown exactly as
        // received, untranslated.
        if (action == null) {
            actionText =
                    context.getString(R.string.action_unknown);
        } else {
            switch (action) {

                case "ban_user":
                    actionText =
                            context.getString(R.string.action_ban_user);
                    break;

                case "unban_user":
                    actionText =
                            context.getString(R.string.action_unban_user);
                    break;

                case "block_user":
                    actionText =
                            context.getString(R.string.action_block_user);
                    break;

                case "unblock_user":
                    actionText =
                            context.getString(R.string.action_unblock_user);
                    break;

                case "delete_message":
                    actionText =
                            context.getString(R.string.action_delete_message);
                    break;

                case "pin_message":
                    actionText =
                            context.getString(R.string.action_pin_message);
                    break;

                default:
                    actionText =
                            action;
                    break;
            }
        }

        holder.actionView.setText(actionText);

        holder.timeView.setText(
                DateFormatter.formatRelativeDate(
                        context,
                        log.getCreatedAt()
                )
        );

        // Each part is added only when present, and a separator goes in only when something
        // precedes it, so the line never starts or ends with a bullet.
        StringBuilder details = new StringBuilder();

        if (
                log.getReason() != null
                        && !log.getReason().isEmpty()
        ) {

            // The reason is inserted into a localized format string rather than appended raw, so
            // the label wording comes from resources.
            details.append(
                    context.getString(
                            R.string.mod_details_reason,
                            log.getReason()
                    )
            );

        }

        // Duration is shown only for temporary blocks with a known length.
        if (
                log.isTemporaryBlock()
                        && log.getDurationMinutes() != null
        ) {

            if (details.length() > 0) {
                details.append(" • ");
            }

            // Integer division drops leftover minutes: 150 minutes gives 2 hours, and anything
            // under 60 gives 0.
            int hours =
                    log.getDurationMinutes() / 60;

            details.append(
                    context.getString(
                            R.string.mod_details_duration,
                            hours
                    )
            );
        }

        if (
                log.getChannelName() != null
                        && !log.getChannelName().isEmpty()
        ) {

            if (details.length() > 0) {
                details.append(" • ");
            }

            details.append(
                    context.getString(
                            R.string.mod_details_channel,
                            log.getChannelName()
                    )
            );
        }

        String detailsText =
                details.toString();

        holder.detailsView.setText(detailsText);

        // Both visibilities are set on every bind because holders are recycled. Otherwise a row
        // with no details would keep the previous entry's visibility.
        holder.detailsView.setVisibility(
                detailsText.isEmpty()
                        ? View.GONE
                        : View.VISIBLE
        );
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType
    ) {

        // Inflated with attachToRoot set to false, so RecyclerView attaches the row itself while
        // the parent still supplies the layout params.
        View view =
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout
                                .item_moderation_log,
                        parent,
                        false
                );

        return new ModerationLogAdapter
                .ModerationLogViewHolder(view);
    }

    /**
     * Caches the three text views so binding does not search the layout each time.
     */
    public static final class ModerationLogViewHolder
            extends RecyclerView.ViewHolder {

        public final TextView actionView;
        public final TextView timeView;
        public final TextView detailsView;

        public ModerationLogViewHolder(
                @NonNull View itemView
        ) {

            super(itemView);

            actionView =
                    itemView.findViewById(
                            R.id.tvModLogAction
                    );

            timeView =
                    itemView.findViewById(
                            R.id.tvModLogTime
                    );

            detailsView =
                    itemView.findViewById(
                            R.id.tvModLogDetails
                    );
        }
    }
}
