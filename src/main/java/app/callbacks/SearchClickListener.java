package app.callbacks;

import app.ui.SearchResultAdapter;

/**
 * The search results' listener: carries the activity that a tapped result navigates from
 * (ActionClickListener4, default kind). kind is the value MainActivity creates it with.
 */
public final class SearchClickListener implements SearchResultAdapter.SearchItemListener {
    public final Object target;
    public final int kind;

    public SearchClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
