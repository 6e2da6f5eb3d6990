/*
 * One click listener class serves three unrelated buttons, chosen by kind, with three untyped
 * slots whose meaning depends on kind. Kind 0 asks the followed-artists screen to confirm removing
 * an artist. Kind 1 posts a news comment typed into a bottom sheet. Any other kind saves a lyrics
 * text size taken from a slider and applies it. Each branch casts first, second and third to the
 * types it expects, so a mismatched combination fails with ClassCastException only when clicked.
 */
package app.ui2;

import okhttp3.OkHttpClient;

public final class MultiActionClickListener2 implements android.view.View.OnClickListener {
    public final int kind;

    public final java.lang.Object third;

    public final java.lang.Object second;

    public final java.lang.Object first;

    public MultiActionClickListener2(java.lang.Object first, java.lang.Object second, java.lang.Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }


    @java.lang.Override()
    public final void onClick(android.view.View p0) {
        // In every branch, first is the owning adapter or fragment, second the model or input, and
        // third the row holder or dialog.
        switch (kind) {
            case 0: {
                com.talnodor.fragment.FragmentFollowedArtists.FollowedArtistAdapter adapter = (com.talnodor.fragment.FragmentFollowedArtists.FollowedArtistAdapter) first;
                com.talnodor.api.models.ArtistFollow a = (com.talnodor.api.models.ArtistFollow) second;
                androidx.recyclerview.widget.RecyclerView.ViewHolder holder = (com.talnodor.fragment.FragmentFollowedArtists.FollowedArtistAdapter.FollowedArtistViewHolder) third;
                // The position is read at click time, not at bind time, so it reflects moves and
                // removals since binding. It can be RecyclerView.NO_POSITION while the row is
                // being removed.
                com.talnodor.fragment.FragmentFollowedArtists.showDeleteConfirm(adapter.outer, a, holder.getBindingAdapterPosition());
                break;
            }
            case 1: {
                com.talnodor.fragment.FragmentNewsDetails fragment = (com.talnodor.fragment.FragmentNewsDetails) first;
                com.google.android.material.textfield.TextInputEditText inputComment = (com.google.android.material.textfield.TextInputEditText) second;
                com.google.android.material.bottomsheet.BottomSheetDialog dialog = (com.google.android.material.bottomsheet.BottomSheetDialog) third;
                // requireNonNull throws if the field has no text object. Surrounding whitespace is
                // dropped, so "  hi " is sent as "hi", and blank input does nothing and leaves the
                // sheet open.
                String text = java.util.Objects.requireNonNull(inputComment.getText()).toString().trim();
                if (!text.isEmpty()) {
                    // The sheet closes before the request is queued. The reply goes to
                    // CommentPostCallback2 along with the same user id.
                    dialog.dismiss();
                    int userId = com.talnodor.utils.UserPreferencesStore.getServerUserId(fragment.requireContext());
                    fragment.apiService.addComment(
                                    "addComment",
                                    fragment.newsId,
                                    userId, text, "API_KEY_PLACEHOLDER")
                            .enqueue(new app.ui2.CommentPostCallback2(fragment, userId));
                }
                break;
            }
            default: {
                com.talnodor.fragment.LyricsFragment fragment = (com.talnodor.fragment.LyricsFragment) first;
                com.google.android.material.slider.Slider slider = (com.google.android.material.slider.Slider) second;
                com.google.android.material.bottomsheet.BottomSheetDialog sheet = (com.google.android.material.bottomsheet.BottomSheetDialog) third;
                OkHttpClient client = com.talnodor.fragment.LyricsFragment.httpClient;
                // The slider value is treated as sp. Example: 18 is saved under "lyrics_text_size"
                // in "lyrics_text_prefs" and applied as 18sp.
                float textSize = slider.getValue();
                fragment.requireContext()
                        .getSharedPreferences("lyrics_text_prefs", android.content.Context.MODE_PRIVATE)
                        .edit()
                        .putFloat("lyrics_text_size", textSize)
                        .apply();

                // The size is saved even when no lyrics view is present, and only the view update
                // is skipped.
                if (fragment.lyricsView != null) {
                    fragment.lyricsView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, textSize);
                }
                sheet.dismiss();
                break;
            }
        }
    }
}
