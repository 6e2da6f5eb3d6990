package app.ui2;

import android.content.res.ColorStateList;
import android.net.Uri;
import android.widget.ArrayAdapter;

import com.google.android.material.navigation.NavigationView;
import com.talnodor.api.models.CategoryTile;
import com.talnodor.api.models.Comment;
import com.talnodor.api.models.PodcastCategory;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.PodcastCategoriesResponse;
import com.talnodor.slyradiotv.PrivateChatActivity;
import com.talnodor.slywebradio.R;

import app.chat2.Bindings;
import app.chat2.DataHolder;
import app.chat2.PlayerView;
import app.library.ArtworkTarget;
import app.library.PlayerViewHolder;
import app.player.MediaEntry;
import app.player.MediaPlayer2;
import app.ui.CategoryTileAdapter;
import app.ui.GalleryAdapter;
import app.ui3.BaseActivity;
import app.ui3.PodcastCategoryListArgs;
import app.util.AppUtils;
import g2.DataCallback;
import g2.StateHolder;
import l2.Controller;
import q1.BaseFragment;
import ye.ValueListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Mode selects the type each callback casts the target to; a mismatched mode and target fail with
 * ClassCastException.
 */
public final class ActionDispatcher implements ValueListener, CommentActionsSheet.CommentActionListener,
        CategoryTileAdapter.OnTileClickListener, GalleryAdapter.GalleryListener, w4.b_2.d_2,
        StateHolder.StateCallback, DataCallback, NavigationView.b_2, f.ResultCallback {
    public final Object target;
    public final int mode;

    public ActionDispatcher(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Always mode 8, for which invoke() does nothing; event and time are not kept.
     */
    public ActionDispatcher(Controller.Event event, Object target, long time) {
        this(target, 8);
    }

    @Override
    public void accept(Object arg) {
        switch (mode) {
            case 0: {
                AddEventFragment f = (AddEventFragment) target;
                BasicResponse resp = (BasicResponse) arg;
                // Skips after teardown, and also when the category field is absent.
                if (((AtomicBoolean) f.lifecycleGuard.state).get() && f.isAdded() && f.categoryField != null) {
                    List<String> cats = new ArrayList<>();
                    // A failed response or missing data gives an empty dropdown rather than
                    // keeping old entries.
                    if (resp.isSuccess() && resp.getData() != null) {
                        for (PodcastCategory c : ((PodcastCategoriesResponse) resp.getData()).getCategories()) {
                            cats.add(c.name);
                        }
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(
                            f.requireContext(),
                            android.R.layout.simple_dropdown_item_1line,
                            cats
                    );
                    f.categoryField.setAdapter(adapter);
                }
                return;
            }
            // Every mode other than 0 pushes the target MediaEntry to the view.
            default: {
                MediaEntry entry = (MediaEntry) target;
                ((PlayerView) arg).update(entry);
                return;
            }
        }
    }

    /**
     * All modes treat the target as PrivateChatActivity; a null Uri sends nothing.
     */
    @Override
    public void onResult(Object arg) {
        PrivateChatActivity activity = (PrivateChatActivity) target;
        Uri uri = (Uri) arg;
        if (uri != null) {
            activity.sendAttachment(uri, "audio");
        }
    }

    /**
     * Uses palette.e's color when present, otherwise pink_900. A null palette or missing slider
     * leaves tints untouched.
     */
    @Override
    public void d(w4.b_2 palette) {
        PlayerViewHolder holder = ((ArtworkTarget) target).owner;
        if (palette != null && holder.seekSlider != null) {
            int color = holder.activity.getResources().getColor(R.color.pink_900, null);
            w4.b_2.e_2 swatch = palette.e;
            if (swatch != null) {
                color = swatch.d;
            }
            holder.seekSlider.setTrackActiveTintList(ColorStateList.valueOf(color));
            holder.seekSlider.setThumbTintList(ColorStateList.valueOf(color));
        }
    }

    @Override
    public void onDelete(Comment c) {
        NewsCommentsFragment t = (NewsCommentsFragment) target;
        t.confirmDelete(c);
    }

    @Override
    public void onTileClick(CategoryTile tile) {
        BaseFragment f = (PodcastCategoryGridFragment) target;
        if (f.isAdded()) {
            // Only PodcastCategory tiles carry a description; other tiles and null descriptions
            // pass an empty string.
            boolean isPodcast = tile instanceof PodcastCategory;
            String desc = "";
            if (isPodcast) {
                String description = ((PodcastCategory) tile).description;
                if (description != null) {
                    desc = description;
                }
            }
            PodcastCategoryListArgs args = new PodcastCategoryListArgs();

            // id
            String id = tile.getTileId();
            // id and name are required; a null from the tile throws before any navigation is
            // attempted.
            if (id == null) {
                throw new IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value.");
            }
            HashMap m1 = args.arguments;
            m1.put("id", id);

            // name
            String name = tile.getTileName();
            if (name == null) {
                throw new IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value.");
            }
            m1.put("name", name);

            // description
            m1.put("description", desc);

            // If navigation fails, the activity shows an error with an action built from the same
            // fragment and args.
            boolean success = AppUtils.navigateSafely(f.requireView(), args);

            if (!success) {
                BaseActivity baseActivity = (BaseActivity) f.requireActivity();
                DispatchRunnable action = new DispatchRunnable(1, f, args);
                baseActivity.showNavigationError(action);
            }
        }
    }

    @Override
    public void invoke(Object arg) {
        switch (mode) {
            case 7: {
                Bindings bindings = (Bindings) target;
                ((MediaPlayer2.ResultListener) arg).onDataChanged(bindings.info.value);
                return;
            }
            // Mode 8 deliberately does nothing.
            case 8: {
                return;
            }
            // Every mode other than 7 and 8 reports the holder's current state.
            default: {
                DataHolder holder = (DataHolder) target;
                ((MediaPlayer2.ResultListener) arg).onStateChanged(holder.current);
                return;
            }
        }
    }
}
