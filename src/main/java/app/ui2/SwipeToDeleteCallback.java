/*
 * Lets the user swipe favorite news items right to remove them. During the swipe it paints a
 * colored strip behind the item and a delete icon. When the swipe completes, it drops the item
 * from the fragment's list at once, then asks the fragment to remove the favorite for the resolved
 * user. The fragment's updatesPaused flag is true only while a swipe is active.
 */
package app.ui2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.talnodor.api.models.News;
import com.talnodor.fragment.FragmentFavoritesNews;
import com.talnodor.fragment.NewsFavoriteRemover;
import com.talnodor.slywebradio.R;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import app.core2.MainThreadExecutor;
import app.dispatch.DispatchRunnable;

public final class SwipeToDeleteCallback extends ItemTouchHelper.SimpleCallback {
    public final FragmentFavoritesNews fragment;

    public SwipeToDeleteCallback(FragmentFavoritesNews fragmentFavoritesNews) {
        // No drag directions; 8 is ItemTouchHelper.RIGHT, the only swipe direction.
        super(0, 8);
        this.fragment = fragmentFavoritesNews;
    }

    @Override
    public final void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewholder, float f, float f2, int i, boolean z) {
        // 1 is ACTION_STATE_SWIPE. f is the horizontal offset, positive for a rightward swipe, so
        // only that case is painted.
        if (i == 1 && f > 0.0f) {
            Paint paint = new Paint();
            Fragment baseFragment = this.fragment;
            paint.setColor(ContextCompat.getColor(baseFragment.requireContext(), R.color.sly_lit_d32f2f));
            View view = viewholder.itemView;
            float left = view.getLeft();
            float top = view.getTop();
            float f3 = left + f;
            float bottom = view.getBottom();
            // The strip spans from the item's left edge to the current swipe offset.
            RectF rectF = new RectF(left, top, f3, bottom);
            canvas.drawRect(rectF, paint);
            Drawable drawable = ContextCompat.getDrawable(baseFragment.requireContext(), R.drawable.ic_delete);
            if (drawable != null) {
                int intrinsicHeight = drawable.getIntrinsicHeight();
                // Centers the icon vertically and insets it 48 px from the left edge. For example,
                // a 120 px item with a 24 px icon gives a top offset of 48.
                int intrinsicHeight2 = (view.getHeight() - intrinsicHeight) / 2;
                int left2 = view.getLeft() + 48;
                int top2 = view.getTop() + intrinsicHeight2;
                drawable.setBounds(left2, top2, view.getLeft() + 48 + drawable.getIntrinsicWidth(), top2 + drawable.getIntrinsicHeight());
                // The icon appears only once the swipe has gone past 96 px.
                if (f > 96.0f) {
                    drawable.draw(canvas);
                }
            }
        }
        // The default drawing still runs, and that is what moves the item view by the offset.
        super.onChildDraw(canvas, recyclerView, viewholder, f, f2, i, z);
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false means no item is ever moved by dragging.
        return false;
    }

    @Override
    public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int i) {
        // Any state change other than a swipe, including the idle state at the end, clears the
        // flag.
        this.fragment.updatesPaused = i == 1;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        FragmentFavoritesNews fragmentFavoritesNews = this.fragment;
        ArrayList arrayList = fragmentFavoritesNews.items;
        int c = viewHolder.getAdapterPosition();
        // Skips the swipe when the position is NO_POSITION (-1) or past the end of the list.
        if (c != -1 && c < arrayList.size()) {
            News news = (News) arrayList.get(c);
            // Pull to refresh is disabled and the list is updated before the removal request.
            // NewsFavoriteRemover gets the item and its old position, and a DispatchRunnable of
            // kind 1 is posted 500 ms later.
            fragmentFavoritesNews.swipeRefresh.setEnabled(false);
            arrayList.remove(c);
            // Submits a copy so ListAdapter sees a new list instance and computes the change.
            fragmentFavoritesNews.adapter.submitList(new ArrayList(arrayList));
            fragmentFavoritesNews.resolveUserId(new NewsFavoriteRemover(fragmentFavoritesNews, news, c));
            MainThreadExecutor.INSTANCE.postDelayed(new DispatchRunnable(this, 1), 500L);
        }
    }
}
