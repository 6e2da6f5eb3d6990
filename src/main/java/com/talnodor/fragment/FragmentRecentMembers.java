/*
 * Shows recently joined members. onViewCreated looks up the views, attaches a RecentMemberAdapter
 * built on a RecentMemberDiffCallback, and enqueues the recent-members request with a
 * ResponseHandler that receives this fragment. The shimmer and empty-state views are kept in
 * fields, and this class does not change their visibility itself. The disposables flag is set when
 * the view is inflated and cleared in onDestroyView before the view goes away.
 */
package com.talnodor.fragment;

import app.ui.RecentMemberAdapter;
import app.ui.RecentMemberDiffCallback;
import app.session.ResponseHandler;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.ui2.ClickHandler2;
import app.buffers.ResultHandler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Fragment que muestra la lista de miembros recientes.
 * Utiliza RecyclerView con DiffUtil para actualizaciones eficientes
 */
public class FragmentRecentMembers extends androidx.fragment.app.Fragment {

    public RecyclerView recyclerView;
    public RecentMemberAdapter membersAdapter;
    public ShimmerFrameLayout shimmerLayout;
    public android.view.View emptyStateView;
    public RadioApiService apiService;
    public final ResultHandler disposables = new ResultHandler();

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                        @Nullable ViewGroup container,
                        @Nullable Bundle savedInstanceState) {
        disposables.setFlag();
        return inflater.inflate(com.talnodor.slywebradio.R.layout.fragment_recent_members, container, false);
    }

    @Override
    public void onDestroyView() {
        disposables.clearFlag();
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        // Configurar botón atrás
        ImageButton btnBack = v.findViewById(com.talnodor.slywebradio.R.id.btn_back);
        if (btnBack != null) {
            // The listener receives the root view, not the fragment.
            btnBack.setOnClickListener(new ClickHandler2(v, 3));
        }

        // Inicializar vistas
        recyclerView = v.findViewById(com.talnodor.slywebradio.R.id.recycler_recent_members);
        shimmerLayout = v.findViewById(com.talnodor.slywebradio.R.id.shimmer_recent_members);
        emptyStateView = v.findViewById(com.talnodor.slywebradio.R.id.empty_state_recent_members);
        
        // Configurar RecyclerView
        requireContext();
        // Throws IllegalStateException if the fragment is detached, before the layout manager is
        // created.
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        
        // Inicializar adapter con DiffUtil
        RecentMemberDiffCallback diffCallback = new RecentMemberDiffCallback();
        // The callback decides which rows changed when a new list is submitted.
        membersAdapter = new RecentMemberAdapter(diffCallback);
        recyclerView.setAdapter(membersAdapter);
        
        // Iniciar API Service
        apiService = ApiClient.getService();

        // enqueue returns at once. The result goes to a ResponseHandler created with this
        // fragment.
        apiService.getRecentMembers("getRecentMembers", "YOUR_API_KEY")
                .enqueue(new ResponseHandler(this, 2));
    }

}
