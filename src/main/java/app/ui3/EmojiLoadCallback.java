package app.ui3;

import com.talnodor.slyradiotv.PrivateChatActivity;

public final class EmojiLoadCallback extends androidx.emoji2.text.d_2.f_2 {
    private final PrivateChatActivity activity;

    public EmojiLoadCallback(PrivateChatActivity activity) {
        this.activity = activity;
    }

    @Override public void a() {}
    /**
     * Only b() triggers work. It is skipped once the activity is finishing or destroyed, or while
     * messageAdapter is null.
     */
    @Override public void b() {
        PrivateChatActivity act = activity;
        if (!act.isFinishing() && !act.isDestroyed() && act.messageAdapter != null) {
            act.runOnUiThread(new app.ui2.UiRunnableTask(this, 2));
        }
    }
}
