/*
 * Shows API comments in a RecyclerView, binding each Comment to a CommentViewHolder inflated from
 * item_comment. Hosts set the public listener fields, canValidate and currentUserId. Each bind
 * reads them and passes them to small click-listener objects built for that row. canValidate
 * switches a row between moderation mode, with a long click and a pending panel with validate and
 * delete buttons, and reader mode, with a report button on other users' comments. DIFF_CALLBACK
 * lets ListAdapter match rows by id and rebind a row only when its text, author or pending flag
 * changes.
 */
package app.ui;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.talnodor.api.models.Comment;
import com.talnodor.slywebradio.R;

import app.core2.DateFormatter;
import app.core2.ImageLoader;

import java.util.Objects;

/**
 * Adaptateur pour afficher les commentaires de l'API dans une RecyclerView.
 */
public final class CommentAdapter extends ListAdapter {

    public interface OnValidateListener {
        void onValidate(Comment comment);
    }

    public interface OnDeleteListener {
        void onDelete(Comment comment);
    }

    public interface OnCommentLongClickListener {
        void onLongClick(Comment comment);
    }

    public interface OnReportListener {
        void onReport(Comment comment);
    }

    /**
     * The listeners are captured into per-row objects at bind time, so a listener set later only
     * reaches rows bound after that.
     */
    public OnValidateListener validateListener;
    public OnDeleteListener deleteListener;
    public OnCommentLongClickListener longClickListener;

    public OnReportListener reportListener;
    /**
     * While false, rows stay in reader mode: no long click, no pending panel, and the report
     * button can show.
     */
    public boolean canValidate = false;
    /**
     * With the default -1, the report button shows for every comment whose user id is not -1.
     */
    public int currentUserId = -1;

    public static final DiffUtil.ItemCallback<Comment> DIFF_CALLBACK = new DiffUtil.ItemCallback<Comment>() {
        @Override
        public boolean areItemsTheSame(@NonNull Comment oldItem, @NonNull Comment newItem) {
            // Identity is the id alone, so an edited comment is treated as the same row.
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull Comment oldItem, @NonNull Comment newItem) {
            // Only the text, the user name and the pending flag are compared, so a change to only
            // the avatar URL, date or context title does not rebind the row.
            return Objects.equals(oldItem.getComment(), newItem.getComment()) &&
                    Objects.equals(oldItem.getUserName(), newItem.getUserName()) &&
                    oldItem.getPending() == newItem.getPending();
        }
    };

    public CommentAdapter() {
        super(DIFF_CALLBACK);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_comment,
                parent,
                false
        );
        return new CommentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CommentViewHolder vh = (CommentViewHolder) holder;
        // The cast is needed because the adapter extends the raw ListAdapter type.
        Comment comment = (Comment) getItem(position);

        boolean canValidate = this.canValidate;
        OnValidateListener validateListener = this.validateListener;
        OnDeleteListener deleteListener = this.deleteListener;
        OnCommentLongClickListener longClickListener = this.longClickListener;

        ImageView ivAvatar = vh.avatarImage;
        TextView tvLetterAvatar = vh.letterAvatar;
        View itemView = vh.itemView;

        if (vh.contextTitle != null) {
            // A title made only of spaces counts as absent and hides the line.
            if (comment.getContextTitle() != null && !comment.getContextTitle().trim().isEmpty()) {
                vh.contextTitle.setText(itemView.getContext().getString(R.string.about_context, comment.getContextTitle()));
                vh.contextTitle.setVisibility(View.VISIBLE);
            } else {
                vh.contextTitle.setVisibility(View.GONE);
            }
        }

        // A null name shows the anonymous label, while an empty name is shown as empty.
        vh.userName.setText(comment.getUserName() != null ? comment.getUserName() : itemView.getContext().getString(R.string.anonyme));
        vh.commentText.setText(comment.getComment());

        vh.dateText.setText(DateFormatter.formatRelativeDate(itemView.getContext(), comment.getCreatedAt()));

        // A null or empty name falls back to "A" for both the letter and the colour, so every unnamed
        // author gets the same avatar.
        String safeName = comment.getUserName() != null && !comment.getUserName().isEmpty() ? comment.getUserName() : "A";

        // The avatar letter is the first character of the name, in upper case.
        tvLetterAvatar.setText(safeName.substring(0, 1).toUpperCase());

        // This assumes the letter view's background is a GradientDrawable, and a colour is only
        // set when a background exists.
        android.graphics.drawable.GradientDrawable bg = (android.graphics.drawable.GradientDrawable) tvLetterAvatar.getBackground();
        if (bg != null) {
            // hashCode can be negative and % keeps that sign, so abs keeps the index in 0 to 5.
            // For "A", the hash is 65 and 65 % 6 is 5, which picks the last colour.
            int safeColorIndex = Math.abs(safeName.hashCode() % 6);

            int[] colors = {
                    0xFF1ABC9C, 0xFF3498DB, 0xFF9B59B6,
                    0xFFE67E22, 0xFFE74C3C, 0xFF2ECC71
            };

            bg.setColor(colors[safeColorIndex]);
        }

        // Vérification de l'URL de l'avatar
        if (comment.getAvatarUrl() != null && !comment.getAvatarUrl().trim().isEmpty()) {
            ivAvatar.setVisibility(View.VISIBLE);
            ImageLoader.loadInto(Glide.with(itemView.getContext()), comment.getAvatarUrl().trim(), ivAvatar, false, null);
            tvLetterAvatar.setVisibility(View.GONE);
        } else {
            ivAvatar.setVisibility(View.GONE);
            tvLetterAvatar.setVisibility(View.VISIBLE);
        }

        // The long click is only installed in moderation mode and when a long-click listener is
        // set.
        if (canValidate && longClickListener != null) {
            itemView.setOnLongClickListener(new CommentLongClickListener(longClickListener, comment));
        }

        if (vh.pendingLayout != null) {
            // The panel only shows in moderation mode for a comment whose pending value is
            // non-zero. Its buttons get listeners in every case, even when the listener fields are
            // null.
            vh.pendingLayout.setVisibility(canValidate && comment.getPending() != 0 ? View.VISIBLE : View.GONE);
            vh.validateButton.setOnClickListener(new ClickHandler2(0, validateListener, comment));
            vh.deleteButton.setOnClickListener(new ActionClickListener7(0, deleteListener, comment));
        }

        // The report button is bound in its own step, which looks the item up again by position.
        bindCommentInteractions(vh, position);
    }

    private void bindCommentInteractions(CommentViewHolder holder, int position) {
        Comment comment = (Comment) getItem(position);

        // In moderation mode the report listener counts as absent, which hides the report button.
        final OnReportListener reportL = canValidate ? null : reportListener;
        final int myId = currentUserId;

        // Bouton Report
        if (holder.reportButton != null) {
            // A comment by the current user never offers a report button.
            boolean showReport = reportL != null && comment.getUserId() != myId;
            holder.reportButton.setVisibility(showReport ? View.VISIBLE : View.GONE);
            // A hidden button gets a null listener, so a recycled row does not keep one from an
            // earlier bind.
            holder.reportButton.setOnClickListener(showReport ? new ActionClickListener8(0, reportL, comment) : null);
        }
    }

    /**
     * Views are looked up once for each holder. pendingLayout, contextTitle and reportButton are
     * null-checked at bind, and the validate and delete buttons are only touched when
     * pendingLayout exists.
     */
    public static final class CommentViewHolder extends RecyclerView.ViewHolder {

        public final TextView userName;
        public final TextView commentText;
        public final TextView dateText;
        public final ImageView avatarImage;
        public final TextView letterAvatar;
        public final View pendingLayout;
        public final MaterialButton validateButton;
        public final MaterialButton deleteButton;
        public final View reportButton;
        public final TextView contextTitle;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            userName = (TextView) itemView.findViewById(R.id.tvUser);
            commentText = (TextView) itemView.findViewById(R.id.tvComment);
            dateText = (TextView) itemView.findViewById(R.id.tvDate);
            avatarImage = (ImageView) itemView.findViewById(R.id.ivAvatar);
            letterAvatar = (TextView) itemView.findViewById(R.id.tvLetterAvatar);

            pendingLayout = itemView.findViewById(R.id.layoutPendingValidation);
            validateButton = (MaterialButton) itemView.findViewById(R.id.btnValidateComment);
            deleteButton = (MaterialButton) itemView.findViewById(R.id.btnDeleteComment);
            contextTitle = (TextView) itemView.findViewById(R.id.tvContextTitle);
            reportButton = itemView.findViewById(R.id.btnReportComment);

        }
    }
}
