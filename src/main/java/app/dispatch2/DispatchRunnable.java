/*
 * Runnable that passes a lyrics string to the fragment held by a lyrics callback, calling
 * showLyrics on whatever thread runs it.
 */
package app.dispatch2;

import app.ui2.LyricsCallback;

import com.talnodor.fragment.LyricsFragment;

import okhttp3.OkHttpClient;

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
      // type is never tested and every value takes the default branch, so payload must be a
      // LyricsCallback and extra a String or the casts throw.
      int index = this.type;
      Object callbacks = this.extra;
      Object state = this.payload;

      switch (index) {
         // Type 1 (the only one left): payload is the lyrics callback, extra the lyrics text shown
         // in its fragment.
         default -> {
            LyricsCallback lcb = (LyricsCallback) state;
            String result = (String) callbacks;

            LyricsFragment fragment = lcb.fragment;
            OkHttpClient client = LyricsFragment.httpClient;
            fragment.showLyrics(result);
         }
      }
   }
}
