package callbacks;

import app.reminders.ReminderScheduler;
import app.ui.ShowAdapter;
import app.ui2.AddNewsFragment;
import app.ui2.BlockUserCallback;
import app.ui2.BlockUserSheet;
import app.ui2.ChatFragment;
import app.ui2.ResultListener;
import app.ui2.ShowIdFunction;

import android.os.Bundle;
import android.os.RemoteException;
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

import app.player.h0_2;
import app.player.j0_2;
import app.player.x_2;

import g2.o_2;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.chat2.c3_2;
import app.chat2.d5_2;
import app.chat2.g3_2;
import app.chat2.l5_2;
import app.chat2.o1_2;
import app.chat2.o5_2;
import app.chat2.q2_2;
import app.chat2.r3_2;
import app.chat2.t1_2;
import app.chat2.y5_2;

import nb.a0_2;

import rb.l_2;

import sharing.FragmentWrapper;

import u4.s1_2;

/**
 * `kind` selects the branch and the type `target` is cast to. A mismatched pair throws
 * ClassCastException.
 */
public final class ResponseHandler implements gc.a_2, ye.a_2, BlockUserSheet.OnBlockConfirmedListener, ye.b_2, o_2.a_2, o1_2.c_2, r3_2.f_2, l5_2.e_2 {
    public final int kind;
    public final Object target;

    public ResponseHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    public void showSubscribeResult(boolean z, boolean z2) {
        FragmentPodcastCategoryList fragmentPodcastCategoryList = (FragmentPodcastCategoryList) target;
        // Nothing happens once y() is false or the button is gone.
        if (fragmentPodcastCategoryList.y() && fragmentPodcastCategoryList.subscribeButton != null) {
            // The button is re-enabled after every result, failures included.
            fragmentPodcastCategoryList.subscribeButton.setEnabled(true);
            fragmentPodcastCategoryList.updateSubscribeButton(z);
            // A false z2 always shows the error, whatever z is. Otherwise z picks the subscribe or
            // unsubscribe text. 0 is Toast.LENGTH_SHORT.
            Toast.makeText(fragmentPodcastCategoryList.X(), !z2 ? R.string.podcast_subscribe_error : z ? R.string.podcast_subscribe_ok : R.string.podcast_unsubscribe_ok, 0).show();
        }
    }

    @Override
    public void accept(Object obj) {
        switch (kind) {
            case 1:
                {
                    AddNewsFragment addNewsFragment = (AddNewsFragment) target;
                    BasicResponse basicResponse = (BasicResponse) obj;
                    // The update runs only while the lifecycle flag is set, y() holds and the
                    // input exists.
                    if (((AtomicBoolean) addNewsFragment.lifecycleState.b).get() && addNewsFragment.y() && addNewsFragment.categoryInput != null) {
                        ArrayList<String> names = new ArrayList<>();
                        // A failed response leaves names empty. The adapter is still replaced, so
                        // old suggestions disappear.
                        if (basicResponse.isSuccess() && basicResponse.getData() != null) {
                            for (NewsCategory category : ((NewsCategoriesResponse) basicResponse.getData()).getCategories()) {
                                names.add(category.name);
                            }
                        }
                        addNewsFragment.categoryInput.setAdapter(new ArrayAdapter<>(addNewsFragment.X(), android.R.layout.simple_dropdown_item_1line, names));
                    }
                    return;
                }
            default:
                {
                    HomeFragment homeFragment = (HomeFragment) target;
                    BasicResponse basicResponse = (BasicResponse) obj;
                    // Results arriving after the lifecycle flag is cleared are ignored.
                    if (((AtomicBoolean) homeFragment.lifecycleState.b).get() && homeFragment.y()) {
                        List<Show> shows = (basicResponse.isSuccess() && basicResponse.getData() != null) ? ((ShowsListResponse) basicResponse.getData()).getShows() : null;
                        // A failed, null or empty list shows the empty state instead of the
                        // programme list.
                        if (shows != null && !shows.isEmpty()) {
                            List<Show> dedupeByName = Show.dedupeByName(shows);
                            HashMap hashMap = new HashMap();
                            Show show = null;
                            // Starting at Long.MIN_VALUE lets the first parseable show become the
                            // candidate. `show` stays null when no show parses.
                            long j = Long.MIN_VALUE;
                            for (Show show1 : dedupeByName) {
                                int parseDayOfWeek = ReminderScheduler.parseDayOfWeek(show1.getJour());
                                int[] parseTime = ReminderScheduler.parseTime(show1.getHeure());
                                // An unparseable day or time is given Long.MAX_VALUE and can never
                                // become the on-air show.
                                if (parseDayOfWeek == -1 || parseTime == null) {
                                    hashMap.put(show1, Long.MAX_VALUE);
                                } else {
                                    long computeNextAlarmMillis = ReminderScheduler.computeNextAlarmMillis(parseDayOfWeek, parseTime[0], parseTime[1], 0);
                                    hashMap.put(show1, Long.valueOf(computeNextAlarmMillis));
                                    // One week earlier: the latest of these is the show currently on air
                                    long j2 = computeNextAlarmMillis - 604800000;
                                    // 604800000 ms = 7 × 86,400,000, one week. The strict
                                    // comparison keeps the first of tied shows.
                                    if (j2 > j) {
                                        show = show1;
                                        j = j2;
                                    }
                                }
                            }
                            // The sort runs on a copy, so the deduplicated list itself is never
                            // reordered.
                            ArrayList arrayList = new ArrayList(dedupeByName);
                            arrayList.sort(Comparator.comparingLong(new ShowIdFunction(show, hashMap)));
                            // Each response installs a fresh adapter rather than updating the old
                            // one.
                            ShowAdapter showAdapter = new ShowAdapter(new ResultListener(homeFragment, 4), new FragmentWrapper(homeFragment, 4));
                            homeFragment.programRecyclerView.setAdapter(showAdapter);
                            showAdapter.t(arrayList);
                            homeFragment.showContentAnimated(homeFragment.programRecyclerView, homeFragment.shimmerPrograms);
                        } else {
                            homeFragment.showEmptyState(homeFragment.programRecyclerView, homeFragment.shimmerPrograms);
                        }
                    }
                    return;
                }
        }
    }

    @Override
    public Object apply(Object obj) {
        Throwable th = (Throwable) obj;
        // The Throwable is wrapped as a value and returned instead of rethrown.
        return new s1_2.b_2.a_2<>(th);
    }

    @Override
    public void b(Bundle bundle) {
        ((AnalyticsBridge) target).delegate.b(bundle);
    }

    @Override
    public void onBlockConfirmed(int i, int i2, String str) {
        ChatFragment chatFragment = (ChatFragment) target;
        int serverUserId = UserPreferencesStore.getServerUserId(chatFragment.X());
        chatFragment.apiService.blockUser("blockUser", i, i2, str, serverUserId, "YOUR_API_KEY").K(new BlockUserCallback(chatFragment, i, i2, str));
    }

    @Override
    public Object g(g3_2 g3_2Var, c3_2.c_2 c_2Var, int i) {
        // Kind 12 expects an x_2 target. Any other kind expects an l5_2.e_2.
        switch (kind) {
            case 12:
                return g3_2Var.m(c_2Var, a0_2.p((x_2) target));
            default:
                {
                    l5_2.e_2 e_2Var = (l5_2.e_2) target;
                    return l5_2.H2((q2_2) g3_2Var, c_2Var, i, e_2Var, new d5_2(c_2Var, i));
                }
        }
    }

    @Override
    public void i(l4.k_2 k_2Var, int i) throws RemoteException {
        k_2Var.D1(((o1_2) target).c, i);
    }

    @Override
    public void invoke(Object obj) {
        // Each kind casts the target to a different player-side type before notifying the
        // listener.
        switch (kind) {
            case 6:
                {
                    androidx.media3.exoplayer.e_2 player = (androidx.media3.exoplayer.e_2) target;
                    ((h0_2.c_2) obj).X(player.O);
                    return;
                }
            case 7:
                {
                    o5_2 o5_2Var = (o5_2) target;
                    ((h0_2.c_2) obj).W(o5_2Var.r, o5_2Var.s);
                    return;
                }
            case 8:
                {
                    d2.a0_2 a0_2Var = (d2.a0_2) target;
                    ((h0_2.c_2) obj).X(a0_2Var);
                    return;
                }
            default:
                {
                    t1_2.c_2 c_2Var = (t1_2.c_2) target;
                    h0_2.c_2 listener = (h0_2.c_2) obj;
                    o5_2 o5_2Var = c_2Var.a;
                    listener.b0(o5_2Var.j, o5_2Var.k);
                    return;
                }
        }
    }

    @Override
    public void l(c3_2.c_2 c_2Var) {
        g3_2 g3_2Var = ((r3_2) target).g;
        if (g3_2Var.t.U0() == null) {
            return;
        }
        // This runs only when U0() returned non-null; otherwise the call does nothing.
        g3_2Var.v(c_2Var);
        l_2.J(new y5_2(-6));
    }

    public ResponseHandler(r3_2 r3_2Var, j0_2 j0_2Var) {
        // This constructor always yields kind 11 with an r3_2 target.
        this.kind = 11;
        this.target = r3_2Var;
    }
}
