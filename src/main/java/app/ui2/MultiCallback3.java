/*
 * Combines three listener interfaces in one object, and each method casts target to a different
 * screen. Image picker results go to ChatFragment, comment reports go to NewsCommentsFragment, and
 * tile clicks go to CategoryGridFragment. Only the method that matches the runtime type of target
 * can run without ClassCastException.
 */
package app.ui2;

import android.content.Context;
import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import com.talnodor.api.models.CategoryTile;
import com.talnodor.api.models.Comment;
import com.talnodor.api.models.NewsCategory;

import app.ui.ActionRunnable;
import app.ui.CategoryTileAdapter;
import app.ui.CommentAdapter;
import app.ui3.BaseActivity;
import app.ui3.NewsListArgs;

/**
 * Regroupe plusieurs écouteurs ; chaque méthode dépend du type de {@code target}.
 */
public final class MultiCallback3 implements CommentAdapter.OnReportListener,
    CategoryTileAdapter.OnTileClickListener,
    ActivityResultCallback {
    public final int kind;
    public final Object target;

    /**
     * No method reads kind; each depends solely on the runtime type of target.
     */
    public MultiCallback3(Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onActivityResult(Object result) {
        ChatFragment fragment = (ChatFragment) target;
        // A null Uri does nothing.
        Uri imageUri = (Uri) result;
        if (imageUri != null) {
            // The user id is resolved first, and the ImageUploadCallback then receives the
            // fragment and the chosen image URI.
            fragment.resolveUserId(new ImageUploadCallback(fragment, imageUri));
        }
    }

    @Override
    public void onReport(Comment comment) {
        NewsCommentsFragment fragment = ((NewsCommentsFragment) target);
        Context context = fragment.requireContext();
        // The comment id is reported with the content type "news_comment".
        app.core2.ReportDialog.showReportDialog(comment.getId(), context, "news_comment");
    }

    @Override
    public void onTileClick(CategoryTile tile) {
        CategoryGridFragment fragment = ((CategoryGridFragment) target);
        // Clicks are ignored on a detached fragment, because requireView and requireActivity below
        // would throw.
        if (!fragment.isAdded()) return;
        // id, name and coverUrl are required. A null value throws IllegalArgumentException before
        // any navigation.
        NewsListArgs args = new NewsListArgs();
        String tileId = tile.getTileId();
        if (tileId == null) throw new IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value.");
        args.arguments.put("id", tileId);
        String tileName = tile.getTileName();
        if (tileName == null) throw new IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value.");
        args.arguments.put("name", tileName);
        String coverUrl = tile.getTileCoverUrl();
        if (coverUrl == null) throw new IllegalArgumentException("Argument \"coverUrl\" is marked as non-null but was passed a null value.");
        args.arguments.put("coverUrl", coverUrl);
        // headerImg is added only for NewsCategory tiles with a non-empty value. Other tiles, and
        // empty headers, leave the key out of the arguments.
        if (tile instanceof NewsCategory cat) {
            String headerImg = cat.headerImg;
            if (headerImg != null && !headerImg.isEmpty()) {
                String headerImgSafe = cat.headerImg;
                if (headerImgSafe == null) throw new IllegalArgumentException("Argument \"headerImg\" is marked as non-null but was passed a null value.");
                args.arguments.put("headerImg", headerImgSafe);
            }
        }
        // When navigateSafely returns false, the activity shows a navigation error with an
        // ActionRunnable (code 3) that holds the same fragment and args.
        if (!app.util.AppUtils.navigateSafely(fragment.requireView(), args)) {
            ((BaseActivity) fragment.requireActivity()).showNavigationError(
                    new ActionRunnable(3, fragment, args));
        }
    }
}
