/*
 * Finds the loader registered for a data class. It scans entries in insertion order and returns
 * the first whose class equals or is a supertype of the given one, or null when none match. The
 * lookup is synchronized on the registry.
 */
package app.core;

import java.util.ArrayList;

import n6.l_2;

public final class ModelLoaderRegistry {
   public final ArrayList entries = new ArrayList();

   public final synchronized <Z> l_2<Z> findDecoder(Class<Z> dataClass) {
      int i = 0;
      for (int size = this.entries.size(); i < size; i++) {
         LoaderEntry entry = (LoaderEntry) this.entries.get(i);
         if (entry.dataClass.isAssignableFrom(dataClass)) {
            return entry.loader;
         }
      }

      return null;
   }

   public static final class LoaderEntry<T> {
      public final Class<T> dataClass;
      public final l_2<T> loader;

      public LoaderEntry(Class<T> dataClass, l_2<T> loader) {
         this.dataClass = dataClass;
         this.loader = loader;
      }
   }
}
