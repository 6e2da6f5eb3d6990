/*
 * Shows home sections, each a news slider whose header, height and news category come from a
 * HomeSectionConfig. Binding a row cancels the holder's pending news request and sets the header
 * as an image, as text or as nothing. It then sizes the slider, shows a shimmer placeholder with
 * the pager hidden, and enqueues a new request whose NewsSliderCallback gets the holder, category
 * and config. submitSections replaces the list and dispatches a DiffUtil result.
 */
package app.ui;

import com.bumptech.glide.Glide;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talnodor.api.models.HomeSectionConfig;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.NewsResponse;
import com.talnodor.slywebradio.R;

import app.network.ApiClient;
import app.network.RadioApiService;

import java.util.ArrayList;
import java.util.List;

public final class HomeSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts null, and getItemCount and submitSections both dereference it, so it must be given a
     * list before first use.
     */
    public ArrayList sections;

    public static final class HomeSectionDiffCallback extends androidx.recyclerview.widget.DiffUtil.Callback {
        public final List oldList;
        public final List newList;

        public HomeSectionDiffCallback(ArrayList arrayList, List list) {
            this.oldList = arrayList;
            this.newList = list;
        }

        @Override
        public final boolean areContentsTheSame(int i4, int i5) {
            // DiffUtil asks this only for pairs that areItemsTheSame accepted, which here are the
            // same object.
            return ((HomeSectionConfig) this.oldList.get(i4)).equals(this.newList.get(i5));
        }

        @Override
        public final boolean areItemsTheSame(int i4, int i5) {
            // Items match only when both positions hold the same object, so an equal but newly
            // built config counts as removed and inserted.
            return ((HomeSectionConfig) this.oldList.get(i4)) == ((HomeSectionConfig) this.newList.get(i5));
        }

        @Override
        public final int getNewListSize() {
            return this.newList.size();
        }

        @Override
        public final int getOldListSize() {
            return this.oldList.size();
        }
    }

    @Override
    public final int getItemCount() {
        return this.sections.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder c0_2, int i4) {
        SectionSliderViewHolder sectionSliderViewHolder = (SectionSliderViewHolder) c0_2;
        View view = sectionSliderViewHolder.itemView;
        HomeSectionConfig homeSectionConfig = (HomeSectionConfig) this.sections.get(i4);
        FrameLayout frameLayout = sectionSliderViewHolder.sliderContainer;
        retrofit2.Call<BasicResponse<NewsResponse>> apiCall = sectionSliderViewHolder.newsCall;
        // Drop the request still pending for the section previously bound to this holder
        if (apiCall != null && !apiCall.isCanceled()) {
            sectionSliderViewHolder.newsCall.cancel();
        }
        TextView textView = sectionSliderViewHolder.headerText;
        ImageView imageView = sectionSliderViewHolder.headerImage;
        // Night mode is read from the UserPreferences shared preferences on every bind, defaulting
        // to false, and chooses which title image to use.
        boolean night = view.getContext().getApplicationContext().getSharedPreferences("UserPreferences", 0).getBoolean("nightmode", false);
        String imageUrl = homeSectionConfig.getTitleImageForTheme(night);
        String title2 = homeSectionConfig.getTitleText();
        // An image header takes priority over text; 0 is View.VISIBLE and 8 is View.GONE.
        if (!TextUtils.isEmpty(imageUrl)) {
            imageView.setVisibility(0);
            textView.setVisibility(8);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Header height in dp, defaulting to 136, is scaled by screen density: at density 2.0
            // the default gives 272 px.
            layoutParams.height = (int) ((homeSectionConfig.getTitleImageHeight() != null ? homeSectionConfig.getTitleImageHeight().intValue() : 136) * view.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(layoutParams);
            Glide.with(imageView).load(imageUrl).into(imageView);
        } else if (!TextUtils.isEmpty(title2)) {
            textView.setVisibility(0);
            imageView.setVisibility(8);
            textView.setText(title2);
        } else {
            textView.setVisibility(8);
            imageView.setVisibility(8);
        }
        ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
        // The slider uses the same conversion with a 220 dp default, so at density 3.0 it is 660
        // px tall.
        params.height = (int) ((homeSectionConfig.getHeightDp() != null ? homeSectionConfig.getHeightDp().intValue() : 220) * view.getResources().getDisplayMetrics().density);
        frameLayout.setLayoutParams(params);
        // The pager is hidden and the shimmer started here, and nothing in this method reverses
        // that.
        sectionSliderViewHolder.viewPager.setVisibility(8);
        ShimmerFrameLayout shimmerFrameLayout = sectionSliderViewHolder.shimmer;
        if (shimmerFrameLayout != null) {
            shimmerFrameLayout.setVisibility(0);
            shimmerFrameLayout.startShimmer();
        }
        String catId = homeSectionConfig.getCategory();
        RadioApiService service = ApiClient.getService();
        // The new request is stored on the holder so a later rebind can cancel it.
        sectionSliderViewHolder.newsCall = service.getNews("getNews", "500", "API_KEY_PLACEHOLDER", catId);
        sectionSliderViewHolder.newsCall.enqueue(new NewsSliderCallback(sectionSliderViewHolder, catId, homeSectionConfig));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i4) {
        return new SectionSliderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_section_slider, viewGroup, false));
    }

    public final void submitSections(ArrayList arrayList) {
        // The diff runs against the current list before it is replaced, with move detection on.
        androidx.recyclerview.widget.DiffUtil.DiffResult diffResult = androidx.recyclerview.widget.DiffUtil.calculateDiff(new HomeSectionDiffCallback(this.sections, arrayList), true);
        // Copies the incoming list so later changes to the caller's list do not alter the
        // adapter's data.
        this.sections = new ArrayList(arrayList);
        diffResult.dispatchUpdatesTo(this);
    }
}
