package com.talnodor.slyradiotv;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import f7.h_2;

import p6.r_2;

/**
 * Listener passed to the Glide photo load; both callbacks only hide the progress bar, and the
 * loaded drawable is ignored.
 */
public class PhotoLoadListener implements h_2<Drawable> {

    private final ProgressBar progressBar;

    public PhotoLoadListener(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public final void b(r_2 e) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void d(Object obj) {
        Drawable drawable = (Drawable) obj;
        progressBar.setVisibility(View.GONE);
    }

}
