/*
 * Posts a podcast comment once the current user id is supplied. It closes the comment sheet,
 * records a tracking event and queues the add request, whose reply goes to the fragment-package
 * PodcastCommentCallback. The comment text and sheet are captured at construction, so later edits
 * to the sheet's input are not seen.
 */
package app.ui2;

public final class PodcastCommentCallback implements com.talnodor.fragment.FragmentPodcastsDetails.UserIdListener {
    public final String comment;

    public final com.google.android.material.bottomsheet.BottomSheetDialog sheet;

    public final com.talnodor.fragment.FragmentPodcastsDetails fragment;

    public PodcastCommentCallback(com.talnodor.fragment.FragmentPodcastsDetails fragment, com.google.android.material.bottomsheet.BottomSheetDialog sheet, String comment) {
        this.fragment = fragment;
        this.sheet = sheet;
        this.comment = comment;
    }

    @java.lang.Override()
    public final void accept(final String userId) {
        com.talnodor.fragment.FragmentPodcastsDetails fragment = this.fragment;
        // If the fragment is detached, the sheet stays open and nothing is sent.
        if (!fragment.isAdded()) return;
        sheet.dismiss();

        android.content.Context ctx = fragment.getContext();
        // A blank comment only closes the sheet. The untrimmed text is what gets sent and
        // measured, so "  hi " reports a length of 5.
        if (!comment.trim().isEmpty() && fragment.isAdded() && ctx != null) {
            final int fallbackTitleRes = com.talnodor.slywebradio.R.string.a_podcast_fallback;
            // The title shown on screen is preferred; the fallback string is used only when there
            // is no title view.
            String pTitle = fragment.titleView != null
                    ? fragment.titleView.getText().toString()
                    : fragment.getString(fallbackTitleRes);
            app.tracking.Tracker.track(
                    "comment_podcast_add",
                    String.valueOf(fragment.podcastId),
                    app.tracking.Tracker.mapOf(
                            "podcast_id", fragment.podcastId,
                            "title", pTitle,
                            "message_length", comment.length(),
                            "source", "podcast_detail_sheet"));
            fragment.apiService.addPodcastComment(
                            "addPodcastComment",
                            String.valueOf(fragment.podcastId),
                            userId,
                            comment, "API_KEY_PLACEHOLDER")
                    .enqueue(new com.talnodor.fragment.PodcastCommentCallback(fragment));
        }
    }
}
