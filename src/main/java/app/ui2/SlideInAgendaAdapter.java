/*
 * Agenda list adapter that slides a row in from the right the first time a position beyond the
 * highest one animated so far is bound.
 */
package app.ui2;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talnodor.fragment.FragmentAgendaAll;
import com.talnodor.slywebradio.R;

import app.ui.AgendaAdapter;

public final class SlideInAgendaAdapter extends AgendaAdapter {
    public final FragmentAgendaAll fragment;

    public SlideInAgendaAdapter(FragmentAgendaAll fragment, ActionCallback cb, ActionHandler2 h) {
        super(cb, h);
        this.fragment = fragment;
    }

    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        FragmentAgendaAll f = this.fragment;

        // selectedEventId acts as a high-water mark: rows at or below it, as when scrolling back
        // up, bind without animation.
        if (position > f.selectedEventId) {
            Animation slideIn = AnimationUtils.loadAnimation(
                    f.requireContext(), R.anim.slide_in_right
            );

            // stagger animation by 50ms per position, capped at 500ms
            long delay = (long) (position * 50L);
            // For example, position 3 starts after 150 ms, while position 12 would give 600 ms and
            // is capped to 500.
            slideIn.setStartOffset(Math.min(delay, 500L));

            holder.itemView.startAnimation(slideIn);

            f.selectedEventId = position;
        }
    }
}
