/*
 * On a successful reply, while the fragment's subscriptions flag still reads true, it adds one to
 * the episode's view count in place and redraws that episode's row. Failures change nothing.
 */
package app.ui2;

import com.talnodor.api.models.TheScrollingEpisode;
import com.talnodor.fragment.FragmentTheScrolling;

import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reply to increaseViewsTheScrolling: source is the episode and target the fragment that lists it.
 */
public final class MultiTaskHandler implements Callback {

    public final Object source;
    public final Object target;

    @Override
    public void onFailure(Call call, Throwable error) {
    }

    @Override
    public void onResponse(Call call, Response result) {
        TheScrollingEpisode theScrollingEpisode = (TheScrollingEpisode) this.source;
        FragmentTheScrolling fragmentTheScrolling = (FragmentTheScrolling) this.target;
        if (((AtomicBoolean) fragmentTheScrolling.subscriptions.payload).get() && result.isSuccessful()) {
            // The count is changed on this object, e.g. 41 becomes 42; the row shows it once
            // rebound below.
            theScrollingEpisode.setViews(theScrollingEpisode.getViews() + 1);
            // The episode's position among the loaded pages, placeholders included.
            int index = fragmentTheScrolling.adapter.snapshot().indexOf(theScrollingEpisode);
            // indexOf gives -1 when the episode is no longer in the snapshot; the count is still
            // raised but no row is redrawn.
            if (index >= 0) {
                fragmentTheScrolling.adapter.notifyItemChanged(index);
            }
        }
    }

    public MultiTaskHandler(FragmentTheScrolling fragmentTheScrolling, TheScrollingEpisode theScrollingEpisode) {
        this.target = fragmentTheScrolling;
        this.source = theScrollingEpisode;
    }
}
