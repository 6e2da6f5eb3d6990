/*
 * Routes RxJava, Material, Palette, Activity Result and list callbacks to the object passed as
 * target, and each method casts target to the one type it serves. No method reads mode, so the
 * caller must pass a target that matches the callback it registers. The handlers cover the event
 * form's category dropdown, audio picks in private chat, seek-bar tinting from artwork, comment
 * deletion, category tile navigation and the main drawer.
 */
package app.ui2;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.ArrayAdapter;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.view.GravityCompat;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.palette.graphics.Palette;

import com.google.android.material.navigation.NavigationView;
import com.talnodor.api.models.CategoryTile;
import com.talnodor.api.models.Comment;
import com.talnodor.api.models.PodcastCategory;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.PodcastCategoriesResponse;
import com.talnodor.slyradiotv.DrawerMenuRegistry;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.PrivateChatActivity;
import com.talnodor.slywebradio.R;

import app.library.ArtworkTarget;
import app.library.PlayerViewHolder;
import app.ui.CategoryTileAdapter;
import app.ui.GalleryAdapter;
import app.ui3.BaseActivity;
import app.ui3.PodcastCategoryListArgs;
import app.util.AppUtils;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ActionDispatcher implements Consumer, CommentActionsSheet.CommentActionListener,
        CategoryTileAdapter.OnTileClickListener, GalleryAdapter.GalleryListener, Palette.PaletteAsyncListener,
        NavigationView.OnNavigationItemSelectedListener, ActivityResultCallback {
    public final Object target;
    public final int mode;

    public ActionDispatcher(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void accept(Object arg) {
        // Mode 0 only: the podcast categories of the event form.
                AddEventFragment f = (AddEventFragment) target;
                // The response may arrive after the screen has gone. The dropdown is touched only
                // while the disposables flag is true, the fragment is added and the field exists.
                BasicResponse resp = (BasicResponse) arg;
                if (((AtomicBoolean) f.disposables.payload).get() && f.isAdded() && f.categoryField != null) {
                    // A failed or empty response yields an empty list, so the dropdown is reset to
                    // no suggestions instead of keeping old ones.
                    List<String> cats = new ArrayList<>();
                    if (resp.isSuccess() && resp.getData() != null) {
                        for (PodcastCategory c : ((PodcastCategoriesResponse) resp.getData()).getCategories()) {
                            cats.add(c.name);
                        }
                    }
                    // Built from the fragment's context with the platform's one-line dropdown item
                    // layout, and it shows only category names.
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(
                            f.requireContext(),
                            android.R.layout.simple_dropdown_item_1line,
                            cats
                    );
                    f.categoryField.setAdapter(adapter);
                }
    }

    @Override
    public void onActivityResult(Object arg) {
        PrivateChatActivity activity = (PrivateChatActivity) target;
        Uri uri = (Uri) arg;
        // A null Uri, returned when the picker gives nothing, is ignored; otherwise the file is
        // handed on as audio.
        if (uri != null) {
            activity.handleMediaFile(uri, "audio");
        }
    }

    /**
     * Uses the dominant swatch's color when present, otherwise pink_900. A null palette or missing
     * slider leaves tints untouched.
     */
    @Override
    public void onGenerated(Palette palette) {
        PlayerViewHolder holder = ((ArtworkTarget) target).owner;
        if (palette != null && holder.seekSlider != null) {
            // Fallback colour, read with a null theme and replaced when the palette has a dominant
            // swatch.
            int color = holder.activity.getResources().getColor(R.color.pink_900, null);
            Palette.Swatch swatch = palette.getDominantSwatch();
            if (swatch != null) {
                color = swatch.getRgb();
            }
            // The track and the thumb get the same colour.
            holder.seekSlider.setTrackActiveTintList(ColorStateList.valueOf(color));
            holder.seekSlider.setThumbTintList(ColorStateList.valueOf(color));
        }
    }

    /**
     * Forwards the selected comment to the fragment's delete confirmation.
     */
    @Override
    public void onCommentAction(Comment c) {
        NewsCommentsFragment t = (NewsCommentsFragment) target;
        t.confirmDelete(c);
    }

    @Override
    public void onTileClick(CategoryTile tile) {
        CategoryGridFragment2 f = (CategoryGridFragment2) target;
        // Clicks that arrive after the fragment is detached are ignored, since requireView and
        // requireActivity would then throw.
        if (f.isAdded()) {
            boolean isPodcast = tile instanceof PodcastCategory;
            // Only a PodcastCategory supplies a description; other tiles and null descriptions
            // pass an empty string.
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
            // id and name are required; a null value throws IllegalArgumentException before any
            // navigation happens.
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

            // navigateSafely reports whether navigation happened. On false, the same args go into
            // a DispatchRunnable in mode 1, which is passed to showNavigationError.
            boolean success = AppUtils.navigateSafely(f.requireView(), args);

            if (!success) {
                BaseActivity baseActivity = (BaseActivity) f.requireActivity();
                DispatchRunnable action = new DispatchRunnable(1, f, args);
                baseActivity.showNavigationError(action);
            }
        }
    }

    /**
     * Drawer of MainActivity (mode 11). The entry registered under the item id opens its
     * activity, runs its action or navigates to its destination; the drawer closes first.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        MainActivity activity = (MainActivity) target;
        // Looked up before the drawer closes; an unknown item id gives null.
        DrawerMenuRegistry.DrawerMenuEntry entry = (DrawerMenuRegistry.DrawerMenuEntry) activity.drawerMenuItems.get(item.getItemId());
        if (activity.drawerLayout != null) {
            activity.drawerLayout.closeDrawer(GravityCompat.START);
        }
        // Returning false for an unknown id tells NavigationView the item was not handled, so it
        // is not shown as selected.
        if (entry == null) {
            return false;
        }
        // An entry's activity class takes priority over its action, and its action over its
        // destination id; only one of the three runs.
        if (entry.activityClass != null) {
            activity.startActivity(new Intent(activity, entry.activityClass));
        } else if (entry.action != null) {
            entry.action.onSelected(activity);
        } else {
            // Single-top launch keeps a second copy of the destination from stacking when it is
            // already on top of the back stack.
            Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(entry.destinationId, null,
                    new NavOptions.Builder().setLaunchSingleTop(true).build());
        }
        return true;
    }
}
