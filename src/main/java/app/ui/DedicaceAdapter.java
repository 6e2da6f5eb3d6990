/*
 * Binds paged dedications into rows showing sender, optional recipient, message and relative date,
 * plus validation buttons. canValidate decides whether the pending-validation block appears for
 * items not yet approved. When a loaded item is bound, each button present gets a new click
 * listener holding that item and the listener passed at construction. The diff callback keys items
 * by id and rebinds when name, recipient, message or status change.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.core2.DateFormatter;
import app.ui2.CompositeListener;
import app.ui2.MultiTargetCallback;

import com.google.android.material.button.MaterialButton;
import com.talnodor.api.models.Dedicaces;
import com.talnodor.slywebradio.R;

import java.util.Objects;

/**
 * Dedication rows. getItem(position) may return null, in which case every field is cleared so a recycled
 * row shows nothing stale.
 */
public final class DedicaceAdapter extends androidx.paging.PagingDataAdapter {
    /**
     * createdAt is not compared, so a date change alone does not trigger a rebind.
     */
    public static final DiffUtil.ItemCallback diffCallback = new DiffUtil.ItemCallback() {
        @Override
        public final boolean areContentsTheSame(Object oldItem, Object newItem) {
            Dedicaces dedicaces = (Dedicaces) oldItem;
            Dedicaces dedicaces2 = (Dedicaces) newItem;
            return Objects.equals(dedicaces.getName(), dedicaces2.getName())
                    && Objects.equals(dedicaces.getToName(), dedicaces2.getToName())
                    && Objects.equals(dedicaces.getMessage(), dedicaces2.getMessage())
                    && Objects.equals(dedicaces.getStatus(), dedicaces2.getStatus());
        }

        @Override
        public final boolean areItemsTheSame(Object oldItem, Object newItem) {
            // Items with equal ids are the same row even when their other fields differ.
            return ((Dedicaces) oldItem).getId() == ((Dedicaces) newItem).getId();
        }
    };
    /**
     * When false, the pending-validation block stays hidden for every item.
     */
    public final boolean canValidate;
    /**
     * Attached to the validate-and-notify button in onBindViewHolder.
     */
    public final MultiTargetCallback deleteListener;
    /**
     * Attached to the validate button in onBindViewHolder.
     */
    public final CompositeListener validateListener;

    public interface DedicaceValidationListener {
    }

    public interface DedicaceDeleteListener {
    }

    public static final class DedicaceViewHolder extends RecyclerView.ViewHolder {
        public final TextView dateView;
        public final TextView messageView;
        public final TextView nameView;
        public final View pendingView;
        public final TextView recipientView;
        public final MaterialButton validateAndNotifyButton;
        public final MaterialButton validateButton;

        public DedicaceViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.tvName);
            this.recipientView = (TextView) view.findViewById(R.id.tvRecipientLine);
            this.messageView = (TextView) view.findViewById(R.id.tvMessage);
            this.dateView = (TextView) view.findViewById(R.id.tvDate);
            this.pendingView = view.findViewById(R.id.layoutPendingValidation);
            this.validateButton = (MaterialButton) view.findViewById(R.id.btnValidateDedicace);
            this.validateAndNotifyButton = (MaterialButton) view.findViewById(R.id.btnValidateAndNotifyDedicace);
        }
    }

    public DedicaceAdapter(boolean canValidate, CompositeListener validateListener, MultiTargetCallback deleteListener) {
        // PagingDataAdapter diffs each loaded page with the shared diffCallback.
        super(diffCallback);
        this.canValidate = canValidate;
        this.validateListener = validateListener;
        this.deleteListener = deleteListener;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DedicaceViewHolder dedicaceViewHolder = (DedicaceViewHolder) holder;
        View view = dedicaceViewHolder.pendingView;
        TextView textView = dedicaceViewHolder.messageView;
        TextView textView2 = dedicaceViewHolder.nameView;
        TextView textView3 = dedicaceViewHolder.recipientView;
        TextView textView4 = dedicaceViewHolder.dateView;
        Dedicaces dedicaces = (Dedicaces) getItem(position);
        if (dedicaces != null) {
            Context context = dedicaceViewHolder.itemView.getContext();
            String name = dedicaces.getName();
            // Null or empty names fall back to the anonymous label, which is reused in the content
            // description.
            String anonymous = (name == null || name.isEmpty()) ? context.getString(R.string.dedicace_anonymous) : name;
            textView2.setText(anonymous);
            String toName = dedicaces.getToName();
            // The recipient line shows only for a non-blank name, using the trimmed value;
            // otherwise it is GONE so no stale recipient remains.
            boolean z = (toName == null || toName.trim().isEmpty()) ? false : true;
            if (z) {
                textView3.setText(context.getString(R.string.dedicace_recipient_line, new Object[]{toName.trim()}));
                textView3.setVisibility(0);
            } else {
                textView3.setVisibility(8);
            }
            // A null message binds as empty, which also drops the message part from the content
            // description below.
            String message = dedicaces.getMessage() != null ? dedicaces.getMessage() : "";
            textView.setText(message);
            String createdAt = dedicaces.getCreatedAt();
            if (createdAt == null || createdAt.isEmpty()) {
                textView4.setVisibility(8);
            } else {
                // If formatting throws, the raw createdAt string is shown instead.
                try {
                    createdAt = DateFormatter.formatRelativeDate(context, createdAt);
                } catch (Exception e) {
                    // Ignore
                }
                textView4.setText(createdAt);
                textView4.setVisibility(0);
            }
            // Builds the spoken description: the from part, then a space and the to part when
            // there is a recipient, then '. ' and the message part when the message is non-empty;
            // the wording comes from string resources.
            StringBuilder sb = new StringBuilder();
            sb.append(context.getString(R.string.cd_dedicace_from, new Object[]{anonymous}));
            if (z) {
                sb.append(" ");
                sb.append(context.getString(R.string.cd_dedicace_to, new Object[]{toName.trim()}));
            }
            if (!message.isEmpty()) {
                sb.append(". ");
                sb.append(context.getString(R.string.cd_dedicace_message_part, new Object[]{message}));
            }
            dedicaceViewHolder.itemView.setContentDescription(sb.toString());
            // The compare ignores case, and a null status counts as not approved.
            boolean equalsIgnoreCase = "approved".equalsIgnoreCase(dedicaces.getStatus());
            if (view != null) {
                // Visible (0) only when this adapter can validate and the item is not approved;
                // GONE (8) otherwise.
                view.setVisibility(!this.canValidate || equalsIgnoreCase ? 8 : 0);
            }
            final MaterialButton materialButton = dedicaceViewHolder.validateButton;
            if (materialButton != null) {
                // Listeners are rebuilt on each bind so a recycled row acts on the item it now
                // shows, not the one it held before.
                materialButton.setOnClickListener(new DedicaceClickListener(0, this.validateListener, dedicaces));
            }
            final MaterialButton materialButton2 = dedicaceViewHolder.validateAndNotifyButton;
            if (materialButton2 != null) {
                materialButton2.setOnClickListener(new AdminActionClickListener(0, this.deleteListener, dedicaces));
            }
        } else {
            textView2.setText("");
            textView3.setText("");
            textView3.setVisibility(8);
            textView.setText("");
            textView4.setText("");
            textView4.setVisibility(8);
            dedicaceViewHolder.itemView.setContentDescription(null);
            if (view != null) {
                view.setVisibility(8);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DedicaceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dedicace, parent, false));
    }
}
