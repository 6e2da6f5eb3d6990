/*
 * Once a user id is resolved, uploads the chosen GIF to the chat as a "gif" attachment, passing
 * along the stored query.
 */
package app.ui2;

import com.talnodor.api.models.GiphyGif;

public final class GifSelectCallback implements ChatFragment.IdCallback {
    public final ChatFragment sheet;
    public final String query;
    public final GiphyGif gif;

    public GifSelectCallback(ChatFragment sheet, String query, GiphyGif gif) {
        this.sheet = sheet;
        this.query = query;
        this.gif = gif;
    }

    @Override
    public final void accept2(final String userId) {

        // A GIF with no title gets the name "GIF".
        String fileName = this.gif.getTitle() != null ? this.gif.getTitle() : "GIF";

        this.sheet.uploadAttachment(userId, this.query, "gif", fileName);
    }
}
