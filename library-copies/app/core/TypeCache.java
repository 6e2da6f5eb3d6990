/*
 * Holds one shared fallback entry built only from Object classes, plus a per-instance cache map
 * and an atomically swappable reference to the last key.
 */
package app.core;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import p6.k_2;
import p6.u_2;

public final class TypeCache {
   public static final u_2<?, ?, ?> EMPTY_ENTRY = new u_2(
      Object.class, Object.class, Object.class,
      Collections.singletonList(new k_2(Object.class, Object.class, Object.class, Collections.emptyList(), new b7.f_2(), null)),
      null
   );
   public final u.a_2<j7.k_2, u_2<?, ?, ?>> entryCache = new u.a_2();
   public final AtomicReference<j7.k_2> lastKey = new AtomicReference();
}
