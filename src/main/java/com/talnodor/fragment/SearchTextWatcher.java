/*
 * Forwards every edit of a search field to the adapter's filter, passing the field's full current
 * text; the before and after hooks do nothing.
 */
package com.talnodor.fragment;

import android.text.Editable;
import android.text.TextWatcher;

public final class SearchTextWatcher implements TextWatcher {
    public final MeteoFragment.SearchableForecastAdapter viewModel;

    public SearchTextWatcher(MeteoFragment.SearchableForecastAdapter searchableForecastAdapter) {
        this.viewModel = searchableForecastAdapter;
    }

    @Override
    // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // charSequence holds the whole text after the change, not only the inserted part, so each
        // keystroke filters on the complete query.
        this.viewModel.filter(charSequence.toString());
    }
}
