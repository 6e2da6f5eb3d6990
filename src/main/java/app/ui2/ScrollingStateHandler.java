/*
 * Listens to Paging load states for FragmentTheScrolling and switches between the shimmer
 * placeholder, the error view, the empty-state view and the list. Each handled refresh state
 * leaves exactly one of them visible. Only the refresh state is read, so loads at the list ends
 * never change which view is shown.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.paging.CombinedLoadStates;
import androidx.paging.LoadState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.talnodor.fragment.FragmentTheScrolling;
import com.talnodor.slywebradio.R;

public final class ScrollingStateHandler implements Function1 {
    public final FragmentTheScrolling fragment;
    public final View errorView;
    public final View emptyView;
    public final ShimmerFrameLayout shimmer;

    /**
     * The third argument becomes the error view and the fourth the empty view.
     */
    public ScrollingStateHandler(FragmentTheScrolling fragmentTheScrolling, ShimmerFrameLayout shimmerFrameLayout, View view, View view2) {
        this.fragment = fragmentTheScrolling;
        this.shimmer = shimmerFrameLayout;
        this.errorView = view;
        this.emptyView = view2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        CombinedLoadStates stateEvent = (CombinedLoadStates) obj;
        FragmentTheScrolling fragmentTheScrolling = this.fragment;
        // Events that arrive after the fragment is detached change nothing. Unit.INSTANCE is
        // returned in every case because Function1 must return a value.
        if (!fragmentTheScrolling.isAdded()) {
            return Unit.INSTANCE;
        }
        LoadState state = stateEvent.getRefresh();
        ShimmerFrameLayout shimmerFrameLayout = this.shimmer;
        View view = this.errorView;
        View view2 = this.emptyView;
        // 0 is View.VISIBLE and 8 is View.GONE. While refreshing, only the shimmer shows and the
        // old items stay hidden until the load ends.
        if (state instanceof LoadState.Loading) {
            shimmerFrameLayout.setVisibility(0);
            shimmerFrameLayout.startShimmer();
            view.setVisibility(8);
            view2.setVisibility(8);
            fragmentTheScrolling.recyclerView.setVisibility(8);
        } else if (state instanceof LoadState.NotLoading) {
            shimmerFrameLayout.stopShimmer();
            shimmerFrameLayout.setVisibility(8);
            view.setVisibility(8);
            // Emptiness is judged by the adapter's item count when the refresh finishes. For
            // example, 0 items shows the empty state and 12 items shows the list.
            if (fragmentTheScrolling.adapter.getItemCount() == 0) {
                fragmentTheScrolling.recyclerView.setVisibility(8);
                view2.setVisibility(0);
                // Each child of the empty view is optional and is filled in only when found, on
                // every empty result.
                ImageView imageView = (ImageView) view2.findViewById(R.id.empty_state_icon);
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.ic_podcast);
                    imageView.setAlpha(0.4f);
                }
                TextView textView = (TextView) view2.findViewById(R.id.empty_state_title);
                if (textView != null) {
                    textView.setText(R.string.empty_scrolling_title);
                }
                TextView textView2 = (TextView) view2.findViewById(R.id.empty_state_msg);
                if (textView2 != null) {
                    textView2.setText(R.string.empty_scrolling_desc);
                }
            } else {
                view2.setVisibility(8);
                fragmentTheScrolling.recyclerView.setVisibility(0);
            }
        } else if (state instanceof LoadState.Error) {
            shimmerFrameLayout.stopShimmer();
            shimmerFrameLayout.setVisibility(8);
            fragmentTheScrolling.recyclerView.setVisibility(8);
            view2.setVisibility(8);
            view.setVisibility(0);
        }
        return Unit.INSTANCE;
    }
}
