/*
 * Deferred UI work selected by kind. Kind 1 calls updateFabState(false) on the artist bio
 * fragment. Kind 2 fills the home screen avatar. Kind 3 leaves the lyrics screen and shows a
 * no-lyrics sheet. Kind 5 and any unlisted value, including 0 and 4, finish the activity held by
 * an AudioDedicationCallback target.
 */
package app.ui.listeners;

import com.bumptech.glide.Glide;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.talnodor.fragment.BiosArtistFragment;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.fragment.LyricsFragment;
import com.talnodor.slyradiotv.AudioDedicationCallback;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import app.core2.ImageLoader;
import okhttp3.OkHttpClient;

public final class DeferredRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                ((BiosArtistFragment) this.target).updateFabState(false);
                break;
            case 2:
                HomeFragment fragment = (HomeFragment) this.target;
                // The runnable may run after the view or fragment is gone, so it returns quietly
                // when the avatar view is null or the fragment is detached or has no context.
                if (fragment.avatarView == null || !fragment.isAdded() || fragment.getContext() == null) {
                    return;
                }

                int userId = UserPreferencesStore.getServerUserId(fragment.getContext());

                // A server user id of zero or below gets the app icon and an avatar that can't be
                // clicked.
                if (userId <= 0) {
                    fragment.avatarView.setImageResource(R.drawable.app_icon);
                    fragment.avatarView.setClickable(false);
                    return;
                }

                String cachedUrl = UserPreferencesStore.getUserAvatar(fragment.requireContext());
                // A non-empty cached avatar URL is stored on the fragment and loaded with Glide.
                // Without one, an initials bitmap is drawn instead, but only if the fragment is
                // still attached.
                if (!TextUtils.isEmpty(cachedUrl)) {
                    fragment.avatarUrl = cachedUrl;
                    ImageLoader.loadInto(Glide.with(fragment), cachedUrl,
                            fragment.avatarView, false, null);
                } else if (fragment.isAdded()) {
                    String name = UserPreferencesStore.getDisplayName(fragment.requireContext());
                    String letterStr = "?";
                    // Uses the first character of the display name, upper-cased; a null or empty
                    // name gives "?". For example, "alice" gives "A".
                    if (name != null && !name.isEmpty()) {
                        letterStr = name.substring(0, 1).toUpperCase();
                    }
                    Bitmap bitmap = ImageLoader.createInitialsAvatar(fragment.requireContext(), letterStr);
                    fragment.avatarView.setImageBitmap(bitmap);
                }
                break;
            case 3:
                LyricsFragment fragment2 = (LyricsFragment) this.target;
                OkHttpClient okHttpClient = LyricsFragment.httpClient;
                if (fragment2.isAdded()) {
                    // Pops the lyrics screen first and then asks MainActivity to show the
                    // no-lyrics sheet. A host of any other type gets only the back navigation.
                    fragment2.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                    if (fragment2.getActivity() instanceof MainActivity) {
                        ((MainActivity) fragment2.getActivity()).showNoLyricsSheet();
                    }
                }
                return;
            case 5:
            default:
                ((AudioDedicationCallback) this.target).activity.finish();
                return;
        }
    }
}
