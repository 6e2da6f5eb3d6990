/*
 * Lists contact messages, each with name, type label, email, message, date and optional reply and
 * archive buttons. The caller passes in the diff callback, and the static one is available for
 * that. Clicks are wired at bind time from the two public listener fields, so those must be set
 * before rows are bound; a later change only reaches rows bound afterwards. Each button gets its
 * own listener object holding the message of its row.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.core2.DateFormatter;
import app.ui2.ClickHandler;
import app.ui2.CompositeListener;

import com.google.android.material.button.MaterialButton;
import com.talnodor.api.models.ContactMessage;
import com.talnodor.slywebradio.R;

import java.util.Objects;

public final class ContactMessageAdapter extends ListAdapter {
    /**
     * Rows match by id; contents compare only name, message and email, so a change to the type or
     * creation date alone does not rebind the row.
     */
    public static final DiffUtil.ItemCallback contactDiffCallback;
    /**
     * Read at each bind and captured by that row's button listeners.
     */
    public ClickHandler replyListener;
    public CompositeListener archiveListener;

    static {
        contactDiffCallback = new DiffUtil.ItemCallback() {
            @Override
            public boolean areContentsTheSame(final Object oldItem, final Object newItem) {
                final ContactMessage contactMessage = (ContactMessage)oldItem;
                final ContactMessage contactMessage2 = (ContactMessage)newItem;
                return Objects.equals(contactMessage.getName(), contactMessage2.getName()) && Objects.equals(contactMessage.getMessage(), contactMessage2.getMessage()) && Objects.equals(contactMessage.getEmail(), contactMessage2.getEmail());
            }

            @Override
            public boolean areItemsTheSame(final Object oldItem, final Object newItem) {
                return ((ContactMessage)oldItem).getId() == ((ContactMessage)newItem).getId();
            }
        };
    }

    /**
     * The callback given here decides how lists are diffed; contactDiffCallback is one callback a
     * caller can pass.
     */
    public ContactMessageAdapter(final DiffUtil.ItemCallback contactDiffCallback) {
        super(contactDiffCallback);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ContactViewHolder contactViewHolder = (ContactViewHolder)holder;
        final ContactMessage contactMessage = (ContactMessage)this.getItem(position);
        // A null item leaves the row with its previous content and listeners.
        if (contactMessage != null) {
            final ClickHandler replyListener = this.replyListener;
            final CompositeListener archiveListener = this.archiveListener;
            final Context context = contactViewHolder.itemView.getContext();
            // A missing name shows the anonymous string, and a missing email or message shows
            // empty text, so no text from a recycled row remains.
            contactViewHolder.nameView.setText(contactMessage.getName() != null ? contactMessage.getName() : context.getString(R.string.anonymous));
            contactViewHolder.typeView.setText(contactMessage.getTypeLabel(context));
            contactViewHolder.emailView.setText(contactMessage.getEmail() != null ? contactMessage.getEmail() : "");
            contactViewHolder.messageView.setText(contactMessage.getMessage() != null ? contactMessage.getMessage() : "");
            // The creation date is formatted by DateFormatter using the row's context.
            contactViewHolder.dateView.setText(DateFormatter.formatDate(context, contactMessage.getCreatedAt()));
            final MaterialButton replyButton = contactViewHolder.replyButton;
            // The layout may lack either button, in which case findViewById yields null and no
            // listener is set.
            if (replyButton != null) {
                // Type 0 selects the reply action of ContentActionClickListener, with the reply
                // listener as owner.
                replyButton.setOnClickListener(new ContentActionClickListener(0, replyListener, contactMessage));
            }
            final MaterialButton archiveButton = contactViewHolder.archiveButton;
            if (archiveButton != null) {
                // Type 0 of ActionClickListener9 carries the archive listener and this row's
                // message.
                archiveButton.setOnClickListener(new ActionClickListener9(0, archiveListener, contactMessage));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        return new ContactViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_contact_message, viewGroup, false));
    }

    public interface ContactActionHost {
    }

    public interface ContactListener {
    }

    /**
     * Looks up each view once when the row is inflated, so binding avoids repeated searches.
     */
    public static final class ContactViewHolder extends RecyclerView.ViewHolder {
        public final TextView dateView;
        public final TextView emailView;
        public final MaterialButton archiveButton;
        public final TextView messageView;
        public final TextView nameView;
        public final MaterialButton replyButton;
        public final TextView typeView;

        public ContactViewHolder(final View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.tvName);
            this.typeView = (TextView) view.findViewById(R.id.tvType);
            this.emailView = (TextView) view.findViewById(R.id.tvEmail);
            this.messageView = (TextView) view.findViewById(R.id.tvMessage);
            this.dateView = (TextView) view.findViewById(R.id.tvDate);
            this.replyButton = (MaterialButton) view.findViewById(R.id.btnReply);
            this.archiveButton = (MaterialButton) view.findViewById(R.id.btnArchive);
        }
    }
}
