/*
 * Receives a finished voice recording file and sends it into the private chat as an "audio" media
 * message with the caption "Voice message".
 */
package app.ui3;

import com.talnodor.slyradiotv.PrivateChatActivity;
import com.talnodor.slywebradio.R;

import java.io.File;
import java.util.function.Consumer;

public final class VoiceMessageConsumer implements Consumer {
    public final PrivateChatActivity activity;

    public VoiceMessageConsumer(PrivateChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        // Any object other than a File throws ClassCastException here.
        File file = (File) obj;
        int unusedFlag = PrivateChatActivity.DEFAULT_VALUE;
        PrivateChatActivity activity = this.activity;
        activity.getString(R.string.clip_vocal_enregistre);
        file.getAbsolutePath();
        file.length();
        if (activity.voiceRecordingHelper.recording) {
            System.currentTimeMillis();
        }
        // The file itself is passed to sendMediaMessage, which does the upload and posting.
        activity.sendMediaMessage(file, "audio", "Voice message");
    }
}
