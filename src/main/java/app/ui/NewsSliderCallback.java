/*
 * Retrofit callback that turns a news API response into a slider inside a home section. On a
 * successful, non-empty result it builds a NewsSliderAdapter keyed by the section, attaches it and
 * the dot indicator to the holder's ViewPager, stops the shimmer placeholder and shows the pager.
 * Failed calls and empty lists change nothing, so the shimmer stays as it was.
 */
package app.ui;


import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talnodor.api.models.HomeSectionConfig;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.NewsResponse;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * Fills a home section's news slider from the API response.
 */
public final class NewsSliderCallback implements retrofit2.Callback {
    public final Object holder;
    public final String sectionKey;
    public final Object config;

    @Override
    public void onResponse(retrofit2.Call call, retrofit2.Response response) {
        List newsItems;
        BasicResponse result;
        // When call.isCanceled() returns true, or the HTTP check, body or success flag fails, the response
        // is ignored.
        if (!call.isCanceled()) {
            // The raw okhttp response gives the HTTP status; a 2xx reply whose body reports
            // isSuccess false still counts as no data.
            Response httpResponse = response.raw();
            Object body = response.body();
            if (httpResponse.isSuccessful() && body != null && (result = (BasicResponse) body).isSuccess()) {
                newsItems = ((NewsResponse) result.getData()).getNews();
            } else {
                newsItems = null;
            }
            if (newsItems != null && !newsItems.isEmpty()) {
                SectionSliderViewHolder sectionSliderViewHolder = (SectionSliderViewHolder) this.holder;
                String key = this.sectionKey;
                HomeSectionConfig homeSectionConfig = (HomeSectionConfig) this.config;
                ViewPager viewPager = sectionSliderViewHolder.viewPager;
                // The share key is prefixed per section, e.g. key "top" gives "slider_share_top";
                // the title and excerpt flags come from the section config.
                NewsSliderAdapter newsSliderAdapter = new NewsSliderAdapter("slider_share_" + key, new DisplayConfig(homeSectionConfig.isShowTitle(), homeSectionConfig.isShowExcerpt()));
                // The list is copied into a new ArrayList, so later changes to the response list
                // do not reach the adapter.
                newsSliderAdapter.items = new ArrayList<>(newsItems);
                newsSliderAdapter.notifyDataSetChanged();
                viewPager.setAdapter(newsSliderAdapter);
                WormDotsIndicator wormDotsIndicator = sectionSliderViewHolder.dotsIndicator;
                if (wormDotsIndicator != null) {
                    wormDotsIndicator.setViewPager(viewPager);
                }
                ShimmerFrameLayout shimmerFrameLayout = sectionSliderViewHolder.shimmer;
                if (shimmerFrameLayout != null) {
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(8);
                }
                // 0 is View.VISIBLE, while the 8 above is View.GONE.
                viewPager.setVisibility(0);
                return;
            }
        }
    }

    /**
     * Network failures are ignored, leaving the section unchanged.
     */
    @Override
    public void onFailure(retrofit2.Call call, Throwable throwable) {
    }

    public NewsSliderCallback(SectionSliderViewHolder holder, String sectionKey, HomeSectionConfig config) {
        this.holder = holder;
        this.sectionKey = sectionKey;
        this.config = config;
    }
}
