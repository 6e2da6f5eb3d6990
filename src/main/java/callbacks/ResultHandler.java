package callbacks;

import android.view.View;

import app.home.QuickCategoryAdapter;
import app.ui2.BanUserCallback;
import app.ui2.BanUserDialog;
import app.ui2.ChatFragment;
import app.ui3.CoverImageTarget;

import com.talnodor.api.models.NewsCategory;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.NewsCategoriesResponse;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.fragment.JournalFragment;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.utils.UserPreferencesStore;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.player.h0_2;
import app.player.x_2;

import g2.o_2;

import ic.t_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.chat2.c3_2;
import app.chat2.g3_2;
import app.chat2.i2_2;
import app.chat2.l5_2;
import app.chat2.n_2;
import app.chat2.o5_2;
import app.chat2.r5_2;
import app.chat2.t1_2;

import nb.a0_2;

import rb.q_2;

/**
 * One class serves several callback interfaces. `kind` picks the branch, and `target` is cast to
 * the type that branch expects. A kind paired with the wrong target fails with ClassCastException.
 */
public final class ResultHandler implements hc.b_2, ye.a_2, BanUserDialog.BanListener, o_2.a_2, rb.f_2, l5_2.e_2, l5_2.b_2, w4.b_2.d_2 {
    public final int kind;
    public final Object target;

    public ResultHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void onBanConfirmed(int i, String str) {
        // The ban goes out under the current user's server id, and BanUserCallback receives the
        // same user id and text.
        ChatFragment chatFragment = (ChatFragment) target;
        int serverUserId = UserPreferencesStore.getServerUserId(chatFragment.X());
        chatFragment.apiService.banUser("banUser", i, str, serverUserId, "YOUR_API_KEY").K(new BanUserCallback(chatFragment, i, str));
    }

    @Override
    public void accept(Object obj) {
        // Kind 3 expects a HomeFragment target and a BasicResponse. Any other kind treats the
        // target as a JournalFragment and the argument as a Throwable.
        switch (kind) {
            case 3:
                {
                    HomeFragment homeFragment = (HomeFragment) target;
                    BasicResponse basicResponse = (BasicResponse) obj;
                    // The response is dropped unless y() holds and both the adapter and the
                    // section exist.
                    if (homeFragment.y() && homeFragment.quickCategoriesAdapter != null && homeFragment.quickAccessSection != null) {
                        List<NewsCategory> categories = (basicResponse.isSuccess() && basicResponse.getData() != null) ? ((NewsCategoriesResponse) basicResponse.getData()).getCategories() : null;
                        // A failed, null or empty result keeps the previous categories and the
                        // section's visibility unchanged.
                        if (categories == null || categories.isEmpty()) {
                            return;
                        }
                        QuickCategoryAdapter quickCategoryAdapter = homeFragment.quickCategoriesAdapter;
                        ArrayList<NewsCategory> arrayList = quickCategoryAdapter.categories;
                        // The list is refilled in place, so the adapter keeps the same ArrayList
                        // instance.
                        arrayList.clear();
                        arrayList.addAll(categories);
                        quickCategoryAdapter.f();
                        // 0 is View.VISIBLE.
                        homeFragment.quickAccessSection.setVisibility(0);
                    }
                    return;
                }
            default:
                {
                    JournalFragment journalFragment = (JournalFragment) target;
                    Throwable th = (Throwable) obj;
                    // The error view is shown only while the lifecycle flag is set and y() holds.
                    // The Throwable itself is never displayed.
                    if (((AtomicBoolean) journalFragment.lifecycleState.b).get() && journalFragment.y()) {
                        journalFragment.setLoading(false);
                        // 8 is View.GONE.
                        journalFragment.loadingView.setVisibility(8);
                        View contentView = journalFragment.contentView;
                        if (contentView != null) {
                            contentView.setVisibility(8);
                        }
                        View errorView = journalFragment.errorView;
                        if (errorView != null) {
                            errorView.setVisibility(0);
                        }
                    }
                    return;
                }
        }
    }

    @Override
    public q_2 apply(Object obj) {
        return i2_2.m((i2_2) target, (n_2) obj);
    }

    @Override
    public void b(r5_2 r5_2Var, c3_2.c_2 c_2Var) {
        ((g2.g_2) target).accept(r5_2Var);
    }

    @Override
    public void c(t_2 t_2Var) {
        AnalyticsBridge analyticsBridge = (AnalyticsBridge) target;
        // This uses the same lock as ActionCallback.d, which swaps the handler. A listener is
        // therefore either queued before the swap or passed to the new handler.
        synchronized (analyticsBridge) {
            // Handlers registered before the real handler arrives are kept for later hand-over
            if (analyticsBridge.handler instanceof hc.c_2) {
                analyticsBridge.listeners.add(t_2Var);
            }
            analyticsBridge.handler.c(t_2Var);
        }
    }

    @Override
    public void d(w4.b_2 palette) {
        MainActivity activity = ((CoverImageTarget) target).activity;
        // A null palette leaves panelColor and the status bar unchanged.
        if (palette != null) {
            w4.b_2.e_2 swatch = palette.e;
            // -16777216 is 0xFF000000, opaque black. It is used when the palette has no such
            // swatch.
            int fallbackColor = swatch != null ? swatch.d : -16777216;
            activity.panelColor = palette.a(w4.d_2.e, fallbackColor);
            SlidingUpPanelLayout slidingPanel = activity.slidingPanel;
            // The status bar is recoloured only while the panel is expanded. Otherwise the colour
            // is just stored in panelColor.
            if (slidingPanel != null && slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                activity.applyStatusBarColor(activity.panelColor);
            }
            activity.T();
        }
    }

    @Override
    public Object g(g3_2 g3_2Var, c3_2.c_2 c_2Var, int i) {
        return g3_2Var.m(c_2Var, a0_2.p((x_2) target));
    }

    @Override
    public void invoke(Object obj) {
        // Kinds 6 and 7 and the default each expect a different target type.
        switch (kind) {
            case 6:
                {
                    androidx.media3.exoplayer.e_2 player = (androidx.media3.exoplayer.e_2) target;
                    ((h0_2.c_2) obj).o0(player.M);
                    return;
                }
            case 7:
                {
                    o5_2 o5_2Var = (o5_2) target;
                    ((h0_2.c_2) obj).R(o5_2Var.q);
                    return;
                }
            default:
                {
                    t1_2.c_2 c_2Var = (t1_2.c_2) target;
                    ((h0_2.c_2) obj).o0(c_2Var.c);
                    return;
                }
        }
    }
}
