/*
 * Lists content reports for moderation: type, reason, excerpt, who reported whom, relative date,
 * and resolve and dismiss buttons shown only for open reports. Raw contentType and reason strings
 * become string resources, with an 'other' label when nothing matches. Button taps go to
 * reportActionListener, read at bind time, through listeners that also hold the report.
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
import app.core2.ReportDialog;

import callbacks.ReportActionListener;

import com.talnodor.api.models.ContentReport;
import com.talnodor.slywebradio.R;

import java.util.Objects;

public final class ReportAdapter extends ListAdapter {
    /**
     * Reports are the same item by id; only status and excerpt are compared, so changes to reason,
     * names or date alone do not rebind a row.
     */
    public static final DiffUtil.ItemCallback diffCallback = new DiffUtil.ItemCallback() {
        @Override
        public final boolean areContentsTheSame(Object oldItem, Object newItem) {
            ContentReport contentReport = (ContentReport) oldItem;
            ContentReport contentReport2 = (ContentReport) newItem;
            return Objects.equals(contentReport.getStatus(), contentReport2.getStatus())
                    && Objects.equals(contentReport.getExcerpt(), contentReport2.getExcerpt());
        }

        @Override
        public final boolean areItemsTheSame(Object oldItem, Object newItem) {
            return ((ContentReport) oldItem).getId() == ((ContentReport) newItem).getId();
        }
    };
    /**
     * Set by callers after construction; each bind captures its current value, so rows bound
     * before it was set keep the old value until rebound.
     */
    public ReportActionListener reportActionListener;

    public interface ReportListener {
    }

    public static final class ReportViewHolder extends RecyclerView.ViewHolder {
        public final TextView dateView;
        public final View dismissButton;
        public final TextView excerptView;
        public final TextView reasonView;
        public final View resolveButton;
        public final TextView typeView;
        public final TextView whoView;

        public ReportViewHolder(View view) {
            super(view);
            this.typeView = (TextView) view.findViewById(R.id.tvReportType);
            this.reasonView = (TextView) view.findViewById(R.id.tvReportReason);
            this.excerptView = (TextView) view.findViewById(R.id.tvReportExcerpt);
            this.whoView = (TextView) view.findViewById(R.id.tvReportWho);
            this.dateView = (TextView) view.findViewById(R.id.tvReportDate);
            this.resolveButton = view.findViewById(R.id.btnReportResolve);
            this.dismissButton = view.findViewById(R.id.btnReportDismiss);
        }
    }

    public ReportAdapter(DiffUtil.ItemCallback callback) {
        super(callback);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReportViewHolder reportViewHolder = (ReportViewHolder) holder;
        final ContentReport contentReport = (ContentReport) getItem(position);
        final ReportActionListener reportActions = this.reportActionListener;
        View view = reportViewHolder.resolveButton;
        View view2 = reportViewHolder.dismissButton;
        Context context = reportViewHolder.itemView.getContext();
        TextView textView = reportViewHolder.typeView;
        String contentType = contentReport.getContentType();
        int i = R.string.report_type_other;
        // Literal-first equals lets a null contentType fall through to the 'other' label.
        if ("chat_message".equals(contentType)) {
            i = R.string.report_type_chat_message;
        } else if ("private_message".equals(contentType)) {
            i = R.string.report_type_private_message;
        } else if ("news_comment".equals(contentType)) {
            i = R.string.report_type_news_comment;
        } else if ("podcast_comment".equals(contentType)) {
            i = R.string.report_type_podcast_comment;
        } else if ("show_comment".equals(contentType)) {
            i = R.string.report_type_show_comment;
        }
        textView.setText(i);
        TextView textView2 = reportViewHolder.reasonView;
        String reason = contentReport.getReason();
        int reasonLabel = R.string.report_reason_other;
        // Scans the first seven entries of ReportDialog.reasonKeys; it and reasonLabels need at
        // least seven entries, aligned by index. A null reason matches nothing and keeps the
        // 'other' label.
        for (int i2 = 0; i2 < 7; i2++) {
            if (ReportDialog.reasonKeys[i2].equals(reason)) {
                reasonLabel = ReportDialog.reasonLabels[i2];
                // On a match the rest of the row is bound here and the method returns; the code
                // after the loop repeats the same steps with the default label, so a change to one
                // copy must go into the other.
                textView2.setText(reasonLabel);
                String excerpt = contentReport.getExcerpt() != null ? contentReport.getExcerpt().trim() : "";
                // The excerpt is trimmed; null or blank shows the no-excerpt text.
                reportViewHolder.excerptView.setText(excerpt.isEmpty() ? context.getString(R.string.reports_no_excerpt) : excerpt);
                String reporterName = contentReport.getReporterName() != null ? contentReport.getReporterName() : context.getString(R.string.anonyme);
                String targetName = contentReport.getTargetName() != null ? contentReport.getTargetName() : context.getString(R.string.anonyme);
                // The format takes the target name first, then the reporter; null names show the
                // anonymous label.
                reportViewHolder.whoView.setText(context.getString(R.string.reports_who, targetName, reporterName));
                reportViewHolder.dateView.setText(DateFormatter.formatRelativeDate(context, contentReport.getCreatedAt()));
                // Exact, case-sensitive match on 'open'; any other or null status hides both
                // buttons.
                boolean equals = "open".equals(contentReport.getStatus());
                view.setVisibility(equals ? 0 : 8);
                view2.setVisibility(equals ? 0 : 8);
                // Resolve and dismiss each get a new listener with this report and the listener
                // captured above, so recycled rows act on the report now shown.
                view.setOnClickListener(new AdminActionClickListener(2, reportActions, contentReport));
                view2.setOnClickListener(new MultiActionClickListener(2, reportActions, contentReport));
                return;
            }
        }
        // Reached only when no reason key matched.
        textView2.setText(reasonLabel);
        String excerpt2 = contentReport.getExcerpt() != null ? contentReport.getExcerpt().trim() : "";
        reportViewHolder.excerptView.setText(excerpt2.isEmpty() ? context.getString(R.string.reports_no_excerpt) : excerpt2);
        String reporterName2 = contentReport.getReporterName() != null ? contentReport.getReporterName() : context.getString(R.string.anonyme);
        String targetName2 = contentReport.getTargetName() != null ? contentReport.getTargetName() : context.getString(R.string.anonyme);
        reportViewHolder.whoView.setText(context.getString(R.string.reports_who, targetName2, reporterName2));
        reportViewHolder.dateView.setText(DateFormatter.formatRelativeDate(context, contentReport.getCreatedAt()));
        boolean equals2 = "open".equals(contentReport.getStatus());
        view.setVisibility(equals2 ? 0 : 8);
        view2.setVisibility(equals2 ? 0 : 8);
        view.setOnClickListener(new AdminActionClickListener(2, reportActions, contentReport));
        view2.setOnClickListener(new MultiActionClickListener(2, reportActions, contentReport));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated unattached because RecyclerView adds it itself.
        return new ReportViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report, parent, false));
    }
}
