/*
 * Shows a confirmation screen after a contact message: it inflates its layout, plays a grow-in
 * animation on the success image and attaches three click listeners, each built from this fragment
 * or its root view plus a fixed integer.
 */
package com.talnodor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

import app.ui2.ActionClickListener;
import app.ui2.MenuClickListener;
import app.ui.listeners.RetryClickListener;

public class FragmentContactThanks extends androidx.fragment.app.Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(com.talnodor.slywebradio.R.layout.fragment_contact_thanks, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        View imgSuccess = view.findViewById(com.talnodor.slywebradio.R.id.img_success);
        // The image starts at half size so it has room to grow. Over 500 ms it scales to 1.1, and
        // the OvershootInterpolator goes briefly past that before settling on it.
        imgSuccess.setScaleX(0.5f);
        imgSuccess.setScaleY(0.5f);
        imgSuccess.animate()
                .scaleX(1.1f)
                .scaleY(1.1f)
                .setDuration(500)
                .setInterpolator(new OvershootInterpolator())
                .start();

        // BOUTON RETOUR ACCUEIL
        view.findViewById(com.talnodor.slywebradio.R.id.button_return_home).setOnClickListener(new MenuClickListener(this, 1));

        // BOUTON FERMER (X)
        view.findViewById(com.talnodor.slywebradio.R.id.btn_close_thanks).setOnClickListener(new ActionClickListener(this, 2));

        // BOUTON RÉESSAYER
        view.findViewById(com.talnodor.slywebradio.R.id.button_retry_contact).setOnClickListener(new RetryClickListener(view, 3));
    }
}
