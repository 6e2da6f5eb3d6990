package app.ui2;

import android.content.Context;
import android.net.Uri;
import android.os.RemoteException;

import com.talnodor.api.models.CategoryTile;
import com.talnodor.api.models.Comment;
import com.talnodor.api.models.NewsCategory;

import app.ui.CategoryTileAdapter;
import app.ui.CommentAdapter;
import app.ui3.BaseActivity;
import app.ui3.NewsListArgs;

/**
 * Regroupe plusieurs écouteurs ; {@code kind} choisit l'action de {@link #invoke(Object)}.
 */
public final class MultiCallback3 implements CommentAdapter.OnReportListener,
    CategoryTileAdapter.OnTileClickListener,
    f.b_2, c3.e_2.d_2, g2.o_2.a_2,
    l4.g3_2.e_2, r2.w_2.f_2 {
    public final int kind;
    public final Object target;

    /**
     * Only invoke reads kind. Every other method depends solely on the runtime type of target.
     */
    public MultiCallback3(Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public long a(long j) {
        long audioUs = ((c3.w_2) target).e;
        // j is multiplied by target.e before dividing, so the product must fit in a long. For
        // example, j = 2,500,000 and e = 30 give 75,000,000 / 1,000,000 = 75.
        long videoUs = j * audioUs / 1000000L;
        long last = ((c3.w_2) target).j - 1L;
        // The scaled value is passed to g2.o0_2.i with the bounds 0 and target.j − 1.
        return g2.o0_2.i(videoUs, 0L, last);
    }

    @Override
    public void b(l4.c3_2.b_2 cb, int i) throws RemoteException {
        cb.f(i, (l4.w5_2) target);
    }

    @Override
    public void c(Object result) {
        ChatFragment fragment = (ChatFragment) target;
        Uri imageUri = (Uri) result;
        // A null result starts no upload.
        if (imageUri != null) {
            fragment.resolveUserId(new ImageUploadCallback(fragment, imageUri));
        }
    }

    @Override
    public int d(Object obj) {
        d2.s_2 format = (d2.s_2) target;
        r2.r_2 info = (r2.r_2) obj;
        String mimeType = info.b;
        // Returns 1 only when info.b equals format.n or r2.w_2.b(format), and info.c(format,
        // false) is true. A null info.b throws NullPointerException.
        if (!mimeType.equals(format.n) && !mimeType.equals(r2.w_2.b(format))) {
            return 0;
        } else {
            return !info.c(format, false) ? 0 : 1;
        }
    }

    @Override
    public void onReport(Comment comment) {
        NewsCommentsFragment fragment = ((NewsCommentsFragment) target);
        Context context = fragment.X();
        app.core2.ReportDialog.showReportDialog(comment.getId(), context, "news_comment");
    }

    @Override
    public void onTileClick(CategoryTile tile) {
        CategoryGridFragment fragment = ((CategoryGridFragment) target);
        if (!fragment.y()) return;
        NewsListArgs args = new NewsListArgs();
        String tileId = tile.getTileId();
        // A null id, name or cover URL throws before any navigation. headerImg is optional and is
        // added only when it is non-empty.
        if (tileId == null) throw new IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value.");
        args.arguments.put("id", tileId);
        String tileName = tile.getTileName();
        if (tileName == null) throw new IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value.");
        args.arguments.put("name", tileName);
        String coverUrl = tile.getTileCoverUrl();
        if (coverUrl == null) throw new IllegalArgumentException("Argument \"coverUrl\" is marked as non-null but was passed a null value.");
        args.arguments.put("coverUrl", coverUrl);
        if (tile instanceof NewsCategory cat) {
            String headerImg = cat.headerImg;
            if (headerImg != null && !headerImg.isEmpty()) {
                String headerImgSafe = cat.headerImg;
                if (headerImgSafe == null) throw new IllegalArgumentException("Argument \"headerImg\" is marked as non-null but was passed a null value.");
                args.arguments.put("headerImg", headerImgSafe);
            }
        }
        // When navigateSafely returns false, the error handler gets a dc.c_2 holding the fragment
        // and args. fragment.V() must be a BaseActivity.
        if (!app.util.AppUtils.navigateSafely(fragment.Y(), args)) {
            ((BaseActivity) fragment.V()).showNavigationError(
                    new dc.c_2(3, fragment, args));
        }
    }

    @Override
    public void invoke(Object obj) {
        switch (kind) {
            // Kinds 5 and 6 read fields of their own target types. Any other kind requires target
            // to be a d2.f0_2.
            case 5: ((d2.h0_2.c_2) obj).v0(((k2.p0_2) target).k()); break;
            case 6: ((d2.h0_2.c_2) obj).j0(((l4.o5_2) target).C); break;
            default: ((d2.h0_2.c_2) obj).d((d2.f0_2) target); break;
        }
    }
}
