package app.ui2;

/**
 * Polls the chat (kind 0, the only kind ChatFragment passes): reloads the messages, then runs again
 * 5 s later on the fragment's handler. onPause removes it from the handler, and it stops by
 * itself once the fragment is no longer added.
 */
public final class LoadMessagesTask implements Runnable {
    public static final long INTERVAL_MS = 5000L;

    public final ChatFragment fragment;
    public final int kind;

    public LoadMessagesTask(ChatFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ChatFragment chat = this.fragment;
        if (!chat.isAdded()) {
            return;
        }
        chat.refreshMessages();
        chat.uiHandler.postDelayed(this, INTERVAL_MS);
    }
}
