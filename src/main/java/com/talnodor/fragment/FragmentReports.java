/*
 * Lists open reports. onViewCreated binds the views, creates a ReportAdapter on its static diff
 * callback with a ReportActionListener tied to this fragment, then enqueues a request for reports
 * with status "open", handled by a CallbackHandler. The static bindReports pushes a list into the
 * adapter and switches between the list and the empty-state view. onDestroyView clears the
 * disposables flag and drops the recycler reference before the view is destroyed.
 */
package com.talnodor.fragment;

import app.ui.ReportAdapter;
import app.ui2.ActionClickListener;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.buffers.ResultHandler;
import callbacks.ReportActionListener;
import signin.CallbackHandler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.List;

/**
 * Fragment que muestra la lista de reportes abiertos.
 *
 * Características:
 * - RecyclerView con DiffUtil para actualizaciones eficientes
 * - Estado vacío cuando no hay reportes
 */
public class FragmentReports extends androidx.fragment.app.Fragment {

    public RecyclerView recyclerView;
    public ShimmerFrameLayout shimmerLayout;
    public android.view.View emptyView;

    public RadioApiService apiService;
    public ReportAdapter reportsAdapter;
    public final ResultHandler disposables = new ResultHandler();

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                        @Nullable ViewGroup container,
                        @Nullable Bundle savedInstanceState) {
        disposables.setFlag();
        return inflater.inflate(com.talnodor.slywebradio.R.layout.fragment_reports, container, false);
    }

    @Override
    public final void onDestroyView() {
        // recyclerView is nulled before super.onDestroyView(). bindReports uses it without a null check, so it
        // must run before this point.
        disposables.clearFlag();
        recyclerView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        // Configurar botón atrás
        ImageButton btnBack = v.findViewById(com.talnodor.slywebradio.R.id.btn_back);
        if (btnBack != null) {
            // The listener receives the root view, not the fragment.
            btnBack.setOnClickListener(new ActionClickListener(v, 3));
        }

        // Inicializar vistas
        recyclerView = v.findViewById(com.talnodor.slywebradio.R.id.recycler_reports);
        shimmerLayout = v.findViewById(com.talnodor.slywebradio.R.id.shimmer_reports);
        emptyView = v.findViewById(com.talnodor.slywebradio.R.id.empty_state_reports);

        // Configurar RecyclerView
        requireContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        // Inicializar adapter con DiffUtil
        DiffUtil.ItemCallback diffCallback = ReportAdapter.diffCallback;
        reportsAdapter = new ReportAdapter(diffCallback);
        // Row actions are handled by a listener built with this fragment.
        reportsAdapter.reportActionListener = new ReportActionListener(this, 1);
        recyclerView.setAdapter(reportsAdapter);

        // Iniciar API Service
        apiService = ApiClient.getService();

        // Cargar datos desde API
        apiService.getReports("getReports", "open", "YOUR_API_KEY")
                .enqueue(new CallbackHandler(this, 3));
    }

    /**
     * Needs a non-null list and a bound view. submitList hands the list to the adapter's diffing.
     * An empty list hides the recycler and shows emptyView, and any other size does the reverse,
     * for example zero reports gives a GONE recycler and a VISIBLE empty view. The shimmer layout
     * is not touched here.
     */
    public static void bindReports(FragmentReports fragment, List reports) {
        // Actualizar adapter con DiffUtil
        fragment.reportsAdapter.submitList(reports);

        // Mostrar/ocultar estado vacío
        fragment.recyclerView.setVisibility(reports.isEmpty() ? android.view.View.GONE : android.view.View.VISIBLE);
        fragment.emptyView.setVisibility(reports.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
    }
}
