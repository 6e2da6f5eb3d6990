/*
 * Language picker screen that inflates a fixed layout and, once the view exists, binds seven
 * language rows. Each row pairs a flag drawable and a name string with a click listener that
 * receives the row's language code. A back button listener is attached only when the layout has
 * one.
 */
package com.talnodor.fragment;

import androidx.fragment.app.Fragment;
import app.ui.AdminActionClickListener;
import app.ui2.MultiActionClickListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.talnodor.slywebradio.R;

public class FragmentLangues extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_langues, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        View btnBack = view.findViewById(R.id.btn_back);
        if (btnBack != null) {
            btnBack.setOnClickListener(new MultiActionClickListener(this, 2));
        }
        // Each row is bound independently of the others, so their order here has no effect, and a
        // missing row is skipped.
        addLanguageOption(view.findViewById(R.id.ll_france), R.drawable.dp_france, R.string.lang_francais, "fr");
        addLanguageOption(view.findViewById(R.id.ll_english), R.drawable.dp_english, R.string.lang_english, "en");
        addLanguageOption(view.findViewById(R.id.ll_allemand), R.drawable.dp_allemagne, R.string.lang_deutsch, "de");
        addLanguageOption(view.findViewById(R.id.ll_spain), R.drawable.dp_spain, R.string.lang_espanol, "es");
        addLanguageOption(view.findViewById(R.id.ll_portugal), R.drawable.dp_portugal, R.string.lang_portugues, "pt");
        addLanguageOption(view.findViewById(R.id.ll_netherlands), R.drawable.dp_paysbas, R.string.lang_nederlands, "nl");
        addLanguageOption(view.findViewById(R.id.ll_italian), R.drawable.dp_italie, R.string.lang_italiano, "it");
    }

    public final void addLanguageOption(View langContainer, int flagRes, int nameRes, String langCode) {
        // A layout without this row's container skips it quietly; inside a present container the
        // flag and name views are assumed to exist.
        if (langContainer == null) {
            return;
        }
        ShapeableImageView flag = langContainer.findViewById(R.id.iv_lang_flag);
        TextView text = langContainer.findViewById(R.id.tv_lang_name);
        flag.setImageResource(flagRes);
        text.setText(nameRes);
        // Besides this fragment, the code is the only per-row data the click listener gets, for
        // example "de" for the German row.
        langContainer.setOnClickListener(new AdminActionClickListener(4, this, langCode));
    }

}
