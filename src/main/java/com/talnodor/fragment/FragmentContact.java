/*
 * Shows the contact screen: a back button and three cards, each given the same listener type with
 * a different tag ("auditeur", "artiste", "societe"), and animates the cards in one after another
 * when the view is created.
 */
package com.talnodor.fragment;

import app.ui.HomeActionClickListener2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

import com.google.android.material.card.MaterialCardView;
import com.talnodor.slywebradio.R;

import app.ui2.OnClickDispatcher;

import androidx.fragment.app.Fragment;

public class FragmentContact extends Fragment{

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        View btnBack = view.findViewById(R.id.btn_back);
        // No null checks here, so the layout must contain btn_back and all three cards or this
        // method throws.
        btnBack.setOnClickListener(new OnClickDispatcher(view, 0));

        MaterialCardView cardAuditeur = view.findViewById(R.id.card_auditeur);
        MaterialCardView cardArtiste = view.findViewById(R.id.card_artiste);
        MaterialCardView cardSociete = view.findViewById(R.id.card_societe);

        cardAuditeur.setOnClickListener(new HomeActionClickListener2(3, this, "auditeur"));
        cardArtiste.setOnClickListener(new HomeActionClickListener2(3, this, "artiste"));
        cardSociete.setOnClickListener(new HomeActionClickListener2(3, this, "societe"));

        // Animation d'entrée en cascade
        View[] cards = { cardAuditeur, cardArtiste, cardSociete };
        // Each card starts transparent and 50 pixels lower, then rises into place over 400 ms;
        // delays of 0, 100 and 200 ms stagger them, and the overshoot interpolator carries each
        // slightly past its final position before it settles.
        for (int i = 0; i < cards.length; i++) {
            cards[i].setAlpha(0f);
            cards[i].setTranslationY(50f);
            cards[i].animate()
                    .alpha(1f).translationY(0)
                    .setDuration(400)
                    .setStartDelay(i * 100L)
                    .setInterpolator(new OvershootInterpolator())
                    .start();
        }
    }

}
