/*
 * Hosts the podcast category grid in a child container and wires the back button to a
 * ClickDispatcher5.
 */
package com.talnodor.fragment;

import app.ui2.CategoryGridFragment2;
import app.ui2.ClickDispatcher5;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Pantalla de navegación de podcasts: botón atrás y contenedor del grid de categorías.
 */
public class FragmentPodcasts extends androidx.fragment.app.Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.talnodor.slywebradio.R.layout.fragment_podcasts, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ImageButton btnBack = view.findViewById(com.talnodor.slywebradio.R.id.btn_back);
        if (btnBack != null) {
            btnBack.setOnClickListener(new ClickDispatcher5(this, 5));
        }

        // The grid is only added on first creation. After recreation the child FragmentManager
        // restores the existing grid, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(com.talnodor.slywebradio.R.id.containerPodcastCategoryGrid, new CategoryGridFragment2(), null);
            // commit schedules the transaction to run on a later main-thread pass rather than
            // immediately.
            transaction.commit();
        }
    }
}
