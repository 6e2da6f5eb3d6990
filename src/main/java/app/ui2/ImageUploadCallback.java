/*
 * Callback that, once it is handed a string, uploads the stored image Uri to the chat as media
 * type image; the string itself is ignored.
 */
package app.ui2;

import android.net.Uri;

public final class ImageUploadCallback implements ChatFragment.IdCallback {
    public final ChatFragment fragment;
    public final Uri uri;

    public ImageUploadCallback(ChatFragment chatFragment, Uri uri) {
        this.fragment = chatFragment;
        this.uri = uri;
    }

    @Override
    public final void accept2(String str) {
        this.fragment.uploadMedia(this.uri, "image");
    }
}
