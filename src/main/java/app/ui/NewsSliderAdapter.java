/*
 * Builds one ViewPager page per News item with title, excerpt, featured image, and tap and share
 * actions. DisplayConfig flags choose what each page shows. The featured image is read only from
 * Glide's cache while SessionManager reports no connection. Because getItemPosition returns
 * POSITION_NONE for every page, a data-set change makes the pager destroy and rebuild every page
 * from items.
 */
package app.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.talnodor.api.models.News;
import com.talnodor.slywebradio.R;

import app.session.SessionManager;

import java.util.ArrayList;

/**
 * Pager adapter for news slides. instantiateItem inflates a page and returns the page view itself as its key.
 */
public final class NewsSliderAdapter extends PagerAdapter {
    public final DisplayConfig settings;
    /**
     * PagerAdapter requires notifyDataSetChanged after any change to this list that alters
     * getCount.
     */
    public ArrayList items = new ArrayList();
    public final String shareSubject;
    public final int layoutRes;
    public final int shareLabelRes;

    public NewsSliderAdapter(String shareSubject, DisplayConfig settings) {
        this.layoutRes = R.layout.item_home_slider_generic;
        this.shareSubject = shareSubject;
        this.shareLabelRes = R.string.share_news_from_app;
        this.settings = settings;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object obj) {
        // The key object is the view that instantiateItem returned, so this cast holds.
        container.removeView((View) obj);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    // Always report the page as changed so pages are rebuilt on refresh.
    @Override
    public final int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE.
        return -2;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View inflate = LayoutInflater.from(container.getContext()).inflate(this.layoutRes, container, false);
        DisplayConfig displayConfig = this.settings;
        News news = (News) this.items.get(position);
        // compactMode shows the title and picks the larger excerpt bottom margin.
        boolean z = displayConfig.compactMode;
        TextView tvSlideTitle = inflate.findViewById(R.id.tv_slide_title);
        TextView tvSlideExcerpt = inflate.findViewById(R.id.tv_slide_excerpt);
        String title = news.getTitle() != null ? news.getTitle() : "";
        if (tvSlideTitle != null) {
            tvSlideTitle.setVisibility(z ? 0 : 8);
            if (z) {
                tvSlideTitle.setText(title);
            }
        }
        // The excerpt shows only when darkMode is set; it uses the excerpt, or the content when
        // the excerpt is null or empty, and binds empty if both are null.
        if (tvSlideExcerpt != null && displayConfig.darkMode) {
            tvSlideExcerpt.setVisibility(0);
            String excerpt = !TextUtils.isEmpty(news.getExcerpt()) ? news.getExcerpt() : news.getContent();
            TextView textView = tvSlideExcerpt;
            tvSlideExcerpt.setText(excerpt != null ? excerpt : "");
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
            // The margin is in dp scaled by density: at density 2.0, 40 dp becomes 80 px and 12 dp
            // becomes 24 px. The cast needs the parent to supply margin layout parameters.
            layoutParams.bottomMargin = (int) ((z ? 40 : 12) * displayConfig.density);
            textView.setLayoutParams(layoutParams);
        } else if (tvSlideExcerpt != null) {
            tvSlideExcerpt.setVisibility(8);
        }
        // While offline, onlyRetrieveFromCache limits Glide to cached images, so an uncached image
        // shows placeholder_slider, which is also the error drawable; the image is center-cropped.
        ImageView ivSlideImage = inflate.findViewById(R.id.iv_slide_image);
        if (ivSlideImage != null) {
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) MultiHandler.applyPlaceholder((RequestBuilder) ((RequestBuilder) Glide.with(inflate.getContext()).load(news.getFeaturedImage()).onlyRetrieveFromCache(!SessionManager.getInstance().connected)).diskCacheStrategy(DiskCacheStrategy.ALL), R.drawable.placeholder_slider)).error(R.drawable.placeholder_slider)).centerCrop()).into(ivSlideImage);
            String title2 = news.getTitle();
            // Without a title the generic description is used; otherwise the title is inserted
            // into the resource string.
            ivSlideImage.setContentDescription(TextUtils.isEmpty(title2) ? inflate.getContext().getString(R.string.cd_home_slider_news_image_generic) : inflate.getContext().getString(R.string.cd_home_slider_news_image_with_title, new Object[]{title2}));
        }
        // The page tap and the share icon each get a listener holding this adapter and the item.
        inflate.setOnClickListener(new MultiClickListener(this, news));
        View ivShare = inflate.findViewById(R.id.iv_share);
        if (ivShare != null) {
            ivShare.setOnClickListener(new HomeActionClickListener2(1, this, news));
        }
        // The page must be added before returning, because destroyItem later removes this same view from the
        // container.
        container.addView(inflate);
        return inflate;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
