/*
 * Deletes a podcast comment after the user confirms. It sends the deletePodcastComment action with
 * the comment id, and ResponseCallback3 kind 1 receives the reply along with the fragment and the
 * comment.
 */
package app.ui2;

import com.talnodor.api.models.Comment;

/**
 * onConfirm needs a PodcastTabFragment owner and a Comment payload.
 */
public final class MediaCallbackHandler implements DeleteConfirmationSheet.ConfirmListener {
    public final Object owner;
    public final Object payload;

    public MediaCallbackHandler(Object owner, Object payload) {
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void onConfirm() {
        // The casts run only when the user confirms, so a wrong owner or payload type fails then
        // and not at construction.
        PodcastTabFragment commentsFragment = (PodcastTabFragment) this.owner;
        Comment comment = (Comment) this.payload;
        commentsFragment.api.deletePodcastComment("deletePodcastComment", comment.getId(), "YOUR_WEBSERVICE_KEY")
                .enqueue(new ResponseCallback3(commentsFragment, comment, 1));
    }
}
