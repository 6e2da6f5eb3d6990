/*
 * Groups transcoder entries under string keys and remembers the order in which keys were first
 * asked for. It answers which target classes can be produced from a data class.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import n6.k_2;

public final class TranscoderRegistry {
   public final ArrayList keys = new ArrayList();
   public final HashMap entries = new HashMap();

   /**
    * Registers the key on first use and returns the live list stored for it, so entries added to
    * the returned list are seen by later lookups.
    */
   public final synchronized List<TranscoderEntry<?, ?>> entriesFor(String key) {
      if (!this.keys.contains(key)) {
         this.keys.add(key);
      }

      List list = (List)this.entries.get(key);
      if (list == null) {
         list = new ArrayList();
         this.entries.put(key, list);
      }

      return list;
   }

   public final synchronized ArrayList findRegisteredTypes(Class dataClass, Class resourceType) {
      ArrayList result = new ArrayList();

      // Keys are walked in first-use order, so the result keeps that order, and a target class
      // already collected is skipped. For example, an entry from Object to String matches data
      // class Integer with resource type CharSequence.
      for (Object keyObj : this.keys) {
         String key = (String) keyObj;
         List entries = (List) this.entries.get(key);
         if (entries == null) {
            continue;
         }

         for (Object entryObj : entries) {
            TranscoderEntry entry = (TranscoderEntry) entryObj;
            boolean sourceMatch = entry.sourceClass.isAssignableFrom(dataClass);
            boolean targetMatch = resourceType.isAssignableFrom(entry.targetClass);

            if (sourceMatch && targetMatch && !result.contains(entry.targetClass)) {
               result.add(entry.targetClass);
            }
         }
      }

      return result;
   }

   public static final class TranscoderEntry<T, R> {
      public final Class<T> sourceClass;
      public final Class<R> targetClass;
      public final k_2<T, R> transcoder;

      public TranscoderEntry(Class<T> sourceClass, Class<R> targetClass, k_2<T, R> transcoder) {
         this.sourceClass = sourceClass;
         this.targetClass = targetClass;
         this.transcoder = transcoder;
      }
   }
}
