package com.talnodor.fragment;

import android.view.View;

import app.tasks.BackPressCallback;

import navigation.NavigationHelper;

public final class BackCallback extends BackPressCallback {
    private final View view;

    /**
     * Enabled from the start, so every back press while the view is alive goes to navigateBack
     * from this view.
     */
    public BackCallback(View view) {
        super(true);
        this.view = view;
    }
    @Override
    public final void handleOnBackPressed() {
        NavigationHelper.findController(view).navigateBack();
    }
}
