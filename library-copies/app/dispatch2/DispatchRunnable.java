// Library cases cut from src/main/java/app/dispatch2/DispatchRunnable.java (R8 had merged them into the app's class).
// Kept here so that the lines still stand; this folder is not built.
import android.util.Pair;

import app.listener.Listener;
import java.util.List;

import u2.v_2;

         // Type 0: payload is the listener list, extra the owner whose value every listener
         // receives.
         case 0 -> {
            List<?> listenersList = (List<?>) state;
            ListenerOwner controller = (ListenerOwner) callbacks;
            var iterator = listenersList.iterator();

            while (iterator.hasNext()) {
               Object listener = iterator.next();
               ((Listener) listener).onValue(controller.value);
            }
         }
         // Any other type: payload is the event listener, extra a Pair of Integer and v_2.b_2.
         default -> {
            Pair pair;
            androidx.media3.exoplayer.k_2.a_2 eventListener;
            eventListener = (androidx.media3.exoplayer.k_2.a_2) state;
            pair = (Pair) callbacks;

            eventListener.this$0.h.w((Integer) pair.first, (v_2.b_2) pair.second);
         }
