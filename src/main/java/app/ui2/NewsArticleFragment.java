/*
 * Shows one news article from its arguments: the title as plain text, the content parsed from HTML
 * with clickable links and a saved text size, and the image loaded with Glide. Without arguments
 * the views are left unfilled.
 */
package app.ui2;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodor.slywebradio.R;

import androidx.fragment.app.Fragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class NewsArticleFragment extends Fragment {
    /**
     * Used when no size has been saved in the preferences.
     */
    private static final float DEFAULT_ARTICLE_TEXT_SIZE_SP = 16.0f;
    private static final String PREFS_NAME = "user_prefs";
    private static final String PREF_NEWS_TEXT_SIZE = "news_text_size_sp";
    public TextView contentView;
    public ImageView imageView;
    public TextView titleView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_article, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.titleView = (TextView) view.findViewById(R.id.article_title);
        this.contentView = (TextView) view.findViewById(R.id.article_content);
        this.imageView = (ImageView) view.findViewById(R.id.article_image);
        TextView textView = this.contentView;
        if (textView != null) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        final Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing keys fall back to an empty string.
            String string = arguments.getString("title", "");
            String string2 = arguments.getString("content", "");
            String string3 = arguments.getString("image_url", "");
            if (this.titleView != null) {
                this.titleView.setText(string);
            }
            if (this.contentView != null) {
                // A key stored with an explicit null value still yields null, so it is replaced
                // before parsing.
                if (string2 == null) {
                    string2 = "";
                }
                // Flag 0 is Html.FROM_HTML_MODE_LEGACY.
                Spanned spannedFromHtml = Html.fromHtml(string2, 0);
                this.contentView.setText(spannedFromHtml);
                // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the stored value is read as sp;
                // preferences mode 0 is MODE_PRIVATE.
                this.contentView.setTextSize(2, requireContext().getSharedPreferences(PREFS_NAME, 0).getFloat(PREF_NEWS_TEXT_SIZE, DEFAULT_ARTICLE_TEXT_SIZE_SP));
            }
            if (this.imageView != null) {
                // A null or empty URL loads the placeholder drawable itself; the same drawable
                // shows while loading and on error.
                Glide.with(this).load((string3 == null || string3.isEmpty()) ? Integer.valueOf(R.drawable.placeholder_song) : string3).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.placeholder_song).error(R.drawable.placeholder_song).into(this.imageView);
            }
        }
        view.setNestedScrollingEnabled(true);
    }
}
