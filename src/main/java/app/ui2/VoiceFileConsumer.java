/*
 * Takes a recorded voice file and hands it to the owning ChatFragment for upload under the given
 * tag.
 */
package app.ui2;

import java.io.File;
import java.util.function.Consumer;

public final class VoiceFileConsumer implements Consumer {

    public final ChatFragment owner;
    public final String tag;

    public VoiceFileConsumer(ChatFragment owner, String tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public final void accept(Object o) {
        // The argument must be a File; any other object fails this cast before the upload is
        // reached.
        File f = (File) o;

        f.length();
        ChatFragment chat = this.owner;

        if (chat.offlineStore.recording) {
            System.currentTimeMillis();
        }

        chat.uploadAttachment(tag, f, "audio", "Voice message");
    }
}
