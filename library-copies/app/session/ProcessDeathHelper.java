/*
 * Singleton that keeps the shared ChatAdapter instance and clears persisted state from a fixed
 * private preferences file. Construction also creates the SharedStateHolder singleton if it does
 * not exist yet.
 */
package app.session;

import activity.HostActivity;

public final class ProcessDeathHelper {
   public static final ProcessDeathHelper instance = new ProcessDeathHelper();
   public final ChatAdapter store;

   public final void clearPersistedState(HostActivity activity) {
      ChatAdapter.clearPersistedState(activity.getSharedPreferences("com.google.firebase.auth.internal.ProcessDeathHelper", 0));
   }

   public ProcessDeathHelper() {
      ChatAdapter store = ChatAdapter.instance;
      if (SharedStateHolder.instance == null) {
         SharedStateHolder.instance = new SharedStateHolder();
      }
      this.store = store;
   }
}
