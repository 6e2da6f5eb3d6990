/*
 * Retrofit callback that serves two unrelated flows, chosen by kind. Kind 0 treats owner as a
 * HomeFragment and callback as an ImageChoiceAdapter. For that flow, the avatar names in a
 * successful response become full image URLs and replace the adapter's list. Any other kind treats
 * owner as an AdManager and callback as a DeferredPlayback. For that flow, one ad is picked and
 * shown, and every path that does not show the sheet runs the DeferredPlayback directly, network
 * failure included. The casts in each branch hold only when kind matches the objects passed to the
 * constructor.
 */
package app.ui2;

import android.content.Context;

import app.common.ItemComparator;
import app.library.DeferredPlayback;
import app.ui.ImageChoiceAdapter;
import app.ui3.AdManager;
import com.talnodor.api.models.AdDTO;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.HomeFragment;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AvatarAdCallback implements Callback {
    /**
     * Selects the branch in both callbacks: 0 is the avatar flow, and any other value is the ad
     * flow.
     */
    public final int kind;
    public final Object owner;
    public final Object callback;

    public AvatarAdCallback(int kind, Object owner, Object callback) {
        this.kind = kind;
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onResponse(Call apiCall, Response result) {
        switch (kind) {
            case 0: {
                Object body = result.body();
                HomeFragment homeFragment = (HomeFragment) this.owner;
                // Avatars are applied only while the lifecycle flag is set, the fragment is added and the
                // body reports success; otherwise the picker keeps its current images.
                if (((AtomicBoolean) homeFragment.lifecycleState.payload).get() && homeFragment.isAdded() && body != null && ((BasicResponse) body).isSuccess()) {
                    Map data = (Map) ((BasicResponse) body).getData();
                    if (data != null) {
                        List avatars = (List) data.get("avatars");
                        // A missing or empty avatar list leaves the adapter untouched rather than
                        // clearing it.
                        if (avatars != null && !avatars.isEmpty()) {
                            ArrayList avatarUrls = new ArrayList<>();
                            Iterator iterator = avatars.iterator();
                            while (iterator.hasNext()) {
                                // Each entry is cast to String and appended to a fixed storage
                                // prefix, so a name such as "a.png" becomes the prefix followed by
                                // "a.png".
                                avatarUrls.add("https://media.example/storage/avatars/" + (String) iterator.next());
                            }
                            ((ImageChoiceAdapter) this.callback).submitList(avatarUrls);
                        }
                    }
                }
                return;
            }
            default: {
                AdManager adManager = (AdManager) this.owner;
                DeferredPlayback onDone = (DeferredPlayback) this.callback;
                // An unsuccessful HTTP status, a null body, or null or empty data all end in
                // onDone running without any ad being shown.
                if (result.isSuccessful()) {
                    Object body = result.body();
                    if (body != null) {
                        List data = (List) ((BasicResponse) body).getData();
                        if (data != null && !data.isEmpty()) {
                            Context appContext = adManager.appContext.getApplicationContext();
                            // Reads the id of the previously shown ad from private preferences, or
                            // -1 when none has been stored yet.
                            int lastAdId = appContext.getSharedPreferences("UserPreferences", 0).getInt("last_ad_id", -1);
                            ArrayList candidates = new ArrayList<>();
                            // Example: with data ids [5, 8] and lastAdId 5, only 8 becomes a
                            // candidate. With data [5] alone, 5 stays.
                            for (AdDTO adDTO : (List<AdDTO>) data) {
                                // The last shown ad is skipped unless it is the only one
                                if (adDTO.id == lastAdId && data.size() > 1) {
                                    continue;
                                }
                                // Priority is the number of serves still owed, floored at 1.
                                // Target 10 with 7 served gives 3, while 12 served gives -2, which
                                // is raised to 1, so exhausted ads still compete.
                                long remaining = adDTO.target_count - adDTO.served_count;
                                if (remaining <= 0L) {
                                    remaining = 1L;
                                }
                                adDTO.priorityScore = remaining;
                                candidates.add(adDTO);
                            }
                            // The chosen ad is whichever entry ItemComparator in mode 1 places
                            // first. Candidates can be empty only when every entry carries the
                            // last shown id, and then the first raw entry is used.
                            Collections.sort(candidates, new ItemComparator(1));
                            AdDTO selected = (AdDTO) (candidates.isEmpty() ? data.get(0) : candidates.get(0));
                            Reference contextRef = adManager.contextRef;
                            // The sheet is shown only while the referenced context is still alive.
                            // showAdSheet receives onDone, so onDone is not run here in that case.
                            if ((contextRef != null ? (Context) contextRef.get() : null) != null) {
                                AdManager.showAdSheet(adManager, selected, onDone);
                                return;
                            }
                            onDone.run();
                            return;
                        }
                        onDone.run();
                        return;
                    }
                }
                onDone.run();
                return;
            }
        }
    }

    @Override
    public final void onFailure(Call apiCall, Throwable throwable) {
        // Kind 0 ignores failures and keeps the current avatars. The ad flow still runs the
        // deferred playback, so its caller is not left waiting.
        switch (kind) {
            case 0:
                break;
            default:
                ((DeferredPlayback) callback).run();
                break;
        }
    }
}
