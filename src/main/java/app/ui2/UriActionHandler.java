/*
 * Uploads the stored Uri as "audio" through the stored ChatFragment when the id callback fires;
 * the correlation id it receives is not used.
 */
package app.ui2;

import android.net.Uri;

public final class UriActionHandler implements ChatFragment.IdCallback {
    public final Object target;
    public final Object payload;

    public UriActionHandler(Object fragment, Object audioUri) {
        this.target = fragment;
        this.payload = audioUri;
    }

    @Override
    public void accept2(String correlationId) {
        ChatFragment fragment = (ChatFragment) this.target;
        Uri audioUri = (Uri) this.payload;
        fragment.uploadMedia(audioUri, "audio");
    }
}
