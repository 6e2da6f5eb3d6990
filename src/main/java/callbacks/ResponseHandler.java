/*
 * Turns server responses into screen updates and wraps errors for paging. Category responses fill
 * a dropdown. Show-list responses are deduplicated, and each show is given its next start time.
 * The one on air is picked, and the sorted list is bound to a fresh adapter. A subscribe result
 * re-enables the button, relabels it and shows a toast, and a confirmed block request is sent to
 * the server.
 */
package callbacks;

import app.reminders.ReminderScheduler;
import app.ui.ShowAdapter;
import app.ui2.AddNewsFragment;
import app.ui2.BlockUserCallback;
import app.ui2.BlockUserSheet;
import app.ui2.ChatFragment;
import app.ui2.ResultListener;
import app.ui2.ShowIdFunction;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.talnodor.api.models.NewsCategory;
import com.talnodor.api.models.Show;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.NewsCategoriesResponse;
import com.talnodor.api.response.ShowsListResponse;
import com.talnodor.fragment.FragmentPodcastCategoryList;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import sharing.FragmentWrapper;

import androidx.paging.PagingSource;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

public final class ResponseHandler implements Consumer, BlockUserSheet.OnBlockConfirmedListener, Function {
    public final int kind;
    public final Object target;

    public ResponseHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * z is the new subscribed state and z2 whether the request succeeded. For example, z2 false
     * shows the error toast whatever z is, and z2 true with z false shows the unsubscribe message.
     */
    public void showSubscribeResult(boolean z, boolean z2) {
        FragmentPodcastCategoryList fragmentPodcastCategoryList = (FragmentPodcastCategoryList) target;
        // Nothing happens once the fragment is detached or the button is gone.
        if (fragmentPodcastCategoryList.isAdded() && fragmentPodcastCategoryList.subscribeButton != null) {
            fragmentPodcastCategoryList.subscribeButton.setEnabled(true);
            fragmentPodcastCategoryList.updateSubscribeButton(z);
            Toast.makeText(fragmentPodcastCategoryList.requireContext(), !z2 ? R.string.podcast_subscribe_error : z ? R.string.podcast_subscribe_ok : R.string.podcast_unsubscribe_ok, 0).show();
        }
    }

    @Override
    public void accept(Object obj) {
        // Kind 1 fills the news category dropdown; every other kind loads the home program list.
        switch (kind) {
            case 1:
                {
                    AddNewsFragment addNewsFragment = (AddNewsFragment) target;
                    BasicResponse basicResponse = (BasicResponse) obj;
                    // The update runs only while the lifecycle flag is set, the fragment is added and the
                    // input exists.
                    if (((AtomicBoolean) addNewsFragment.loadingState.payload).get() && addNewsFragment.isAdded() && addNewsFragment.categoryInput != null) {
                        // A failed or empty response still installs an adapter, with no names, so
                        // the dropdown is cleared.
                        ArrayList<String> names = new ArrayList<>();
                        if (basicResponse.isSuccess() && basicResponse.getData() != null) {
                            for (NewsCategory category : ((NewsCategoriesResponse) basicResponse.getData()).getCategories()) {
                                names.add(category.name);
                            }
                        }
                        addNewsFragment.categoryInput.setAdapter(new ArrayAdapter<>(addNewsFragment.requireContext(), android.R.layout.simple_dropdown_item_1line, names));
                    }
                    return;
                }
            default:
                {
                    HomeFragment homeFragment = (HomeFragment) target;
                    BasicResponse basicResponse = (BasicResponse) obj;
                    if (((AtomicBoolean) homeFragment.lifecycleState.payload).get() && homeFragment.isAdded()) {
                        // shows stays null on failure or missing data, which leads to the empty
                        // state below.
                        List<Show> shows = (basicResponse.isSuccess() && basicResponse.getData() != null) ? ((ShowsListResponse) basicResponse.getData()).getShows() : null;
                        if (shows != null && !shows.isEmpty()) {
                            List<Show> dedupeByName = Show.dedupeByName(shows);
                            HashMap hashMap = new HashMap();
                            Show show = null;
                            // The search starts at Long.MIN_VALUE, so the first show with a valid
                            // day and time always becomes the candidate.
                            long j = Long.MIN_VALUE;
                            for (Show show1 : dedupeByName) {
                                int parseDayOfWeek = ReminderScheduler.parseDayOfWeek(show1.getJour());
                                int[] parseTime = ReminderScheduler.parseTime(show1.getHeure());
                                if (parseDayOfWeek == -1 || parseTime == null) {
                                    // A show whose day or time cannot be parsed is keyed
                                    // Long.MAX_VALUE and can never be picked as on air.
                                    hashMap.put(show1, Long.MAX_VALUE);
                                } else {
                                    long computeNextAlarmMillis = ReminderScheduler.computeNextAlarmMillis(parseDayOfWeek, parseTime[0], parseTime[1], 0);
                                    hashMap.put(show1, Long.valueOf(computeNextAlarmMillis));
                                    // One week earlier: the latest of these is the show currently on air
                                    long j2 = computeNextAlarmMillis - 604800000;
                                    if (j2 > j) {
                                        show = show1;
                                        j = j2;
                                    }
                                }
                            }
                            // Sorting a new list leaves the deduplicated list untouched.
                            // ShowIdFunction receives the picked show and the start-time map to
                            // produce each sort key.
                            ArrayList arrayList = new ArrayList(dedupeByName);
                            arrayList.sort(Comparator.comparingLong(new ShowIdFunction(show, hashMap)));
                            // A new adapter is attached on every response, replacing any previous
                            // one.
                            ShowAdapter showAdapter = new ShowAdapter(new ResultListener(homeFragment, 4), new FragmentWrapper(homeFragment, 4));
                            homeFragment.programRecyclerView.setAdapter(showAdapter);
                            showAdapter.submitList(arrayList);
                            homeFragment.showContentAnimated(homeFragment.programRecyclerView, homeFragment.shimmerPrograms);
                        } else {
                            // Failure, null data and an empty list all end in the empty state.
                            homeFragment.showEmptyState(homeFragment.programRecyclerView, homeFragment.shimmerPrograms);
                        }
                    }
                    return;
                }
        }
    }

    @Override
    public Object apply(Object obj) {
        // Ignores kind and wraps any error as a paging load error, so the failure reaches the
        // pager as a result value.
        Throwable th = (Throwable) obj;
        return new PagingSource.LoadResult.Error<>(th);
    }

    @Override
    public void onBlockConfirmed(int i, int i2, String str) {
        // Sends the two ints, the text and the current user's server id; BlockUserCallback gets
        // the same values to handle the reply.
        ChatFragment chatFragment = (ChatFragment) target;
        int serverUserId = UserPreferencesStore.getServerUserId(chatFragment.requireContext());
        chatFragment.apiService.blockUser("blockUser", i, i2, str, serverUserId, "YOUR_API_KEY").enqueue(new BlockUserCallback(chatFragment, i, i2, str));
    }
}
