/*
 * Keeps a picked attachment's Uri, path and name until accept2 delivers a string. It then passes
 * that string along with them to ChatFragment.uploadAttachment.
 */
package app.ui2;

import android.net.Uri;

public final class UrlResultCallback implements ChatFragment.IdCallback {
    public final Uri uri;
    public final String path;
    public final ChatFragment owner;
    public final String name;

    public UrlResultCallback(ChatFragment owner, Uri uri, String path, String name, long dt) {
        this.owner = owner;
        this.uri = uri;
        this.path = path;
        this.name = name;
    }

    @Override
    public final void accept2(String root) {
        this.owner.uploadAttachment(root, this.uri, this.path, this.name);
    }
}
