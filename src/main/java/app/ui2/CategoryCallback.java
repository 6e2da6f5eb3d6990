package app.ui2;

import android.net.Uri;
import android.os.RemoteException;
import android.view.Surface;

import app.core2.SearchTextUtils;
import com.talnodor.api.models.PodcastCategory;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.PodcastCategoriesResponse;
import com.talnodor.fragment.FragmentTheScrolling;
import com.talnodor.player.PlayerService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Kind 0 hands paged items to the scrolling fragment's adapter. Any other kind turns a category
 * response into browsable items, and the second constructor always sets kind 1.
 */
public final class CategoryCallback implements ye.a_2, l4.o1_2.c_2 {
    public final int kind;
    public final Object target;
    public final Object argument;

    public CategoryCallback(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void accept(Object o) {
        int kindValue;
        Object targetValue;
        Object argumentValue;
        kindValue = this.kind;
        argumentValue = this.argument;
        targetValue = this.target;
        switch (kindValue) {
            case 0:
                FragmentTheScrolling fragmentTheScrolling = (FragmentTheScrolling)targetValue;
                androidx.lifecycle.l_2 lifecycle = (androidx.lifecycle.l_2)argumentValue;
                u4.i1_2 items = (u4.i1_2)o;
                fragmentTheScrolling.adapter.w(lifecycle, items);
                return;
            default:
                rb.u_2 future = (rb.u_2)targetValue;
                l4.y1_2.a_2 params = (l4.y1_2.a_2)argumentValue;
                BasicResponse basicResponse = (BasicResponse)o;
                PlayerService playerService = PlayerService.instance;
                ArrayList playableItems = new ArrayList();
                List<PodcastCategory> categories = null;
                // A null response or null data gives an empty list rather than an error.
                if (basicResponse != null && basicResponse.getData() != null) {
                    categories = ((PodcastCategoriesResponse) basicResponse.getData()).getCategories();
                }
                if (categories != null) {
                    Iterator<PodcastCategory> iterator = categories.iterator();
                    while (iterator.hasNext()) {
                        PodcastCategory podcastCategory = iterator.next();
                        // Categories with a null or empty name are left out.
                        if (podcastCategory != null && podcastCategory.name != null && !podcastCategory.name.isEmpty()) {
                            Uri uri = null;
                            // The cover is used only when it starts with "http", which also admits
                            // https; otherwise the item has no artwork.
                            if (podcastCategory.coverUrl != null && podcastCategory.coverUrl.startsWith("http")) {
                                uri = Uri.parse(podcastCategory.coverUrl);
                            }
                            // The media id is "cat_" plus the category id, e.g. id 7 gives
                            // "cat_7", and titles are cut to a limit of 40.
                            playableItems.add(PlayerService.buildPlayableItem("cat_" + podcastCategory.id, SearchTextUtils.truncateWithEllipsis(40, podcastCategory.name), 1, uri));
                        }
                    }
                }
                // The future is always completed, even with an empty list.
                future.k(l4.n_2.e(nb.a0_2.k(playableItems), params));
                return;
        }
    }

    @Override
    public void i(l4.k_2 session, int i) throws RemoteException {
        l4.o1_2 controller;
        Surface surface;
        controller = (l4.o1_2) this.target;
        surface = (Surface) this.argument;
        session.U0(controller.c, i, surface);
    }

    public CategoryCallback(PlayerService service, rb.u_2 target, l4.y1_2.a_2 argument) {
        this.kind = 1;
        this.target = target;
        this.argument = argument;
    }
}
