/*
 * When EmojiCompat finishes initializing, queues a task on the chat activity's UI thread. It does
 * so only while the activity is alive and its message adapter exists. An initialization failure is
 * ignored.
 */
package app.ui3;

import com.talnodor.slyradiotv.PrivateChatActivity;

public final class EmojiLoadCallback extends androidx.emoji2.text.EmojiCompat.InitCallback {
    public final PrivateChatActivity activity;

    public EmojiLoadCallback(PrivateChatActivity activity) {
        this.activity = activity;
    }

    @Override public void onFailed(Throwable throwable) {}
    @Override public void onInitialized() {
        PrivateChatActivity act = activity;
        if (!act.isFinishing() && !act.isDestroyed() && act.messageAdapter != null) {
            act.runOnUiThread(new app.ui2.DeferredTask(this, 2));
        }
    }
}
