// Library cases cut from src/main/java/app/dispatch/UiEventRunnable.java (R8 had merged them into the app's class).
// Kept here so that the lines still stand; this folder is not built.
import android.util.Pair;
import common.ConstantsHolder;
import decoder.DecoderInput;
import source.PlayerEvents;
            case 0:
                EventDispatcher dispatcher = (EventDispatcher) target;
                DecoderInput input = (DecoderInput) argument;
                // The empty block waits until any thread holding the input's lock releases it.
                // That thread's writes are then visible before the listener runs.
                synchronized (input) {
                }
                androidx.media3.exoplayer.e_2.b_2 listener = dispatcher.eventListener;
                int constant = ConstantsHolder.constant;
                listener.this$0.r.e(input);
                break;
            case 2:
                androidx.media3.exoplayer.k_2.a_2 callback = (androidx.media3.exoplayer.k_2.a_2) target;
                Pair pair = (Pair) argument;
                callback.this$0.h.dispatchEvent((Integer) pair.first, (PlayerEvents.PlayerEvent) pair.second);
                break;
