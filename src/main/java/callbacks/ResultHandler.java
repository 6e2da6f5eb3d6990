/*
 * Handles three kinds of UI callback. A confirmed ban is sent to the server. RxJava results either
 * refill the home quick-category row or switch the journal to its error view. A generated cover
 * palette sets the main activity's background colour and, when the player panel is expanded, the
 * status bar.
 */
package callbacks;

import android.view.View;

import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Target;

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

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ResultHandler implements Consumer, BanUserDialog.BanListener, Palette.PaletteAsyncListener {
    public final int kind;
    public final Object target;

    public ResultHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void onBanConfirmed(int i, String str) {
        ChatFragment chatFragment = (ChatFragment) target;
        int serverUserId = UserPreferencesStore.getServerUserId(chatFragment.requireContext());
        // The int, the text and the current user's server id are sent; BanUserCallback gets the
        // same values for the reply.
        chatFragment.apiService.banUser("banUser", i, str, serverUserId, "YOUR_API_KEY").enqueue(new BanUserCallback(chatFragment, i, str));
    }

    @Override
    public void accept(Object obj) {
        // Kind 3 takes a category response; every other kind takes a Throwable for the journal.
        switch (kind) {
            case 3:
                {
                    HomeFragment homeFragment = (HomeFragment) target;
                    BasicResponse basicResponse = (BasicResponse) obj;
                    // The response is dropped unless the fragment is added and both the adapter and the
                    // section exist.
                    if (homeFragment.isAdded() && homeFragment.quickCategoriesAdapter != null && homeFragment.quickAccessSection != null) {
                        List<NewsCategory> categories = (basicResponse.isSuccess() && basicResponse.getData() != null) ? ((NewsCategoriesResponse) basicResponse.getData()).getCategories() : null;
                        // No categories leaves the old list and the section's visibility as they
                        // were.
                        if (categories == null || categories.isEmpty()) {
                            return;
                        }
                        QuickCategoryAdapter quickCategoryAdapter = homeFragment.quickCategoriesAdapter;
                        ArrayList<NewsCategory> arrayList = quickCategoryAdapter.categories;
                        // The adapter's own list is refilled in place, then fully rebound.
                        arrayList.clear();
                        arrayList.addAll(categories);
                        quickCategoryAdapter.notifyDataSetChanged();
                        // 0 is View.VISIBLE; the section is revealed only after it has content.
                        homeFragment.quickAccessSection.setVisibility(0);
                    }
                    return;
                }
            default:
                {
                    JournalFragment journalFragment = (JournalFragment) target;
                    Throwable th = (Throwable) obj;
                    // The error view is shown only while the lifecycle flag is set and the fragment is added.
                    // The Throwable itself is never displayed.
                    if (((AtomicBoolean) journalFragment.viewGuard.payload).get() && journalFragment.isAdded()) {
                        journalFragment.setLoading(false);
                        // 8 is View.GONE; the list and error views are touched only when present.
                        journalFragment.shimmerLayout.setVisibility(8);
                        View contentView = journalFragment.journalList;
                        if (contentView != null) {
                            contentView.setVisibility(8);
                        }
                        View errorView = journalFragment.errorLayout;
                        if (errorView != null) {
                            errorView.setVisibility(0);
                        }
                    }
                    return;
                }
        }
    }

    @Override
    public void onGenerated(Palette palette) {
        // target is used as a CoverImageTarget regardless of kind.
        MainActivity activity = ((CoverImageTarget) target).activity;
        // A null palette leaves backgroundColor and the status bar unchanged.
        if (palette != null) {
            Palette.Swatch swatch = palette.getDominantSwatch();
            // -16777216 is 0xFF000000, opaque black, used when there is no dominant swatch.
            int fallbackColor = swatch != null ? swatch.getRgb() : -16777216;
            // The muted colour wins when present. For example, no muted and no dominant swatch
            // gives black.
            activity.backgroundColor = palette.getColorForTarget(Target.MUTED, fallbackColor);
            SlidingUpPanelLayout slidingPanel = activity.slidingPanel;
            // The status bar is recoloured only while the panel is expanded. Otherwise the colour
            // is just stored in backgroundColor.
            if (slidingPanel != null && slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                activity.applyStatusBarColor(activity.backgroundColor);
            }
            // Waveform colours follow the new background whether or not the panel is expanded.
            activity.updateWaveformColors();
        }
    }
}
