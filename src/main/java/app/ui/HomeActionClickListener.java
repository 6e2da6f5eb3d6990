/*
 * Runs one of four home-screen click actions, chosen by an integer kind, and casts owner and
 * payload to the types that kind expects. Kind 0 opens an artist on the home fragment. Kind 1
 * navigates to a gallery's photo screen and highlights the live tab. Kind 2 turns a time picked in
 * a sleep-timer sheet into the next moment that matches it and schedules sleep at that moment. Any
 * other kind builds list arguments for a news category and navigates, asking the activity to show
 * a retry error if navigation fails.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import com.talnodor.api.models.Artist;
import com.talnodor.api.models.Galerie;
import com.talnodor.api.models.NewsCategory;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.fragment.SocialGalleryFragment;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import app.core.CallbackHandler;
import app.home.QuickCategoryAdapter;
import androidx.navigation.Navigation;
import app.session.SessionManager;
import app.ui2.ActionDispatcher;
import app.ui3.BaseActivity;
import app.ui3.NoInternetPrompt;
import app.ui3.NewsListArgs;
import app.ui3.SleepTimerSheet;
import app.util.AppUtils;
import java.util.Calendar;

public final class HomeActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value above 2 runs the news-category branch.
     */
    public final int kind;
    /**
     * Click source, such as an adapter or sheet; its runtime type must match kind, or the cast
     * throws ClassCastException.
     */
    public final Object owner;
    /**
     * Item the action uses, such as an Artist, Galerie, MaterialTimePicker or NewsCategory,
     * depending on kind.
     */
    public final Object payload;

    public HomeActionClickListener(int i10, Object obj, Object obj2) {
        this.kind = i10;
        this.owner = obj;
        this.payload = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        NewsListArgs newsListArgs;
        switch (this.kind) {
            case 0:
                // Artist clicks go straight to openArtist, with no connection or attachment check.
                ArtistAdapter2 artistOwner = (ArtistAdapter2) this.owner;
                Artist artist = (Artist) this.payload;
                ((HomeFragment) artistOwner.listener.target).openArtist(artist);
                return;
            case 1:
                GalleryAdapter.GalleryListener listener = (GalleryAdapter.GalleryListener) this.owner;
                Galerie gallery = (Galerie) this.payload;
                // A null listener makes the click do nothing.
                if (listener != null) {
                    SocialGalleryFragment socialGalleryFragment = (SocialGalleryFragment) ((ActionDispatcher) listener).target;
                    Bundle bundle2 = new Bundle();
                    // The gallery id is the only navigation argument, stored under galleryId.
                    bundle2.putInt("galleryId", gallery.getId());
                    Navigation.findNavController(socialGalleryFragment.requireView()).navigate(R.id.galleryPhotoFragment, bundle2, null);
                    // The tab highlight runs only when the host is MainActivity; other hosts just
                    // navigate.
                    if (socialGalleryFragment.getActivity() instanceof MainActivity) {
                        ((MainActivity) socialGalleryFragment.getActivity()).highlightLiveTab();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                SleepTimerSheet sheet = (SleepTimerSheet) this.owner;
                com.google.android.material.timepicker.MaterialTimePicker picker = (com.google.android.material.timepicker.MaterialTimePicker) this.payload;
                // The % 24 keeps the hour within 0 to 23 for Calendar's hour-of-day field.
                int hour = picker.getHour() % 24;
                int minute = picker.getMinute();
                Calendar calendar = Calendar.getInstance();
                Calendar target = Calendar.getInstance();
                // Fields 11, 12, 13 and 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so the
                // target keeps today's date with seconds and millis set to zero.
                target.set(11, hour);
                target.set(12, minute);
                target.set(13, 0);
                target.set(14, 0);
                // A time already past today means tomorrow
                if (target.before(calendar)) {
                    // Field 5 is DAY_OF_MONTH. Example: picking 07:30 at 22:00 gives 07:30 on the
                    // next day.
                    target.add(5, 1);
                }
                // This is an absolute epoch time in millis, not a delay.
                long timeInMillis = target.getTimeInMillis();
                CallbackHandler callbackHandler = sheet.sleepTimerSheetHost;
                // Without a host, the chosen time is silently dropped.
                if (callbackHandler != null) {
                    callbackHandler.scheduleSleep(timeInMillis);
                    return;
                }
                return;
            default:
                QuickCategoryAdapter categoryAdapter = (QuickCategoryAdapter) this.owner;
                NewsCategory category = (NewsCategory) this.payload;
                HomeFragment homeFragment2 = (HomeFragment) categoryAdapter.onCategoryClick.target;
                // Requires an attached fragment with a view, because the navigation below calls
                // requireView.
                if (homeFragment2.isAdded() && homeFragment2.getView() != null) {
                    // Offline, a no-internet prompt replaces navigation.
                    if (!SessionManager.getInstance().connected) {
                        NoInternetPrompt.show(homeFragment2.requireActivity(), null);
                        return;
                    }
                    newsListArgs = new NewsListArgs();
                    // The numeric id is stored as text.
                    String id = String.valueOf(category.id);
                    if (id == null) {
                        throw new IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value.");
                    }
                    newsListArgs.arguments.put("id", id);
                    String name = category.name;
                    // A missing name or cover URL throws IllegalArgumentException, so the click
                    // fails instead of navigating without them.
                    if (name == null) {
                        throw new IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value.");
                    }
                    newsListArgs.arguments.put("name", name);
                    String coverUrl = category.coverUrl;
                    if (coverUrl == null) {
                        throw new IllegalArgumentException("Argument \"coverUrl\" is marked as non-null but was passed a null value.");
                    }
                    newsListArgs.arguments.put("coverUrl", coverUrl);
                    String headerImg = category.headerImg;
                    // headerImg is optional: null or empty leaves the key out of the arguments
                    // completely.
                    if (headerImg != null && !headerImg.isEmpty()) {
                        String headerImage = category.headerImg;
                        if (headerImage == null) {
                            throw new IllegalArgumentException("Argument \"headerImg\" is marked as non-null but was passed a null value.");
                        }
                        newsListArgs.arguments.put("headerImg", headerImage);
                    }
                    // When navigation fails, the hosting activity gets the action to retry
                    if (!AppUtils.navigateSafely(homeFragment2.requireView(), newsListArgs) && (homeFragment2.getActivity() instanceof BaseActivity)) {
                        ((BaseActivity) homeFragment2.getActivity()).showNavigationError(new ActionRunnable(3, homeFragment2, newsListArgs));
                    }
                }
                // A detached fragment or one with no view makes the click a no-op.
                return;
        }
    }
}
