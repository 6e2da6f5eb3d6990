package app.dispatch2;

import android.util.Pair;

import app.listener.Listener;
import app.ui2.LyricsCallback;

import com.talnodor.fragment.LyricsFragment;

import java.util.List;

import okhttp3.OkHttpClient;

import u2.v_2;

public final class DispatchRunnable implements Runnable {
   public final int type;
   public final Object payload;
   public final Object extra;

   public DispatchRunnable(int type, Object payload, Object extra) {
      this.type = type;
      this.payload = payload;
      this.extra = extra;
   }

   @Override
   public final void run() {
      // type selects how payload and extra are cast; a mismatch throws ClassCastException when
      // run.
      int index = this.type;
      Object callbacks = this.extra;
      Object state = this.payload;

      switch (index) {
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
         // Type 1: payload is the lyrics callback, extra the lyrics text shown in its fragment.
         case 1 -> {
            LyricsCallback lcb = (LyricsCallback) state;
            String result = (String) callbacks;

            LyricsFragment fragment = lcb.fragment;
            OkHttpClient client = LyricsFragment.httpClient;
            fragment.showLyrics(result);
         }
         // Any other type: payload is the event listener, extra a Pair of Integer and v_2.b_2.
         default -> {
            Pair pair;
            androidx.media3.exoplayer.k_2.a_2 eventListener;
            eventListener = (androidx.media3.exoplayer.k_2.a_2) state;
            pair = (Pair) callbacks;

            eventListener.this$0.h.w((Integer) pair.first, (v_2.b_2) pair.second);
         }
      }
   }
}
