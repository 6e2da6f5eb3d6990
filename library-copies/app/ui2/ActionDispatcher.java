// Library cases cut from src/main/java/app/ui2/ActionDispatcher.java (not built): media3 player-listener
// event lambdas (invoke: onStateChanged / onDataChanged, the EventTime constructor, and the accept default that
// pushed a media entry to the player view), merged by R8.
import app.chat2.Bindings;
import app.chat2.DataHolder;
import app.chat2.PlayerView;
import app.player.MediaEntry;
import app.player.MediaPlayer2;
import l2.Controller;

    /**
     * Always mode 8, for which invoke() does nothing; event and time are not kept.
     */
    public ActionDispatcher(Controller.Event event, Object target, long time) {
        this(target, 8);
    }

    // accept(Object arg), switch (mode):
            // Every mode other than 0 pushes the target MediaEntry to the view.
            default: {
                MediaEntry entry = (MediaEntry) target;
                ((PlayerView) arg).update(entry);
                return;
            }

    @Override
    public void invoke(Object arg) {
        switch (mode) {
            case 7: {
                Bindings bindings = (Bindings) target;
                ((MediaPlayer2.ResultListener) arg).onDataChanged(bindings.info.value);
                return;
            }
            // Mode 8 deliberately does nothing.
            case 8: {
                return;
            }
            // Every mode other than 7 and 8 reports the holder's current state.
            default: {
                DataHolder holder = (DataHolder) target;
                ((MediaPlayer2.ResultListener) arg).onStateChanged(holder.current);
                return;
            }
        }
    }
