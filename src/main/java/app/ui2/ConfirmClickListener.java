/*
 * Click listener whose mode picks one of two actions and whose three untyped fields hold that
 * action's objects. Mode 0 saves the news text size from a slider and closes its sheet. Any other
 * mode asks to confirm deleting a reminder.
 */
package app.ui2;

import android.content.Context;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.slider.Slider;
import com.talnodor.fragment.FragmentNewsDetails;
import com.talnodor.fragment.FragmentNotiShows;

import app.reminders.ReminderItem;

public final class ConfirmClickListener implements View.OnClickListener {
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;

    public ConfirmClickListener(Object first, Object second, Object third, int mode) {
        super();
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 is a distinct case, so any nonzero mode falls into the reminder branch, and the
        // fields must then hold an adapter, an item and a holder.
        switch (mode) {
            default: {
                var adapter = (FragmentNotiShows.AlertAdapter) this.first;
                var item = (ReminderItem) this.second;
                var holder = (FragmentNotiShows.AlertAdapter.AlertViewHolder) this.third;
                // The position is read at click time, so it reflects moves made since binding. It
                // is -1 (RecyclerView.NO_POSITION) if the holder is no longer bound.
                FragmentNotiShows.showDeleteConfirm(adapter.fragment, item, holder.getBindingAdapterPosition());
                return;
            }
            case 0: {
                var fragment = (FragmentNewsDetails)first;
                var slider = (Slider)second;
                var dialog = (BottomSheetDialog)third;
                // The float from the slider is stored as is under news_text_size_sp, and apply
                // writes it asynchronously.
                var newSize = slider.getValue();
                fragment.requireContext()
                        .getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
                        .edit()
                        .putFloat("news_text_size_sp", newSize)
                        .apply();
                dialog.dismiss();
                // Setting the same adapter again makes the pager rebuild its pages after the new
                // size has been saved.
                fragment.viewPager.setAdapter(fragment.pagerAdapter);
            }
        }
    }
}
