/*
 * Passes the whole text of a search field to the members drawer's filter after each edit; the
 * before-change and on-change callbacks do nothing.
 */
package app.ui2;

import android.text.Editable;
import android.text.TextWatcher;

public final class SearchTextWatcher implements TextWatcher {
    public final MembersDrawerFragment fragment;

    public SearchTextWatcher(MembersDrawerFragment membersDrawerFragment) {
        this.fragment = membersDrawerFragment;
    }

    public final void afterTextChanged(Editable editable) {
        // Filtering runs here so it sees the finished text, including an empty string when the
        // field is cleared.
        this.fragment.applySearchFilter(editable.toString());
    }

    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
