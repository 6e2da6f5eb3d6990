package app.ui;

import android.database.DataSetObserver;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.internal.cast.zza;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.talnodor.api.models.HomeSectionConfig;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.NewsResponse;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**
 * Fills a home section's news slider from the API response; when built from a cast client it
 * instead acts as a remote call sending two strings and a request id to the service.
 */
public final class NewsSliderCallback implements gh.f_2, RemoteCall {
    public final Object holder;
    public final String sectionKey;
    public final Object config;

    /**
     * Cast-client form. The fields change meaning here: config holds the client, and holder holds
     * the second string.
     */
    public NewsSliderCallback(n8.o0_2 castClient, String key, String value) {
        this.config = castClient;
        this.sectionKey = key;
        this.holder = value;
    }

    @Override
    public void accept(Object obj, Object obj2) {
        n8.o0_2 castClient = (n8.o0_2) this.config;
        String key = this.sectionKey;
        String value = (String) this.holder;
        t8.f0_2 client = (t8.f0_2) obj;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
        HashMap map = castClient.r;
        // Each call takes a fresh id from the client's atomic counter, so concurrent calls never
        // share a map key.
        long requestId = castClient.g.incrementAndGet();
        // The connection check runs before anything is put in the map, so a failed check leaves no
        // pending entry.
        com.google.android.gms.common.internal.o_2.j("Not connected to device", castClient.v == 2);
        try {
            // Registered before sending so a reply carrying this id can complete the task.
            map.put(Long.valueOf(requestId), taskCompletionSource);
            zza service = (t8.i_2) client.getService();
            Parcel parcel = service.zza();
            // Writes key, value, then id; the receiving side reads in this order.
            parcel.writeString(key);
            parcel.writeString(value);
            parcel.writeLong(requestId);
            service.zzd(9, parcel);
        } catch (RemoteException e) {
            // On a send failure the pending entry is removed and the task fails with the
            // exception.
            map.remove(Long.valueOf(requestId));
            taskCompletionSource.setException(e);
        }
    }

    @Override
    public void f(gh.d_2 call, gh.c0_2 response) {
        List newsItems;
        BasicResponse result;
        // When call.d() returns true, or the HTTP check, body or success flag fails, the response
        // is ignored.
        if (!call.d()) {
            Response httpResponse = response.a;
            Object body = response.b;
            if (httpResponse.g() && body != null && (result = (BasicResponse) body).isSuccess()) {
                newsItems = ((NewsResponse) result.getData()).getNews();
            } else {
                newsItems = null;
            }
            // An empty or missing list leaves the shimmer running and the slider hidden.
            if (newsItems != null && !newsItems.isEmpty()) {
                SectionSliderViewHolder sectionSliderViewHolder = (SectionSliderViewHolder) this.holder;
                String key = this.sectionKey;
                HomeSectionConfig homeSectionConfig = (HomeSectionConfig) this.config;
                ViewPager viewPager = sectionSliderViewHolder.slider;
                NewsSliderAdapter newsSliderAdapter = new NewsSliderAdapter(b0.c_2.a("slider_share_", key), new DisplayConfig(homeSectionConfig.isShowTitle(), homeSectionConfig.isShowExcerpt()));
                // Copied so the adapter does not share the response's list.
                newsSliderAdapter.items = new ArrayList<>(newsItems);
                synchronized (newsSliderAdapter) {
                    DataSetObserver dataSetObserver = newsSliderAdapter.b;
                    if (dataSetObserver != null) {
                        dataSetObserver.onChanged();
                    }
                }
                newsSliderAdapter.a.notifyChanged();
                // The adapter is filled and notified before it is attached, and the indicator is
                // bound after that, so it sees the final page count.
                viewPager.setAdapter(newsSliderAdapter);
                WormDotsIndicator wormDotsIndicator = sectionSliderViewHolder.dotsIndicator;
                if (wormDotsIndicator != null) {
                    new te.f_2().G(wormDotsIndicator, viewPager);
                }
                ShimmerFrameLayout shimmerFrameLayout = sectionSliderViewHolder.shimmer;
                if (shimmerFrameLayout != null) {
                    shimmerFrameLayout.c();
                    shimmerFrameLayout.setVisibility(8);
                }
                // 0 is View.VISIBLE; the slider appears only after the shimmer is stopped and
                // gone.
                viewPager.setVisibility(0);
                return;
            }
        }
    }

    @Override
    public void g(gh.d_2 call, Throwable throwable) {
    }

    public NewsSliderCallback(SectionSliderViewHolder holder, String sectionKey, HomeSectionConfig config) {
        this.holder = holder;
        this.sectionKey = sectionKey;
        this.config = config;
    }
}
