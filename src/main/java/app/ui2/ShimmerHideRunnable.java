/*
 * Ends the chat loading state. It scrolls to the last message if asked, stops and hides the
 * shimmer, then shows the message list, skipping any of these views that is null.
 */
package app.ui2;

import android.view.View;

import com.facebook.shimmer.ShimmerFrameLayout;

public final class ShimmerHideRunnable implements Runnable {
    public final ChatMessagesCallback owner;
    public final boolean scrollToLast;

    public ShimmerHideRunnable(ChatMessagesCallback chatMessagesCallback, boolean z) {
        this.owner = chatMessagesCallback;
        this.scrollToLast = z;
    }

    @Override
    public final void run() {
        ChatFragment chatFragment = this.owner.fragment;
        if (this.scrollToLast && chatFragment.chatRecycler != null) {
            chatFragment.chatRecycler.scrollToPosition(chatFragment.chatAdapter.getItemCount() - 1);
        }
        ShimmerFrameLayout shimmerFrameLayout = chatFragment.loadingShimmer;
        if (shimmerFrameLayout != null) {
            shimmerFrameLayout.stopShimmer();
            // 8 is View.GONE; the 0 below is View.VISIBLE.
            chatFragment.loadingShimmer.setVisibility(8);
        }
        View view = chatFragment.chatRecycler;
        if (view != null) {
            view.setVisibility(0);
        }
    }
}
