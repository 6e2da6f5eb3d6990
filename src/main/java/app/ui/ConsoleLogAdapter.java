/*
 * Shows a log of text lines, newest first, each in a monospaced TextView row; addLine puts lines
 * into the list and notifies the adapter of each change.
 */
package app.ui;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnodor.slywebradio.R;

import java.util.ArrayList;

public final class ConsoleLogAdapter extends RecyclerView.Adapter {
    public final ArrayList lines = new ArrayList();

    public static final class LogViewHolder extends RecyclerView.ViewHolder {
        public LogViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public final int getItemCount() {
        return this.lines.size();
    }

    /**
     * The cast holds because onCreateViewHolder makes the TextView itself the item view.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((TextView) ((LogViewHolder) viewHolder).itemView).setText((CharSequence) this.lines.get(i));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        TextView textView = new TextView(viewGroup.getContext());
        textView.setTextSize(12.0f);
        textView.setPadding(20, 10, 20, 10);
        textView.setTextColor(-16711936);
        textView.setTypeface(Typeface.MONOSPACE);
        textView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(textView.getContext(), R.color.sly_lit_cc000000));
        // Full width, height wrapping the text (-1 and -2 are MATCH_PARENT and WRAP_CONTENT); the
        // padding is in raw pixels.
        textView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new LogViewHolder(textView);
    }

    // Newest line on top; at most 50 lines are kept.
    public final void addLine(String str) {
        ArrayList arrayList = this.lines;
        arrayList.add(0, str);
        notifyItemInserted(0);
        // After the insert the list holds at most 51 entries, so removing index 50 drops the
        // oldest line; both changes are notified so the view stays in step, which means calling
        // this on the main thread.
        if (arrayList.size() > 50) {
            arrayList.remove(50);
            notifyItemRemoved(50);
        }
    }
}
