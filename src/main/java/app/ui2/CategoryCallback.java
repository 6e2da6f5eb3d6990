/*
 * RxJava consumer serving two flows, chosen by kind. Kind 0 pushes each emitted PagingData into a
 * FragmentTheScrolling adapter, tied to the Lifecycle passed as argument. Any other kind turns a
 * categories response into a browsable list of media items for a media library request and
 * completes the SettableFuture with it. The future is set even when the response or its data is
 * null, in which case the list is empty.
 */
package app.ui2;

import android.net.Uri;

import androidx.lifecycle.Lifecycle;
import androidx.media3.session.LibraryResult;
import androidx.media3.session.MediaLibraryService;
import androidx.paging.PagingData;

import app.core2.SearchTextUtils;
import com.talnodor.api.models.PodcastCategory;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.PodcastCategoriesResponse;
import com.talnodor.fragment.FragmentTheScrolling;
import com.talnodor.player.PlayerService;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.SettableFuture;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.rxjava3.functions.Consumer;

public final class CategoryCallback implements Consumer {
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
                Lifecycle lifecycle = (Lifecycle)argumentValue;
                PagingData items = (PagingData)o;
                // The Lifecycle overload of submitData lets the paging adapter collect the data
                // within that lifecycle instead of needing a coroutine from the caller.
                fragmentTheScrolling.adapter.submitData(lifecycle, items);
                return;
            default:
                SettableFuture future = (SettableFuture)targetValue;
                MediaLibraryService.LibraryParams params = (MediaLibraryService.LibraryParams)argumentValue;
                BasicResponse basicResponse = (BasicResponse)o;
                ArrayList playableItems = new ArrayList();
                List<PodcastCategory> categories = null;
                if (basicResponse != null && basicResponse.getData() != null) {
                    categories = ((PodcastCategoriesResponse) basicResponse.getData()).getCategories();
                }
                if (categories != null) {
                    Iterator<PodcastCategory> iterator = categories.iterator();
                    while (iterator.hasNext()) {
                        PodcastCategory podcastCategory = iterator.next();
                        // Categories with a null or empty name are dropped. A missing or non-http
                        // cover URL leaves the item without artwork instead of skipping it.
                        if (podcastCategory != null && podcastCategory.name != null && !podcastCategory.name.isEmpty()) {
                            Uri uri = null;
                            if (podcastCategory.coverUrl != null && podcastCategory.coverUrl.startsWith("http")) {
                                uri = Uri.parse(podcastCategory.coverUrl);
                            }
                            // Media ids are "cat_" followed by the category id, so id 12 gives
                            // "cat_12". Titles pass through truncateWithEllipsis with a limit of
                            // 40.
                            playableItems.add(PlayerService.buildPlayableItem("cat_" + podcastCategory.id, SearchTextUtils.truncateWithEllipsis(40, podcastCategory.name), 1, uri));
                        }
                    }
                }
                // The items are copied into an immutable list and returned with the original
                // request params as a successful library result.
                future.set(LibraryResult.ofItemList(ImmutableList.copyOf(playableItems), params));
                return;
        }
    }

    /**
     * Builds the media library variant: kind is fixed at 1, so accept always takes the default
     * branch.
     */
    public CategoryCallback(PlayerService service, SettableFuture target, MediaLibraryService.LibraryParams argument) {
        this.kind = 1;
        this.target = target;
        this.argument = argument;
    }
}
