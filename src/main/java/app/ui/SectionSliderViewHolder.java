/*
 * Holds the views of one home section slider row, looked up once by id, plus the news request
 * started for it. HomeSectionAdapter cancels newsCall on rebind and replaces it with a new
 * request, so a response for an earlier section can be dropped.
 */
package app.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.NewsResponse;
import com.talnodor.slywebradio.R;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

public final class SectionSliderViewHolder extends RecyclerView.ViewHolder {
    public final FrameLayout sliderContainer;
    public final ViewPager viewPager;
    public final WormDotsIndicator dotsIndicator;
    public final TextView headerText;
    public final ImageView headerImage;
    public final ShimmerFrameLayout shimmer;
    /**
     * Null until the first bind, and not final so each bind can replace it.
     */
    public retrofit2.Call<BasicResponse<NewsResponse>> newsCall;

    public SectionSliderViewHolder(View view) {
        super(view);
        sliderContainer = view.findViewById(R.id.fl_slider_container);
        viewPager = view.findViewById(R.id.vp_slider);
        // The adapter checks shimmer for null before using it.
        shimmer = view.findViewById(R.id.shimmer_slider);
        dotsIndicator = view.findViewById(R.id.dots_slider);
        headerText = view.findViewById(R.id.tv_section_header_text);
        headerImage = view.findViewById(R.id.iv_section_header_image);
    }
}
