/*
 * Lists a gallery's pending photos in a vertical RecyclerView and requests them from the server
 * once the view is created. The gallery id comes from the fragment arguments. The response goes to
 * ResponseCallbacks, which is given this fragment, whose public fields hold the photo list,
 * adapter, shimmer and empty-state views.
 */
package com.talnodor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talnodor.slywebradio.R;

import app.buffers.ResultHandler;
import app.callbacks.ResponseCallbacks;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.ui.PhotoAdapter2;
import app.ui2.CompositeListener;
import app.ui2.ClickHandler3;

import java.util.ArrayList;

public class FragmentPendingPhotos extends androidx.fragment.app.Fragment {

    public RadioApiService galleryApi;
    public final ResultHandler resultBuffer = new ResultHandler();
    public RecyclerView photosRecycler;
    public ShimmerFrameLayout shimmerLayout;
    public View emptyView;
    public PhotoAdapter2 photosAdapter;
    public int galleryId = -1;
    /**
     * Starts empty and is handed to PhotoAdapter2 when the view is created.
     */
    public final ArrayList photos = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setFlag here and clearFlag in onDestroyView bracket the lifetime of this fragment's
        // view.
        this.resultBuffer.setFlag();
        return inflater.inflate(R.layout.fragment_pending_photos, container, false);
    }

    @Override
    public void onDestroyView() {
        resultBuffer.clearFlag();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // -1 stays when there are no arguments or no galleryId key, and is then sent to the
            // server as is.
            this.galleryId = getArguments().getInt("galleryId", -1);
        }

        ImageButton backBtn = view.findViewById(R.id.btn_back);
        if (backBtn != null) {
            backBtn.setOnClickListener(new ClickHandler3(view,4));
        }

        this.photosRecycler = view.findViewById(R.id.recycler_pending_photos);
        this.shimmerLayout = view.findViewById(R.id.shimmer_pending_photos);
        this.emptyView = view.findViewById(R.id.empty_state_pending_photos);

        // requireContext throws IllegalStateException if the fragment is not attached.
        requireContext();
        this.photosRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        this.photosAdapter = new PhotoAdapter2(this.photos, new CompositeListener(this, 4));
        this.photosRecycler.setAdapter(this.photosAdapter);

        ApiClient.getInstance();
        this.galleryApi = ApiClient.getService();

        // Photos are requested asynchronously for galleryId, with a final argument of 1;
        // onViewCreated returns before any response arrives.
        this.galleryApi.getPhotosByCategory("getGalleryPhotos", this.galleryId, "csluds4qDQS4D4QX1XQ4QSQ4CSQSZPOA?Ssqksqjcxnnc", 1)
                .enqueue(new ResponseCallbacks(this, 2));
    }
}
