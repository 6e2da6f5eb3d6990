/*
 * Shows the photos of one gallery in a two-column vertical staggered grid. onViewCreated binds
 * views, fills the empty state with gallery text and icon, and resolves galleryId from the
 * arguments. For a positive id it shows the shimmer and requests the gallery's photos, with
 * MultiCallback receiving the result; any other id shows the empty state and sends no request.
 * lifecycleHelper is flagged in onCreateView and cleared in onDestroyView.
 */
package com.talnodor.fragment;

import app.buffers.ResultHandler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

public class GalleryPhotoFragment extends androidx.fragment.app.Fragment {

    public RecyclerView photosRecycler;
    public com.facebook.shimmer.ShimmerFrameLayout shimmerLayout;
    public int galleryId = -1;

    public View errorLayout, emptyLayout;
    public final ResultHandler lifecycleHelper = new ResultHandler();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lifecycleHelper.setFlag();
        return inflater.inflate(com.talnodor.slywebradio.R.layout.fragment_gallery_photos, container, false);
    }

    @Override
    public void onDestroyView() {
        lifecycleHelper.clearFlag();
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        // The back and retry buttons are optional in the layout and are wired only when found.
        android.view.View backButton = view.findViewById(com.talnodor.slywebradio.R.id.btn_back);
        if (backButton != null) {
            backButton.setOnClickListener(new app.ui2.ActionClickListener(this, 5));
        }

        photosRecycler = view.findViewById(com.talnodor.slywebradio.R.id.recyclerGalleryPhotos);
        shimmerLayout = view.findViewById(com.talnodor.slywebradio.R.id.shimmer_gallery);

        errorLayout = view.findViewById(com.talnodor.slywebradio.R.id.error_layout);
        emptyLayout = view.findViewById(com.talnodor.slywebradio.R.id.empty_layout);

        if (errorLayout != null) {
            android.view.View btnRetry = errorLayout.findViewById(com.talnodor.slywebradio.R.id.btn_retry);
            if (btnRetry != null) btnRetry.setOnClickListener(new app.ui.listeners.RetryClickListener(this, 5));
        }

        if (emptyLayout != null) {
            android.widget.ImageView emptyIcon = emptyLayout.findViewById(com.talnodor.slywebradio.R.id.empty_state_icon);
            android.widget.TextView emptyTitle = emptyLayout.findViewById(com.talnodor.slywebradio.R.id.empty_state_title);
            android.widget.TextView emptyMsg = emptyLayout.findViewById(com.talnodor.slywebradio.R.id.empty_state_msg);

            if (emptyIcon != null) emptyIcon.setImageResource(com.talnodor.slywebradio.R.drawable.ic_gallery);
            if (emptyTitle != null) emptyTitle.setText(getString(com.talnodor.slywebradio.R.string.empty_gallery_title));
            if (emptyMsg != null) emptyMsg.setText(getString(com.talnodor.slywebradio.R.string.empty_gallery_msg));
        }

        androidx.recyclerview.widget.StaggeredGridLayoutManager layoutManager = new androidx.recyclerview.widget.StaggeredGridLayoutManager(2, androidx.recyclerview.widget.StaggeredGridLayoutManager.VERTICAL);
        layoutManager.assertNotInLayoutOrScroll(null);
        int newSpanCount = 2;
        // The manager is created with two spans, so this branch re-lays out only if the count ever
        // differs from newSpanCount.
        if (newSpanCount != layoutManager.getSpanCount()) {
            layoutManager.setSpanCount(newSpanCount);
            layoutManager.requestLayout();
        }
        photosRecycler.setLayoutManager(layoutManager);

        Bundle args = getArguments();
        if (args != null) {
            // galleryId is first read with −1 as the default. Only a −1 result goes through
            // GalleryPhotoArgs, and any exception there is logged and leaves galleryId at −1,
            // since the assignment comes last.
            this.galleryId = args.getInt("galleryId", -1);
            if (this.galleryId == -1) {
                try {
                    Bundle argsBundle = getArguments();
                    app.ui2.GalleryPhotoArgs safeArgs = new app.ui2.GalleryPhotoArgs();
                    HashMap argumentMap = safeArgs.arguments;
                    argsBundle.setClassLoader(app.ui2.GalleryPhotoArgs.class.getClassLoader());
                    if (argsBundle.containsKey("galleryId")) argumentMap.put("galleryId", argsBundle.getInt("galleryId"));
                    else argumentMap.put("galleryId", -1);
                    this.galleryId = safeArgs.getGalleryId();
                } catch (Exception e) {
                    android.util.Log.e("GalleryDebug", "Erreur lecture galleryId", e);
                }
            }
        }

        // Only a positive id loads; 0 and negative values, including the −1 default, fall through
        // to the empty state.
        if (this.galleryId > 0) {
            setLoading(true);
            app.network.ApiClient.getInstance().getClass();
            String authKey = "YOUR_API_KEY";

            app.network.ApiClient.getService().getPhotosByCategory("getGalleryPhotos", this.galleryId, authKey, 0).enqueue(new app.session.MultiCallback(this, 1));
        } else {
            // The empty state is shown directly, with the recycler and error layout hidden;
            // setLoading is not called, so the shimmer keeps whatever visibility the layout gives
            // it.
            photosRecycler.setVisibility(View.GONE);
            if (errorLayout != null) errorLayout.setVisibility(View.GONE);
            if (emptyLayout != null) emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * true hides the error, empty and photo views and starts the shimmer. false only stops and
     * hides the shimmer, leaving the recycler, error and empty views for the caller to set.
     * shimmerLayout and photosRecycler are not null-checked, so this must run after onViewCreated
     * has bound them.
     */
    public final void setLoading(boolean isLoading) {
        if (isLoading) {
            if (errorLayout != null) errorLayout.setVisibility(View.GONE);
            if (emptyLayout != null) emptyLayout.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
            photosRecycler.setVisibility(View.GONE);
        } else {
            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);
        }
    }
}
