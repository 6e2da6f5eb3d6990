/*
 * Back-press handler, enabled from construction, that moves up one level in the navigation
 * controller found from the given view on every back press.
 */
package com.talnodor.fragment;

import android.view.View;

import androidx.activity.OnBackPressedCallback;

import androidx.navigation.Navigation;

public final class BackCallback extends OnBackPressedCallback {
    private final View view;

    public BackCallback(View view) {
        super(true);
        this.view = view;
    }
    @Override
    public final void handleOnBackPressed() {
        Navigation.findNavController(view).navigateUp();
    }
}
