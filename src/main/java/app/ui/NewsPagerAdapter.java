/*
 * A two-page ViewPager2 adapter for one news item. It builds an article page from the title,
 * content and image URL, and a comments page keyed by the news id. Each page gets its data through
 * an arguments Bundle, so the fragments can be recreated from their saved state.
 */
package app.ui;

import android.os.Bundle;

import app.ui2.NewsArticleFragment;
import app.ui2.NewsCommentsFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class NewsPagerAdapter extends FragmentStateAdapter {
    public final int newsId;
    public final String title;
    public final String content;
    public final String imageUrl;

    public NewsPagerAdapter(Fragment fragment, int newsId, String title, String content, String imageUrl) {
        // Uses the host fragment's child fragment manager and lifecycle, so the pages are tied to
        // that fragment and not to the activity.
        super(fragment.getChildFragmentManager(), fragment.getLifecycle());
        this.newsId = newsId;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
    }

    @Override
    public final int getItemCount() {
        return 2;
    }

    @Override
    public final Fragment createFragment(int position) {
        // Position 0 is the article page; every other position, which here can only be 1, is the
        // comments page.
        if (position == 0) {
            Fragment articleFragment = new NewsArticleFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            args.putString("content", content);
            args.putString("image_url", imageUrl);
            articleFragment.setArguments(args);
            return articleFragment;
        } else {
            Fragment commentsFragment = new NewsCommentsFragment();
            Bundle args = new Bundle();
            args.putInt("news_id", newsId);
            commentsFragment.setArguments(args);
            return commentsFragment;
        }
    }
}
